/*
 * Declares one void inject overload for each target type, covering the application object,
 * adapters, dialogs, filling services, interactors, helpers, presenters, intent holders, network
 * and crypto classes, settings items and views. Every method takes an object that already exists
 * and returns nothing, so any effect falls on that object or elsewhere rather than producing a new
 * value. This differs from the ProviderFactory classes in this package, which return values from
 * AppModule. The argument's static type fixes at compile time which overload runs. The interface
 * sets no order among the calls and holds no state of its own.
 */
package com.beltatec.android.di;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.CompletedAchievementsProgressBar;
import com.beltatec.android.achievements.BaseAchievement;
import com.beltatec.android.adapter.AchievementFilterAdapter;
import com.beltatec.android.adapter.AchievementListAdapter;
import com.beltatec.android.adapter.DividerSpinnerAdapter;
import com.beltatec.android.adapter.MenuAdapter;
import com.beltatec.android.adapter.SettingsListAdapter;
import com.beltatec.android.adapter.SortingSpinnerAdapter;
import com.beltatec.android.adapter.SourceAutoCompleteAdapter;
import com.beltatec.android.adapter.VaultItemAdapter;
import com.beltatec.android.browser.BrowserHelper;
import com.beltatec.android.crypto.PinCipher;
import com.beltatec.android.crypto.SealedBox;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.database.GroupSyncManager;
import com.beltatec.android.dialog.AutofillDialog;
import com.beltatec.android.dialog.AutolockTimeoutDialog;
import com.beltatec.android.dialog.FeedbackPopupWindow;
import com.beltatec.android.dialog.PermitDrawingNotification;
import com.beltatec.android.dialog.ReportBrokenAutofillDialog;
import com.beltatec.android.dialog.RestartAutofillDialog;
import com.beltatec.android.dialog.ThemeDialogFragment;
import com.beltatec.android.filling.AutofillViewService;
import com.beltatec.android.filling.accessibility.AccessibilityFiller;
import com.beltatec.android.filling.accessibility.BeltatecAccessibilityService;
import com.beltatec.android.filling.autofill.AutofillSupport;
import com.beltatec.android.filling.autofill.BeltatecAutofillService;
import com.beltatec.android.filling.autofill.view.AutofillDialogActivity;
import com.beltatec.android.filling.webview.AutofillJavascriptInterface;
import com.beltatec.android.helper.AppSearchHelper;
import com.beltatec.android.helper.AutofillDialogHelper;
import com.beltatec.android.helper.BannerFactory;
import com.beltatec.android.helper.BillingHelper;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.helper.ClipboardHelper;
import com.beltatec.android.helper.DeepLinkHelper;
import com.beltatec.android.helper.DownloadHelper;
import com.beltatec.android.helper.FaviconDownloader;
import com.beltatec.android.helper.FeatureStore;
import com.beltatec.android.helper.FingerprintHelper;
import com.beltatec.android.helper.IntroPriceHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.PasswordStrengthChecker;
import com.beltatec.android.helper.PlaceholderColorHelper;
import com.beltatec.android.helper.PreferenceStoreImpl;
import com.beltatec.android.helper.SoftLogoutHelper;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.helper.VaultItemSearcher;
import com.beltatec.android.helper.VaultSyncHelper;
import com.beltatec.android.inject.AcknowledgementsIntents;
import com.beltatec.android.inject.BrowserIntents;
import com.beltatec.android.inject.LoginIntents;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.inject.SettingsIntents;
import com.beltatec.android.inject.VaultItemIntents;
import com.beltatec.android.interactors.AccountCreationInteractor;
import com.beltatec.android.interactors.AchievementsInteractor;
import com.beltatec.android.interactors.BatchRequestInteractor;
import com.beltatec.android.interactors.DeleteVaultItemInteractor;
import com.beltatec.android.interactors.FeedbackInteractor;
import com.beltatec.android.interactors.FetchFaviconInteractor;
import com.beltatec.android.interactors.FetchSuffixInteractor;
import com.beltatec.android.interactors.GroupsInteractor;
import com.beltatec.android.interactors.HivemindEventInteractor;
import com.beltatec.android.interactors.InAppProductsInteractor;
import com.beltatec.android.interactors.ItemShareLinkGenerator;
import com.beltatec.android.interactors.KeypairFetchRequest;
import com.beltatec.android.interactors.KibanaEventInteractor;
import com.beltatec.android.interactors.LoginChangedInteractor;
import com.beltatec.android.interactors.LoginInteractor;
import com.beltatec.android.interactors.LoginTokenInteractor;
import com.beltatec.android.interactors.LogoutInteractor;
import com.beltatec.android.interactors.M1Interactor;
import com.beltatec.android.interactors.MarkAchievementCompleteInteractor;
import com.beltatec.android.interactors.MarkAchievementSeenInteractor;
import com.beltatec.android.interactors.PaymentInfoInteractor;
import com.beltatec.android.interactors.PinVerifier;
import com.beltatec.android.interactors.PurchaseVerifyInteractor;
import com.beltatec.android.interactors.RequestInteractor;
import com.beltatec.android.interactors.SyncVaultInteractor;
import com.beltatec.android.interactors.TrainingDataInteractor;
import com.beltatec.android.interactors.TrainingWeightsInteractor;
import com.beltatec.android.interactors.UpdateCredentialsInteractor;
import com.beltatec.android.interactors.VaultItemSaveInteractor;
import com.beltatec.android.interactors.VaultItemSyncInteractor;
import com.beltatec.android.interactors.VaultItemUploadInteractor;
import com.beltatec.android.interactors.VaultSyncTask;
import com.beltatec.android.ui.VideoTexturePlayer;
import com.beltatec.android.network.EncryptingInterceptor;
import com.beltatec.android.network.BeltatecNetworkServiceImpl;
import com.beltatec.android.network.TrustClientFactory;
import com.beltatec.android.presenter.AppInfoPresenter;
import com.beltatec.android.presenter.AutofillPresenter;
import com.beltatec.android.presenter.BaseVaultPresenter;
import com.beltatec.android.presenter.BiometricPresenter;
import com.beltatec.android.presenter.BrowserPresenter;
import com.beltatec.android.presenter.DeviceQrPresenter;
import com.beltatec.android.presenter.EmailChanger;
import com.beltatec.android.presenter.GeneratorPresenter;
import com.beltatec.android.presenter.ItemListPresenter;
import com.beltatec.android.presenter.LoginPresenter;
import com.beltatec.android.presenter.OnboardingFlow;
import com.beltatec.android.presenter.PasswordChanger;
import com.beltatec.android.presenter.SettingsPresenter;
import com.beltatec.android.presenter.ShareAchievementController;
import com.beltatec.android.presenter.SoftLogoutLoginController;
import com.beltatec.android.presenter.SubscriptionPresenter;
import com.beltatec.android.presenter.TabsPresenter;
import com.beltatec.android.presenter.TwitterSharer;
import com.beltatec.android.presenter.UnlockPresenter;
import com.beltatec.android.presenter.VaultItemNavigator;
import com.beltatec.android.presenter.VaultItemPresenter;
import com.beltatec.android.presenter.VaultListPresenter;
import com.beltatec.android.presenter.VaultUnlocker;
import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.service.ScreenLockService;
import com.beltatec.android.service.SrpLoginServiceImpl;
import com.beltatec.android.settings.AboutSetting;
import com.beltatec.android.settings.AddDeviceSettingsItem;
import com.beltatec.android.settings.AutofillSetting;
import com.beltatec.android.settings.AutofillSettingsItem;
import com.beltatec.android.settings.BackupKitSettingsItem;
import com.beltatec.android.settings.ChangeEmailSettingsItem;
import com.beltatec.android.settings.ChangeMasterPasswordSettingsItem;
import com.beltatec.android.settings.ExportSettingsItem;
import com.beltatec.android.settings.FingerprintSettingsItem;
import com.beltatec.android.settings.LogOutSettingsItem;
import com.beltatec.android.settings.LogoutItem;
import com.beltatec.android.settings.PinCodeSettingsItem;
import com.beltatec.android.settings.PrivacyPolicySettingsItem;
import com.beltatec.android.settings.ThemeSettingsItem;
import com.beltatec.android.settings.TimeoutSettingsItem;
import com.beltatec.android.binding.ShareContent;
import com.beltatec.android.vaultItem.VaultItem;
import com.beltatec.android.views.AchievementsActivity;
import com.beltatec.android.views.AddOrUpdateItemPopup;
import com.beltatec.android.views.BarcodeScanController;
import com.beltatec.android.views.BaseActivity;
import com.beltatec.android.views.BaseFragment;
import com.beltatec.android.views.BrowserToolbarView;
import com.beltatec.android.views.ChangePasswordActivity;
import com.beltatec.android.views.FillingSetupActivity;
import com.beltatec.android.views.LoginActivity;
import com.beltatec.android.views.LoginFragment;
import com.beltatec.android.views.LoginItemFragment;
import com.beltatec.android.views.NewDeviceKeyDialog;
import com.beltatec.android.views.NewDeviceKeyInput;
import com.beltatec.android.views.OnboardingFragment;
import com.beltatec.android.views.BeltaTecBanner;
import com.beltatec.android.views.Beltatec2FACodeDisplay;
import com.beltatec.android.views.Beltatec2FAExpiryRing;
import com.beltatec.android.views.Beltatec2FAField;
import com.beltatec.android.views.BeltatecBaseInput;
import com.beltatec.android.views.BeltatecChomp;
import com.beltatec.android.views.BeltatecDiscountBanner;
import com.beltatec.android.views.BeltatecItemIcon;
import com.beltatec.android.views.BeltatecItemListViewRow;
import com.beltatec.android.views.BeltatecNewDeviceKeyInputBlock;
import com.beltatec.android.views.BeltatecPasswordStrengthBar;
import com.beltatec.android.views.BeltatecProgressView;
import com.beltatec.android.views.UnlockView;
import com.beltatec.android.views.VaultItemFragment;
import com.beltatec.android.icons.IconLoader;
import com.beltatec.android.helper.NameResolver;
import com.beltatec.android.security.FingerprintManager2;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.deckview.config.DeckViewConfig;
import com.beltatec.android.filling.Credentials;
import com.beltatec.android.presenter.LoginPresenter2;
import com.beltatec.android.views.ChangeEmailActivity;
import com.beltatec.android.browser.SettingsMenuItem;

/**
 * A call written as inject(null) does not compile: every overload accepts null and no parameter
 * type is a subtype of all the others, so the call is ambiguous. A typed null, such as a
 * LoginActivity variable holding null, compiles and selects that type's overload.
 */
public interface Injector {

  /**
   * The interface sets no required order between this call and the others. If other objects rely
   * on something the application step does, callers must arrange that ordering themselves.
   */
  void inject(BaseApplication baseApplication);

  void inject(CompletedAchievementsProgressBar completedAchievementsProgressBar);

  void inject(AchievementListAdapter achievementListAdapter);

  void inject(AchievementFilterAdapter achievementFilterAdapter);

  void inject(MenuAdapter menuAdapter);

  void inject(SourceAutoCompleteAdapter sourceAutoCompleteAdapter);

  void inject(DividerSpinnerAdapter dividerSpinnerAdapter);

  void inject(SettingsListAdapter settingsListAdapter);

  void inject(SortingSpinnerAdapter sortingSpinnerAdapter);

  void inject(VaultItemAdapter vaultItemAdapter);

  /**
   * Inside BaseAchievement, inject(this) resolves to this overload because this has static type
   * BaseAchievement there. That holds no matter which subclass the runtime object is.
   */
  void inject(BaseAchievement baseAchievement);

  /**
   * BrowserHelper is also returned by BrowserProviderFactory through
   * AppModule.provideBrowserHelper(). This overload is a separate path that takes an existing
   * instance, and nothing in this interface connects the two.
   */
  void inject(BrowserHelper browserHelper);

  /**
   * AchievementRepository likewise has a factory, AchievementRepositoryProviderFactory. An
   * instance obtained from that factory and one passed here are handled by different code paths.
   */
  void inject(AchievementRepository achievementRepository);

  void inject(GroupSyncManager groupSyncManager);

  void inject(AutofillDialog autofillDialog);

  void inject(PermitDrawingNotification permitDrawingNotification);

  void inject(ReportBrokenAutofillDialog reportBrokenAutofillDialog);

  void inject(FeedbackPopupWindow feedbackPopupWindow);

  void inject(RestartAutofillDialog restartAutofillDialog);

  void inject(ThemeDialogFragment themeDialogFragment);

  void inject(AutolockTimeoutDialog autolockTimeoutDialog);

  void inject(AutofillViewService autofillViewService);

  /**
   * AutofillJavascriptInterface is also supplied by FillingProviderFactory, and
   * AccessibilityFiller below by AccessibilityProviderFactory. Each of these types therefore has
   * both a providing path and this instance-taking path.
   */
  void inject(AutofillJavascriptInterface autofillJavascriptInterface);

  void inject(BeltatecAccessibilityService beltatecAccessibilityService);

  void inject(AccessibilityFiller accessibilityFiller);

  void inject(BeltatecAutofillService beltatecAutofillService);

  void inject(AutofillSupport autofillSupport);

  void inject(AutofillDialogActivity autofillDialogActivity);

  /**
   * The interactor overloads from here down are in no particular order, and their placement has no
   * effect on resolution, since only the parameter type matters. A new class with no overload of
   * its own binds to a listed supertype's overload if one exists; otherwise the call fails to
   * compile.
   */
  void inject(AccountCreationInteractor accountCreationInteractor);

  void inject(KibanaEventInteractor kibanaEventInteractor);

  void inject(LoginChangedInteractor loginChangedInteractor);

  void inject(LoginInteractor loginInteractor);

  void inject(LoginTokenInteractor loginTokenInteractor);

  void inject(LogoutInteractor logoutInteractor);

  void inject(M1Interactor m1Interactor);

  void inject(MarkAchievementCompleteInteractor markAchievementCompleteInteractor);

  void inject(MarkAchievementSeenInteractor markAchievementSeenInteractor);

  void inject(PaymentInfoInteractor paymentInfoInteractor);

  void inject(RequestInteractor requestInteractor);

  void inject(ItemShareLinkGenerator itemShareLinkGenerator);

  void inject(SyncVaultInteractor syncVaultInteractor);

  void inject(TrainingDataInteractor trainingDataInteractor);

  void inject(TrainingWeightsInteractor trainingWeightsInteractor);

  void inject(VaultItemUploadInteractor vaultItemUploadInteractor);

  void inject(UpdateCredentialsInteractor updateCredentialsInteractor);

  void inject(VaultItemSaveInteractor vaultItemSaveInteractor);

  void inject(VaultItemSyncInteractor vaultItemSyncInteractor);

  void inject(PurchaseVerifyInteractor purchaseVerifyInteractor);

  void inject(VaultSyncTask vaultSyncTask);

  void inject(AchievementsInteractor achievementsInteractor);

  void inject(BatchRequestInteractor batchRequestInteractor);

  void inject(DeleteVaultItemInteractor deleteVaultItemInteractor);

  void inject(FeedbackInteractor feedbackInteractor);

  void inject(FetchFaviconInteractor fetchFaviconInteractor);

  void inject(FetchSuffixInteractor fetchSuffixInteractor);

  void inject(GroupsInteractor groupsInteractor);

  void inject(HivemindEventInteractor hivemindEventInteractor);

  void inject(InAppProductsInteractor inAppProductsInteractor);

  void inject(PinVerifier pinVerifier);

  void inject(KeypairFetchRequest keypairFetchRequest);

  void inject(FeatureStore featureStore);

  void inject(NativeHelper nativeHelper);

  void inject(PasswordStrengthChecker passwordStrengthChecker);

  void inject(PreferenceStoreImpl preferenceStoreImpl);

  /**
   * SoftLogoutHelper, VaultSyncHelper, ThemeHelper and VaultItemSearcher below, plus
   * FaviconDownloader, are also produced by their own ProviderFactory classes from AppModule. An
   * object obtained that way and one handed to inject are separate paths, and nothing here links
   * them.
   */
  void inject(SoftLogoutHelper softLogoutHelper);

  void inject(VaultSyncHelper vaultSyncHelper);

  void inject(ThemeHelper themeHelper);

  void inject(VaultItemSearcher vaultItemSearcher);

  void inject(FaviconDownloader faviconDownloader);

  void inject(AutofillDialogHelper autofillDialogHelper);

  void inject(BannerFactory bannerFactory);

  void inject(BroadcastHelper broadcastHelper);

  void inject(ClipboardHelper clipboardHelper);

  void inject(PlaceholderColorHelper placeholderColorHelper);

  void inject(DeepLinkHelper deepLinkHelper);

  void inject(DownloadHelper downloadHelper);

  void inject(FingerprintHelper fingerprintHelper);

  void inject(AppSearchHelper appSearchHelper);

  void inject(BillingHelper billingHelper);

  void inject(IntroPriceHelper introPriceHelper);

  void inject(VideoTexturePlayer videoTexturePlayer);

  void inject(ShareAchievementController shareAchievementController);

  void inject(OnboardingFlow onboardingFlow);

  void inject(GeneratorPresenter generatorPresenter);

  void inject(UnlockPresenter unlockPresenter);

  void inject(SettingsPresenter settingsPresenter);

  void inject(TwitterSharer twitterSharer);

  void inject(SoftLogoutLoginController softLogoutLoginController);

  void inject(VaultUnlocker vaultUnlocker);

  void inject(VaultItemNavigator vaultItemNavigator);

  void inject(VaultListPresenter vaultListPresenter);

  /**
   * Code inside BaseVaultPresenter that calls inject(this) reaches this overload, not the
   * VaultListPresenter or VaultItemPresenter one, because the choice follows the static type of
   * this at the call site.
   */
  void inject(BaseVaultPresenter baseVaultPresenter);

  void inject(VaultItemPresenter vaultItemPresenter);

  void inject(ItemListPresenter itemListPresenter);

  void inject(DeviceQrPresenter deviceQrPresenter);

  void inject(AppInfoPresenter appInfoPresenter);

  void inject(SubscriptionPresenter subscriptionPresenter);

  void inject(BrowserPresenter browserPresenter);

  void inject(TabsPresenter tabsPresenter);

  void inject(EmailChanger emailChanger);

  void inject(PasswordChanger passwordChanger);

  void inject(AutofillPresenter autofillPresenter);

  void inject(BiometricPresenter biometricPresenter);

  /**
   * LoginPresenter and LoginPresenter2 have separate overloads. A variable declared as
   * LoginPresenter2 never reaches this method without an explicit cast.
   */
  void inject(LoginPresenter loginPresenter);

  /**
   * Each of the intent types from here to VaultItemIntents also has a ProviderFactory backed by an
   * AppModule method. These overloads take an instance that already exists instead.
   */
  void inject(BrowserIntents browserIntents);

  void inject(AcknowledgementsIntents acknowledgementsIntents);

  void inject(LoginIntents loginIntents);

  void inject(SettingsIntents settingsIntents);

  void inject(MainIntents mainIntents);

  void inject(VaultItemIntents vaultItemIntents);

  /**
   * KeyStoreCrypto is also supplied by KeyStoreCryptoProviderFactory, and PinCipher further down
   * by PinCipherProviderFactory.
   */
  void inject(KeyStoreCrypto keyStoreCrypto);

  void inject(BeltatecNetworkServiceImpl beltatecNetworkServiceImpl);

  void inject(TrustClientFactory trustClientFactory);

  void inject(EncryptingInterceptor encryptingInterceptor);

  /**
   * LogoutItem and LogOutSettingsItem are different types with separate overloads, as are
   * AutofillSetting and AutofillSettingsItem. Picking the wrong one means passing a different
   * class, which the compiler rejects unless the types are related.
   */
  void inject(LogoutItem logoutItem);

  void inject(ThemeSettingsItem themeSettingsItem);

  void inject(AboutSetting aboutSetting);

  void inject(AutofillSetting autofillSetting);

  void inject(AutofillSettingsItem autofillSettingsItem);

  void inject(BackupKitSettingsItem backupKitSettingsItem);

  void inject(ChangeEmailSettingsItem changeEmailSettingsItem);

  void inject(ChangeMasterPasswordSettingsItem changeMasterPasswordSettingsItem);

  void inject(TimeoutSettingsItem timeoutSettingsItem);

  void inject(ExportSettingsItem exportSettingsItem);

  void inject(FingerprintSettingsItem fingerprintSettingsItem);

  void inject(LogOutSettingsItem logOutSettingsItem);

  void inject(AddDeviceSettingsItem addDeviceSettingsItem);

  void inject(PinCodeSettingsItem pinCodeSettingsItem);

  void inject(PrivacyPolicySettingsItem privacyPolicySettingsItem);

  void inject(ShareContent shareContent);

  void inject(PinCipher pinCipher);

  void inject(SealedBox sealedBox);

  void inject(ScreenLockService screenLockService);

  void inject(SrpLoginServiceImpl srpLoginServiceImpl);

  void inject(VaultItem vaultItem);

  void inject(AchievementsActivity achievementsActivity);

  /**
   * Inside BaseActivity, inject(this) selects this overload even when the running object is one of
   * the concrete activities listed below. Those activities reach their own overloads only through
   * calls where the argument's static type is the concrete class.
   */
  void inject(BaseActivity baseActivity);

  void inject(BrowserToolbarView browserToolbarView);

  void inject(ChangePasswordActivity changePasswordActivity);

  void inject(FillingSetupActivity fillingSetupActivity);

  void inject(LoginActivity loginActivity);

  void inject(NewDeviceKeyInput newDeviceKeyInput);

  void inject(BeltaTecBanner beltaTecBanner);

  void inject(Beltatec2FACodeDisplay beltatec2FACodeDisplay);

  void inject(Beltatec2FAExpiryRing beltatec2FAExpiryRing);

  void inject(Beltatec2FAField beltatec2FAField);

  void inject(BeltatecBaseInput beltatecBaseInput);

  void inject(BeltatecChomp beltatecChomp);

  void inject(BeltatecDiscountBanner beltatecDiscountBanner);

  void inject(BeltatecItemIcon beltatecItemIcon);

  void inject(BeltatecItemListViewRow beltatecItemListViewRow);

  void inject(BeltatecNewDeviceKeyInputBlock beltatecNewDeviceKeyInputBlock);

  void inject(BeltatecPasswordStrengthBar beltatecPasswordStrengthBar);

  void inject(BeltatecProgressView beltatecProgressView);

  void inject(UnlockView unlockView);

  void inject(OnboardingFragment onboardingFragment);

  void inject(BarcodeScanController barcodeScanController);

  void inject(AddOrUpdateItemPopup addOrUpdateItemPopup);

  void inject(VaultItemFragment vaultItemFragment);

  /**
   * The same static-type rule applies here: inject(this) inside BaseFragment binds to this
   * overload and not to LoginFragment, LoginItemFragment, OnboardingFragment or VaultItemFragment.
   */
  void inject(BaseFragment baseFragment);

  void inject(LoginFragment loginFragment);

  void inject(LoginItemFragment loginItemFragment);

  void inject(NewDeviceKeyDialog newDeviceKeyDialog);

  void inject(IconLoader iconLoader);

  void inject(NameResolver nameResolver);

  /**
   * This parameter is the FingerprintManager2 class, not the platform FingerprintManager that
   * FingerprintManagerProviderFactory returns. The platform type has no overload here, so passing
   * it does not compile.
   */
  void inject(FingerprintManager2 fingerprintManager2);

  void inject(VaultItemDatabaseHelper vaultItemDatabaseHelper);

  void inject(DeckViewConfig deckViewConfig);

  void inject(Credentials credentials);

  void inject(LoginPresenter2 loginPresenter2);

  void inject(ChangeEmailActivity changeEmailActivity);

  /**
   * Adding a new target type means adding an overload here, and every implementing class must then
   * implement that method before it compiles again.
   */
  void inject(SettingsMenuItem settingsMenuItem);
}
