/*
 * Static setters write six dependencies into package-private fields of an UnlockPresenter, for
 * members injection from the same package. Each only assigns, with no null check and no required
 * order.
 */
package com.beltatec.android.presenter;

import android.content.Context;

import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.crypto.PinCipher;
import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.security.KeyStoreCrypto;

public final class UnlockPresenterInjector {
  public static void setContext(UnlockPresenter instance, Context context) {
    instance.context = context;
  }

  /**
   * Apart from context, each setter stores into an m-prefixed field: setKeyringTableHelper writes
   * mKeyringTableHelper and setScrypt writes mScrypt.
   */
  public static void setKeyringTableHelper(UnlockPresenter instance,
      KeyringHelper keyringTableHelper) {
    instance.mKeyringTableHelper = keyringTableHelper;
  }

  public static void setNativeHelper(UnlockPresenter instance, NativeHelper nativeHelper) {
    instance.mNativeHelper = nativeHelper;
  }

  public static void setPrefs(UnlockPresenter instance, AppPreferences prefs) {
    instance.mPrefs = prefs;
  }

  public static void setScrypt(UnlockPresenter instance, PinCipher scrypt) {
    instance.mScrypt = scrypt;
  }

  public static void setSecurityHelper(UnlockPresenter instance, KeyStoreCrypto securityHelper) {
    instance.mSecurityHelper = securityHelper;
  }
}
