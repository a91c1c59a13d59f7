/*
 * Pairs a session id with a session time and writes them to JSON together with a new-session flag.
 * newSession is not set by the constructor, so unless it is assigned, put leaves out
 * "new_session".
 */
package app.device.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionInfo implements Serializable{
	String idSession;
	Long timeSession;
	Boolean newSession;
	
	public SessionInfo(String idSession, Long timeSession) {
		this.idSession = idSession;
		this.timeSession = timeSession;
	}

	public String getIdSession() {
		return idSession;
	}

	
	
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("idSession", idSession);
			json.put("timeSession", timeSession);
			// The key uses an underscore, unlike the camelCase keys above it.
			json.put("new_session", newSession);
		} catch (JSONException e) {}

		return json;
	}
}
