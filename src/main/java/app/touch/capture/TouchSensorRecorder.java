/*
 * Records touch gestures and motion-sensor readings, then hands them to a JSON callback. Touches
 * arrive through recordTouch, usually from WindowCallbackWrapper after hookWindowCallback has
 * wrapped an activity's window. ACTION_DOWN opens a gesture and ACTION_UP closes it. While a
 * gesture is open, or at all times under EMULATOR_CHECK, each sensor reading registered by
 * registerSensors is merged into the latest known values and appended as a snapshot row. Touch and
 * sensor timestamps are both shifted by timeOffset to wall-clock nanoseconds, so the two streams
 * share one time base. upload unregisters the listener and sends the accumulated arrays.
 */
package app.touch.capture;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import app.crash.AppContext;
import app.crash.CrashConfig;
import app.crash.SdkUtils;
import app.biometric.JsonCallback;
import sdk.risk.data.transaction.ProcessStage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TouchSensorRecorder implements SensorEventListener {

    /**
     * Static, so it is shared by every instance and each constructor overwrites it;
     * unregisterListener(this) still removes only this instance's registrations.
     */
    private static SensorManager sensorManager;

    private JsonCallback uploadListener;

    private int actionId;
    /**
     * EMULATOR_CHECK changes two things: sensor readings are kept even with no gesture open, and
     * each sensorsData row carries extra magnetic and light values.
     */
    private ProcessStage actionType;
    // Offset that turns elapsed-realtime nanoseconds into wall-clock nanoseconds
    private long timeOffset;

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or when a JSON write fails; onSensorChanged
     * drops readings while it is false.
     */
    private boolean touchActive;
    /**
     * pressTime is the start of the current gesture, and touchTime is the time of the latest touch
     * event; both are wall-clock nanoseconds.
     */
    private long pressTime;
    private long sessionId;
    private long touchTime;
    long sensorTimestamp;

    /**
     * -1 marks a sensor that has not reported yet; each snapshot row repeats the last known value
     * for every sensor type, not only the one that just fired.
     */
    private float[] linearAcceleration = new float[]{-1, -1, -1};
    private float[] gravity = new float[]{-1, -1, -1};
    private float[] gyroscope = new float[]{-1, -1, -1};
    private float[] light = new float[]{-1};
    private float[] magneticField = new float[]{-1, -1, -1};
    private float[] magneticFieldUncalibrated = new float[]{-1, -1, -1};
    /**
     * sensorsData and sensorsTS grow in step, so row i of one matches row i of the other.
     */
    JSONArray sensorsData = new JSONArray();
    JSONArray sensorsTS = new JSONArray();
    /**
     * eventList and eventListTS also grow in step, one entry per recorded touch.
     */
    JSONArray eventList = new JSONArray();
    JSONArray eventListTS = new JSONArray();
    private ArrayList<ContentValues> sensorValues;
    private ArrayList<String> touchEventStrings;
    private ArrayList<String> sensorEventStrings;
    private ArrayList<TouchEventData> touchEvents;
    List<SensorEvent> sensorEvents;

    public TouchSensorRecorder(Context context, JsonCallback uploadListener, ProcessStage actionType, int actionId) {
        this.uploadListener = uploadListener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.actionId = actionId;
        this.actionType = actionType;
        this.touchEventStrings = new ArrayList<>();
        this.sensorEventStrings = new ArrayList<>();
        this.sensorValues = new ArrayList<>();
        this.touchEvents = new ArrayList<>();



        this.sessionId = System.currentTimeMillis();
        // For example, if currentTimeMillis is 1000 and elapsedRealtimeNanos is 400,000,000, the
        // offset is 600,000,000; an elapsed time of 500,000,000 then maps to 1,100,000,000 ns.
        this.timeOffset = System.currentTimeMillis() * 1000000 - SystemClock.elapsedRealtimeNanos();
        this.sensorEvents = new ArrayList<>();
    }

    /**
     * Only the first three components are copied, even for sensor types that report more. The
     * uncalibrated gyroscope feeds the gyroscope slot, and any other sensor type leaves all arrays
     * unchanged.
     */
    private void storeSensorValue(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_LINEAR_ACCELERATION:
                linearAcceleration = new float[]{event.values[0], event.values[1], event.values[2]};
                break;
            case Sensor.TYPE_GRAVITY:
                gravity = new float[]{event.values[0], event.values[1], event.values[2]};
                break;
            case Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED:
                magneticFieldUncalibrated = new float[]{event.values[0], event.values[1], event.values[2]};
                break;
            case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
                gyroscope = new float[]{event.values[0], event.values[1], event.values[2]};
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magneticField = new float[]{event.values[0], event.values[1], event.values[2]};
                break;
            case Sensor.TYPE_LIGHT:
                light = new float[]{event.values[0]};
                break;
        }
    }

    /**
     * A JSONException here, which put raises for non-finite values, stops capture entirely. It
     * clears touchActive, unregisters this listener and marks sensor status false; the remaining
     * values are still attempted.
     */
    private void appendValues(JSONArray target, float[] source) {
        for (int i = 0; i < source.length; i++) {
            try {
                target.put(source[i]);
            } catch (JSONException e) {
                touchActive = false;
                sensorManager.unregisterListener(this);
                AppContext.getInstance().getSensorStatus().update(false);
                SdkUtils.reportError(e);
            }
        }
    }

    /**
     * Captures the current snapshot for sensorValues, which is cleared on ACTION_UP. Magnetic and
     * light values are left out, and touchId and pressId link the row to the latest touch and its
     * gesture.
     */
    private ContentValues buildContentValues() {
        ContentValues values = new ContentValues();
        values.put("nanoTimeSensor", sensorTimestamp);
        values.put("acc_x", linearAcceleration[0]);
        values.put("acc_y", linearAcceleration[1]);
        values.put("acc_z", linearAcceleration[2]);
        values.put("gyro_x", gyroscope[0]);
        values.put("gyro_y", gyroscope[1]);
        values.put("gyro_z", gyroscope[2]);
        values.put("gravity_x", gravity[0]);
        values.put("gravity_y", gravity[1]);
        values.put("gravity_z", gravity[2]);
        values.put("touchId", touchTime);
        values.put("pressId", pressTime);
        values.put("sessionId", sessionId);
        return values;
    }

    /**
     * A normal row holds 9 values (acceleration, gravity, gyroscope, 3 each). Under EMULATOR_CHECK
     * it holds 16, adding 3 magnetic, 3 uncalibrated magnetic and 1 light value.
     */
    private JSONArray buildSensorsData() {
        JSONArray sensorsData = new JSONArray();
        appendValues(sensorsData, linearAcceleration);
        appendValues(sensorsData, gravity);
        appendValues(sensorsData, gyroscope);
        if (actionType == ProcessStage.EMULATOR_CHECK) {
            appendValues(sensorsData, magneticField);
            appendValues(sensorsData, magneticFieldUncalibrated);
            appendValues(sensorsData, light);
        }
        return sensorsData;
    }

    /**
     * With sensorTimestamp 5 and acceleration {1,2,3}, the result starts "[5,1.0,2.0,3.0," and
     * then lists gravity and gyroscope the same way.
     */
    private String buildSensorString() {
        // [timestamp, acceleration..., gravity..., gyroscope...]
        String sensorString = "[" + sensorTimestamp + ",";
        String accSubstr = "";
        String gravSubstr = "";
        String gyroSubstr = "";
        for (int i = 0; i < 3; i++) {
            if (i < 2) {
                accSubstr = accSubstr + linearAcceleration[i] + ",";
                gravSubstr = gravSubstr + gravity[i] + ",";
                gyroSubstr = gyroSubstr + gyroscope[i] + ",";
            } else {
                accSubstr = accSubstr + linearAcceleration[i];
                gravSubstr = gravSubstr + gravity[i];
                gyroSubstr = gyroSubstr + gyroscope[i];
            }
        }
        sensorString = sensorString + accSubstr + "," + gravSubstr + "," + gyroSubstr + "]";
        return sensorString;
    }

    /**
     * Stops sensor delivery first, so no further readings are added after the payload is built.
     */
    @Deprecated
    public void upload() {
        if (sensorEventStrings != null) {
            sensorManager.unregisterListener(this);
        }
        // Emptiness is judged from the string lists, but the payload below is built from the JSON
        // arrays, which grow in the same recording steps.
        if (touchEventStrings.size() <= 0 && sensorEventStrings.size() <= 0) {
            uploadListener.onResponse(null);
            return;
        }
        // These arrays grow for the recorder's whole lifetime. ACTION_UP clears only touchEvents,
        // sensorValues and sensorEvents.
        JSONObject data = new JSONObject();
        try {
            data.put("actionType", actionType);
            data.put("actionId", actionId);
            data.put("sensorsData", sensorsData);
            data.put("eventList", eventList);
            data.put("eventListTS", eventListTS);
            data.put("sensorsTS", sensorsTS);
        } catch (JSONException e) {

            SdkUtils.reportError(e);
        }

        // Still called if a put failed, with whatever keys were added before the failure.
        uploadListener.onResponse(data);
    }

    /**
     * Must run once the activity has a window. Calling it twice on the same activity wraps the
     * wrapper, so each touch is recorded twice.
     */
    public void hookWindowCallback(Activity activity) {
        Window window = activity.getWindow();
        Window.Callback windowCallback = window.getCallback();
        window.setCallback(new WindowCallbackWrapper(windowCallback, this));
    }

    public boolean recordTouch(View view, MotionEvent event) {

        // Uses the same offset as sensor timestamps, so touches and readings can be ordered
        // against each other.
        touchTime = SystemClock.elapsedRealtimeNanos() + timeOffset;

        // Each ACTION_DOWN starts a new gesture: pressTime becomes its id, and sensor capture
        // resumes.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pressTime = touchTime;
            touchActive = true;
        }
        // A null view, as passed by WindowCallbackWrapper, is recorded as View.NO_ID (-1).
        int viewId = view != null ? view.getId() : View.NO_ID;
        TouchEventData touchRecord = new TouchEventData(
                event.getSize(),
                event.getPressure(),
                event.getX(),
                event.getY(),
                touchTime,
                viewId,
                event.getActionMasked());

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !touchActive) {
            touchActive = true;
        }

        touchEvents.add(touchRecord);

        touchEventStrings.add(touchRecord.toJsonString());
        // The order here is x, y, size, pressure, action, which differs from toJsonString; the
        // timestamp and view id go to eventListTS instead.
        JSONArray eventValues = new JSONArray();
        try {
            eventValues.put(touchRecord.getX());
            eventValues.put(touchRecord.getY());
            eventValues.put(touchRecord.getSize());
            eventValues.put(touchRecord.getPressure());
            eventValues.put(touchRecord.getAction());
        } catch (JSONException e) {
            SdkUtils.reportError(e);
        }
        eventList.put(eventValues);

        JSONArray timestampValues = new JSONArray();
        timestampValues.put(touchRecord.getTimestamp());
        timestampValues.put(touchRecord.getViewId());
        eventListTS.put(timestampValues);

        // Only the per-gesture lists are reset; the JSON arrays and string lists keep every
        // gesture until upload.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            touchActive = false;
            touchEvents.clear();
            sensorValues.clear();
            sensorEvents.clear();
        }
        // Always true, so the return value carries no information about whether recording
        // succeeded.
        return true;
    }

    /**
     * Any exception from upload is reported and swallowed, so the caller's flow continues.
     */
    public void uploadSafely() {
        try {
            upload();
        } catch (Exception e) {
            SdkUtils.reportError(e);
        }
    }

    /**
     * Sampling periods come from CrashConfig. Magnetic and light sensors are not registered here,
     * so their values stay -1 unless readings of those types reach onSensorChanged.
     */
    public void registerSensors() {
        if (sensorEventStrings != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), CrashConfig.accelerationSamplingPeriod);
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED), CrashConfig.gyroscopeSamplingPeriod);
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY), CrashConfig.gravitySamplingPeriod);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Outside a gesture, readings are dropped entirely unless the stage is EMULATOR_CHECK.
        if (touchActive || actionType == ProcessStage.EMULATOR_CHECK) {
            this.sensorEvents.add(event);
            // The same offset as touchTime is applied to the event's nanosecond timestamp before
            // it is stored in rows and strings.
            sensorTimestamp = timeOffset + event.timestamp;
            // The store must run before the builders below, so the new reading appears in this
            // row's snapshot.
            storeSensorValue(event);
            ContentValues sensorItem = buildContentValues();
            sensorValues.add(sensorItem);
            JSONArray sensorsData = buildSensorsData();
            this.sensorsData.put(sensorsData);
            JSONArray timestamp = new JSONArray();
            timestamp.put(sensorTimestamp);
            sensorsTS.put(timestamp);
            String sensorString = buildSensorString();
            sensorEventStrings.add(sensorString);
        }
    }
}
