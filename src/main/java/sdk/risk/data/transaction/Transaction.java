/*
 * Record of one payment sent for a risk check. The constructor fixes every field, since the class
 * has no setters. toJson turns it into a tree of JSONObjects: enums go out by their constant
 * names, and each detail object is nested through its own toJson.
 */
package sdk.risk.data.transaction;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.risk.data.transaction.details.Address;
import sdk.risk.data.transaction.details.AuthorizationResult;
import sdk.risk.data.transaction.details.PaymentMethod;
import sdk.risk.data.transaction.details.UserInfo;

/**
 * A payment sent for a risk check; its timestamp serves as the checkpoint id.
 */
public class Transaction {
    private long timestamp;
    private TransactionType type;
    private CurrencyCode currency;
    private String contactName;
    /**
     * Boxed, so the amount may be null, and toJson then leaves its key out.
     */
    private Double amount;
    private UserInfo userInfo;
    private Address payFrom;
    private Address payTo;
    private PaymentMethod paymentMethod;
    private AuthorizationResult authorizationResult;

    public Transaction(long timestamp, TransactionType type, CurrencyCode currency, String contactName, Double amount, UserInfo userInfo, Address payFrom, Address payTo, PaymentMethod paymentMethod, AuthorizationResult authorizationResult) {
        this.timestamp = timestamp;
        this.type = type;
        this.currency = currency;
        this.contactName = contactName;
        this.amount = amount;
        this.userInfo = userInfo;
        this.payFrom = payFrom;
        this.payTo = payTo;
        this.paymentMethod = paymentMethod;
        this.authorizationResult = authorizationResult;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * With Android's org.json, a put of null removes the key, so every null field, enum or detail
     * is absent from the output rather than written as JSON null. For example, a MONEY_TRANSFER in
     * EUR with contact and amount 300 and all details null yields the five keys timestamp, type,
     * currency, contactName and amount.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("timestamp", this.timestamp);
            json.put("type", this.type == null ? null : this.type.name());
            json.put("currency", this.currency == null ? null : this.currency.name());
            json.put("contactName", this.contactName);
            // A NaN or infinite amount makes put throw. The catch then returns an object holding
            // only timestamp, type, currency and contactName, and the detail keys are missing.
            json.put("amount", this.amount);
            json.put("userInfo", this.userInfo == null ? null : this.userInfo.toJson());
            json.put("payFrom", this.payFrom == null ? null : this.payFrom.toJson());
            json.put("payTo", this.payTo == null ? null : this.payTo.toJson());
            json.put("paymentMethod", this.paymentMethod == null ? null : this.paymentMethod.toJson());
            json.put("authorizationResult", this.authorizationResult == null ? null : this.authorizationResult.toJson());
        } catch (JSONException e) {
        }
        return json;
    }
}
