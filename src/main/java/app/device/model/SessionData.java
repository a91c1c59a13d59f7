/*
 * Captures one screen session: app, device, user and session identifiers, the ProcessStage of the
 * screen, and start and end timestamps. It flattens them into a JSON object. The fields are
 * package-private, so other classes in this package can read and change them directly.
 */
package app.device.model;

import sdk.risk.data.transaction.ProcessStage;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionData {
    String appID;
    String appVer;
    String deviceId;
    String userId;
    String sessionId;
    String screenId;
    ProcessStage screenType;
    Long timestampStart;
    Long timestampEnd;

    /**
     * screenType comes before screenId here, the reverse of the field order. Callers must pass
     * them in this order.
     */
    public SessionData(String appID, String appVer, String deviceId, String userId, String sessionId, ProcessStage screenType, String screenId, Long timestampStart, Long timestampEnd) {
        this.screenId = screenId;
        this.userId = userId;
        this.appID = appID;
        this.appVer = appVer;
        this.deviceId = deviceId;
        this.sessionId = sessionId;
        this.screenType = screenType;
        this.timestampStart = timestampStart;
        this.timestampEnd = timestampEnd;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("appID", this.appID);
            json.put("appVer", this.appVer);
            json.put("deviceId", this.deviceId);
            json.put("userId", this.userId);
            json.put("sessionId", this.sessionId);
            // If screenType is null, toString throws a NullPointerException. The JSONException
            // catch does not handle it, so it propagates to the caller.
            json.put("screenType", this.screenType.toString());
            json.put("screenId",this.screenId);
            json.put("sessionId", this.sessionId);
            // Null timestamps are left out. Set ones are written as numbers from their Long
            // values.
            json.put("timestampStart", this.timestampStart);
            json.put("timestampEnd", this.timestampEnd);
        } catch (JSONException e) { }

        return json;
    }

}
