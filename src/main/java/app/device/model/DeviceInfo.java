/*
 * Holds one device snapshot of build, display, storage, locale, font, orientation, battery and
 * sensor values. The JSON constructor fills each field from a key, and for some fields it tries a
 * second spelling when the first lookup gives null. toJson writes each field back under one fixed
 * key, so a snapshot read from an alternate spelling is written out under the primary key. The
 * setters overwrite single fields between reading and writing. Java serialization carries the
 * plain fields by default and the four transient JSON fields as text, through the paired
 * writeObject and readObject hooks.
 */
package app.device.model;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import static app.device.util.JsonUtil.jsonToArray;
import static app.device.util.JsonUtil.jsonToBoolean;
import static app.device.util.JsonUtil.jsonToDouble;
import static app.device.util.JsonUtil.jsonToInt;
import static app.device.util.JsonUtil.jsonToJson;
import static app.device.util.JsonUtil.jsonToList;
import static app.device.util.JsonUtil.jsonToLong;
import static app.device.util.JsonUtil.jsonToString;

/**
 * Every field is a nullable wrapper or reference, so null stands for a value that was never
 * supplied. JSONObject.put removes a key when given null, so such a field is left out of toJson
 * rather than written as a JSON null.
 */
public class DeviceInfo implements Serializable {
	/**
	 * Public, unlike the other fields, and also settable through setCollectTime; it is read and
	 * written under the key "collectTime".
	 */
	public Long   collectTime;		

	//system info	
	private String uuid;		//UUID
	/**
	 * Read from "imei", or from "IMEI" when the lower-case key gives null; it is always written
	 * back as "imei".
	 */
	private String imei;		//IMEI
    /**
     * The fallback key for this field is "android version", with a space, and output always uses
     * "androidVersion".
     */
    private String androidVersion;
    private String device;
    private String bootloader;
    private String fingerprint;
    private String hardware;
    /**
     * Falls back to the bare key "id" when "buildId" gives null.
     */
    private String buildId;
    /**
     * Transient, so default serialization skips it; writeObject and readObject carry it as text in
     * a fixed slot order that both hooks must share.
     */
    private transient JSONArray supported32BitAbis;
    private transient JSONArray supported64BitAbis;
    private String tags;
    /**
     * A separate Long from collectTime, read from and written to the key "time".
     */
    private Long time;
    private String type;
    private String user;
    private String codename;
    private String incremental;
    private String allowsGeolocationOrigins;
    private String dataRoaming;
    private String defaultInputMethod;
    private String deviceProvisioned;
    private String enableInputMethod;
    private String installNonMarkerApps;
    private String animatorDurationScale;
    /**
     * Boolean wrapper, so the three states true, false and absent stay distinct in both
     * directions.
     */
    private Boolean isBluetoothDiscovery;
    private String fontScale;
    private String hapticFeedbackEnable;
    private Boolean isSafeMode;
    /**
     * These counts are kept apart from any list; availableLocalesCount is not derived from
     * availableLocales.
     */
    private Integer systemAvailableFeaturesCount;
    private Integer systemSharedLibraryNamesCount;
    private Integer availableLocalesCount;
    private String availableLocales;
    /**
     * Density and dpi values are stored as Integer, so a caller must pass whole numbers to the
     * setters.
     */
    private Integer density;
    private Integer densityDpi; 
    private Integer scaledDensity;
    private Integer xdpi;
    private Integer ydpi;
    /**
     * The JSON key for this field is "getTotalBytes", on both read and write, not the field name.
     */
    private Long totalBytes;
    private String manufacturer;
    private String brand;
    private String product;
    private String buildDisplay;
    private String board;
    private String model;
    /**
     * Read from "ramSize", or from "RAMsize" when that gives null.
     */
    private Long ramSize;
    private Long storageSize;
    private Integer screenSize;
    /**
     * Read from "screenHeight", or from the key spelled "screenHight" when the first gives null.
     */
    private Integer screenHeight;
    private Integer screenWidth;
    private String externalStorageExist;
    /**
     * A nested JSON object held as is, and transient for the same reason as the ABI arrays.
     */
    private transient JSONObject wifiDeviceInfo;
    private String ringtone;
    private String deviceName;
    private String deviceType;
    private String systemLocale;
    private String defaultTimeZone;
    /**
     * When non-null, toJson copies this list into a new JSON array; when null, the key is left out
     * and no empty array is written.
     */
    private List<String> familyNames;
    private Integer fontCount;
    /**
     * Transient nested JSON object, serialized as text in the fourth and last slot.
     */
    private transient JSONObject fontForName;
    private String language;	
    /**
     * setRingtones keeps the caller's list reference, so later changes the caller makes to that
     * list show up in toJson.
     */
    private List<String> ringtones;
    private String idfa;
    private String deviceCountry;
    private String userInterfaceIdiom;
    private String iosVersion;
    private String baseOS;
    private Integer previewSdk;
    private String securityPath;
    private String buildUnknown;
    private String cpuAbi;
    private String cpuAbi2;
    private String buildHost;
    private String radioVersion;
	private String kindModel;    
	private Boolean isMultitaskingSupported;
	private String systemName;
	private Boolean isPortrait;
	private Boolean isLandscape;
	private Boolean isFlat;
	private String orientation;
	private Boolean isValidInterfaceOrientation;
	private Boolean isBatteryMonitoringEnabled;
	/**
	 * A NaN or infinite value here makes JSONObject.put throw inside toJson, and that exception is
	 * swallowed there.
	 */
	private Double batteryLevel;
	private String batteryState;
	private Boolean isProximityMonitoringEnabled;
	private Boolean proximityState;
	private Boolean isGeneratingDeviceOrientationNotifications;
	/**
	 * Temperatures are plain Doubles with no unit conversion in this class.
	 */
	private Double cpuTemperature;
	private Double batteryTemperature;
    
	public DeviceInfo() {
	}

	/**
	 * A null argument returns early, so every field keeps its default of null, the same as the
	 * no-argument constructor.
	 */
	public DeviceInfo(JSONObject json) {
		if (json == null) {
			return;
		}
		
		collectTime = jsonToLong(json, "collectTime");

		// some fields fall back to an alternative key spelling when the first is missing
		uuid = jsonToString(json, "uuid");
		// If the input is {"UUID":"a"}, the lookup of "uuid" gives null, this branch reads "a",
		// and toJson later writes {"uuid":"a"}. If both keys are present, the lower-case one wins.
		if (uuid == null) {
			uuid = jsonToString(json, "UUID");
		}
		imei =  jsonToString(json, "imei");
		if (imei == null) {
			imei = jsonToString(json, "IMEI");
		}
		androidVersion = jsonToString(json, "androidVersion");
		if (androidVersion == null) {
			androidVersion = jsonToString(json, "android version");
		}
		
		device = jsonToString(json, "device");
		bootloader = jsonToString(json, "bootloader");
		fingerprint = jsonToString(json, "fingerprint");
		hardware = jsonToString(json, "hardware");
		buildId = jsonToString(json, "buildId");
		if (buildId == null) {
			buildId = jsonToString(json, "id");
		}
		
		// The upper-case underscore keys are only a read fallback; toJson writes just the
		// camelCase names.
		supported32BitAbis = jsonToArray(json, "supported32BitAbis");
		if (supported32BitAbis == null) {
			supported32BitAbis = jsonToArray(json, "SUPPORTED_32_BIT_ABIS");
		}
		supported64BitAbis = jsonToArray(json, "supported64BitAbis");
		if (supported64BitAbis == null) {
			supported64BitAbis = jsonToArray(json, "SUPPORTED_64_BIT_ABIS");
		}
		
		
		tags = jsonToString(json, "tags");
		time = jsonToLong(json, "time");
		type = jsonToString(json, "type");
		user = jsonToString(json, "user");
		codename = jsonToString(json, "codename");
		incremental = jsonToString(json, "incremental");
		allowsGeolocationOrigins = jsonToString(json, "allowsGeolocationOrigins");
		dataRoaming = jsonToString(json, "dataRoaming");
		defaultInputMethod = jsonToString(json, "defaultInputMethod");
		deviceProvisioned = jsonToString(json, "deviceProvisioned");
		enableInputMethod =  jsonToString(json, "enableInputMethod");
		installNonMarkerApps =  jsonToString(json, "installNonMarkerApps");
		animatorDurationScale = jsonToString(json, "animatorDurationScale");
		isBluetoothDiscovery = jsonToBoolean(json, "isBluetoothDiscovery");
		fontScale = jsonToString(json, "fontScale");
		hapticFeedbackEnable = jsonToString(json, "hapticFeedbackEnable");
		isSafeMode = jsonToBoolean(json, "isSafeMode");
		systemAvailableFeaturesCount = jsonToInt(json, "systemAvailableFeaturesCount");
		systemSharedLibraryNamesCount = jsonToInt(json, "systemSharedLibraryNamesCount");
		availableLocalesCount = jsonToInt(json, "availableLocalesCount");
		availableLocales = jsonToString(json, "availableLocales");
		density = jsonToInt(json, "density");
		densityDpi = jsonToInt(json, "densityDpi");
		scaledDensity = jsonToInt(json, "scaledDensity");
		xdpi = jsonToInt(json, "xdpi");
		ydpi = jsonToInt(json, "ydpi");
		// Reads the key "getTotalBytes", which toJson writes back unchanged.
		totalBytes = jsonToLong(json, "getTotalBytes");
		
		manufacturer = jsonToString(json, "manufacturer");
		brand = jsonToString(json, "brand");
		product = jsonToString(json, "product");
		buildDisplay = jsonToString(json, "buildDisplay");
		// The underscore spelling "build_display" is consulted only when "buildDisplay" gives
		// null.
		if (buildDisplay == null) {
			buildDisplay = jsonToString(json, "build_display");
		}
		board = jsonToString(json, "board");
		model = jsonToString(json, "model");
				
		ramSize = jsonToLong(json, "ramSize");
		if (ramSize == null) {
			ramSize = jsonToLong(json, "RAMsize");
		}
		storageSize = jsonToLong(json, "storageSize");
		screenSize = jsonToInt(json, "screenSize");
		screenHeight = jsonToInt(json, "screenHeight");
		if (screenHeight == null) {
			screenHeight = jsonToInt(json, "screenHight");
		}
		screenWidth = jsonToInt(json, "screenWidth");
		externalStorageExist = jsonToString(json, "externalStorageExist");
		// Keeps the nested object from JsonUtil as the field value, without converting it to plain
		// Java types.
		wifiDeviceInfo = jsonToJson(json, "wifiDeviceInfo");
		ringtone = jsonToString(json, "ringtone");
		
		deviceName = jsonToString(json, "deviceName");
		deviceType = jsonToString(json, "deviceType");
		systemLocale = jsonToString(json, "systemLocale");
		defaultTimeZone = jsonToString(json, "defaultTimeZone");
		// The two list fields go through jsonToList, while the ABI arrays stay as JSONArray.
		familyNames = jsonToList(json, "familyNames");
		fontCount = jsonToInt(json, "fontCount");
		fontForName = jsonToJson(json, "fontForName");
		
		language = jsonToString(json, "language");
		ringtones = jsonToList(json, "ringtones");
		
		idfa = jsonToString(json, "idfa");
		deviceCountry = jsonToString(json, "deviceCountry");
		userInterfaceIdiom = jsonToString(json, "userInterfaceIdiom");
		iosVersion = jsonToString(json, "iosVersion");
		baseOS = jsonToString(json, "baseOS");
		previewSdk = jsonToInt(json, "previewSdk");
		securityPath = jsonToString(json, "securityPath");
		
		buildUnknown = jsonToString(json, "buildUnknown");
		cpuAbi = jsonToString(json, "cpuAbi");
		cpuAbi2 = jsonToString(json, "cpuAbi2");
		buildHost = jsonToString(json, "buildHost");
		radioVersion = jsonToString(json, "radioVersion");
		kindModel = jsonToString(json, "kindModel");
		
		isMultitaskingSupported = jsonToBoolean(json, "isMultitaskingSupported");
		systemName = jsonToString(json, "systemName");
		isPortrait = jsonToBoolean(json, "isPortrait");
		isLandscape = jsonToBoolean(json, "isLandscape");
		isFlat = jsonToBoolean(json, "isFlat");
		orientation = jsonToString(json, "orientation");
		isValidInterfaceOrientation = jsonToBoolean(json, "isValidInterfaceOrientation");
		isBatteryMonitoringEnabled = jsonToBoolean(json, "isBatteryMonitoringEnabled");
		
		batteryLevel = jsonToDouble(json, "batteryLevel");
		batteryState = jsonToString(json, "batteryState");
		
		isProximityMonitoringEnabled = jsonToBoolean(json, "isProximityMonitoringEnabled");
		proximityState = jsonToBoolean(json, "proximityState");
		isGeneratingDeviceOrientationNotifications = jsonToBoolean(json, "isGeneratingDeviceOrientationNotifications");

		cpuTemperature = jsonToDouble(json, "cpuTemperature");
		batteryTemperature = jsonToDouble(json, "batteryTemperature");
		
		cpuTemperature = jsonToDouble(json, "cpuTemperature");
		batteryTemperature = jsonToDouble(json, "batteryTemperature");
	}

	public void setHapticFeedbackEnable(String hapticFeedbackEnable) {
		this.hapticFeedbackEnable = hapticFeedbackEnable;
	}

	public void setHardware(String hardware) {
		this.hardware = hardware;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setIncremental(String incremental) {
		this.incremental = incremental;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * Builds a new JSONObject on every call. Null fields are left out because put removes the key
	 * for null, and the two lists are copied into new arrays.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();

		try {
			// This null check decides between leaving out the key and writing an array; new
			// JSONArray copies the list elements at this moment.
			if (this.familyNames != null) {
				json.put("familyNames", new JSONArray(familyNames));
			}
			
			if (this.ringtones != null) {
				json.put("ringtones", new JSONArray(ringtones));
			}
			
			// fontCount is written on its own and is not checked against familyNames.
			json.put("fontCount", fontCount);
			
			//System Info
			json.put("uuid", uuid);
			json.put("imei", imei);
			json.put("androidVersion", androidVersion);
			json.put("device", device);
			json.put("bootloader", bootloader);
			json.put("fingerprint", fingerprint);
			json.put("hardware", hardware);
			json.put("buildId", buildId);
			// The same JSONArray held in the field is put into the output; no text round trip
			// happens here.
			json.put("supported32BitAbis", supported32BitAbis);
			json.put("supported64BitAbis", supported64BitAbis);
			
			json.put("tags", tags);
			json.put("time", time);
			json.put("type", type);
			json.put("user", user);
			json.put("codename", codename);
			json.put("incremental", incremental);
			json.put("allowsGeolocationOrigins", allowsGeolocationOrigins);
			json.put("dataRoaming", dataRoaming);
			json.put("defaultInputMethod", defaultInputMethod);
			json.put("deviceProvisioned", deviceProvisioned);
			json.put("enableInputMethod", enableInputMethod);
			json.put("installNonMarkerApps", installNonMarkerApps);
			json.put("animatorDurationScale", animatorDurationScale);
			json.put("isBluetoothDiscovery", isBluetoothDiscovery);
			
			json.put("fontScale", fontScale);
			json.put("hapticFeedbackEnable", hapticFeedbackEnable);
			json.put("isSafeMode", isSafeMode);
			json.put("systemAvailableFeaturesCount", systemAvailableFeaturesCount);
			json.put("systemSharedLibraryNamesCount", systemSharedLibraryNamesCount);

			json.put("availableLocalesCount", availableLocalesCount);
			json.put("availableLocales", availableLocales);
			json.put("density", density);
			json.put("densityDpi", densityDpi);
			json.put("scaledDensity", scaledDensity);
			json.put("xdpi", xdpi);
			json.put("ydpi", ydpi);

			// The key "getTotalBytes" matches the constructor, so the value survives a read-write
			// round trip.
			json.put("getTotalBytes", totalBytes);
			
			json.put("manufacturer", manufacturer);
			json.put("brand", brand);
			json.put("product", product);
			// Only "buildDisplay" is written, so input that used "build_display" comes out under
			// the camelCase key.
			json.put("buildDisplay", buildDisplay);
			json.put("board", board);
			json.put("model", model);				
			
			// Only "ramSize" is written, even when the value came from "RAMsize".
			json.put("ramSize", ramSize);
			json.put("storageSize", storageSize);
			json.put("screenSize", screenSize);
			// Only the "screenHeight" spelling is written, never the fallback spelling.
			json.put("screenHeight", screenHeight);
			json.put("screenWidth", screenWidth);
			json.put("externalStorageExist", externalStorageExist);
			
			json.put("wifiDeviceInfo", wifiDeviceInfo);
			json.put("ringtone", ringtone);
			
			json.put("deviceName", deviceName);
			json.put("deviceType", deviceType);
			json.put("systemLocale", systemLocale);
			json.put("defaultTimeZone", defaultTimeZone);
			json.put("fontForName", fontForName);
			
			// collectTime is put among the later keys, but JSONObject does not keep insertion
			// order, so its position does not matter.
			json.put("collectTime", collectTime);
			json.put("language", language);
			
			json.put("idfa", idfa);
			json.put("deviceCountry", deviceCountry);
			json.put("userInterfaceIdiom", userInterfaceIdiom);
			json.put("iosVersion", iosVersion);
			json.put("baseOS", baseOS);
			json.put("previewSdk", previewSdk);
			json.put("securityPath", securityPath);
			
			json.put("buildUnknown", buildUnknown);
			json.put("cpuAbi", cpuAbi);
			json.put("cpuAbi2", cpuAbi2);
			json.put("buildHost", buildHost);
			json.put("radioVersion", radioVersion);
			json.put("kindModel", kindModel);
						
			json.put("isMultitaskingSupported", isMultitaskingSupported);
			json.put("systemName", systemName);
			json.put("isPortrait", isPortrait);
			json.put("isLandscape", isLandscape);
			json.put("isFlat", isFlat);
			json.put("orientation", orientation);
			json.put("isValidInterfaceOrientation", isValidInterfaceOrientation);
			json.put("isBatteryMonitoringEnabled", isBatteryMonitoringEnabled);

			// Doubles put here must be finite; a NaN or infinite value throws, which the catch
			// below absorbs.
			json.put("batteryLevel", batteryLevel);
			json.put("batteryState", batteryState);
			
			json.put("isProximityMonitoringEnabled", isProximityMonitoringEnabled);
			json.put("proximityState", proximityState);
			json.put("isGeneratingDeviceOrientationNotifications", isGeneratingDeviceOrientationNotifications);
			
			json.put("cpuTemperature", cpuTemperature);
			json.put("batteryTemperature", batteryTemperature);
						
		} catch (JSONException e) {
		}

		// If a put threw, the object returned holds only the keys put before that point, and the
		// caller is not told.
		return json;
	}

	

	public void setIsBluetoothDiscovery(Boolean isBluetoothDiscovery) {
	    this.isBluetoothDiscovery = isBluetoothDiscovery;
	}

	public void setAvailableLocalesCount(Integer availableLocalesCount) {
	    this.availableLocalesCount = availableLocalesCount;
	}

	public void setCollectTime(Long collectTime) {
	    this.collectTime = collectTime;
	}

	public void setProduct(String product) {
	    this.product = product;
	}

	/**
	 * The list is stored by reference and not copied.
	 */
	public void setRingtones(List<String> ringtones) {
	    this.ringtones = ringtones;
	}

	/**
	 * The array is stored by reference; it is serialized later as its JSON text.
	 */
	public void setSupported32BitAbis(JSONArray supported32BitAbis) {
	    this.supported32BitAbis = supported32BitAbis;
	}

	public void setWifiDeviceInfo(JSONObject wifiDeviceInfo) {
	    this.wifiDeviceInfo = wifiDeviceInfo;
	}

	public void setIsSafeMode(Boolean isSafeMode) {
	    this.isSafeMode = isSafeMode;
	}

	public void setDensity(Integer density) {
	    this.density = density;
	}

	public void setTotalBytes(Long totalBytes) {
	    this.totalBytes = totalBytes;
	}

	public void setRingtone(String ringtone) {
	    this.ringtone = ringtone;
	}

	public void setSupported64BitAbis(JSONArray supported64BitAbis) {
	    this.supported64BitAbis = supported64BitAbis;
	}

	public void setDensityDpi(Integer densityDpi) {
	    this.densityDpi = densityDpi;
	}

	public void setRamSize(Long ramSize) {
	    this.ramSize = ramSize;
	}

	public void setSystemLocale(String systemLocale) {
	    this.systemLocale = systemLocale;
	}

	public void setScaledDensity(Integer scaledDensity) {
	    this.scaledDensity = scaledDensity;
	}

	public void setStorageSize(Long storageSize) {
	    this.storageSize = storageSize;
	}

	public void setTags(String tags) {
	    this.tags = tags;
	}

	public void setScreenHeight(Integer screenHeight) {
	    this.screenHeight = screenHeight;
	}

	public void setTime(Long time) {
	    this.time = time;
	}

	public void setType(String type) {
	    this.type = type;
	}

	public void setScreenSize(Integer screenSize) {
	    this.screenSize = screenSize;
	}

	public void setUser(String user) {
	    this.user = user;
	}

	public void setScreenWidth(Integer screenWidth) {
	    this.screenWidth = screenWidth;
	}

	public void setUuid(String uuid) {
	    this.uuid = uuid;
	}

	public void setSystemAvailableFeaturesCount(Integer systemAvailableFeaturesCount) {
	    this.systemAvailableFeaturesCount = systemAvailableFeaturesCount;
	}

	public void setAllowsGeolocationOrigins(String allowsGeolocationOrigins) {
		this.allowsGeolocationOrigins = allowsGeolocationOrigins;	    
	}
	
	public void setSystemSharedLibraryNamesCount(Integer systemSharedLibraryNamesCount) {
	    this.systemSharedLibraryNamesCount = systemSharedLibraryNamesCount;
	}
	
	public void setAndroidVersion(String androidVersion) {
	    this.androidVersion = androidVersion;
	}

	public void setXdpi(Integer xdpi) {
	    this.xdpi = xdpi;
	}
	
	public void setAnimatorDurationScale(String animatorDurationScale) {
	    this.animatorDurationScale = animatorDurationScale;
	}

	public void setYdpi(Integer ydpi) {
	    this.ydpi = ydpi;
	}
	
	public void setAvailableLocales(String availableLocales) {
	    this.availableLocales = availableLocales;
	}

	public void setBoard(String board) {
	      this.board = board;	
	}

	public void setBootloader(String bootloader) {
	    this.bootloader = bootloader;
	}
	
	public void setBrand(String brand) {
	    this.brand = brand;
	}
	
	public void setBuildDisplay(String buildDisplay) {
	    this.buildDisplay = buildDisplay;
	}
	
	public void setBuildId(String buildId) {
	    this.buildId = buildId;
	}
	
	public void setCodename(String codename) {
	    this.codename = codename;
	}
	
	public void setDataRoaming(String dataRoaming) {
	    this.dataRoaming = dataRoaming;
	}
	
	public void setDefaultInputMethod(String defaultInputMethod) {
	    this.defaultInputMethod = defaultInputMethod;
	}
	
	public void setDefaultTimeZone(String defaultTimeZone) {
	    this.defaultTimeZone = defaultTimeZone;
	}
	
	public void setDevice(String device) {
	    this.device = device;
	}
	
	public void setDeviceProvisioned(String deviceProvisioned) {
	    this.deviceProvisioned = deviceProvisioned;
	}
	
	public void setEnableInputMethod(String enableInputMethod) {
	    this.enableInputMethod = enableInputMethod;
	}
	
	public void setExternalStorageExist(String externalStorageExist) {
	    this.externalStorageExist = externalStorageExist;
	}

	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}

	public void setFontScale(String fontScale) {
		this.fontScale = fontScale;
	}

	/** The JSON fields are not Serializable, so each is written as its JSON text, or null. */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// The default fields are written first, so readObject must call defaultReadObject before
		// it reads the four text slots.
		out.defaultWriteObject();
		// The slot order is the ABI arrays (32-bit first, then 64-bit), then wifiDeviceInfo, then
		// fontForName; readObject reads them back in that same order.
		for (Object value : new Object[] {supported32BitAbis, supported64BitAbis, wifiDeviceInfo, fontForName}) {
			out.writeObject(value == null ? null : value.toString());
		}
	}

	/**
	 * Mirrors writeObject. Each slot is parsed back into a JSON value and cast to the field's
	 * type, and a slot whose text parses to another type throws ClassCastException.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		supported32BitAbis = (JSONArray) readJson(in);
		supported64BitAbis = (JSONArray) readJson(in);
		wifiDeviceInfo = (JSONObject) readJson(in);
		fontForName = (JSONObject) readJson(in);
	}

	/**
	 * A null string gives a null field. Otherwise JSONTokener parses the first JSON value in the
	 * text, so array text gives a JSONArray and object text gives a JSONObject. A parse failure
	 * becomes InvalidObjectException carrying the parser's message.
	 */
	private static Object readJson(ObjectInputStream in) throws IOException, ClassNotFoundException {
		String text = (String) in.readObject();
		try {
			return text == null ? null : new JSONTokener(text).nextValue();
		} catch (JSONException e) {
			throw new InvalidObjectException(e.getMessage());
		}
	}
	
	
}
