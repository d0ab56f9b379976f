/*
 * Builds Intents that open VaultItemActivity for new or edited vault items, plus the password
 * generator, a web search and a sync-complete signal. Every item Intent goes through
 * createItemIntent, which stores the item under vault_item and adds NEW_TASK. Callers then set
 * is_update, and the two autofill entry points also set autofill_add_item. New login and credit
 * card items are filled from the arguments and have updateEncryptedContent run before they go in.
 * The web search asks AppSearchHelper whether a search handler exists and otherwise falls back to
 * a search URL.
 */
package com.beltatec.android.inject

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.beltatec.android.BaseApplication
import com.beltatec.android.helper.AppSearchHelper
import com.beltatec.android.preferences.AppPreferences
import com.beltatec.android.vaultItem.CreditCardVaultItem
import com.beltatec.android.vaultItem.LoginVaultItem
import com.beltatec.android.vaultItem.NoteVaultItem
import com.beltatec.android.vaultItem.VaultItem
import com.beltatec.android.vaultItem.VaultItemType
import com.beltatec.android.views.PasswordGeneratorActivity
import com.beltatec.android.views.VaultItemActivity
import javax.inject.Inject

class VaultItemIntents {
    @Inject lateinit var context: Context
    @Inject lateinit var browserIntents: BrowserIntents
    @Inject lateinit var generalHelper: AppSearchHelper
    @Inject lateinit var prefs: AppPreferences

    init {
        BaseApplication.getComponent().inject(this)
    }

    fun createPasswordGeneratorIntent(): Intent {
        return Intent(context, PasswordGeneratorActivity::class.java)
    }

    @JvmOverloads
    fun createNewLoginItemIntent(itemName: String, username: String? = null, password: String? = null): Intent {
        var item = LoginVaultItem()
        item.name = itemName
        item.username = username
        item.password = password
        // Runs after every field is assigned, so it sees the final values before the item goes
        // into the Intent.
        item.updateEncryptedContent()
        var intent = createItemIntent(item)
        intent.putExtra("is_update", false)
        // Marks the item as coming from autofill; createNewItemIntent and createEditItemIntent
        // never set this extra.
        intent.putExtra("autofill_add_item", true)
        return intent
    }

    fun createNewCreditCardIntent(number: String?, cardholder: String?, verification: String?, expiryMonth: Int, expiryYear: Int): Intent {
        var item = CreditCardVaultItem()
        item.number = number
        item.cardholder = cardholder
        item.verification = verification
        item.expiryMonth = expiryMonth
        item.expiryYear = expiryYear
        item.updateEncryptedContent()
        var intent = createItemIntent(item)
        intent.putExtra("is_update", false)
        intent.putExtra("autofill_add_item", true)
        return intent
    }

    fun createNewItemIntent(type: VaultItemType): Intent {
        // UNKNOWN maps to null, so the Intent still opens VaultItemActivity but its vault_item
        // extra is null.
        val item: VaultItem? = when(type) {
            VaultItemType.LOGIN -> LoginVaultItem()
            VaultItemType.NOTE -> NoteVaultItem()
            VaultItemType.CREDIT_CARD -> CreditCardVaultItem()
            VaultItemType.UNKNOWN -> null
        }
        var intent = createItemIntent(item)
        intent.putExtra("is_update", false)
        return intent
    }

    fun createEditItemIntent(vaultItem: VaultItem): Intent {
        var intent = createItemIntent(vaultItem)
        intent.putExtra("is_update", true)
        return intent
    }

    private fun createItemIntent(item: VaultItem?): Intent {
        var intent = Intent(context, VaultItemActivity::class.java)
        intent.putExtra("vault_item", item)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    fun createWebSearchIntent(query: String, fromVaultItemUuid: String): Intent {
        var intent = Intent()
        // If an activity handles ACTION_WEB_SEARCH, the query goes in SearchManager.QUERY;
        // otherwise an ACTION_VIEW search URL is used, e.g. query "a b" becomes q=a%20b.
        if (generalHelper.isIntentHandled(Intent.ACTION_WEB_SEARCH)) {
            intent.action = Intent.ACTION_WEB_SEARCH
            intent.putExtra(SearchManager.QUERY, query)
        }
        else {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse("https://google.com/search?q=" + Uri.encode(query))
        }
        return intent
    }

    fun createVaultItemSyncCompleteIntent(uuidMappings: HashMap<String, String>): Intent {
        var intent = Intent("vault_item_sync_complete")
        // HashMap is Serializable, so the whole uuid mapping table travels as one extra under
        // sync_complete_new_uuid_mappings.
        intent.putExtra("sync_complete_new_uuid_mappings", uuidMappings)
        return intent
    }
}
