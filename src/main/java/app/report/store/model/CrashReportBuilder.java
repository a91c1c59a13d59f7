/*
 * Gathers a crash report's fields through setters and turns them into one JSON object, leaving
 * unset fields out of it.
 */
package app.report.store.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the parts of a crash report; build() gives the report's JSON.
 */
public class CrashReportBuilder {

    private String exceptionMessage;
    private String stackTrace;
    private String cause;
    /**
     * A primitive, so an unset type is written as 0.
     */
    private int type;
    private String appVersion;
    private String deviceModel;
    private String osVersion;
    /**
     * A Long, so an unset timestamp is left out rather than written as 0.
     */
    private Long timestamp;

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public JSONObject build() {
        JSONObject json = new JSONObject();
        try {
            // put with a null value removes the key, so every unset string or timestamp is absent
            // rather than JSON null.
            json.put("exceptionMessage", exceptionMessage);
            json.put("stackTrace", stackTrace);
            json.put("cause", cause);
            json.put("type", type);
            json.put("appVersion", appVersion);
            json.put("deviceModel", deviceModel);
            json.put("osVersion", osVersion);
            json.put("timestamp", timestamp);
        } catch (JSONException e) {
        }
        return json;
    }
}
