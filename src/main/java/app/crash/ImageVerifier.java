/*
 * Drives the SDK from one instance per application context, whose constructor does all start-up
 * work: it reads manifest meta-data, installs the crash handler, requests the configuration and
 * posts the device-id and periodic runnables on main-thread handlers. Risk checks go out through
 * checkTransaction and sendMessage, and their replies return through ForwardingCallback into
 * handleResponse, gated by the polling flag. Image checks go through the request queue, with
 * verifyResponseHandler as the callback. Package-private fields such as polling, verified and
 * imageText are shared with this package's helper classes. Each outward call is wrapped in
 * startTrace and endTrace.
 */
package app.crash;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.biometric.JsonCallback;
import app.biometric.MedApiClient;
import app.biometric.ResultCallback;
import app.checkpoint.CheckPoint;
import app.device.model.DeviceInfo;
import app.report.SubmitPayload;
import app.report.store.ApiCall;
import app.report.store.ReportStore;
import sdk.risk.core.listener.ScreenListener;
import sdk.risk.data.transaction.ProcessStage;
import sdk.risk.data.transaction.Transaction;

/**
 * The SDK's controller, one per application context. Its start registers the crash handler, asks
 * for the configuration and a device id, and starts the periodic upload of stored reports. The
 * server's base URL and the SDK key come from the app manifest's meta-data.
 */
public class ImageVerifier {

    /**
     * Read by SdkUtils.reportError; while it is null, errors are only logged.
     */
    static ImageVerifier instance;

    final Context context;
    final String appId;
    final String appVersion;
    /**
     * A new id per instance, sent with the configuration request, the score requests and the
     * session data.
     */
    final String sessionId = UUID.randomUUID().toString();
    final MedApiClient apiClient;
    final RequestQueue requestQueue = new RequestQueue(this);
    /**
     * The key that wraps each crash file's JSON in its upload; it is also given to
     * FileDeleteCallback.
     */
    final String fileFieldName = "file";
    /**
     * Main-looper handlers, so the runnables posted to them run on the main thread.
     */
    final Handler deviceIdHandler = new Handler(Looper.getMainLooper());
    final Handler periodicHandler = new Handler(Looper.getMainLooper());
    final Handler pollHandler = new Handler(Looper.getMainLooper());
    private final VerifyResponseHandler verifyResponseHandler = new VerifyResponseHandler(this);

    /**
     * True from checkTransaction until a reply carries a score or an error.
     */
    boolean polling;
    boolean verified;
    String imageText;
    private CheckPoint checkPoint;
    private ResultCallback resultCallback;

    private ImageVerifier(Context context) {
        this.context = context;
        appId = context.getPackageName();
        PackageInfo packageInfo;
        try {
            // GET_META_DATA is needed for applicationInfo.metaData to be filled. A missing own
            // package becomes an unchecked exception.
            packageInfo = context.getPackageManager().getPackageInfo(appId, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        appVersion = packageInfo.versionName;
        Bundle metaData = packageInfo.applicationInfo.metaData;
        String sdkKey = metaData.getString("sdk.risk.SDK_KEY");
        AppContext.getInstance().setSdkKey(sdkKey);
        apiClient = new MedApiClient(context, metaData.getString("sdk.risk.SERVER_URL"), sdkKey);

        // Replaces the default handler for uncaught exceptions on every thread of the process.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
        apiClient.getSdkConfiguration(new JSONObject(), String.valueOf(System.currentTimeMillis()), sdkKey,
                sessionId, new ConfigCallback(this));
        deviceIdHandler.post(new DeviceIdRetryRunnable(this));
        // The first upload comes PERIOD_MS, 30000 ms, after start, not at once.
        periodicHandler.postDelayed(new PeriodicRunnable(this), Timings.PERIOD_MS);
    }

    public static synchronized ImageVerifier getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Compared by identity: another application context builds a new instance and repeats all
        // start-up work, including another crash handler and configuration request.
        if (instance == null || instance.context != application) {
            instance = new ImageVerifier(application);
        }
        return instance;
    }

    /**
     * Starts recording the touches and sensors of a visible screen until stop() on the result.
     */
    public ScreenListener startScreenListener(ProcessStage stage, int screenId, Activity activity) {
        return new ScreenCapture(this, stage, screenId, activity);
    }

    /**
     * Asks the server for the transaction's risk score, again and again while no answer comes;
     * the score or error goes to the callback.
     */
    public void checkTransaction(Transaction transaction, ResultCallback callback) {
        resultCallback = callback;
        // The transaction's timestamp becomes the checkpoint id used in the score request.
        checkPoint = new CheckPoint(transaction.getTimestamp());
        // Set before sending, because handleResponse drops any reply that arrives while polling is
        // false.
        polling = true;
        sendMessage(transaction.toJson().toString(), Boolean.TRUE);
    }

    void sendMessage(String message, Boolean completeStop) {
        boolean tracing = tracing();
        ApiCall call = SdkUtils.startTrace(tracing, "sendMessage", new StringValueList(this, message));
        try {
            // The message is parsed back into JSON. Malformed text is reported and no request goes
            // out, while polling stays true.
            apiClient.getScore(checkPoint, new JSONObject(message), String.valueOf(completeStop), appId, sessionId,
                    new ForwardingCallback(this, message, completeStop));
        } catch (JSONException e) {
            SdkUtils.reportError(e);
        }
        // The trace ends once the request is handed to apiClient.
        SdkUtils.endTrace(tracing, call);
    }

    /**
     * A score or an error ends polling and goes to the callback; a reply with neither starts
     * polling after the first send.
     */
    void handleResponse(JSONObject reply, String message, Boolean completeStop) throws JSONException {
        if (!polling) return;
        if (reply.has("score")) {
            polling = false;
            // getInt throws JSONException when status_code is missing, which the caller must
            // handle.
            resultCallback.onResult(reply.getInt("status_code"), reply.getString("score"), null);
        } else if (reply.has("error")) {
            polling = false;
            resultCallback.onResult(reply.optInt("status_code"), null, reply.getString("error"));
        } else if (completeStop) {
            pollHandler.postDelayed(new PollRunnable(this, message), Timings.RETRY_DELAY_MS);
        }
    }

    /**
     * Sends the image's digest with the user id for verification; the outcome is read through
     * isVerified().
     */
    public void sendImageWithUserId(byte[] image, String userId) {
        boolean tracing = tracing();
        ApiCall call = SdkUtils.startTrace(tracing, "sendImageWithUserId", new ByteCountList(this, image));
        imageText = Base64.encodeToString(image, Base64.NO_WRAP);
        AppContext.getInstance().setUserId(userId);
        // The digest is MD5 of the Base64 text, not of the raw bytes, Base64-encoded again: 16
        // bytes become 24 characters.
        RequestData request = new SubmitPayload(appId, userId, SdkUtils.md5Base64(imageText)).build();
        ApiCall requestCall = SdkUtils.startTrace(tracing, "sendBiometricImage", new PairedStringList(this, request, userId));
        // The traces close inner first, so the request's trace is stored before the outer one.
        requestQueue.enqueue(request, getCallback());
        SdkUtils.endTrace(tracing, requestCall);
        SdkUtils.endTrace(tracing, call);
    }

    public boolean isVerified() {
        return verified;
    }

    JsonCallback getCallback() {
        return verifyResponseHandler;
    }

    void failWithMessage(String message) {
        SdkUtils.reportError(new Exception(message));
    }

    void requestDeviceId() {
        boolean tracing = tracing();
        ApiCall call = SdkUtils.startTrace(tracing, "requestDeviceId", new DefaultParamList(this));
        DeviceInfo device = new DeviceInfo();
        // The device's ANDROID_ID is sent as its uuid.
        device.setUuid(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        device.setManufacturer(Build.MANUFACTURER);
        device.setModel(Build.MODEL);
        device.setAndroidVersion(Build.VERSION.RELEASE);
        apiClient.getDeviceId(device.toJson(), appId, new DeviceIdCallback(this));
        SdkUtils.endTrace(tracing, call);
    }

    /**
     * Posts each stored crash report, then the stored trace reports; each is removed only after
     * the server took it.
     */
    void checkStatus() {
        boolean tracing = tracing();
        ApiCall call = SdkUtils.startTrace(tracing, "checkStatus", new FallbackList(this));
        String deviceId = AppContext.getInstance().getDeviceId();
        File[] files = new File(context.getFilesDir(), EventType.Valdevia_crash.toString()).listFiles();
        // listFiles gives null when the folder does not exist yet, for example before any crash
        // was stored.
        if (files != null) {
            for (File file : files) {
                ApiCall fileCall = SdkUtils.startTrace(tracing, "sendCrashData", new FileParamList(this, file));
                try {
                    JSONObject crashData = new JSONObject();
                    // Each file must hold one JSON object. A file that fails to read or parse is
                    // reported and stays in the folder.
                    crashData.put(fileFieldName, new JSONObject(readText(file)));
                    apiClient.sendCrashData(crashData, new FileDeleteCallback(this, file, fileFieldName), deviceId);
                } catch (IOException | JSONException e) {
                    SdkUtils.reportError(e);
                }
                SdkUtils.endTrace(tracing, fileCall);
            }
        }
        JSONArray reports = ReportStore.getInstance().getReports();
        if (reports.length() > 0) {
            try {
                // A copy: traces ended while the upload runs go on into the store.
                JSONObject tracingData = new JSONObject().put("reports", new JSONArray(reports.toString()));
                ApiCall tracingCall = SdkUtils.startTrace(tracing, "sendTracingData", new JsonBodyList(this, tracingData));
                apiClient.sendTracingData(tracingData, deviceId, new StatusCallback(this));
                SdkUtils.endTrace(tracing, tracingCall);
            } catch (JSONException e) {
                SdkUtils.reportError(e);
            }
        }
        SdkUtils.endTrace(tracing, call);
    }

    /**
     * Read on every call, so a new configuration turns tracing on or off from the next call.
     */
    private static boolean tracing() {
        return AppContext.getInstance().getConfig().getSettings().isEnabled();
    }

    private static String readText(File file) throws IOException {
        // The file's length at this moment sets the buffer size, and readFully throws if fewer
        // bytes come.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
