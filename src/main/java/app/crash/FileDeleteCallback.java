/*
 * Deletes the held file once a server reply carries status_code 200.
 */
package app.crash;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.biometric.JsonCallback;

class FileDeleteCallback implements JsonCallback {
    final File file;
    FileDeleteCallback(ImageVerifier verifier, File file, String fileFieldName) {
        this.file = file;
    }

    @Override
    public void onResponse(JSONObject object) {
        // Starting at 0 means that a reply whose status_code is missing or unreadable is reported
        // and leaves the file in place.
        int statusCode = 0;
        try {
            statusCode = object.getInt("status_code");
        } catch (JSONException e) {
            SdkUtils.reportError(e);
        }
        if (statusCode == 200) {
            file.delete();
        }
    }
}
