package sdk.risk.data.transaction;

/**
 * Kind of transaction sent for a risk check.
 */
public enum TransactionType {
    /**
     * Sent by name as the transaction's "type", so renaming it changes the JSON.
     */
    MONEY_TRANSFER
}
