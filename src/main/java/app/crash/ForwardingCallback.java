package app.crash;

import org.json.JSONException;
import org.json.JSONObject;

import app.biometric.JsonCallback;

/**
 * Passes a reply to the controller with the message and completeStop flag it was sent with.
 */
class ForwardingCallback implements JsonCallback {
    final ImageVerifier controller;
    final String message;
    final Boolean completeStop;
    ForwardingCallback(ImageVerifier verifier, String message, Boolean completeStop) {
        controller = verifier;
        this.message = message;
        this.completeStop = completeStop;
    }

    @Override
    public void onResponse(JSONObject object) {
        try {
            controller.handleResponse(object, message, completeStop);
        } catch (JSONException e) {
            SdkUtils.reportError(e);
        }
    }
}
