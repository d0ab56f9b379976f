/*
 * Holds a credit card vault entry. The card type and a masked number go to metadata, while
 * cardholder, number, expiry, verification, pin and zip code are content fields. readContent fills
 * those fields from loadContent, and clearContent nulls them. toContentJson loads content when it
 * is not yet loaded and clears it again afterwards. Setting number while notesLoaded is true also
 * updates the display hint, and score adds card type and hint matches for searches.
 */
package com.beltatec.android.vaultItem

import java.util.UUID

import org.json.JSONObject

class CreditCardVaultItem constructor(
    uuid: String = UUID.randomUUID().toString(),
    itemUuid: String? = null,
    previousUuid: String? = null,
    keyGenerator: String = UUID.randomUUID().toString(),
    dateSynced: Long = -1,
    encryptedContent: String? = null,
    decryptedMetadata: String? = null,
    vaultUuid: String = "",
) : VaultItem(uuid, itemUuid, previousUuid, keyGenerator, dateSynced, encryptedContent, decryptedMetadata, vaultUuid) {

    override val type = VaultItemType.CREDIT_CARD

    override val subtitle: String
        get() = cardType ?: ""

    var cardholder: String? = null

    var cardType: String? = null

    var number: String? = null
        set(value) {
            field = value

            if (!notesLoaded) {
                return
            }

            // masked number kept as the display hint
            val hint = if (value == null) {
                null
            } else if (value.length >= 13) {
                // Numbers of 13 or more characters keep the first and last four, so
                // "4111111111111111" becomes "4111 **** 1111".
                value.substring(0, 4) + " **** " + value.substring(value.length - 4)
            } else if (value.length >= 7) {
                // Lengths 7 to 12 keep two characters at each end, so "1234567" becomes "12 ****
                // 67"; shorter numbers get no hint.
                value.substring(0, 2) + " **** " + value.substring(value.length - 2)
            } else {
                null
            }
            setDisplayHint(hint)
        }

    var expiryMonth: Int? = null

    var expiryYear: Int? = null

    var verification: String? = null

    var pin: String? = null

    var zipCode: String? = null

    override fun buildMetadata(): String {
        val metadata = this.metadata ?: JSONObject()
        metadata.put("cardType", cardType)
        metadata.put("hint", hint)
        return fillMetadata(metadata)
    }

    fun toContentJson(): String {
        val contentLoaded = notesLoaded

        if (!contentLoaded) {
            readContent()
        }

        val metadata = JSONObject()
        metadata.put("type", type.toString())

        val content = JSONObject()
        content.put("number", number)
        content.put("cardholder", cardholder)
        content.put("verification", verification)
        // A month of 0 is skipped, and putting null removes the key in org.json, so only non-zero
        // months are written; the year follows the same rule.
        if (expiryMonth == null || expiryMonth != 0) {
            content.put("expiryMonth", expiryMonth)
        }
        if (expiryYear == null || expiryYear != 0) {
            content.put("expiryYear", expiryYear)
        }

        // Returns the item to its unloaded state by nulling the content fields read above.
        if (!contentLoaded) {
            clearContent()
        }

        val item = JSONObject()
        item.put("metadata", metadata)
        item.put("content", content)

        return item.toString()
    }

    override fun readFromJson(json: String?) {
        if (json == null) {
            return
        }

        super.readFromJson(json)

        // The JSON is parsed a second time to read the card type; optString gives an empty string
        // when the key is absent.
        val metadata = runCatching { JSONObject(json) }.getOrNull() ?: return
        cardType = metadata.optString("cardType")
    }

    override fun score(terms: String, type: MatchType): Int {
        var scoringBonus = super.score(terms, type)

        // Card type and hint add to the score only for SEARCH matches.
        if (type != MatchType.SEARCH) {
            return scoringBonus
        }

        if (normalize(cardType).contains(terms)) {
            scoringBonus += MatchWeight.CC_TYPE_CONTAINS.weight
        }

        if (normalize(hint).contains(terms)) {
            scoringBonus += MatchWeight.HINT_CONTAINS.weight
        }

        return scoringBonus
    }

    override fun readContent() {
        val content = loadContent() ?: return
        cardholder = content.optString("cardholder")
        number = content.optString("number")
        // optInt returns 0 for a missing or non-numeric value, so zero or negative months and
        // years become null.
        val x = content.optInt("expiryMonth")
        expiryMonth = if (x > 0) x else null
        val y = content.optInt("expiryYear")
        expiryYear = if (y > 0) y else null
        verification = content.optString("verification")
        pin = content.optString("pin")
        zipCode = content.optString("zipCode")
    }

    override fun clearContent() {
        super.clearContent()
        cardholder = null
        number = null
        expiryYear = null
        expiryMonth = null
        verification = null
        pin = null
        zipCode = null
    }

    /**
     * Extends the superclass JSON with every content field; fields that are null leave their key
     * out.
     */
    override fun toFullJson(): String {
        val result = JSONObject(super.toFullJson())
        result.put("cardholder", cardholder)
        result.put("number", number)
        result.put("expiryMonth", expiryMonth)
        result.put("expiryYear", expiryYear)
        result.put("verification", verification)
        result.put("pin", pin)
        result.put("zipCode", zipCode)
        return result.toString()
    }
}
