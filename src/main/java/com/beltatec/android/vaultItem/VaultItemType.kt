package com.beltatec.android.vaultItem

/**
 * The kind of a vault item. [toString] gives the "type" value of the item's metadata, [fromString] reads it back.
 */
enum class VaultItemType(private val metadataType: String) {
    LOGIN("LoginItem"),
    NOTE("NoteItem"),
    CREDIT_CARD("CreditCardItem"),
    UNKNOWN("");

    override fun toString(): String = metadataType

    companion object {
        @JvmStatic
        fun fromString(value: String?): VaultItemType =
            values().firstOrNull { it != UNKNOWN && (it.metadataType == value || it.name == value) } ?: UNKNOWN
    }
}
