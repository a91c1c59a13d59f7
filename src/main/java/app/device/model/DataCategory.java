/*
 * Enumerates three categories of data: biometric, device and user.
 */
package app.device.model;

public enum DataCategory {
    BIOMETRIC_DATA,
    DEVICE_DATA,
    USER_DATA
}
