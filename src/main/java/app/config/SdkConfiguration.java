package app.config;

import org.json.JSONObject;

import static app.device.util.JsonUtil.jsonToJson;
import static app.device.util.JsonUtil.jsonToString;

/**
 * The SDK's configuration from the server: environment, cloud part and settings. A null json gives
 * the defaults: no environment and tracing off. An unknown environment or vendor name throws
 * IllegalArgumentException.
 */
public class SdkConfiguration {

    private Environment environment;
    private SdkSettings settings;

    public SdkConfiguration(JSONObject json) {
        // Set before the null check so getSettings() never returns null, even for a null json.
        settings = new SdkSettings(null);
        if (json == null) return;
        String environmentName = jsonToString(json, "environment");
        if (environmentName != null) {
            // valueOf is case-sensitive and throws IllegalArgumentException for an unknown name;
            // ConfigCallback catches it.
            environment = Environment.valueOf(environmentName);
        }
        new CloudConfig(jsonToJson(json, "cloud"));
        settings = new SdkSettings(jsonToJson(json, "settings"));
    }

    public Environment getEnvironment() {
        return environment;
    }

    public SdkSettings getSettings() {
        return settings;
    }
}
