/*
 * Holds a verify reply and lists its serialized text for startTrace to record; a null reply gives
 * an empty list.
 */
package app.crash;

import java.util.ArrayList;

import org.json.JSONObject;

class JsonOutputList extends ArrayList<String> {
    final JSONObject payload;
    JsonOutputList(VerifyResponseHandler handler, JSONObject object) {
        super();
        payload = object;
        if (payload != null) {
            add(payload.toString());
        }
    }
}
