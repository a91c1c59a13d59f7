package app.crash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.Environment;
import app.report.store.ApiCall;
import app.report.store.ReportStore;

/**
 * Helpers shared by the SDK's parts: error reports, traces and small checks.
 */
public class SdkUtils {

    private static final String TAG = "SdkUtils";

    /**
     * Logs the error and, once the SDK runs, posts its message and stack trace to the server.
     */
    public static void reportError(Exception e) {
        Log.e(TAG, "SDK error", e);
        // Errors raised before the first getInstance are only logged.
        ImageVerifier verifier = ImageVerifier.instance;
        if (verifier == null) return;
        JSONObject error = new JSONObject();
        try {
            // Keys are fixed and values are non-null strings, so these puts do not throw.
            error.put("message", e.toString());
            error.put("stackTrace", Log.getStackTraceString(e));
        } catch (JSONException ignored) {
        }
        // No callback, so a failed upload ends here instead of calling reportError again.
        verifier.apiClient.sendErrorData(error, null, AppContext.getInstance().getDeviceId());
    }

    /**
     * True when the folder under the app's files holds at least minFiles files.
     */
    public static boolean hasMinFiles(Context context, Integer minFiles, String directoryName) {
        File[] files = new File(context.getFilesDir(), directoryName).listFiles();
        // A missing folder counts as zero files; a null minFiles throws on unboxing.
        return files != null && files.length >= minFiles;
    }

    public static String md5Base64(String text) {
        try {
            // MD5 of the UTF-8 bytes, Base64 without line breaks: the 16-byte digest always gives
            // 24 characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * With tracing on, starts a trace of the named call; with tracing off gives null.
     */
    public static ApiCall startTrace(Boolean tracing, String name, List<String> args) {
        // A null flag throws on unboxing; callers pass the value of tracing().
        return tracing ? new ApiCall(name, args, System.currentTimeMillis()) : null;
    }

    /**
     * With tracing on, stamps the call's end and stores it for the next upload.
     */
    public static void endTrace(Boolean tracing, ApiCall call) {
        // Pass the same flag as to startTrace: a call started with tracing off is null.
        if (!tracing) return;
        call.setEnd(System.currentTimeMillis());
        // Appends to the live array, so reports ended during an upload join the next one.
        ReportStore.getInstance().getReports().put(call.toJson());
    }

    public static boolean isDemoMode() {
        return AppContext.getInstance().getConfig().getEnvironment() == Environment.DEMO;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Context.checkSelfPermission exists from API level 23.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
