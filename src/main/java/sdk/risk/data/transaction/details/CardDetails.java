/*
 * Holds a card's id, hash, bin, last four digits and expiry, and toJson writes them into a
 * JSONObject. PaymentMethod nests that object under card.
 */
package sdk.risk.data.transaction.details;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment card, identified without its full number.
 */
public class CardDetails {
    private String cardId;
    private String cardHash;
    private String bin;
    private String lastFour;
    /**
     * The expiry fields are primitive ints, so toJson always writes both keys, even when they are
     * 0.
     */
    private int expiryYear;
    private int expiryMonth;

    public CardDetails(String cardId, String cardHash, String bin, String lastFour, int expiryYear, int expiryMonth) {
        this.cardId = cardId;
        this.cardHash = cardHash;
        this.bin = bin;
        this.lastFour = lastFour;
        this.expiryYear = expiryYear;
        this.expiryMonth = expiryMonth;
    }

    /**
     * Null strings drop their keys, but the expiry numbers are always present. A card with only
     * lastFour and expiry 2030/4 gives lastFour, expiryYear 2030 and expiryMonth 4.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("cardId", this.cardId);
            json.put("cardHash", this.cardHash);
            json.put("bin", this.bin);
            json.put("lastFour", this.lastFour);
            json.put("expiryYear", this.expiryYear);
            json.put("expiryMonth", this.expiryMonth);
        } catch (JSONException e) {
        }
        return json;
    }
}
