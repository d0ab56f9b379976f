/*
 * Credit-card vault item that keeps the base model's state unchanged and adds static builders for
 * its two JSON strings: metadata describing the card and content holding the card details. Each
 * builder logs under TAG and returns null if building the JSON throws a JSONException.
 */
package com.beltatec.android.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class CreditCardVaultItemModel extends VaultItemModel {

    /**
     * Log tag for the builders below; it hides the TAG declared on VaultItemModel.
     */
    public static String TAG = "CreditCardItemModel";

    /**
     * Parceler rebuilds the item through this constructor, so the wrapper's read supplies its
     * fields in this argument order.
     */
    @ParcelConstructor
    public CreditCardVaultItemModel(Boolean update, String itemUuid, String vaultUuid,
                                      String uuid, String keyGenerator,
                                      String metadata, String encryptedContent) {
        super(update, itemUuid, vaultUuid, uuid, keyGenerator, metadata, encryptedContent);
    }

    /**
     * Builds the caller's title, creation time and card type, stores last4 under the hint key, and
     * sets fixed values for type, trash and the autofill and master-password flags. dateUpdated
     * comes from the clock at call time, so only dateCreated carries over from the caller. A null
     * title or dateCreated leaves that key out, since JSONObject.put removes a name whose value is
     * null.
     */
    public static String createMetadata(String title, Long dateCreated, String cardType, String last4) {
        String metadata = null;
        // Construct JSON to store metadata
        JSONObject metadataJson = new JSONObject();
        try {
            metadataJson.put("name", title);
            metadataJson.put("type", "CreditCardItem");
            metadataJson.put("dateCreated", dateCreated);
            metadataJson.put("dateUpdated", System.currentTimeMillis());
            metadataJson.put("cardType", cardType);
            metadataJson.put("hint", last4);
            metadataJson.put("trash", false);
            metadataJson.put("autofillPage", true);
            metadataJson.put("autofillAllPages", true);
            metadataJson.put("requireMasterPassword", true);
            // Store JSON as string
            metadata = metadataJson.toString();
        } catch (JSONException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return metadata;
    }

    /**
     * Expiry month and year are stored as JSON numbers, so expMonth 7 is written as 7, not "07". A
     * null string argument drops its key from the result.
     */
    public static String createContent(String notes, String name, String number, int expMonth,
                                       int expYear, String verification, String pin, String zip) {
        String content = null;
        // Construct JSON to store secrets
        JSONObject contentJson = new JSONObject();
        try {
            contentJson.put("notes", notes);
            contentJson.put("cardholder", name);
            contentJson.put("number", number);
            contentJson.put("expiryMonth", expMonth);
            contentJson.put("expiryYear", expYear);
            contentJson.put("verification", verification);
            contentJson.put("pin", pin);
            contentJson.put("zipCode", zip);
            // Store JSON as string
            content = contentJson.toString();
        } catch (JSONException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return content;
    }
}
