package app.device.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.sdk.util.JsonUtil;

public class BluetoothDevice {
    private String btName;
    private String btAddress;

    public BluetoothDevice(String btName, String btAddress) {
        this.btName = btName;
        this.btAddress = btAddress;
    }

    /**
     * A null json leaves both fields null, and toJson then emits an empty object.
     */
    public BluetoothDevice(JSONObject json) {
        if (json == null) return;

        this.btName = JsonUtil.getString(json, "btName");
        this.btAddress = JsonUtil.getString(json, "btAddress");
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("btName", this.btName);
            json.put("btAddress", this.btAddress);
        } catch (JSONException e) {

        }
        return json;
    }
}
