package sdk.risk.data.transaction.details;

/**
 * Kind of payment method.
 */
public enum PaymentMethodType {
    /**
     * Sent by name as PaymentMethod's "type", so renaming changes the JSON.
     */
    CREDIT_CARD
}
