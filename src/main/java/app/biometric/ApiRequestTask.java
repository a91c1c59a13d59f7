/*
 * Sends one JSON POST per task on AsyncTask's background thread and hands the result to a
 * JsonCallback on the main thread. doInBackground reads its arguments by position and sends the
 * body either plain or gzip-compressed. It then reads the success or error stream, parses a
 * non-blank reply, and stamps it with the HTTP status and, when one is given, the identifier. The
 * callback is kept in a field during doInBackground so that onPostExecute, which runs after it,
 * can reach it.
 */
package app.biometric;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crash.CrashConfig;

/**
 * POSTs a JSON body to a URL and hands the reply, with its HTTP status under "status_code", to the
 * callback. Parameters: url, body, gzip flag, callback (may be null), optional identifier that
 * comes back in the reply. Failures are only logged: a failing error upload must not loop.
 */
public class ApiRequestTask extends AsyncTask<Object, Void, JSONObject> {

    /**
     * Used only as the log tag.
     */
    private final String name;
    private JsonCallback callback;

    public ApiRequestTask(Context context, String name) {
        this.name = name;
    }

    @Override
    protected JSONObject doInBackground(Object... params) {
        String url = (String) params[0];
        JSONObject body = (JSONObject) params[1];
        boolean gzip = (Boolean) params[2];
        // Stored for onPostExecute. params must hold at least four entries, and the fourth may be
        // null.
        callback = (JsonCallback) params[3];
        JSONObject reply = new JSONObject();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CrashConfig.connectTimeout);
            connection.setReadTimeout(CrashConfig.socketTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            byte[] data = gzip ? GzipCompressor.compress(body.toString())
                    : body.toString().getBytes(StandardCharsets.UTF_8);
            if (gzip) {
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            int status = connection.getResponseCode();
            // Statuses from 400 up are read from the error stream, which is null when the server
            // sent no error body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : readAll(in);
            // A blank body keeps the empty reply, so a 204 gives just {"status_code":204}.
            if (!text.trim().isEmpty()) {
                reply = new JSONObject(text);
            }
            reply.put("status_code", status);
            connection.disconnect();
        } catch (IOException | JSONException e) {
            Log.e(name, "request failed: " + url, e);
        }
        try {
            // The identifier is added even after a failed request, so every reply can still be
            // matched.
            if (params.length > 4) {
                reply.put("identifier", params[4]);
            }
        } catch (JSONException e) {
            Log.e(name, "identifier not kept", e);
        }
        return reply;
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        if (callback != null) {
            callback.onResponse(reply);
        }
    }

    /**
     * Copies the stream in 4096-byte chunks, closes it and decodes the bytes as UTF-8.
     */
    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
