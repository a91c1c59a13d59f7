package app.config;

import org.json.JSONObject;

import static app.device.util.JsonUtil.jsonToBoolean;

/**
 * Settings part of the SDK configuration: whether calls are traced (off unless the json turns it
 * on).
 */
public class SdkSettings {

    private boolean enabled;

    public SdkSettings(JSONObject json) {
        // A null json keeps tracing off.
        if (json == null) return;
        // A missing or JSON null value also leaves tracing off.
        enabled = Boolean.TRUE.equals(jsonToBoolean(json, "enabled"));
    }

    public boolean isEnabled() {
        return enabled;
    }
}
