package app.crash;

import org.json.JSONException;
import org.json.JSONObject;

import app.biometric.JsonCallback;

/**
 * Passes a reply to the controller together with the message and flag it was sent with.
 */
class ForwardingCallback implements JsonCallback {
    final ImageVerifier controller;
    final String message;
    final Boolean flag;
    ForwardingCallback(ImageVerifier verifier, String text, Boolean value) {
        controller = verifier;
        message = text;
        flag = value;
    }

    @Override
    public void onResponse(JSONObject object) {
        try {
            controller.handleResponse(object, message, flag);
        } catch (JSONException e) {
            SdkUtils.reportError(e);
        }
    }
}
