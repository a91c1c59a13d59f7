/*
 * Callback contract that hands a caller one JSONObject of response data.
 */
package app.biometric;

import org.json.JSONObject;

public interface JsonCallback {
    void onResponse(JSONObject responseData);
}
