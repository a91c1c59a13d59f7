package sdk.risk.data.transaction;

/**
 * The screen or step a capture belongs to.
 */
public enum ProcessStage {
    /**
     * Sent by name, e.g. "PAYMENT_SCREEN" as screenType and actionType, so renaming changes what
     * is uploaded.
     */
    CONTACTS,
    PAYMENT_SCREEN,
    EMULATOR_CHECK
}
