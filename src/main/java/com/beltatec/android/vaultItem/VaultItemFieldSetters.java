/*
 * Static setters that assign the key helper, sodium helper, state preferences and database
 * straight into a VaultItem's fields, so an injector can supply them after the item is
 * constructed.
 */
package com.beltatec.android.vaultItem;

import com.beltatec.android.database.VaultDatabase;
import com.beltatec.android.helper.AndroidKeyHelper;
import com.beltatec.android.helper.SodiumEncryptHelper;
import com.beltatec.android.preferences.StatePreferences;

public final class VaultItemFieldSetters {

    /**
     * Each setter only assigns the reference it is given and checks nothing, so a null argument
     * leaves that field null.
     */
    public static void injectAndroidKeyHelper(VaultItem vaultItem, AndroidKeyHelper androidKeyHelper) {
        vaultItem.androidKeyHelper = androidKeyHelper;
    }

    public static void injectSodiumEncryptHelper(VaultItem vaultItem, SodiumEncryptHelper sodiumEncryptHelper) {
        vaultItem.sodiumEncryptHelper = sodiumEncryptHelper;
    }

    public static void injectStatePreferences(VaultItem vaultItem, StatePreferences statePreferences) {
        vaultItem.statePreferences = statePreferences;
    }

    public static void injectDatabase(VaultItem vaultItem, VaultDatabase database) {
        vaultItem.database = database;
    }
}
