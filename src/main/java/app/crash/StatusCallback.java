/*
 * When a server reply carries status_code 200, empties the report store by replacing its reports
 * with a new empty JSON array.
 */
package app.crash;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.biometric.JsonCallback;
import app.report.store.ReportStore;

class StatusCallback implements JsonCallback {
    StatusCallback(ImageVerifier verifier) {
    }

    @Override
    public void onResponse(JSONObject object) {
        // Starting at 0 means that a reply with no readable status_code is reported and leaves the
        // stored reports as they were.
        int statusCode = 0;
        try {
            statusCode = object.getInt("status_code");
        } catch (JSONException e) {
            SdkUtils.reportError(e);
        }
        if (statusCode == 200) {
            ReportStore.getInstance().setReports(new JSONArray());
        }
    }
}
