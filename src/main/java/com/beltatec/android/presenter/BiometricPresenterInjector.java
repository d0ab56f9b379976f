/*
 * Static setters that write each dependency directly into the matching field of a
 * BiometricPresenter, without going through its constructor or the application component.
 */
package com.beltatec.android.presenter;

import android.content.Context;

import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.security.FingerprintManager2;
import com.beltatec.android.security.KeyStoreCrypto;

public final class BiometricPresenterInjector {
  public static void setContext(BiometricPresenter instance, Context context) {
    instance.context = context;
  }

  /**
   * The NativeHelper goes to apiClient, which verifyServerKey uses for its passphrase check.
   */
  public static void setApiClient(BiometricPresenter instance, NativeHelper apiClient) {
    instance.apiClient = apiClient;
  }

  public static void setCipherProvider(BiometricPresenter instance, FingerprintManager2 cipherProvider) {
    instance.cipherProvider = cipherProvider;
  }

  /**
   * This KeyStoreCrypto backs every key check, enrollment and deletion in the presenter, so
   * replacing it changes where fingerprint keys are looked up.
   */
  public static void setKeyManager(BiometricPresenter instance, KeyStoreCrypto keyManager) {
    instance.keyManager = keyManager;
  }

  public static void setSecretStore(BiometricPresenter instance, KeyringHelper secretStore) {
    instance.secretStore = secretStore;
  }

  public static void setUserSession(BiometricPresenter instance, AppPreferences userSession) {
    instance.userSession = userSession;
  }
}
