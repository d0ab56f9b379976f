/*
 * Base class for parcelable vault entries that keep readable metadata as JSON beside an encrypted
 * JSON content blob, which the injected native helper encrypts and decrypts. Each constructor
 * assigns the stored fields, injects dependencies, then parses the metadata; that parse may
 * decrypt content and re-encrypt it. The companion factory reads the metadata "type" to pick the
 * concrete subclass, and every other entry point (database row, JSON export, network request,
 * parcel) goes through it. Search ranking keeps a per-item matchWeight, summed over query terms by
 * scoreTerms from the overridable score.
 */
package com.beltatec.android.vaultItem

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import com.beltatec.android.BaseApplication
import com.beltatec.android.database.DbVaultItem
import com.beltatec.android.database.VaultDatabaseHelper
import com.beltatec.android.helper.NameResolver
import com.beltatec.android.helper.NativeHelper
import com.beltatec.android.json.bugfreeOtpString
import com.beltatec.android.networkObjects.VaultItemRequest
import com.beltatec.android.preferences.AppPreferences
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID
import javax.inject.Inject

abstract class VaultItem : Parcelable {
    var uuid: String
    var itemUuid: String?
    var previousUuid: String?
    var keyGenerator: String
    var dateSynced: Long
    /**
     * Ciphertext when keyGenerator is set; with an empty keyGenerator, decryptedContentJson parses
     * this value directly as plain JSON.
     */
    var encryptedContent: String?
    open val subtitle: String = ""
    var name = ""
    var dateCreated: Long = System.currentTimeMillis()
        private set
    var dateUpdated: Long = System.currentTimeMillis()
    /**
     * Stays null unless metadata carries a non-zero "dateFilled", and fillMetadata writes it only
     * when non-null.
     */
    private var dateFilled: Long? = null
    var trash = false
    open val hint: String?
        get() = displayHint
    private var displayHint: String? = null
    open var notes: String? = null
    var vaultUuid: String

    /**
     * Set by scoreTerms, where 0 means at least one query term had no match.
     */
    var matchWeight = 0

    /**
     * Last metadata object parsed by readFromJson, or null if it was missing or invalid; toJson
     * exports it as is.
     */
    protected var metadata: JSONObject? = null
        private set

    @Inject
    lateinit var nativeHelper: NativeHelper

    @Inject
    lateinit var hostResolverHelper: NameResolver
    @Inject
    lateinit var vaultDatabaseHelper: VaultDatabaseHelper
    @Inject
    lateinit var prefs: AppPreferences

    // whether the notes have been read from the decrypted content
    var notesLoaded = false
        private set

    abstract val type: VaultItemType

    abstract fun readContent()

    /**
     * Dependencies must be injected before readFromJson, because parsing may call readContent and
     * updateEncryptedContent, which use nativeHelper and prefs.
     */
    constructor(uuid: String, itemUuid: String?, previousUuid: String?, keyGenerator: String, dateSynced: Long, encryptedContent: String?, metadata: String?, vaultUuid: String) {
        this.uuid = uuid
        this.itemUuid = itemUuid
        this.previousUuid = previousUuid
        this.keyGenerator = keyGenerator
        this.dateSynced = dateSynced
        this.encryptedContent = encryptedContent
        this.vaultUuid = vaultUuid
        BaseApplication.getComponent().inject(this)
        this.readFromJson(metadata)
        if (this.vaultUuid.isEmpty()) {
            // An empty vaultUuid falls back to the first stored vault, or stays "" if there is
            // none or the lookup throws.
            this.vaultUuid = runCatching { vaultDatabaseHelper.allVaults[0].uuid }.getOrDefault("")
        }
    }

    fun isSyncable(): Boolean {
       // False only when all three hold: the content is null or empty, itemUuid is set, and the
       // user is not paid; any one failing makes the item syncable.
       return !(encryptedContent.isNullOrEmpty() && itemUuid != null && !prefs.isPaidUser());
    }

    open fun setDisplayHint(hintString: String?) {
        displayHint = hintString
    }

    open fun getDescription(): String {
        return ""
    }

    abstract fun buildMetadata(): String

    fun encryptMetadata(): String? {
        // Returns null when the helper gives back no response.
        return nativeHelper.encrypt(buildMetadata(), keyGenerator)?.body
    }

    /**
     * The query is compared as given, so callers must pass terms already trimmed and lowercased.
     * Example: name " Bank Login" gives 3 for "bank", 2 for "login", 0 for "card"; every
     * non-SEARCH match type scores 0 here.
     */
    protected open fun score(query: String, matchType: MatchType): Int {

        val normalizedName = normalize(name)

        // note: check for startsWith before contains for better scoring
        return when (matchType) {
            MatchType.SEARCH -> when {
                normalizedName.startsWith(query) -> MatchWeight.NAME_STARTS_WITH.weight
                normalizedName.contains(query) -> MatchWeight.NAME_CONTAINS.weight
                else -> 0
            }

            else -> 0
        }
    }

    // empty terms add nothing; any other term without a match sets the weight to 0
    fun scoreTerms(queryTerms: List<String>, matchType: MatchType) {
        // The accumulator becomes null on the first non-empty term scoring 0 and stays null, so
        // the whole result falls back to 0. Example: ["ba", "", "lo"] on "bank login" gives 3 + 0
        // + 2 = 5, while ["ba", "x"] gives 0.
        matchWeight = queryTerms.fold<String, Int?>(0) { total, token ->
            total?.let { sum ->
                val termWeight = if (token == "") 0 else score(token, matchType).takeIf { it > 0 }
                termWeight?.let { weight -> sum + weight }
            }
        } ?: 0
    }

    /**
     * Resetting notesLoaded means the next read decrypts the content again.
     */
    open fun clearContent() {
        notesLoaded = false
        notes = null
    }

    /**
     * Invalid or null input leaves every field as it was and sets metadata to null. Fields missing
     * from valid JSON fall back to defaults, not to their previous values.
     */
    open fun readFromJson(vaultItemString: String?) {
        var item: JSONObject? = null
        try {
           item = vaultItemString?.let { JSONObject(it) }
        } catch(e: Throwable) {
        }

        if (item != null) {
            name = item!!.bugfreeOtpString("name")
            dateCreated = item!!.optLong("dateCreated", System.currentTimeMillis())
            // A missing dateUpdated defaults to the dateCreated value read just above.
            dateUpdated = item!!.optLong("dateUpdated", dateCreated)
            if (item!!.optLong("dateFilled") != 0L) dateFilled = item!!.optLong("dateFilled")
            trash = item!!.optBoolean("trash", false)
            displayHint = item!!.bugfreeOtpString("hint", null)

            // Notes found in metadata move into the content: the content is loaded if needed, the
            // metadata notes are used only when the content has none, and the content is then
            // re-encrypted. fillMetadata never writes notes back to metadata.
            var n: String? = item!!.bugfreeOtpString("notes", null)
            if (n != null) {
                val needsLoad = !notesLoaded
                if (needsLoad) readContent()
                if (notes == null) {
                    notes = n
                    updateEncryptedContent()
                }
                // Content decrypted only for this step is dropped again, so a read that had not
                // yet loaded stays unloaded.
                if (needsLoad) clearContent()
            }
        }

        metadata = item
    }

    // normalize text by trimming and making lowercase
    protected fun normalize(text: String?): String {
        // Strips leading and trailing characters up to and including space, then lowercases with
        // the default locale; null becomes "".
        return text?.trim { it <= ' ' }?.toLowerCase() ?: ""
    }

    protected fun loadContent(): JSONObject? {
        // If decryption yields nothing, notes keep their value, but notesLoaded is still set to
        // true.
        val contentObject = decryptedContentJson
        if (contentObject != null) notes = contentObject.optString("notes", null)
        notesLoaded = true
        return contentObject
    }

    fun toJson(): JSONObject {
        val item = JSONObject()
        item.put("uuid", uuid)
        item.put("itemUuid", itemUuid)
        item.put("previousUuid", previousUuid)
        item.put("keyGenerator", keyGenerator)
        item.put("dateSynced", dateSynced)
        item.put("metadata", metadata)
        // Exports the decrypted content, not the ciphertext; org.json drops a key whose value is
        // null.
        item.put("content", decryptedContentJson)
        return item
    }

    @Throws(JSONException::class)
    open fun toFullJson(): String {
        // Starting from the current decrypted content keeps keys that overrides do not set; null
        // notes remove the "notes" key.
        val item = decryptedContentJson ?: JSONObject()
        item.put("notes", notes)
        return item.toString()
    }

    @Throws(JSONException::class)
    protected fun fillMetadata(metadataJSON: JSONObject): String {
        metadataJSON.put("name", name)
        metadataJSON.put("type", type.toString())
        metadataJSON.put("dateCreated", dateCreated)
        metadataJSON.put("dateUpdated", dateUpdated)
        if (dateFilled != null) metadataJSON.put("dateFilled", dateFilled)
        metadataJSON.put("trash", trash)
        return metadataJSON.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(itemUuid)
        parcel.writeString(previousUuid)
        parcel.writeString(keyGenerator)
        parcel.writeLong(dateSynced)
        parcel.writeString(encryptedContent)
        // Metadata is rebuilt rather than taken from the last parse, so unsaved edits reach the
        // parcel. The write order must match createFromParcel.
        parcel.writeString(buildMetadata())
        parcel.writeString(vaultUuid)
    }
    override fun describeContents(): Int {
        return 0
    }

    fun updateEncryptedContent() {
        // The old value is kept when the key is empty, the item is not syncable, the helper is not
        // initialized, or encryption throws or returns no body.
        encryptedContent = if (keyGenerator.isNotEmpty() && isSyncable()) {
            if (nativeHelper.isInitialized()) {
                runCatching { nativeHelper.encrypt(toFullJson(), keyGenerator)?.body }.getOrNull() ?: encryptedContent
            } else encryptedContent
        } else encryptedContent;
    }

    protected val decryptedContentJson: JSONObject?
        get() {
            var decrypted: String? = encryptedContent
            if (decrypted != null) {
                if (keyGenerator.isEmpty()) {
                    // An empty key is replaced by a random UUID as a side effect, and
                    // encryptedContent is parsed as plain JSON.
                    keyGenerator = UUID.randomUUID().toString()
                } else {
                    val response = try {
                        nativeHelper.decrypt(decrypted, keyGenerator)
                    } catch (e: Throwable) {
                        null
                    }
                    val body: String? = response?.takeIf { it.isSuccessful }?.body
                    decrypted = try {
                        // The decrypt response body is JSON whose "message" field holds Base64 of
                        // the UTF-8 content text; a failed response or bad body gives null here.
                        String(Base64.decode(JSONObject(body).bugfreeOtpString("message"), Base64.DEFAULT), Charsets.UTF_8)
                    } catch (e: Throwable) {
                        null
                    }
                }
            }

            val contentObject: JSONObject? = try {
                // After a decryption failure this retries encryptedContent itself, which for real
                // ciphertext fails to parse and yields null.
                JSONObject(decrypted ?: encryptedContent)
            } catch (e: Throwable) {
                null
            }
            return contentObject
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VaultItem?> = object : Parcelable.Creator<VaultItem?> {
            override fun createFromParcel(parcel: Parcel?): VaultItem? {
               return try {
                    val input = parcel!!
                    val uuid = input.readString()
                    val itemUuid = input.readString()
                    val previousUuid = input.readString()
                    val keyGenerator = input.readString()
                    val dateSynced = input.readLong()
                    val encryptedContent = input.readString()
                    val metadata = input.readString()
                    val vaultUuid = parcel.readString()
                    // A null for any required string, a null parcel, or an unknown type makes the
                    // result null instead of throwing.
                    create(uuid!!,itemUuid,previousUuid,keyGenerator!!,dateSynced,encryptedContent,metadata!!,vaultUuid!!)
                } catch (e: Throwable) {
                    null
                }
            }

            override fun newArray(size: Int): Array<VaultItem?>? {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun create(uuid: String, itemUuid: String?, previousUuid: String?, keyGenerator: String, dateSynced: Long, encryptedContent: String?, decryptedMetadata: String, vaultUuid: String): VaultItem? {
            var item: VaultItem? = null

            val itemJson: JSONObject? = try { JSONObject(decryptedMetadata) } catch (e: Throwable) { null };
            if (itemJson == null)
               return item;

            when (VaultItemType.fromString(itemJson.optString("type"))) {
               VaultItemType.NOTE -> item = NoteVaultItem(uuid, itemUuid, previousUuid, keyGenerator, dateSynced, encryptedContent, decryptedMetadata,vaultUuid)
               VaultItemType.LOGIN -> item = LoginVaultItem(uuid, itemUuid, previousUuid, keyGenerator, dateSynced, encryptedContent, decryptedMetadata,vaultUuid)
               VaultItemType.CREDIT_CARD -> item = CreditCardVaultItem(uuid, itemUuid, previousUuid, keyGenerator, dateSynced, encryptedContent, decryptedMetadata,vaultUuid)
               VaultItemType.UNKNOWN -> {}
            }

            return item
        }

        @JvmStatic
        fun fromDb(dbVaultItem: DbVaultItem): VaultItem? {
            return create(dbVaultItem.uuid, dbVaultItem.itemUuid, dbVaultItem.previousUuid,dbVaultItem.keyGenerator,dbVaultItem.dateSynced,dbVaultItem.encryptedContent, dbVaultItem.metadata,dbVaultItem.vaultUuid)
        }

        @JvmStatic
        fun fromJson(vaultItemString: String): VaultItem? {
            val item: VaultItem?
            val itemJson :JSONObject? = try { JSONObject(vaultItemString) } catch (e: Throwable) { null };
            if (itemJson != null) {
                 item = create(itemJson.getString("uuid"),
                     itemJson.getString("itemUuid"),
                     itemJson.optString("previousUuid"),
                     itemJson.getString("keyGenerator"),
                     itemJson.getLong("dateSynced"),
                     itemJson.optString("encryptedContent"),
                     itemJson.optString("metadata"),
                     itemJson.getString("vaultUuid")
                 )
            }
            else {
                item = null;
            }
            return item
        }

        @JvmStatic
        fun fromRequest(vaultItemRequest: VaultItemRequest): VaultItem? {
            // Request items start with dateSynced 0.
            return create(vaultItemRequest.uuid, vaultItemRequest.itemUuid, vaultItemRequest.previousUuid,vaultItemRequest.keyGenerator,0,vaultItemRequest.encryptedContent,vaultItemRequest.metadata,vaultItemRequest.vaultUuid)
        }
    }

    /**
     * Keeps itemUuid and chains the new version to the old one through previousUuid.
     */
    fun newVersion() {
        previousUuid = uuid
        uuid = UUID.randomUUID().toString()

        dateUpdated = System.currentTimeMillis()
    }

    fun copyFrom(vaultItem: VaultItem) {
        uuid = vaultItem.uuid
        itemUuid = vaultItem.itemUuid
        previousUuid = vaultItem.previousUuid
        keyGenerator = vaultItem.keyGenerator
        dateSynced = vaultItem.dateSynced
        encryptedContent = vaultItem.encryptedContent
        vaultUuid = vaultItem.vaultUuid
        // Metadata passes through the source's buildMetadata and this item's readFromJson, so the
        // notes migration can run here too.
        readFromJson(vaultItem.buildMetadata())
    }

    enum class MatchType {
        AUTOFILL_WEBSITE, AUTOFILL_APP, SEARCH
    }

    /**
     * Higher weights mean a stronger match; score adds them per term.
     */
    enum class MatchWeight(val weight: Int) {
        EMPTY_QUERY(1),
        USERNAME_CONTAINS(1),
        WEBSITE_CONTAINS(2),
        CC_TYPE_CONTAINS(2),
        HINT_CONTAINS(2),
        NAME_CONTAINS(2),
        WHITELIST_HOST_MATCH(2),
        NAME_STARTS_WITH(3),
        HOST_MATCH(3),
        HOST_EXACT_MATCH(4)

    }
}
