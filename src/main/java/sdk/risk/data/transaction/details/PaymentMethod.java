/*
 * Holds how a transaction is paid and serializes it for the Transaction payload. The type goes out
 * by its enum name, and the card and billing address are nested through their own toJson.
 */
package sdk.risk.data.transaction.details;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How a transaction is paid: method type, gateway, holder, card and billing address.
 */
public class PaymentMethod {
    private PaymentMethodType type;
    private String gateway;
    private String holderName;
    private String email;
    private CardDetails card;
    private Address billingAddress;

    public PaymentMethod(PaymentMethodType type, String gateway, String holderName, String email, CardDetails card, Address billingAddress) {
        this.type = type;
        this.gateway = gateway;
        this.holderName = holderName;
        this.email = email;
        this.card = card;
        this.billingAddress = billingAddress;
    }

    /**
     * type becomes its constant name, for example CREDIT_CARD. card and billingAddress become
     * nested objects, and any null field drops its key entirely, so a method with only type and
     * gateway yields two keys.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", this.type == null ? null : this.type.name());
            json.put("gateway", this.gateway);
            json.put("holderName", this.holderName);
            json.put("email", this.email);
            json.put("card", this.card == null ? null : this.card.toJson());
            json.put("billingAddress", this.billingAddress == null ? null : this.billingAddress.toJson());
        } catch (JSONException e) {
        }
        return json;
    }
}
