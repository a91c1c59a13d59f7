/*
 * Verification outcomes that RecognitionResponse maps from text by exact constant name.
 */
package app.device.model;

public enum VerificationStatus {
	FAIL,
	OK,
    VERIFIED
}
