/*
 * Static, mutable settings shared across the crash package: timeouts, sensor sampling rates and
 * the cap on stored report files.
 */
package app.crash;

import android.hardware.SensorManager;

public class CrashConfig {

    public static int socketTimeout = 30000;
    public static int connectTimeout = 10000;

    public static int accelerationSamplingPeriod = SensorManager.SENSOR_DELAY_FASTEST;

    public static int gyroscopeSamplingPeriod = SensorManager.SENSOR_DELAY_FASTEST;
    public static int gravitySamplingPeriod = SensorManager.SENSOR_DELAY_FASTEST;

    /**
     * Checked before each report file is written.
     */
    public static Integer maxStoredReports = 50; // Max number of stored reports
}
