/*
 * Static injection helpers, each assigning one dependency to its own BaseFragment field; they keep
 * no state and write distinct fields, so their order does not matter. Fields such as featureStore,
 * appPreferences, analytics and vaultRepository are the ones UpgradeFragment and
 * VaultItemFragment2 read, so they must be set before bindViews or loadVaultItem runs.
 */
package com.beltatec.android.views;

import com.beltatec.android.creditcard.CreditCardTypeMatcher;
import com.beltatec.android.database.VaultDatabaseHelper;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.helper.AchievementRegistry;
import com.beltatec.android.helper.AppSearchHelper;
import com.beltatec.android.helper.BannerFactory;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.FeatureStore;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.helper.VaultItemSearcher;
import com.beltatec.android.inject.LoginIntents;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.inject.VaultItemIntents;
import com.beltatec.android.preferences.AppPreferences;

public final class ViewFieldSetters {
  /**
   * An AchievementRegistry is stored as analytics; UpgradeFragment calls getAchievement on it when
   * a purchase error occurs.
   */
  public static void injectAnalytics(BaseFragment baseFragment, AchievementRegistry achievementRegistry) {
    baseFragment.analytics = achievementRegistry;
  }

  public static void injectBannerFactory(BaseFragment baseFragment, BannerFactory bannerFactory) {
    baseFragment.bannerFactory = bannerFactory;
  }

  public static void injectCreditCardTypeMatcher(BaseFragment baseFragment, CreditCardTypeMatcher creditCardTypeMatcher) {
    baseFragment.creditCardTypeMatcher = creditCardTypeMatcher;
  }

  /**
   * The parameter named keyboardHelper is stored in the displayHelper field.
   */
  public static void injectDisplayHelper(BaseFragment baseFragment, DisplayHelper keyboardHelper) {
    baseFragment.displayHelper = keyboardHelper;
  }

  public static void injectAppSearchHelper(BaseFragment baseFragment, AppSearchHelper appSearchHelper) {
    baseFragment.appSearchHelper = appSearchHelper;
  }

  /**
   * Must be set before UpgradeFragment.bindViews, which registers the fragment as this store's
   * status listener.
   */
  public static void injectFeatureStore(BaseFragment baseFragment, FeatureStore featureStore) {
    baseFragment.featureStore = featureStore;
  }

  public static void injectLoginIntents(BaseFragment baseFragment, LoginIntents loginIntents) {
    baseFragment.loginIntents = loginIntents;
  }

  public static void injectAppPreferences(BaseFragment baseFragment, AppPreferences appPreferences) {
    baseFragment.appPreferences = appPreferences;
  }

  public static void injectNativeHelper(BaseFragment baseFragment, NativeHelper nativeHelper) {
    baseFragment.nativeHelper = nativeHelper;
  }

  public static void injectThemeHelper(BaseFragment baseFragment, ThemeHelper themeHelper) {
    baseFragment.themeHelper = themeHelper;
  }

  /**
   * A VaultDatabaseHelper is stored as vaultRepository, which loadVaultItem queries for the first
   * vault.
   */
  public static void injectVaultRepository(BaseFragment baseFragment, VaultDatabaseHelper vaultRepository) {
    baseFragment.vaultRepository = vaultRepository;
  }

  public static void injectVaultItemIntents(BaseFragment baseFragment, VaultItemIntents vaultItemIntents) {
    baseFragment.vaultItemIntents = vaultItemIntents;
  }

  /**
   * A VaultItemDatabaseHelper is stored in the passwordRepository field.
   */
  public static void injectPasswordRepository(BaseFragment baseFragment, VaultItemDatabaseHelper passwordRepository) {
    baseFragment.passwordRepository = passwordRepository;
  }

  public static void injectMainIntents(BaseFragment baseFragment, MainIntents mainIntents) {
    baseFragment.mainIntents = mainIntents;
  }

  public static void injectVaultItemSearcher(BaseFragment baseFragment, VaultItemSearcher vaultItemSearcher) {
    baseFragment.vaultItemSearcher = vaultItemSearcher;
  }

}
