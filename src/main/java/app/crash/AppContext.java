/*
 * Holds one process-wide AppContext, created lazily under a lock, whose mutable fields the SDK's
 * parts read and set. Its defaults let readers work before the server answers: the device id is a
 * placeholder, and the configuration is the one built from null, so tracing is off.
 */
package app.crash;

import app.config.SdkConfiguration;

/**
 * The SDK's state shared by its parts: keys and ids, the configuration from the server and the
 * sensor status.
 */
public class AppContext {

    private static AppContext instance;

    private String sdkKey;
    private String deviceId = "no_device_id";
    private String userId;
    /**
     * Not null unless setConfig is given null, so getConfig().getSettings() can be chained from
     * the start.
     */
    private SdkConfiguration config = new SdkConfiguration(null);
    private final SensorStatus sensorStatus = new SensorStatus();

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public SdkConfiguration getConfig() {
        return config;
    }

    public void setConfig(SdkConfiguration config) {
        this.config = config;
    }

    public SensorStatus getSensorStatus() {
        return sensorStatus;
    }
}
