/*
 * Holds an address together with the name and phone of the person at it, and toJson flattens it
 * into one JSONObject. Transaction, PaymentMethod and UserInfo nest that object under their own
 * keys.
 */
package sdk.risk.data.transaction.details;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A postal address with the name and phone of the person at it.
 */
public class Address {
    private String firstName;
    private String lastName;
    private String address1;
    private String address2;
    private String city;
    private String region;
    private String country;
    private String zip;
    private String phone;

    public Address(String firstName, String lastName, String address1, String address2, String city, String region, String country, String zip, String phone) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.region = region;
        this.country = country;
        this.zip = zip;
        this.phone = phone;
    }

    /**
     * Each key matches its field name, and every value is a String. A null field drops its key, so
     * an Address with only city and country set gives a two-key object.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("firstName", this.firstName);
            json.put("lastName", this.lastName);
            json.put("address1", this.address1);
            json.put("address2", this.address2);
            json.put("city", this.city);
            json.put("region", this.region);
            json.put("country", this.country);
            json.put("zip", this.zip);
            json.put("phone", this.phone);
        } catch (JSONException e) {
        }
        return json;
    }
}
