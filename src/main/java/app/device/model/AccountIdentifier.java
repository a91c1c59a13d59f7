/*
 * Converts an account, identifier and title triple between JSON and object form. toJson writes the
 * same three keys the constructor reads, so a parsed object can be written back with matching
 * keys.
 */
package app.device.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.util.JsonUtil;

public class AccountIdentifier {
    private String account;
    private String identifier;
    private String title;

    public AccountIdentifier(JSONObject json) {
        // With null input, all three fields stay null.
        if (json == null) return;

        this.account = JsonUtil.jsonToString(json,"account");
        this.identifier = JsonUtil.jsonToString(json,"identifier");
        this.title = JsonUtil.jsonToString(json, "title");
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json removes a key when it is given a null value, so null fields are left out of
            // the output.
            json.put("account", this.account);
            json.put("identifier", this.identifier);
            json.put("title", this.title);
        } catch (JSONException e) {
        }
        return json;
    }
}
