/*
 * Names the verification vendors that CloudConfig accepts by exact constant name.
 */
package app.config;

public enum VerificationVendor {
    SCANOVATE,
    AWS_RECKOGNITION
}
