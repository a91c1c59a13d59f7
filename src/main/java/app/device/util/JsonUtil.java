/*
 * Wraps org.json's opt getters so that an absent key and a JSON null both read as null. This lets
 * callers tell a value that was not sent from a default such as false or 0.
 */
package app.device.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Typed reads of a JSON object's keys; each gives null where the key is absent or JSON null.
 */
public class JsonUtil {

    public static String jsonToString(JSONObject json, String key) {
        // isNull covers both of those cases, so optString only sees present values; a number 5
        // reads as "5".
        return json.isNull(key) ? null : json.optString(key);
    }

    public static Boolean jsonToBoolean(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optBoolean(key);
    }

    public static Double jsonToDouble(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optDouble(key);
    }

    public static Integer jsonToInt(JSONObject json, String key) {
        // A double 2.9 reads as 2, and text that is not a number reads as 0.
        return json.isNull(key) ? null : json.optInt(key);
    }

    public static Long jsonToLong(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optLong(key);
    }

    public static JSONArray jsonToArray(JSONObject json, String key) {
        return json.optJSONArray(key);
    }

    public static JSONObject jsonToJson(JSONObject json, String key) {
        // Also null when the value is not an object.
        return json.optJSONObject(key);
    }

    public static List<String> jsonToList(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
