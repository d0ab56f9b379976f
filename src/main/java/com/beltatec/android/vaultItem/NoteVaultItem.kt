/*
 * Keeps a note's text as its hint. Setting notes refreshes the display hint, buildMetadata stores
 * the hint in the metadata JSON, and search scoring rewards hint matches.
 */
package com.beltatec.android.vaultItem

import java.util.UUID

import org.json.JSONObject

class NoteVaultItem(
        uuid: String = UUID.randomUUID().toString(),
        itemUuid: String? = null,
        previousUuid: String? = null,
        keyGenerator: String = UUID.randomUUID().toString(),
        dateSynced: Long = -1,
        encryptedContent: String? = null,
        decryptedMetadata: String? = null,
        vaultUuid: String = ""
) : VaultItem(
        uuid,
        itemUuid,
        previousUuid,
        keyGenerator,
        dateSynced,
        encryptedContent,
        decryptedMetadata,
        vaultUuid
) {
    override val type: VaultItemType = VaultItemType.NOTE

    override var notes: String? = null
        set(value) {
            field = value
            // Before notesLoaded is true, the note is stored but the hint is left alone. After
            // that, a 250-character note gives a 100-character hint.
            if (notesLoaded) {
                // the preview holds at most the first 100 characters of the note
                setDisplayHint(if (value != null) value.substring(0, Math.min(value.length, 100)) else null)
            }
        }

    override fun buildMetadata(): String {
        // Starts from any existing metadata object, so put replaces an earlier hint key instead of
        // adding another.
        val plaintextMessage = metadata ?: JSONObject()
        plaintextMessage.put("hint", hint)
        return fillMetadata(plaintextMessage)
    }

    override fun score(query: String, matchType: VaultItem.MatchType): Int {
        var score = super.score(query, matchType)
        // Only SEARCH gets the hint bonus. The hint is normalized here, but the query is compared
        // as it was passed in.
        if (matchType != VaultItem.MatchType.SEARCH) {
            return score
        }

        if (normalize(hint).contains(query)) {
            score += VaultItem.MatchWeight.HINT_CONTAINS.weight
        }

        return score
    }

    override fun readContent() {
        loadContent()
    }
}
