package app.config;

import app.core.sdk.util.JsonUtil;
import org.json.JSONObject;

public class CloudConfig {
    public CloudConfig() {
        // Local only: no field is set, so the default vendor is discarded.
        VerificationVendor verificationVendor = VerificationVendor.AWS_RECKOGNITION;
    }

    public CloudConfig(JSONObject json) {
        this();
        if (json == null) return;
        // Values are read but not kept; an unknown vendor name still throws.
        JsonUtil.getString(json, "awsAccessKey");
        JsonUtil.getString(json, "awsSecretKey");
        JsonUtil.getString(json, "scanovateURL");
        JsonUtil.getString(json, "regions");
        String verificationVendorStr = JsonUtil.getString(json, "verificationVendor");
        if (verificationVendorStr != null) {
            // Result discarded; this only validates, throwing IllegalArgumentException on an
            // unrecognized name.
            VerificationVendor.valueOf(verificationVendorStr);
        }
    }
}
