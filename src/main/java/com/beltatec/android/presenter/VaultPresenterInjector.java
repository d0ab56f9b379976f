/*
 * Static setters that write each dependency into a field of a PasswordChanger instance. In several
 * cases the setter name and the field name differ, so the field written is the one named in the
 * assignment, not the one the setter name suggests. For example, setDataStore fills
 * keyringTableHelper and setSecurityHelper fills scrypt.
 */
package com.beltatec.android.presenter;

import android.content.Context;

import com.beltatec.android.crypto.PinCipher;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.PasswordStrengthChecker;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.security.FingerprintManager2;
import com.beltatec.android.security.KeyStoreCrypto;

public final class VaultPresenterInjector {
  public static void setAchievementTableHelper(PasswordChanger instance,
      AchievementRepository achievementTableHelper) {
    instance.achievementTableHelper = achievementTableHelper;
  }

  public static void setContext(PasswordChanger instance, Context context) {
    instance.context = context;
  }

  public static void setDataStore(PasswordChanger instance, KeyringHelper keyringTableHelper) {
    instance.keyringTableHelper = keyringTableHelper;
  }

  /**
   * setSettingsStore stores the NativeHelper in the field named nativeHelper.
   */
  public static void setSettingsStore(PasswordChanger instance, NativeHelper nativeHelper) {
    instance.nativeHelper = nativeHelper;
  }

  /**
   * setEncryptionHelper stores a PasswordStrengthChecker in passwordStrengthHelper.
   */
  public static void setEncryptionHelper(PasswordChanger instance, PasswordStrengthChecker passwordStrengthHelper) {
    instance.passwordStrengthHelper = passwordStrengthHelper;
  }

  public static void setPrefs(PasswordChanger instance, AppPreferences prefs) {
    instance.prefs = prefs;
  }

  /**
   * The FingerprintManager2 goes into fingerprintManager, even though the setter is named after a
   * cipher provider.
   */
  public static void setCipherProvider(PasswordChanger instance,
      FingerprintManager2 fingerprintManager) {
    instance.fingerprintManager = fingerprintManager;
  }

  public static void setSecurityHelper(PasswordChanger instance, PinCipher scrypt) {
    instance.scrypt = scrypt;
  }

  /**
   * A KeyStoreCrypto lands in the field named securityHelper, while setSecurityHelper above fills
   * scrypt instead.
   */
  public static void setKeyManager(PasswordChanger instance, KeyStoreCrypto securityHelper) {
    instance.securityHelper = securityHelper;
  }
}
