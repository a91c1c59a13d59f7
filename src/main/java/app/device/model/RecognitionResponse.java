/*
 * Wraps a verification outcome parsed from the "recognition_response" key of a JSON reply. The
 * string must match a VerificationStatus constant name exactly, or result stays null.
 */
package app.device.model;

import java.io.Serializable;

import org.json.JSONObject;

import static app.device.util.JsonUtil.jsonToString;

public class RecognitionResponse implements Serializable{
	private VerificationStatus result;
	
	public RecognitionResponse() {
		
	}
	
	public RecognitionResponse(JSONObject jsonResponse) {
		this();
		if (jsonResponse == null) {
			return;
		}
		
		String jsonResult = jsonToString(jsonResponse, "recognition_response");
		if (jsonResult != null) {
			try {
				// valueOf is case-sensitive, so "ok" throws IllegalArgumentException, which is
				// printed and leaves result null.
				result = VerificationStatus.valueOf(jsonResult);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null when the input was null, lacked the key, or held an unknown name.
	 */
	public VerificationStatus getResult(){
		return result;
	}
}
