/*
 * Holds one traced call until toJson turns it into the record kept in ReportStore.
 */
package app.report.store;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One traced call: its name, arguments and start and end times in milliseconds.
 */
public class ApiCall {

    private final String name;
    private final List<String> args;
    private final long start;
    /**
     * Zero until setEnd; end minus start is the call's duration in milliseconds.
     */
    private long end;

    public ApiCall(String name, List<String> args, long start) {
        this.name = name;
        this.args = args;
        this.start = start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            // Each argument string becomes one array element.
            json.put("args", new JSONArray(args));
            json.put("start", start);
            json.put("end", end);
        } catch (JSONException e) {
        }
        return json;
    }
}
