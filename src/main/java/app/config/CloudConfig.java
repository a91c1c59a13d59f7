/*
 * Builds a configuration object from JSON, where the only lasting effect is validation. The JSON
 * constructor first runs the no-arg constructor, then reads each known key through JsonUtil. Only
 * the vendor string is checked, against the VerificationVendor constant names.
 */
package app.config;

import app.device.util.JsonUtil;
import org.json.JSONObject;

public class CloudConfig {
    public CloudConfig() {
        VerificationVendor verificationVendor = VerificationVendor.AWS_RECKOGNITION;
    }

    public CloudConfig(JSONObject json) {
        this();
        // A null object skips every read, so no validation happens at all.
        if (json == null) return;
        // Values are read but not kept; an unknown vendor name still throws.
        JsonUtil.jsonToString(json, "awsAccessKey");
        JsonUtil.jsonToString(json, "awsSecretKey");
        JsonUtil.jsonToString(json, "scanovateURL");
        JsonUtil.jsonToString(json, "regions");
        String verificationVendorStr = JsonUtil.jsonToString(json, "verificationVendor");
        // A null vendor string skips the check. Otherwise valueOf needs an exact, case-sensitive
        // match with a constant name, such as SCANOVATE.
        if (verificationVendorStr != null) {
            VerificationVendor.valueOf(verificationVendorStr);
        }
    }
}
