/*
 * Static setters that assign the key helper, sodium helper, state preferences and database
 * straight into a VaultItem's fields, so an injector can supply them after the item is
 * constructed.
 */
package com.beltatec.android.vaultItem;

import com.beltatec.android.database.VaultDatabaseHelper;
import com.beltatec.android.helper.NameResolver;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.preferences.AppPreferences;

public final class VaultItemFieldSetters {

    /**
     * Each setter only assigns the reference it is given and checks nothing, so a null argument
     * leaves that field null.
     */
    public static void injectAndroidKeyHelper(VaultItem vaultItem, NameResolver androidKeyHelper) {
        vaultItem.hostResolverHelper = androidKeyHelper;
    }

    public static void injectSodiumEncryptHelper(VaultItem vaultItem, NativeHelper sodiumEncryptHelper) {
        vaultItem.nativeHelper = sodiumEncryptHelper;
    }

    public static void injectStatePreferences(VaultItem vaultItem, AppPreferences statePreferences) {
        vaultItem.prefs = statePreferences;
    }

    public static void injectDatabase(VaultItem vaultItem, VaultDatabaseHelper database) {
        vaultItem.vaultDatabaseHelper = database;
    }
}
