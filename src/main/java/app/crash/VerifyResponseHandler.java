/*
 * Handles the server's reply to an image verification by setting the controller's verified flag
 * from the recognition result inside the reply's output object, and reports failures through
 * failWithMessage. A reply without output holds no result yet, so a SubmitTask is posted on the
 * main looper after the retry delay to send the request again. When settings enable tracing, all
 * of this runs inside a trace span that is opened with the raw reply and closed at the end.
 */
package app.crash;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;

import org.json.JSONException;
import org.json.JSONObject;

import app.biometric.JsonCallback;
import app.report.store.ApiCall;
import app.device.model.RecognitionResponse;

class VerifyResponseHandler implements JsonCallback {
    final ImageVerifier controller;
    VerifyResponseHandler(ImageVerifier verifier) {
        controller = verifier;
    }

    @Override
    public void onResponse(JSONObject object) {
        Boolean tracing = AppContext.getInstance().getConfig().getSettings().isEnabled();
        ApiCall call = SdkUtils.startTrace(tracing, "sendImageWithUserId", new JsonOutputList(this, object));
        if (object.has("output")) {
            try {
                JSONObject jsonObject = object.getJSONObject("output");
                RecognitionResponse response = new RecognitionResponse(jsonObject);
                // Only OK, FAIL and VERIFIED are handled; any other result value leaves verified
                // as it was.
                switch (response.getResult()) {
                    case OK:
                        controller.verified = true;
                        break;
                    case FAIL:
                        controller.verified = false;
                        controller.failWithMessage("server couldn't verify image");
                        break;
                    case VERIFIED:
                        // In demo mode with the VIBRATE permission, a verified result buzzes the
                        // device for 100 ms; the one-shot effect API needs API 26, so older
                        // versions use the plain duration call.
                        if (SdkUtils.isDemoMode() && SdkUtils.hasPermission(controller.context, Manifest.permission.VIBRATE)) {
                            Vibrator vibrator = (Vibrator) controller.context.getSystemService(Context.VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                                controller.verified = true;
                            } else {
                                vibrator.vibrate(100);
                            }
                        }
                        controller.verified = true;
                        break;
                }
            } catch (JSONException e) {
                // An output object that cannot be read, or that RecognitionResponse rejects with a
                // JSONException, counts as a failed verification.
                SdkUtils.reportError(e);
                controller.verified = false;
                controller.failWithMessage("Couldn't get output field from JSON");
            }
        } else {
            // No result yet: resubmit after a delay
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new SubmitTask(this), Timings.RETRY_DELAY_MS);
        }
        SdkUtils.endTrace(tracing, call);
    }
}
