/*
 * Holds one app's package name and version name, reads them from a JSON object and writes them
 * back under the same two keys. A null JSON leaves both fields null, and toJson then leaves both
 * keys out.
 */
package app.device.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import static app.device.util.JsonUtil.jsonToString;

public class AppInfo implements Serializable {

	String packageName;
	String versionName;

	public AppInfo() {

	}

	/**
	 * A null argument returns early and leaves this the same as the no-argument constructor, with
	 * both fields null.
	 */
	public AppInfo(JSONObject json) {
		if (json == null) {
			return;
		}

		packageName = jsonToString(json, "packageName");
		versionName = jsonToString(json, "versionName");

	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();

		try {
			json.put("packageName", packageName);
			json.put("versionName", versionName);
		} catch (JSONException e) {
		}

		return json;
	}

}
