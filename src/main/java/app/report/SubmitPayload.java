/*
 * Builds the JSON body for one image verification request from three strings.
 */
package app.report;

import org.json.JSONException;
import org.json.JSONObject;

import app.crash.RequestData;

/**
 * The image verification request: the app and user ids with the image's digest.
 */
public class SubmitPayload {

    private final String appId;
    private final String userId;
    private final String digest;

    public SubmitPayload(String appId, String userId, String digest) {
        this.appId = appId;
        this.userId = userId;
        this.digest = digest;
    }

    public RequestData build() {
        JSONObject json = new JSONObject();
        try {
            // put with a null value removes the key, so a null id or digest is left out of the
            // body.
            json.put("appId", appId);
            json.put("userId", userId);
            json.put("digest", digest);
        } catch (JSONException e) {
        }
        return new RequestData(json);
    }
}
