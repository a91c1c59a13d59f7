package app.crash;

import org.json.JSONObject;

import app.biometric.JsonCallback;
import app.config.SdkConfiguration;

/**
 * Makes a 200 reply the SDK's configuration; a configuration that fails its checks is reported and
 * the current one stays.
 */
class ConfigCallback implements JsonCallback {
    ConfigCallback(ImageVerifier verifier) {
    }

    @Override
    public void onResponse(JSONObject object) {
        // optInt gives 0 when status_code is absent, as after a failed request, so that reply is
        // ignored too.
        if (object.optInt("status_code") != 200) return;
        try {
            // The configuration is replaced only once its constructor has finished; a throw leaves
            // the previous one in place.
            AppContext.getInstance().setConfig(new SdkConfiguration(object));
        } catch (IllegalArgumentException e) {
            SdkUtils.reportError(e);
        }
    }
}
