/*
 * Assigns OnboardingFlow's seven @Inject fields from outside the class, one static setter per
 * field, for Dagger members injection. This works because the setters share OnboardingFlow's
 * package and its fields are package-private.
 */
package com.beltatec.android.presenter;

import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.LoginService;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.filling.accessibility.AccessibilityFiller;
import com.beltatec.android.helper.PasswordStrengthChecker;
import com.beltatec.android.security.FingerprintManager2;
import com.beltatec.android.security.KeyStoreCrypto;

public final class OnboardingFlowInjector {
  public static void setDatabase(OnboardingFlow instance, AchievementRepository database) {
    // The setters have no required order and no null check, so a null argument is stored as given
    // and fails later at first use.
    instance.database = database;
  }

  public static void setAccessibilityService(OnboardingFlow instance, AccessibilityFiller accessibilityService) {
    instance.accessibilityService = accessibilityService;
  }

  public static void setCryptoManager(OnboardingFlow instance, FingerprintManager2 cryptoManager) {
    instance.cryptoManager = cryptoManager;
  }

  public static void setUtils(OnboardingFlow instance, PasswordStrengthChecker utils) {
    instance.utils = utils;
  }

  public static void setPreferences(OnboardingFlow instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void setSecurityStore(OnboardingFlow instance, KeyStoreCrypto securityStore) {
    instance.securityStore = securityStore;
  }

  public static void setApi(OnboardingFlow instance, LoginService api) {
    // The LoginService stored here is the one sendDeviceEmail calls when subscribed.
    instance.api = api;
  }
}
