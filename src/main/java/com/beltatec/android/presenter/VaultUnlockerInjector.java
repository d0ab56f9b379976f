/*
 * Static setters, one for each of VaultUnlocker's eight injected fields, each assigning its
 * argument directly with no check. A null argument leaves that field null, and the unlocker
 * methods that use it then fail.
 */
package com.beltatec.android.presenter;

import android.content.Context;

import com.beltatec.android.crypto.PinCipher;
import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.SoftLogoutHelper;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.security.FingerprintManager2;
import com.beltatec.android.security.KeyStoreCrypto;

public final class VaultUnlockerInjector {
  public static void setContext(VaultUnlocker instance, Context context) {
    instance.context = context;
  }

  public static void setKeyringStore(VaultUnlocker instance, KeyringHelper keyringStore) {
    instance.keyringStore = keyringStore;
  }

  public static void setNativeHelper(VaultUnlocker instance, NativeHelper nativeHelper) {
    instance.nativeHelper = nativeHelper;
  }

  /**
   * The unlocker reads the current and original email addresses, the device key and the
   * failed-attempt count through this preferences object.
   */
  public static void setVaultLockHelper(VaultUnlocker instance, AppPreferences vaultLockHelper) {
    instance.vaultLockHelper = vaultLockHelper;
  }

  public static void setFingerprintManager2(VaultUnlocker instance, FingerprintManager2 fingerprintManager2) {
    instance.fingerprintManager2 = fingerprintManager2;
  }

  /**
   * unlockWithPin passes the result of decryptForPin on as the password to try.
   */
  public static void setPinManager(VaultUnlocker instance, PinCipher pinManager) {
    instance.pinManager = pinManager;
  }

  public static void setKeyStoreCrypto(VaultUnlocker instance, KeyStoreCrypto keyStoreCrypto) {
    instance.keyStoreCrypto = keyStoreCrypto;
  }

  /**
   * softLogout on this runs once the failed-attempt count reaches ten.
   */
  public static void setAuthHelper(VaultUnlocker instance, SoftLogoutHelper authHelper) {
    instance.authHelper = authHelper;
  }
}
