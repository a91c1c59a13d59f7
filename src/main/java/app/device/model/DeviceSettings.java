/*
 * Holds device setting and state flags that callers fill through setters and that toJson writes as
 * one flat JSON object. Fields left unset are null, and put drops their keys, so consumers can
 * tell absent from false. The one exception is installKeyboards, which always appears, as an empty
 * array when the list is null.
 */
package app.device.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable through default field serialization; installKeyboards is declared as List, so its
 * runtime type decides whether it can be serialized.
 */
public class DeviceSettings implements Serializable{
	/**
	 * Public like DeviceInfo.collectTime, and also settable through setCollectTime; it is written
	 * last in toJson.
	 */
	public Long collectTime = null;
	/**
	 * Kept as an Integer, unlike adbEnabled and installUnknownSource, which are Strings; setters
	 * store values without conversion.
	 */
	private Integer developerOptions = null;
	private String adbEnabled = null;  
	private String installUnknownSource = null;
	/**
	 * These Boolean flags are nullable, so an unset flag is left out of the JSON rather than
	 * reported as false.
	 */
	private Boolean isRooted = null;
	private Boolean isEmulator = null;
	private Boolean fromGooglePlay = null;
	private String accessibilityEnabled = null;
	private String accessibilitySpeakPassword = null;
	/**
	 * An Integer code stored exactly as the caller passes it, with no range check.
	 */
	private Integer locationMode = null;
	private String autoTime = null;
	private String autoTimeZone = null;
	private Integer stayOnWhilePluggedIn = null;
	private Integer usbMassStorageEnabled = null;	
	private String wifiNetworksAvailableNotificationOn = null;
	private String accelerometerRotation = null;
	private String dateFormat = null;
	private String dtmfToneTypeWhenDialing = null;
	private String dtmfToneWhenDialing = null;
	private String modeRingerStreamAffected = null;
	private String notificationSound = null;
	private String muteStreamsAffected = null;
	private String screenBrightness = null;
	private String screenBrightnessMode = null;
	/**
	 * Stored as a String, so any numeric conversion is up to the caller before
	 * setScreenOffTimeout.
	 */
	private String screenOffTimeout = null;
	private String soundEffectsEnabled = null;
	private String textShowPassword = null;
	/**
	 * Written under the key "time_12_24", not "timeFormat".
	 */
	private String timeFormat = null;
	private String userRotation = null;
	private String vibrateWhenRinging = null;
	/**
	 * These font sizes are Doubles, and a NaN or infinite value makes put throw in toJson.
	 */
	private Double labelFontSize = null;
	private Double buttonFontSize = null;
	private Double smallSystemFontSize = null;
	/**
	 * Has no explicit initializer, but as an object field it still defaults to null, like the
	 * rest.
	 */
	private Integer wifiSleepPolicy;
	private Boolean isClosedCaptionDisplayEnabled = null;
	private Boolean isGuidedAccessEnabled = null;
	private Boolean isInvertColorsEnabled = null;
	private Boolean isMonoAudioEnabled = null;
	private Boolean isVoiceOverRunning = null;
	private Boolean inAppPurchase = null;	
	private String internetConnectType = null;
	private Boolean isJailbreak = null;
	/**
	 * Unlike every other field, this one always yields a key in toJson: a copy of the list, or an
	 * empty array when null.
	 */
	private List<String> installKeyboards = null;
	
	public DeviceSettings() {}
	
	
	/**
	 * Puts every field under its own name except timeFormat, which goes under "time_12_24". Null
	 * values remove their key, so an all-null instance gives only installKeyboards as [].
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();

		try {
			json.put("developerOptions", developerOptions);
			json.put("adbEnabled", adbEnabled);  
			json.put("installUnknownSource", installUnknownSource);
			json.put("isRooted", isRooted);
			json.put("isEmulator", isEmulator);
			json.put("fromGooglePlay", fromGooglePlay);
			json.put("accessibilityEnabled", accessibilityEnabled);
			json.put("accessibilitySpeakPassword", accessibilitySpeakPassword);
			json.put("locationMode", locationMode);
			json.put("autoTime", autoTime);
			json.put("autoTimeZone", autoTimeZone);
			json.put("stayOnWhilePluggedIn", stayOnWhilePluggedIn);
			json.put("usbMassStorageEnabled", usbMassStorageEnabled);	
			json.put("wifiNetworksAvailableNotificationOn", wifiNetworksAvailableNotificationOn);
			json.put("accelerometerRotation", accelerometerRotation);
			json.put("dateFormat", dateFormat);
			json.put("dtmfToneTypeWhenDialing", dtmfToneTypeWhenDialing);
			json.put("dtmfToneWhenDialing", dtmfToneWhenDialing);
			json.put("modeRingerStreamAffected", modeRingerStreamAffected);
			json.put("notificationSound", notificationSound);
			json.put("muteStreamsAffected", muteStreamsAffected);
			json.put("screenBrightness", screenBrightness);
			json.put("screenBrightnessMode", screenBrightnessMode);
			json.put("screenOffTimeout", screenOffTimeout);
			json.put("soundEffectsEnabled", soundEffectsEnabled);
			json.put("textShowPassword", textShowPassword);
			// Consumers must look for "time_12_24"; this is the one key that differs from its
			// field name.
			json.put("time_12_24", timeFormat);
			json.put("userRotation", userRotation);
			json.put("vibrateWhenRinging", vibrateWhenRinging);
			// If this or another Double is NaN or infinite, put throws and the catch below returns
			// the keys put so far, without installKeyboards or collectTime.
			json.put("labelFontSize", labelFontSize);
			json.put("buttonFontSize", buttonFontSize);
			json.put("smallSystemFontSize", smallSystemFontSize);
			json.put("wifiSleepPolicy", wifiSleepPolicy);
			json.put("isClosedCaptionDisplayEnabled", isClosedCaptionDisplayEnabled);
			json.put("isGuidedAccessEnabled", isGuidedAccessEnabled);
			json.put("isInvertColorsEnabled", isInvertColorsEnabled);
			json.put("isMonoAudioEnabled", isMonoAudioEnabled);
			json.put("isVoiceOverRunning", isVoiceOverRunning);
			json.put("inAppPurchase", inAppPurchase);
			json.put("internetConnectType", internetConnectType );
			json.put("isJailbreak", isJailbreak);
			// For a list of ["a","b"] this writes ["a","b"]; for null it writes [] and does not
			// leave the key out.
			json.put("installKeyboards", installKeyboards != null ? new JSONArray(installKeyboards) : new JSONArray());
			
			// Put last, so a failure on any earlier put also leaves collectTime out of the result.
			json.put("collectTime", collectTime);
		} catch (JSONException e) {
			
		}

		return json;
	}
	
	public void setIsEmulator(Boolean isEmulator) {
		this.isEmulator = isEmulator;
	}


	public void setDeveloperOptions(Integer developerOptions) {
		this.developerOptions = developerOptions;
	}


	public void setCollectTime(Long collectTime) {
		this.collectTime = collectTime;
	}


	public void setAccelerometerRotation(String accelerometerRotation) {
		this.accelerometerRotation = accelerometerRotation;
	}


	public void setFromGooglePlay(Boolean fromGooglePlay) {
		this.fromGooglePlay = fromGooglePlay;
	}


	public void setLocationMode(Integer locationMode) {
		this.locationMode = locationMode;
	}


	public void setAccessibilityEnabled(String accessibilityEnabled) {
		this.accessibilityEnabled = accessibilityEnabled;
	}


	/**
	 * Setters store the value as given, with no checks, so passing null clears the flag and leaves
	 * its key out of the next toJson.
	 */
	public void setIsRooted(Boolean isRooted) {
		this.isRooted = isRooted;
	}


	public void setStayOnWhilePluggedIn(Integer stayOnWhilePluggedIn) {
		this.stayOnWhilePluggedIn = stayOnWhilePluggedIn;
	}


	public void setAccessibilitySpeakPassword(String accessibilitySpeakPassword) {
		this.accessibilitySpeakPassword = accessibilitySpeakPassword;
	}


	public void setUsbMassStorageEnabled(Integer usbMassStorageEnabled) {
		this.usbMassStorageEnabled = usbMassStorageEnabled;
	}


	public void setAdbEnabled(String adbEnabled) {
		this.adbEnabled = adbEnabled;		
	}


	public void setWifiSleepPolicy(Integer wifiSleepPolicy) {
		this.wifiSleepPolicy = wifiSleepPolicy;
	}


	public void setAutoTime(String autoTime) {
		this.autoTime = autoTime;	
	}

	
	public void setAutoTimeZone(String autoTimeZone) {
		this.autoTimeZone = autoTimeZone;	
	}


	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}


	public void setDtmfToneTypeWhenDialing(String dtmfToneTypeWhenDialing) {
		this.dtmfToneTypeWhenDialing = dtmfToneTypeWhenDialing;	
	}


	public void setDtmfToneWhenDialing(String dtmfToneWhenDialing) {
		this.dtmfToneWhenDialing = dtmfToneWhenDialing;
	}


	public void setInstallUnknownSource(String installUnknownSource) {
	    this.installUnknownSource = installUnknownSource;
	}


	public void setModeRingerStreamAffected(String modeRingerStreamAffected) {
	    this.modeRingerStreamAffected = modeRingerStreamAffected;	
	}


	public void setMuteStreamsAffected(String muteStreamsAffected) {
		this.muteStreamsAffected = muteStreamsAffected;
	}


	public void setNotificationSound(String notificationSound) {
		this.notificationSound = notificationSound;
	}


	public void setScreenBrightness(String screenBrightness) {
		this.screenBrightness = screenBrightness;
	}


	public void setScreenBrightnessMode(String screenBrightnessMode) {
		this.screenBrightnessMode = screenBrightnessMode;
	}


	public void setScreenOffTimeout(String screenOffTimeout) {
		this.screenOffTimeout = screenOffTimeout;
	}


	public void setSoundEffectsEnabled(String soundEffectsEnabled) {
		this.soundEffectsEnabled = soundEffectsEnabled;
	}


	public void setTextShowPassword(String textShowPassword) {
		this.textShowPassword = textShowPassword;	
	}


	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;	
	}


	public void setUserRotation(String userRotation) {
	    this.userRotation = userRotation;
	}


	public void setVibrateWhenRinging(String vibrateWhenRinging) {	
	    this.vibrateWhenRinging = vibrateWhenRinging;
	}


	public void setWifiNetworksAvailableNotificationOn(String wifiNetworksAvailableNotificationOn) {
	    this.wifiNetworksAvailableNotificationOn = wifiNetworksAvailableNotificationOn;
	}
}
