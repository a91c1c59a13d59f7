package app.crash;

import org.json.JSONObject;

import app.biometric.JsonCallback;
import app.device.util.JsonUtil;

/**
 * Stores the device id that the server assigned; a reply without one leaves the placeholder for
 * the next ask.
 */
class DeviceIdCallback implements JsonCallback {
    DeviceIdCallback(ImageVerifier verifier) {
    }

    @Override
    public void onResponse(JSONObject object) {
        // Null when the key is missing or JSON null, as on a failed request.
        String deviceId = JsonUtil.jsonToString(object, "deviceId");
        if (deviceId != null) {
            AppContext.getInstance().setDeviceId(deviceId);
        }
    }
}
