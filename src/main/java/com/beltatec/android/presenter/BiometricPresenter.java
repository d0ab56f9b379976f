/*
 * Manages fingerprint key setup and checks for the account whose alias is the original email
 * address. createCipher deletes any existing fingerprint key for that alias, enrolls a new one,
 * and only then asks the cipher provider for an encrypt-mode cipher; authenticate passes such a
 * cipher to the fingerprint verification. verifyServerKey is separate: it sends the stored
 * secondary value for the current email and the new-device key to verifyPassphrase.
 */
package com.beltatec.android.presenter;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.security.FingerprintManager2;
import com.beltatec.android.security.KeyStoreCrypto;

import javax.crypto.Cipher;
import javax.inject.Inject;

import rx.Observable;

public class BiometricPresenter {
  @Inject FingerprintManager2 cipherProvider;
  @Inject NativeHelper apiClient;
  @Inject AppPreferences userSession;
  @Inject KeyringHelper secretStore;
  @Inject KeyStoreCrypto keyManager;
  @Inject Context context;

  public BiometricPresenter() {
    BaseApplication.getComponent().inject(this);
  }

  /**
   * Returns null when enrollment throws, so callers must handle a null cipher; deleting first
   * means the new key replaces any old one for the same alias.
   */
  public Cipher createCipher() {
    String alias = userSession.getOriginalEmailAddress();
    if (keyManager.hasFingerprintKey(alias)) {
      keyManager.deleteFingerprintKeys(alias);
    }
    if (!prepareKey()) {
      return null;
    }
    return cipherProvider.createCipher(Cipher.ENCRYPT_MODE);
  }

  public boolean verifyServerKey(String serialized) {
    String password = secretStore.getSecondaryValue(userSession.getCurrentEmailAddress());
    String serverKey = userSession.getNewDeviceKey();
    // Only an exact 200 counts as verified; any other code yields false.
    return apiClient.verifyPassphrase(password, serialized, serverKey).code == 200;
  }

  public boolean isKeyPresent() {
    return keyManager.isFingerprintReady();
  }

  public Observable<Boolean> authenticate(Cipher cipher, String message) {
    return cipherProvider.verifyFingerprint(cipher, message);
  }

  public boolean isKeyValid() {
    return keyManager.isFingerprintEnabled(userSession.getOriginalEmailAddress());
  }

  /**
   * Deletes the fingerprint keys for the original email and clears the stored fingerprint master
   * password only if that deletion reports success; the deletion result is returned either way.
   */
  public boolean tryEnableBiometric() {
    boolean enabled =
        keyManager.deleteFingerprintKeys(userSession.getOriginalEmailAddress());
    if (enabled) {
      userSession.clearFingerprintMasterPassword();
    }
    return enabled;
  }

  public Intent getSecuritySettingsIntent() {
    Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
    // NEW_TASK lets the intent start from a non-activity context; EXCLUDE_FROM_RECENTS keeps the
    // settings screen out of the recents list.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    return intent;
  }

  /**
   * Any RuntimeException from enrollment is swallowed and reported as false, which makes
   * createCipher return null.
   */
  private boolean prepareKey() {
    try {
      keyManager.enrollFingerprint(userSession.getOriginalEmailAddress());
    } catch (RuntimeException e) {
      return false;
    }
    return true;
  }
}
