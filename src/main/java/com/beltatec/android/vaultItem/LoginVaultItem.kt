/*
 * Holds a login vault entry. Username, website and password strength go to metadata, while
 * password and otp are content loaded on demand. The hint is the username, and setDisplayHint only
 * records its value in a private field. toContentJson reads content when it is not loaded and
 * clears it again afterwards. score weighs name, website, host and username matches depending on
 * the match type.
 */
package com.beltatec.android.vaultItem

import com.google.gson.Gson
import com.beltatec.android.json.bugfreeOtpString

import java.util.UUID

import org.json.JSONObject

class LoginVaultItem constructor(
    uuid: String = UUID.randomUUID().toString(),
    itemUuid: String? = null,
    previousUuid: String? = null,
    keyGenerator: String = UUID.randomUUID().toString(),
    dateSynced: Long = -1,
    encryptedContent: String? = null,
    decryptedMetadata: String? = null,
    vaultUuid: String = "",
) : VaultItem(uuid, itemUuid, previousUuid, keyGenerator, dateSynced, encryptedContent, decryptedMetadata, vaultUuid) {

    override val type = VaultItemType.LOGIN

    override val subtitle: String
        get() = website ?: ""

    override val hint: String?
        get() = username

    var username: String? = null

    var website: String? = null

    private var displayHint: String? = null

    // this is the **content** password; buildMetadata only writes passwordStrength while it is set
    var password: String? = null

    var passwordStrength = 0

    var otp: String? = null

    override fun buildMetadata(): String {
        val metadata = this.metadata ?: JSONObject()
        metadata.put("username", username)
        metadata.put("website", website)
        // Putting null removes the key, so strength is stored only while a password is loaded.
        metadata.put("passwordStrength", if (password != null) passwordStrength else null)
        return fillMetadata(metadata)
    }

    override fun setDisplayHint(hintString: String?) {
        this.displayHint = hintString
    }

    fun toContentJson(): String {
        val contentLoaded = notesLoaded

        if (!contentLoaded) {
            readContent()
        }

        val metadata = JSONObject()
        metadata.put("type", type.toString())
        metadata.put("website", website)
        metadata.put("username", username)

        val content = JSONObject()
        // Gson serializes the password as a quoted JSON string and the quotes are then stripped,
        // so a"b is stored as a\"b before JSONObject escapes it again.
        val passwordJson = password?.let { runCatching { Gson().toJson(it) }.getOrNull() }
        val passwordJsonString = passwordJson?.let { it.substring(1, it.length - 1) }
        content.put("password", passwordJsonString)
        content.put("otp", otp)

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

        val metadata = runCatching { JSONObject(json) }.getOrNull() ?: return
        username = metadata.bugfreeOtpString("username")
        website = metadata.bugfreeOtpString("website")
        // optInt gives 0 when the strength is absent.
        passwordStrength = metadata.optInt("passwordStrength")
    }

    override fun score(terms: String, type: MatchType): Int {
        var scoringBonus = super.score(terms, type)

        // App autofill scores only name and website substrings and skips the host check.
        if (type == MatchType.AUTOFILL_APP) {
            if (normalize(name).contains(terms)) {
                scoringBonus += MatchWeight.NAME_CONTAINS.weight
            }

            if (normalize(website).contains(terms)) {
                scoringBonus += MatchWeight.WEBSITE_CONTAINS.weight
            }

            return scoringBonus
        }

        val domain = website

        if (domain != null) {
            // An exact host match takes the place of the website substring bonus; for types other
            // than SEARCH and AUTOFILL_APP, only this check can add to the score.
            if (hostResolverHelper.hostMatches(terms, domain)) {
                scoringBonus += MatchWeight.HOST_EXACT_MATCH.weight
            } else if (type == MatchType.SEARCH && normalize(domain).contains(terms)) {
                scoringBonus += MatchWeight.WEBSITE_CONTAINS.weight
            }
        }

        if (type == MatchType.SEARCH && normalize(username).contains(terms)) {
            scoringBonus += MatchWeight.USERNAME_CONTAINS.weight
        }

        return scoringBonus
    }

    override fun readContent() {
        val content = loadContent() ?: return
        // optString yields an empty string, not null, when the key is missing.
        password = content.optString("password")
        val otpString = content.bugfreeOtpString("otp")

        // the otp may be stored as a JSON object holding the secret under "value"
        val value = runCatching { JSONObject(otpString) }
            .getOrNull()
            ?.let { it.bugfreeOtpString("value") }

        // If the text is not a JSON object or its "value" is empty, the raw string is kept:
        // {"value":"S"} gives S, while a plain S stays S.
        otp = if (value.isNullOrEmpty()) otpString else value
    }

    override fun clearContent() {
        super.clearContent()
        otp = null
        password = null
    }

    override fun toFullJson(): String {
        val result = JSONObject(super.toFullJson())
        // Unlike the card item, a missing password or otp is written as an empty string, so both
        // keys are always present.
        result.put("password", password ?: "")
        result.put("otp", otp ?: "")
        return result.toString()
    }
}
