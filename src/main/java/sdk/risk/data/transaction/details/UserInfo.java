/*
 * Holds the paying user's name, email, phone and address, with a verification status for the email
 * and for the phone. toJson builds the object that Transaction nests under userInfo.
 */
package sdk.risk.data.transaction.details;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paying user: name, contacts with their verification status, and address.
 */
public class UserInfo {
    private String name;
    private String email;
    /**
     * Kept apart from the email itself, so an email can be sent with status UNKNOWN or with no
     * status key at all.
     */
    private VerificationStatus emailStatus;
    private String phone;
    private VerificationStatus phoneStatus;
    private Address address;

    public UserInfo(String name, String email, VerificationStatus emailStatus, String phone, VerificationStatus phoneStatus, Address address) {
        this.name = name;
        this.email = email;
        this.emailStatus = emailStatus;
        this.phone = phone;
        this.phoneStatus = phoneStatus;
        this.address = address;
    }

    /**
     * Both statuses go out as VERIFIED or UNKNOWN, and the address is nested as an object. Null
     * fields drop their keys, so a user with only a name serializes to a single key.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", this.name);
            json.put("email", this.email);
            json.put("emailStatus", this.emailStatus == null ? null : this.emailStatus.name());
            json.put("phone", this.phone);
            json.put("phoneStatus", this.phoneStatus == null ? null : this.phoneStatus.name());
            json.put("address", this.address == null ? null : this.address.toJson());
        } catch (JSONException e) {
        }
        return json;
    }
}
