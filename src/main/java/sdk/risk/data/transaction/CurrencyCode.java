package sdk.risk.data.transaction;

/**
 * Currency of a transaction's amount.
 */
public enum CurrencyCode {
    /**
     * Sent by name as the transaction's "currency", e.g. "EUR", so renaming a constant changes the
     * JSON.
     */
    USD,
    EUR
}
