/*
 * Holds the gateway's authorization answer as nine plain strings, copied one-to-one into a
 * JSONObject. Transaction nests that object under authorizationResult.
 */
package sdk.risk.data.transaction.details;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment gateway's answer to the authorization request.
 */
public class AuthorizationResult {
    private String status;
    private String avsCode;
    private String cvvCode;
    private String cvvMessage;
    private String responseCode;
    private String responseMessage;
    /**
     * Both flags are strings rather than booleans, so whatever text the caller passes goes out
     * unchanged, and null leaves the key out.
     */
    private String threeDsEnrolled;
    private String threeDsAuthenticated;
    private String eci;

    public AuthorizationResult(String status, String avsCode, String cvvCode, String cvvMessage, String responseCode, String responseMessage, String threeDsEnrolled, String threeDsAuthenticated, String eci) {
        this.status = status;
        this.avsCode = avsCode;
        this.cvvCode = cvvCode;
        this.cvvMessage = cvvMessage;
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.threeDsEnrolled = threeDsEnrolled;
        this.threeDsAuthenticated = threeDsAuthenticated;
        this.eci = eci;
    }

    /**
     * Keys match the field names. Since every value is a String or null, the output holds exactly
     * the non-null fields; for example, only status "approved" gives a one-key object.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", this.status);
            json.put("avsCode", this.avsCode);
            json.put("cvvCode", this.cvvCode);
            json.put("cvvMessage", this.cvvMessage);
            json.put("responseCode", this.responseCode);
            json.put("responseMessage", this.responseMessage);
            json.put("threeDsEnrolled", this.threeDsEnrolled);
            json.put("threeDsAuthenticated", this.threeDsAuthenticated);
            json.put("eci", this.eci);
        } catch (JSONException e) {
        }
        return json;
    }
}
