/*
 * Records one screen visit. The constructor keeps the window's current callback, then lets
 * TouchSensorRecorder hook the window and register sensors, passing this object as the recorder's
 * callback. stop() puts the kept callback back, asks the recorder to upload, and posts a
 * SessionData spanning start to now. The recorder's data arrives in onResponse and is sent on as
 * biometric data.
 */
package app.crash;

import android.app.Activity;
import android.view.Window;

import org.json.JSONObject;

import app.biometric.JsonCallback;
import app.device.model.DataCategory;
import app.device.model.SessionData;
import app.touch.capture.TouchSensorRecorder;
import sdk.risk.core.listener.ScreenListener;
import sdk.risk.data.transaction.ProcessStage;

/**
 * Records the touches and sensors of one visible screen; stop() unhooks its window and uploads
 * the recording as biometric data and the visit as session data.
 */
class ScreenCapture implements ScreenListener, JsonCallback {
    final ImageVerifier controller;
    final ProcessStage stage;
    final int screenId;
    /**
     * Creation time in milliseconds, used as the session's start.
     */
    final long start = System.currentTimeMillis();
    final TouchSensorRecorder recorder;
    final Window window;
    final Window.Callback windowCallback;

    ScreenCapture(ImageVerifier verifier, ProcessStage stage, int screenId, Activity activity) {
        controller = verifier;
        this.stage = stage;
        this.screenId = screenId;
        window = activity.getWindow();
        // Taken before the recorder hooks the window, so stop() restores the app's own callback.
        windowCallback = window.getCallback();
        recorder = new TouchSensorRecorder(activity, this, stage, screenId);
        recorder.hookWindowCallback(activity);
        recorder.registerSensors();
    }

    @Override
    public void stop() {
        window.setCallback(windowCallback);
        recorder.uploadSafely();
        AppContext appContext = AppContext.getInstance();
        SessionData session = new SessionData(controller.appId, controller.appVersion,
                appContext.getDeviceId(), appContext.getUserId(), controller.sessionId, stage,
                String.valueOf(screenId), start, System.currentTimeMillis());
        // The callback is null, so the reply to this upload is not read.
        controller.apiClient.sendSessionData(session.toJson(), appContext.getDeviceId(), null);
    }

    /** The recorder's upload; null when nothing was recorded. */
    @Override
    public void onResponse(JSONObject data) {
        if (data != null) {
            controller.apiClient.sendBioData(data, AppContext.getInstance().getDeviceId(),
                    DataCategory.BIOMETRIC_DATA, null);
        }
    }
}
