/*
 * Keeps the JSON payload and lists its serialized text as the only entry; a null payload gives an
 * empty list.
 */
package app.crash;

import java.util.ArrayList;

import org.json.JSONObject;

class JsonBodyList extends ArrayList<String> {
    final JSONObject payload;
    JsonBodyList(ImageVerifier verifier, JSONObject object) {
        super();
        payload = object;
        if (payload != null) {
            add(payload.toString());
        }
    }
}
