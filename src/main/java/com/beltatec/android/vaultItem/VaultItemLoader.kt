/*
 * Turns stored records into VaultItem objects. NativeWrapper decrypts the metadata with the item's
 * keyGenerator, the response body is parsed as JSON, its message field is Base64-decoded into
 * text, and VaultItem.create builds the item from that text.
 */
package com.beltatec.android.vaultItem

import android.util.Base64
import com.beltatec.android.helper.NativeWrapper
import org.json.JSONObject

fun createItem(
        uuid: String,
        itemUuid: String?,
        previousItemUuid: String?,
        keyGenerator: String,
        dateSynced: Long,
        encryptedContent: String?,
        encryptedMetadata: String?,
        vaultUuid: String
): VaultItem? {
    // dateSynced is always passed on, so decryptItem's default of -1 is never used from here.
    return decryptItem(uuid, itemUuid, previousItemUuid, keyGenerator, dateSynced, encryptedContent, encryptedMetadata, vaultUuid)
}

// decrypts the metadata natively and builds the item from it; any failure yields null
private fun decryptItem(
        uuid: String,
        itemUuid: String?,
        previousItemUuid: String?,
        keyGenerator: String,
        dateSynced: Long = -1L,
        encryptedContent: String?,
        encryptedMetadata: String?,
        vaultUuid: String
): VaultItem? {

    try {
        val response = NativeWrapper.decrypt(encryptedMetadata, keyGenerator) ?: return null

        // A null or unsuccessful response yields null, and the body is parsed only on success.
        if (response.isSuccessful) {
            // String(bytes) decodes with the platform default charset.
            val decryptedMetadata = String(
                    Base64.decode(
                            JSONObject(response.body).optString("message"),
                            Base64.DEFAULT
                    )
            )
            return VaultItem.create(
                    uuid,
                    itemUuid,
                    previousItemUuid,
                    keyGenerator,
                    dateSynced,
                    encryptedContent,
                    decryptedMetadata,
                    vaultUuid
            )
        }

        return null
    } catch (e: Throwable) {
        return null
    }
}
