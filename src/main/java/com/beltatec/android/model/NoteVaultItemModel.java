/*
 * Note vault item holding the base model's fields, with static builders for a short metadata JSON
 * and a content JSON containing only the notes text.
 */
package com.beltatec.android.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class NoteVaultItemModel extends VaultItemModel {

    /**
     * Parceler rebuilds notes through this constructor in this argument order.
     */
    @ParcelConstructor
    public NoteVaultItemModel(Boolean update, String itemUuid, String vaultUuid,
                               String uuid, String keyGenerator,
                               String metadata, String encryptedContent) {
        super(update, itemUuid, vaultUuid, uuid, keyGenerator, metadata, encryptedContent);
    }

    /**
     * Unlike the login and card builders, this sets no autofill or master-password flags: only
     * name, type, the two dates and trash false.
     */
    public static String createMetadata(String title, Long dateCreated) {
        String metadata = null;
        // Construct JSON to store metadata
        JSONObject metadataJson = new JSONObject();
        try {
            metadataJson.put("name", title);
            metadataJson.put("type", "NoteItem");
            metadataJson.put("dateCreated", dateCreated);
            metadataJson.put("dateUpdated", System.currentTimeMillis());
            metadataJson.put("trash", false);
            // Store JSON as string
            metadata = metadataJson.toString();
        } catch (JSONException e) {
            // This class declares no TAG, so this logs under the tag inherited from
            // VaultItemModel.
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return metadata;
    }

    /**
     * With notes null the key is removed and the result is "{}".
     */
    public static String createContent(String notes) {
        String content = null;
        // Construct JSON to store secrets
        JSONObject contentJson = new JSONObject();
        try {
            contentJson.put("notes", notes);
            // Store JSON as string
            content = contentJson.toString();
        } catch (JSONException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return content;
    }
}
