/*
 * Assigns each SoftLogoutHelper dependency to its package-visible field through a static method,
 * one per field. No value is checked, and each call replaces the value the constructor's injection
 * set, so tests or other callers can swap a single collaborator.
 */
package com.beltatec.android.helper;

import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.security.KeyStoreCrypto;

// Sets the injected fields of SoftLogoutHelper.
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SoftLogoutHelperInjector {
  public static void injectSessionManager(SoftLogoutHelper instance,
      NativeHelper sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectPreferences(SoftLogoutHelper instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectCipher(SoftLogoutHelper instance, KeyStoreCrypto cipher) {
    instance.cipher = cipher;
  }

  public static void injectDatabase(SoftLogoutHelper instance, KeyringHelper database) {
    instance.database = database;
  }
}
