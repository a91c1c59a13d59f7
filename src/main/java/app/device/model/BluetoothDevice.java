/*
 * Holds a Bluetooth device's name and address. It is built either from the two strings directly or
 * from JSON with the keys "btName" and "btAddress", and toJson writes those same keys back.
 */
package app.device.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.util.JsonUtil;

public class BluetoothDevice {
    private String btName;
    private String btAddress;

    public BluetoothDevice(String btName, String btAddress) {
        this.btName = btName;
        this.btAddress = btAddress;
    }

    public BluetoothDevice(JSONObject json) {
        // With null input, both fields stay null.
        if (json == null) return;

        this.btName = JsonUtil.jsonToString(json, "btName");
        this.btAddress = JsonUtil.jsonToString(json, "btAddress");
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null name or address is left out, because org.json drops keys with null values.
            json.put("btName", this.btName);
            json.put("btAddress", this.btAddress);
        } catch (JSONException e) {

        }
        return json;
    }
}
