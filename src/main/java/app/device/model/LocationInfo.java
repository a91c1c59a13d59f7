/*
 * Holds one location reading (altitude, latitude, longitude, accuracy and a mock flag) read from
 * and written to JSON under matching keys. A null JSON leaves every field null, and toJson then
 * gives an empty object. toString is a readable form for logs.
 */
package app.device.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import static app.device.util.JsonUtil.jsonToBoolean;
import static app.device.util.JsonUtil.jsonToDouble;

public class LocationInfo implements Serializable {
	
    private Double altitude = null;
    private Boolean isMock = null;
    private Double latitude = null;
    private Double accuracy = null;
    private Double longitude = null;

	/**
	 * Keys that give null leave their field null, so a partial JSON gives a partial reading.
	 */
	public LocationInfo(JSONObject json) {
		if (json == null) {
			return;
		}
		
		altitude = jsonToDouble(json, "altitude");
		isMock = jsonToBoolean(json, "isMock");
		latitude = jsonToDouble(json, "latitude");
		accuracy = jsonToDouble(json, "accuracy");
		longitude = jsonToDouble(json, "longitude");
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();

		try {
			json.put("altitude", altitude);
			json.put("isMock", isMock);
			json.put("latitude", latitude);
			json.put("accuracy", accuracy);
			json.put("longitude", longitude);
		} catch (JSONException e) {
			// Unlike the other models, a failed put here prints a stack trace, though the partly
			// filled object is still returned.
			e.printStackTrace();
		}

		return json;
	}

	
	/**
	 * Prints null fields as "null", unlike toJson, which leaves them out.
	 */
	@Override
	public String toString() {
		return "Location [altitude=" + altitude + ", isMock=" + isMock + ", latitude=" + latitude + ", accuracy="
				+ accuracy + ", longitude=" + longitude + "]";
	}
	
	
	

}
