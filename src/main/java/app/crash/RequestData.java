package app.crash;

import org.json.JSONObject;

/**
 * The body of one request; its text is the body's JSON text.
 */
public class RequestData {

    private final JSONObject body;

    /**
     * The object is kept, not copied; changes to it show in getBody() and toString().
     */
    public RequestData(JSONObject body) {
        this.body = body;
    }

    public JSONObject getBody() {
        return body;
    }

    @Override
    public String toString() {
        return body.toString();
    }
}
