package com.beltatec.android.helper;

import static org.junit.Assert.assertEquals;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.vaultItem.VaultItem;
import com.beltatec.android.vaultItem.VaultItem.MatchType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The vault's search, filter and ranking through VaultItemSearcher, over items stored in the account's database,
 * called as the vault list (VaultListPresenter) and the autofill dialog call it.
 */
@RunWith(RobolectricTestRunner.class)
public class VaultItemSearcherTest {

    private VaultItemSearcher searcher;

    @Before
    public void storeItems() {
        // the account's database (BaseApplication opens it through the preference singleton), with its password
        AppPreferences prefs = PreferenceStoreImpl.getInstance(RuntimeEnvironment.getApplication());
        String email = "search-" + UUID.randomUUID() + "@test.example";
        prefs.setOriginalEmailAddress(email);
        new KeyStoreCrypto().createKey(email);
        prefs.setVaultPassword(UUID.randomUUID().toString());
        BaseApplication.closeDatabase();

        new VaultItemDatabaseHelper().saveVaultItems(Arrays.asList(
                item("LoginItem", "Bankline", "\"website\":\"https://bankline.com/login\",\"username\":\"ann\""),
                item("LoginItem", "My Bank", "\"website\":\"https://mybank.net\",\"username\":\"bob\""),
                item("LoginItem", "Mail", "\"website\":\"https://mail.example.org\",\"username\":\"banker\""),
                item("NoteItem", "Bank PINs", "\"trash\":false"),
                item("CreditCardItem", "Travel", "\"cardType\":\"VISA\""),
                item("LoginItem", "Bank old", "\"website\":\"https://bankline.com\",\"trash\":true")));
        searcher = new VaultItemSearcher();
    }

    @After
    public void closeDatabase() {
        BaseApplication.closeDatabase();
    }

    @Test
    public void searchRanksNameAboveWebsiteAboveUsernameAndNeedsEveryWord() {
        // name starts with (3) + website (2); name contains (2) + website (2); name starts with; username (1)
        assertEquals(Arrays.asList("Bankline", "My Bank", "Bank PINs", "Mail"), names(searcher.searchByFlag("bank", false)));
        // case and spaces do not count; every word must match somewhere
        assertEquals(Collections.singletonList("Bankline"), names(searcher.searchByFlag("  BANK  ann ", false)));
        assertEquals(Collections.emptyList(), names(searcher.search("bank zzz")));
        // the trash is searched on its own
        assertEquals(Collections.singletonList("Bank old"), names(searcher.searchByFlag("bank", true)));
    }

    @Test
    public void emptyQueryListsEveryItemOutsideTheTrashAndFiltersByType() {
        assertEquals(Arrays.asList("Bank PINs", "Bankline", "Mail", "My Bank", "Travel"), names(searcher.search("   ")));
        assertEquals(5, searcher.getAllSorted(false, null).size());
        assertEquals(Collections.singletonList("Bank old"), names(searcher.getAllSorted(true, null)));
        assertEquals(Collections.singletonList("Travel"), names(searcher.getCreditCards()));
        // autofill without a query offers nothing
        assertEquals(Collections.emptyList(), names(searcher.searchLogins("", MatchType.AUTOFILL_WEBSITE)));
    }

    @Test
    public void autofillOffersLoginsOfTheSameSiteOrNamedAfterTheApp() {
        // a website: only logins whose stored site is the page's site, not names or look-alike hosts
        assertEquals(Collections.singletonList("Bankline"),
                names(searcher.searchLogins("secure.bankline.com", MatchType.AUTOFILL_WEBSITE)));
        assertEquals(Collections.emptyList(), names(searcher.searchLogins("bankline.com.evil.net", MatchType.AUTOFILL_WEBSITE)));
        assertEquals(Collections.emptyList(), names(searcher.searchLogins("bank", MatchType.AUTOFILL_WEBSITE)));
        // an app: logins whose name or website holds the app's name; notes and usernames do not count
        assertEquals(Arrays.asList("Bankline", "My Bank"), names(searcher.searchLogins("bank", MatchType.AUTOFILL_APP)));
    }

    private static VaultItem item(String type, String name, String fields) {
        return VaultItem.create(UUID.randomUUID().toString(), null, null, UUID.randomUUID().toString(), -1, null,
                "{\"type\":\"" + type + "\",\"name\":\"" + name + "\"," + fields + "}", "vault-1");
    }

    private static List<String> names(List<VaultItem> items) {
        List<String> names = new ArrayList<>();
        for (VaultItem item : items) {
            names.add(item.getName());
        }
        return names;
    }
}
