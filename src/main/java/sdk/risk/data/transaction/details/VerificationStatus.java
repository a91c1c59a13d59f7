package sdk.risk.data.transaction.details;

/**
 * Whether a user's email or phone has been verified.
 */
public enum VerificationStatus {
    /**
     * UNKNOWN is sent as a value, unlike a null status, whose key is left out.
     */
    VERIFIED,
    UNKNOWN
}
