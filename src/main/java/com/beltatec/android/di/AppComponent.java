package com.beltatec.android.di;

import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import com.nulabinc.zxcvbn.Zxcvbn;
import com.beltatec.android.ApplicationInjector;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.CompletedAchievementsProgressBar;
import com.beltatec.android.ProgressBarInjector;
import com.beltatec.android.achievements.AchievementSetters;
import com.beltatec.android.achievements.BaseAchievement;
import com.beltatec.android.adapter.AchievementFilterAdapter;
import com.beltatec.android.adapter.AchievementFilterAdapterInjector;
import com.beltatec.android.adapter.AchievementListAdapter;
import com.beltatec.android.adapter.AchievementListAdapterInjector;
import com.beltatec.android.adapter.DividerSpinnerAdapter;
import com.beltatec.android.adapter.DividerSpinnerAdapterInjector;
import com.beltatec.android.adapter.MenuAdapter;
import com.beltatec.android.adapter.MenuAdapterInjector;
import com.beltatec.android.adapter.SettingsListAdapter;
import com.beltatec.android.adapter.SettingsListAdapterInjector;
import com.beltatec.android.adapter.SortingSpinnerAdapter;
import com.beltatec.android.adapter.SortingSpinnerAdapterInjector;
import com.beltatec.android.adapter.SourceAutoCompleteAdapter;
import com.beltatec.android.adapter.SourceAutoCompleteAdapterInjector;
import com.beltatec.android.adapter.VaultItemAdapter;
import com.beltatec.android.adapter.VaultItemAdapterSetters;
import com.beltatec.android.browser.BrowserDialog;
import com.beltatec.android.browser.BrowserDialogInjector;
import com.beltatec.android.browser.BrowserHelper;
import com.beltatec.android.browser.BrowserHelperInjector;
import com.beltatec.android.browser.BrowserHolder;
import com.beltatec.android.browser.BrowserHolderInjector;
import com.beltatec.android.browser.BrowserMenu;
import com.beltatec.android.browser.BrowserMenuInjector;
import com.beltatec.android.browser.BrowserPanel;
import com.beltatec.android.browser.BrowserPanelInjector;
import com.beltatec.android.browser.BrowserTabs;
import com.beltatec.android.browser.BrowserTabsInjector;
import com.beltatec.android.browser.webview.core.WebViewCore;
import com.beltatec.android.browser.webview.core.WebViewCoreInjector;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.core.SessionManager;
import com.beltatec.android.core.VaultLockHelper;
import com.beltatec.android.security.FingerprintManager2;
import com.beltatec.android.crypto.FingerprintManager2Injector;
import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.security.KeyStoreCryptoBinder;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.database.AchievementRepositoryInjector;
import com.beltatec.android.database.DeletedItemStore;
import com.beltatec.android.database.GroupSyncInjector;
import com.beltatec.android.database.GroupSyncManager;
import com.beltatec.android.database.ItemRepository;
import com.beltatec.android.database.ItemRepositoryInjector;
import com.beltatec.android.database.KeyringStore;
import com.beltatec.android.database.VaultItemStore;
import com.beltatec.android.deckview.ui.DeckViewItem;
import com.beltatec.android.deckview.ui.DeckViewItemInjector;
import com.beltatec.android.deckview.ui.DeckViewPresenter;
import com.beltatec.android.deckview.ui.DeckViewPresenterInjector;
import com.beltatec.android.dialog.AutofillDialog;
import com.beltatec.android.dialog.AutolockTimeoutDialog;
import com.beltatec.android.dialog.AutolockTimeoutDialogInjector;
import com.beltatec.android.dialog.DialogFieldSetters;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.dialog.FeedbackPopupWindow;
import com.beltatec.android.dialog.FeedbackPopupWindowSetters;
import com.beltatec.android.dialog.PermitDrawingNotification;
import com.beltatec.android.dialog.PermitDrawingNotificationSetters;
import com.beltatec.android.dialog.ReportBrokenAutofillDialog;
import com.beltatec.android.dialog.ReportBrokenAutofillDialogSetters;
import com.beltatec.android.dialog.RestartAutofillDialog;
import com.beltatec.android.dialog.RestartAutofillDialogSetters;
import com.beltatec.android.dialog.ThemeDialogFragment;
import com.beltatec.android.dialog.ThemeDialogFragmentSetters;
import com.beltatec.android.filling.AutofillViewService;
import com.beltatec.android.filling.AutofillViewServiceInjector;
import com.beltatec.android.filling.accessibility.AccessibilityFiller;
import com.beltatec.android.filling.accessibility.AccessibilityFillerInjector;
import com.beltatec.android.filling.accessibility.BeltatecAccessibilityService;
import com.beltatec.android.filling.accessibility.ServiceFillerInjector;
import com.beltatec.android.filling.autofill.AutofillSupport;
import com.beltatec.android.filling.autofill.AutofillSupportInjector;
import com.beltatec.android.filling.autofill.BeltatecAutofillService;
import com.beltatec.android.filling.autofill.ServiceInjector;
import com.beltatec.android.filling.autofill.view.AutofillDialogActivity;
import com.beltatec.android.filling.autofill.view.AutofillDialogActivityInjector;
import com.beltatec.android.filling.webview.AutofillJavascriptInterface;
import com.beltatec.android.filling.webview.AutofillJavascriptInterfaceInjector;
import com.beltatec.android.helper.AchievementRegistry;
import com.beltatec.android.helper.AppSearchHelper;
import com.beltatec.android.helper.AppSearchHelperInjector;
import com.beltatec.android.helper.AuthHelper;
import com.beltatec.android.helper.AuthHelperInjector;
import com.beltatec.android.helper.AutofillDialogHelper;
import com.beltatec.android.helper.AutofillDialogHelperInjector;
import com.beltatec.android.helper.BannerFactory;
import com.beltatec.android.helper.BillingHelper;
import com.beltatec.android.helper.BillingHelperInjector;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.helper.BroadcastHelperInjector;
import com.beltatec.android.helper.ClipboardHelper;
import com.beltatec.android.helper.ClipboardHelperInjector;
import com.beltatec.android.helper.DeepLinkHelper;
import com.beltatec.android.helper.DeepLinkHelperInjector;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.DownloadHelper;
import com.beltatec.android.helper.DownloadHelperInjector;
import com.beltatec.android.helper.FaviconDownloader;
import com.beltatec.android.helper.FaviconDownloaderInjector;
import com.beltatec.android.helper.FeatureInjector;
import com.beltatec.android.helper.FeatureStore;
import com.beltatec.android.helper.FeatureStoreInjector;
import com.beltatec.android.helper.FingerprintHelper;
import com.beltatec.android.helper.FingerprintHelperInjector;
import com.beltatec.android.helper.HostMatcher;
import com.beltatec.android.helper.IntroPriceHelper;
import com.beltatec.android.helper.ItemHelperInjector;
import com.beltatec.android.helper.LicenseHelper;
import com.beltatec.android.helper.NameResolver;
import com.beltatec.android.helper.NameResolverInjector;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.NativeHelperInjector;
import com.beltatec.android.helper.PasswordStrengthChecker;
import com.beltatec.android.helper.PasswordStrengthCheckerInjector;
import com.beltatec.android.helper.PlaceholderColorHelper;
import com.beltatec.android.helper.PlaceholderColorHelperInjector;
import com.beltatec.android.helper.PreferenceStoreImpl;
import com.beltatec.android.helper.PreferenceStoreInjector;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.helper.ThemeHelperInjector;
import com.beltatec.android.helper.VaultItemSearcher;
import com.beltatec.android.helper.VaultItemSearcherInjector;
import com.beltatec.android.helper.VaultSyncHelper;
import com.beltatec.android.helper.VaultSyncHelperInjector;
import com.beltatec.android.helper.WebsiteFormatter;
import com.beltatec.android.icons.IconLoader;
import com.beltatec.android.icons.IconLoaderInjector;
import com.beltatec.android.inject.AcknowledgementsIntents;
import com.beltatec.android.inject.BrowserContextInjector;
import com.beltatec.android.inject.BrowserIntents;
import com.beltatec.android.inject.DialogContextInjector;
import com.beltatec.android.inject.LoginIntents;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.inject.NetworkInjector;
import com.beltatec.android.inject.PrefsContextInjector;
import com.beltatec.android.inject.ServiceContextInjector;
import com.beltatec.android.inject.SessionInjector;
import com.beltatec.android.inject.SettingsIntents;
import com.beltatec.android.inject.VaultItemIntents;
import com.beltatec.android.interactors.AccountStatusInteractor;
import com.beltatec.android.interactors.AccountStatusInteractorInjector;
import com.beltatec.android.interactors.AchievementsInteractor;
import com.beltatec.android.interactors.AchievementsInteractorInjector;
import com.beltatec.android.interactors.ApiInteractorInjector;
import com.beltatec.android.interactors.BatchRequestInteractor;
import com.beltatec.android.interactors.BatchRequestInteractorInjector;
import com.beltatec.android.interactors.DeleteVaultItemInteractor;
import com.beltatec.android.interactors.DeleteVaultItemInteractorInjector;
import com.beltatec.android.interactors.FeedbackInteractor;
import com.beltatec.android.interactors.FeedbackInteractorInjector;
import com.beltatec.android.interactors.FetchFaviconInteractor;
import com.beltatec.android.interactors.FetchFaviconInteractorInjector;
import com.beltatec.android.interactors.FetchSuffixInteractor;
import com.beltatec.android.interactors.FetchSuffixInteractorInjector;
import com.beltatec.android.interactors.GroupsInteractor;
import com.beltatec.android.interactors.GroupsInteractorInjector;
import com.beltatec.android.interactors.HivemindEventInteractor;
import com.beltatec.android.interactors.HivemindEventInteractorInjector;
import com.beltatec.android.interactors.InAppProductsInteractor;
import com.beltatec.android.interactors.InAppProductsInteractorInjector;
import com.beltatec.android.interactors.ItemShareLinkGenerator;
import com.beltatec.android.interactors.ItemShareLinkGeneratorInjector;
import com.beltatec.android.interactors.KeypairFetchRequest;
import com.beltatec.android.interactors.KeypairFetchRequestInjector;
import com.beltatec.android.interactors.KibanaEventInteractor;
import com.beltatec.android.interactors.KibanaEventInteractorInjector;
import com.beltatec.android.interactors.LoginChangedInteractor;
import com.beltatec.android.interactors.LoginChangedInteractorInjector;
import com.beltatec.android.interactors.LoginInteractor;
import com.beltatec.android.interactors.LoginInteractorInjector;
import com.beltatec.android.interactors.LoginTokenInteractor;
import com.beltatec.android.interactors.LoginTokenInteractorInjector;
import com.beltatec.android.interactors.LogoutInteractor;
import com.beltatec.android.interactors.LogoutInteractorInjector;
import com.beltatec.android.interactors.M1Interactor;
import com.beltatec.android.interactors.M1InteractorInjector;
import com.beltatec.android.interactors.MarkAchievementCompleteInteractor;
import com.beltatec.android.interactors.MarkAchievementCompleteInteractorInjector;
import com.beltatec.android.interactors.MarkAchievementSeenInteractor;
import com.beltatec.android.interactors.MarkAchievementSeenInteractorInjector;
import com.beltatec.android.interactors.PaymentInfoInteractor;
import com.beltatec.android.interactors.PaymentInfoInteractorInjector;
import com.beltatec.android.interactors.PinVerifier;
import com.beltatec.android.interactors.PinVerifierInjector;
import com.beltatec.android.interactors.PurchaseVerifyInteractor;
import com.beltatec.android.interactors.PurchaseVerifyInteractorInjector;
import com.beltatec.android.interactors.RequestInteractor;
import com.beltatec.android.interactors.RequestInteractorInjector;
import com.beltatec.android.interactors.SessionInteractor;
import com.beltatec.android.interactors.SessionInteractorInjector;
import com.beltatec.android.interactors.TokenRefreshInteractor;
import com.beltatec.android.interactors.TokenRefreshInteractorInjector;
import com.beltatec.android.interactors.UpdateCredentialsInteractor;
import com.beltatec.android.interactors.UpdateCredentialsInteractorInjector;
import com.beltatec.android.interactors.VaultItemFetchInteractor;
import com.beltatec.android.interactors.VaultItemFetchInteractorInjector;
import com.beltatec.android.interactors.VaultItemSaveInjector;
import com.beltatec.android.interactors.VaultItemSaveInteractor;
import com.beltatec.android.interactors.VaultItemSyncInjector;
import com.beltatec.android.interactors.VaultItemSyncInteractor;
import com.beltatec.android.interactors.VaultItemUploadInjector;
import com.beltatec.android.interactors.VaultItemUploadInteractor;
import com.beltatec.android.interactors.VaultSyncTask;
import com.beltatec.android.network.EncryptingInterceptor;
import com.beltatec.android.network.EncryptingInterceptorInjector;
import com.beltatec.android.network.NetworkServiceInjector;
import com.beltatec.android.network.BeltatecNetworkServiceImpl;
import com.beltatec.android.network.TrustClientFactory;
import com.beltatec.android.network.TrustClientInjector;
import com.beltatec.android.crypto.PinCipher;
import com.beltatec.android.crypto.PinCipherBinder;
import com.beltatec.android.pin.PinManager;
import com.beltatec.android.pin.PinManagerInjector;
import com.beltatec.android.presenters.AchievementsPresenter;
import com.beltatec.android.presenters.AchievementsPresenterInjector;
import com.beltatec.android.presenter.AppInfoPresenter;
import com.beltatec.android.presenter.AppInfoPresenterInjector;
import com.beltatec.android.presenter.AutofillPresenter;
import com.beltatec.android.presenter.AutofillPresenterInjector;
import com.beltatec.android.presenter.BaseVaultPresenter;
import com.beltatec.android.presenter.BaseVaultPresenterInjector;
import com.beltatec.android.presenter.BiometricPresenter;
import com.beltatec.android.presenter.BiometricPresenterInjector;
import com.beltatec.android.presenter.BrowserPresenter;
import com.beltatec.android.presenter.BrowserPresenterInjector;
import com.beltatec.android.presenter.DeviceQrPresenter;
import com.beltatec.android.presenter.DeviceQrPresenterInjector;
import com.beltatec.android.presenter.EmailChanger;
import com.beltatec.android.presenters.EmailChangerInjector;
import com.beltatec.android.presenter.GeneratorPresenter;
import com.beltatec.android.presenters.GeneratorPresenterInjector;
import com.beltatec.android.presenter.ItemListPresenter;
import com.beltatec.android.presenter.ItemListPresenterFieldInjector;
import com.beltatec.android.presenter.LoginPresenter;
import com.beltatec.android.presenter.LoginPresenterInjector;
import com.beltatec.android.presenters.MainPresenter;
import com.beltatec.android.presenters.MainPresenterInjector;
import com.beltatec.android.presenter.OnboardingFlow;
import com.beltatec.android.presenter.OnboardingFlowInjector;
import com.beltatec.android.presenter.PasswordChanger;
import com.beltatec.android.presenters.PasswordChangerInjector;
import com.beltatec.android.presenter.SettingsPresenter;
import com.beltatec.android.presenter.SettingsPresenterInjector;
import com.beltatec.android.presenter.ShareAchievementController;
import com.beltatec.android.presenters.ShareAchievementControllerInjector;
import com.beltatec.android.presenters.SignUpPresenter;
import com.beltatec.android.presenters.SignUpPresenterInjector;
import com.beltatec.android.presenter.SoftLogoutLoginController;
import com.beltatec.android.presenters.SoftLogoutLoginControllerInjector;
import com.beltatec.android.presenter.SubscriptionPresenter;
import com.beltatec.android.presenter.SubscriptionPresenterInjector;
import com.beltatec.android.presenter.TabsPresenter;
import com.beltatec.android.presenter.TabsPresenterInjector;
import com.beltatec.android.presenter.UnlockPresenter;
import com.beltatec.android.presenters.UnlockPresenterInjector;
import com.beltatec.android.presenter.VaultItemPresenter;
import com.beltatec.android.presenter.VaultItemPresenterInjector;
import com.beltatec.android.presenter.VaultListPresenter;
import com.beltatec.android.presenter.VaultListPresenterInjector;
import com.beltatec.android.presenter.VaultUnlocker;
import com.beltatec.android.presenter.VaultUnlockerInjector;
import com.beltatec.android.qrcode.QrCodeGenerator;
import com.beltatec.android.service.ScreenLockService;
import com.beltatec.android.service.ScreenLockServiceInjector;
import com.beltatec.android.service.SrpLoginServiceImpl;
import com.beltatec.android.service.SrpLoginServiceInjector;
import com.beltatec.android.settings.AboutSetting;
import com.beltatec.android.settings.AboutSettingInjector;
import com.beltatec.android.settings.AddDeviceSettingsItem;
import com.beltatec.android.settings.AddDeviceSettingsItemInjector;
import com.beltatec.android.settings.AutofillSetting;
import com.beltatec.android.settings.AutofillSettingInjector;
import com.beltatec.android.settings.AutofillSettingsItem;
import com.beltatec.android.settings.AutofillSettingsItemInjector;
import com.beltatec.android.settings.BackupKitSettingsItem;
import com.beltatec.android.settings.BackupKitSettingsItemInjector;
import com.beltatec.android.settings.ChangeEmailSettingsItem;
import com.beltatec.android.settings.ChangeEmailSettingsItemInjector;
import com.beltatec.android.settings.ChangeMasterPasswordSettingsItem;
import com.beltatec.android.settings.ChangeMasterPasswordSettingsItemInjector;
import com.beltatec.android.settings.ExportSettingsItem;
import com.beltatec.android.settings.ExportSettingsItemInjector;
import com.beltatec.android.settings.FingerprintSettingsItem;
import com.beltatec.android.settings.FingerprintSettingsItemInjector;
import com.beltatec.android.settings.HelpSettingsItem;
import com.beltatec.android.settings.HelpSettingsItemInjector;
import com.beltatec.android.settings.LogOutSettingsItem;
import com.beltatec.android.settings.LogOutSettingsItemInjector;
import com.beltatec.android.settings.PinCodeSettingsItem;
import com.beltatec.android.settings.PinCodeSettingsItemInjector;
import com.beltatec.android.settings.PrivacyPolicySettingsItem;
import com.beltatec.android.settings.PrivacyPolicySettingsItemInjector;
import com.beltatec.android.settings.ThemeSettingsItem;
import com.beltatec.android.settings.ThemeSettingsItemInjector;
import com.beltatec.android.settings.TimeoutSettingsItem;
import com.beltatec.android.settings.TimeoutSettingsItemInjector;
import com.beltatec.android.binding.DependencyBinder;
import com.beltatec.android.binding.ShareContent;
import com.beltatec.android.support.FragmentSupport;
import com.beltatec.android.vaultItem.VaultItem;
import com.beltatec.android.vaultItem.VaultItemInjector;
import com.beltatec.android.ui.VideoTexturePlayer;
import com.beltatec.android.ui.VideoTexturePlayerInjector;
import com.beltatec.android.views.AchievementsActivity;
import com.beltatec.android.views.AchievementsMembersInjector;
import com.beltatec.android.views.ActivityMembersInjector;
import com.beltatec.android.views.AddOrUpdateItemPopup;
import com.beltatec.android.views.BarcodeScanController;
import com.beltatec.android.views.BaseActivity;
import com.beltatec.android.views.BaseFragment;
import com.beltatec.android.views.BrowserToolbarView;
import com.beltatec.android.views.BrowserToolbarViewSetters;
import com.beltatec.android.views.ChangePasswordActivity;
import com.beltatec.android.views.ChangePasswordActivitySetters;
import com.beltatec.android.views.DialogInjector;
import com.beltatec.android.views.FillingSetupActivity;
import com.beltatec.android.views.FillingSetupActivityMembersInjector;
import com.beltatec.android.views.ItemViewMembersInjector;
import com.beltatec.android.views.LoginActivity;
import com.beltatec.android.views.LoginActivityMembersInjector;
import com.beltatec.android.views.LoginFragment;
import com.beltatec.android.views.LoginFragmentInjector;
import com.beltatec.android.views.LoginItemFragment;
import com.beltatec.android.views.LoginItemFragmentInjector;
import com.beltatec.android.views.NewDeviceKeyDialog;
import com.beltatec.android.views.NewDeviceKeyDialogInjector;
import com.beltatec.android.views.NewDeviceKeyInput;
import com.beltatec.android.views.NewDeviceKeyInputInjector;
import com.beltatec.android.views.OnboardingFragment;
import com.beltatec.android.views.OnboardingFragmentInjector;
import com.beltatec.android.views.PopupMembersInjector;
import com.beltatec.android.views.BeltaTecBanner;
import com.beltatec.android.views.BeltaTecBannerInjector;
import com.beltatec.android.views.Beltatec2FACodeDisplay;
import com.beltatec.android.views.Beltatec2FACodeDisplayInjector;
import com.beltatec.android.views.Beltatec2FAExpiryRing;
import com.beltatec.android.views.Beltatec2FAExpiryRingInjector;
import com.beltatec.android.views.Beltatec2FAField;
import com.beltatec.android.views.Beltatec2FAFieldInjector;
import com.beltatec.android.views.BeltatecBaseInput;
import com.beltatec.android.views.BeltatecBaseInputInjector;
import com.beltatec.android.views.BeltatecChomp;
import com.beltatec.android.views.BeltatecChompInjector;
import com.beltatec.android.views.BeltatecDiscountBanner;
import com.beltatec.android.views.BeltatecDiscountBannerInjector;
import com.beltatec.android.views.BeltatecItemIcon;
import com.beltatec.android.views.BeltatecItemIconInjector;
import com.beltatec.android.views.BeltatecItemListViewRow;
import com.beltatec.android.views.BeltatecItemListViewRowInjector;
import com.beltatec.android.views.BeltatecNewDeviceKeyInputBlock;
import com.beltatec.android.views.BeltatecNewDeviceKeyInputBlockInjector;
import com.beltatec.android.views.BeltatecPasswordStrengthBar;
import com.beltatec.android.views.BeltatecPasswordStrengthBarInjector;
import com.beltatec.android.views.BeltatecProgressView;
import com.beltatec.android.views.BeltatecProgressViewInjector;
import com.beltatec.android.views.UnlockView;
import com.beltatec.android.views.UnlockViewMembersInjector;
import com.beltatec.android.views.VaultItemFragment;
import com.beltatec.android.views.ViewFieldSetters;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppComponent implements Injector {
  private Provider<Context> context;

  private Provider<DisplayHelper> appSettings;

  private Provider<LoginIntents> loginIntents;

  private Provider<MainIntents> mainIntents;

  private Provider<NativeHelper> nativeHelper;

  private Provider<VaultLockHelper> vaultLockHelper;

  private Provider<ThemeHelper> themeHelper;

  private Provider<AutofillJavascriptInterface> autofillJavascriptInterface;

  private Provider<ClipboardHelper> clipboardHelper;

  private Provider<AchievementRegistry> achievementRegistry;

  private Provider<AchievementRepository> achievementRepository;

  private Provider<BroadcastHelper> broadcastHelper;

  private Provider<NetworkService> networkService;

  private Provider<SettingsIntents> settingsIntents;

  private Provider<VaultItemIntents> vaultItemIntents;

  private Provider<DownloadHelper> downloadHelper;

  private Provider<IconLoader> iconLoader;

  private Provider<VaultItemSearcher> vaultItemSearcher;

  private Provider<VaultItemStore> vaultItemStore;

  private Provider<AutofillDialogHelper> autofillDialogHelper;

  private Provider<AutofillSupport> autofillSupport;

  private Provider<AccessibilityFiller> accessibilityFiller;

  private Provider<BrowserHelper> browserHelper;

  private Provider<BannerFactory> bannerFactory;

  private Provider<FragmentSupport> fragmentSupport;

  private Provider<AppSearchHelper> appSearchHelper;

  private Provider<FeatureStore> featureStore;

  private Provider<ItemRepository> itemRepository;

  private Provider<DialogManager> dialogManager;

  private Provider<BrowserIntents> browserIntents;

  private Provider<DeepLinkHelper> deepLinkHelper;

  private Provider<AcknowledgementsIntents> acknowledgementsIntents;

  private Provider<NameResolver> nameResolver;

  private Provider<ClipboardManager> clipboardManager;

  private Provider<Zxcvbn> zxcvbn;

  private Provider<LicenseHelper> licenseHelper;

  private Provider<DeletedItemStore> deletedItemStore;

  private Provider<GroupSyncManager> groupSyncManager;

  private Provider<AuthHelper> authHelper;

  private Provider<KeyringStore> keyringStore;

  private Provider<PasswordStrengthChecker> passwordStrengthChecker;

  private Provider<PinManager> pinManager;

  private Provider<KeyStoreCrypto> keyStoreCrypto;

  private Provider<SessionManager> sessionManager;

  private Provider<FingerprintManager2> fingerprintManager2;

  private Provider<HostMatcher> hostMatcher;

  private Provider<TrustClientFactory> trustClientFactory;

  private Provider<VaultSyncHelper> vaultSyncHelper;

  private Provider<IntroPriceHelper> introPriceHelper;

  private Provider<QrCodeGenerator> qrCodeGenerator;

  private Provider<FingerprintManager> fingerprintManager;

  private Provider<PlaceholderColorHelper> placeholderColorHelper;

  private Provider<FaviconDownloader> faviconDownloader;

  private Provider<WebsiteFormatter> websiteFormatter;

  private AppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.context = DoubleCheck.provider(ProvideContextFactory.create(builder.appModule));
    this.appSettings = DoubleCheck.provider(ProvideDisplayHelperFactory.create(builder.appModule));
    this.loginIntents = DoubleCheck.provider(ProvideLoginIntentsFactory.create(builder.appModule));
    this.mainIntents = DoubleCheck.provider(ProvideMainIntentsFactory.create(builder.appModule));
    this.nativeHelper = DoubleCheck.provider(ProvideNativeHelperFactory.create(builder.appModule));
    this.vaultLockHelper =
        DoubleCheck.provider(ProvideVaultLockHelperFactory.create(builder.appModule));
    this.themeHelper = DoubleCheck.provider(ProvideThemeHelperFactory.create(builder.appModule));
    this.autofillJavascriptInterface =
        DoubleCheck.provider(ProvideAutofillJavascriptInterfaceFactory.create(builder.appModule));
    this.clipboardHelper =
        DoubleCheck.provider(ProvideClipboardHelperFactory.create(builder.appModule));
    this.achievementRegistry =
        DoubleCheck.provider(ProvideAchievementRegistryFactory.create(builder.appModule));
    this.achievementRepository =
        DoubleCheck.provider(ProvideAchievementRepositoryFactory.create(builder.appModule));
    this.broadcastHelper =
        DoubleCheck.provider(ProvideBroadcastHelperFactory.create(builder.appModule));
    this.networkService =
        DoubleCheck.provider(ProvideNetworkServiceFactory.create(builder.appModule));
    this.settingsIntents =
        DoubleCheck.provider(ProvideSettingsIntentsFactory.create(builder.appModule));
    this.vaultItemIntents =
        DoubleCheck.provider(ProvideVaultItemIntentsFactory.create(builder.appModule));
    this.downloadHelper =
        DoubleCheck.provider(ProvideDownloadHelperFactory.create(builder.appModule));
    this.iconLoader = DoubleCheck.provider(ProvideIconLoaderFactory.create(builder.appModule));
    this.vaultItemSearcher =
        DoubleCheck.provider(ProvideVaultItemSearcherFactory.create(builder.appModule));
    this.vaultItemStore =
        DoubleCheck.provider(ProvideVaultItemStoreFactory.create(builder.appModule));
    this.autofillDialogHelper =
        DoubleCheck.provider(ProvideAutofillDialogHelperFactory.create(builder.appModule));
    this.autofillSupport =
        DoubleCheck.provider(ProvideAutofillSupportFactory.create(builder.appModule));
    this.accessibilityFiller =
        DoubleCheck.provider(ProvideAccessibilityFillerFactory.create(builder.appModule));
    this.browserHelper = DoubleCheck.provider(ProvideBrowserHelperFactory.create(builder.appModule));
    this.bannerFactory = DoubleCheck.provider(ProvideBannerFactoryFactory.create(builder.appModule));
    this.fragmentSupport =
        DoubleCheck.provider(ProvideFragmentSupportFactory.create(builder.appModule));
    this.appSearchHelper =
        DoubleCheck.provider(ProvideAppSearchHelperFactory.create(builder.appModule));
    this.featureStore = DoubleCheck.provider(ProvideFeatureStoreFactory.create(builder.appModule));
    this.itemRepository =
        DoubleCheck.provider(ProvideItemRepositoryFactory.create(builder.appModule));
    this.dialogManager = DoubleCheck.provider(ProvideDialogManagerFactory.create(builder.appModule));
    this.browserIntents =
        DoubleCheck.provider(ProvideBrowserIntentsFactory.create(builder.appModule));
    this.deepLinkHelper =
        DoubleCheck.provider(ProvideDeepLinkHelperFactory.create(builder.appModule));
    this.acknowledgementsIntents =
        DoubleCheck.provider(ProvideAcknowledgementsIntentsFactory.create(builder.appModule));
    this.nameResolver = DoubleCheck.provider(ProvideNameResolverFactory.create(builder.appModule));
    this.clipboardManager =
        DoubleCheck.provider(ProvideClipboardManagerFactory.create(builder.appModule));
    this.zxcvbn = DoubleCheck.provider(ProvideZxcvbnFactory.create(builder.appModule));
    this.licenseHelper = DoubleCheck.provider(ProvideLicenseHelperFactory.create(builder.appModule));
    this.deletedItemStore =
        DoubleCheck.provider(ProvideDeletedItemStoreFactory.create(builder.appModule));
    this.groupSyncManager =
        DoubleCheck.provider(ProvideGroupSyncManagerFactory.create(builder.appModule));
    this.authHelper = DoubleCheck.provider(ProvideAuthHelperFactory.create(builder.appModule));
    this.keyringStore = DoubleCheck.provider(ProvideKeyringStoreFactory.create(builder.appModule));
    this.passwordStrengthChecker =
        DoubleCheck.provider(ProvidePasswordStrengthCheckerFactory.create(builder.appModule));
    this.pinManager = DoubleCheck.provider(ProvidePinManagerFactory.create(builder.appModule));
    this.keyStoreCrypto =
        DoubleCheck.provider(ProvideKeyStoreCryptoFactory.create(builder.appModule));
    this.sessionManager =
        DoubleCheck.provider(ProvideSessionManagerFactory.create(builder.appModule));
    this.fingerprintManager2 =
        DoubleCheck.provider(ProvideFingerprintManager2Factory.create(builder.appModule));
    this.hostMatcher = DoubleCheck.provider(ProvideHostMatcherFactory.create(builder.appModule));
    this.trustClientFactory =
        DoubleCheck.provider(ProvideTrustClientFactoryFactory.create(builder.appModule));
    this.vaultSyncHelper =
        DoubleCheck.provider(ProvideVaultSyncHelperFactory.create(builder.appModule));
    this.introPriceHelper =
        DoubleCheck.provider(ProvideIntroPriceHelperFactory.create(builder.appModule));
    this.qrCodeGenerator =
        DoubleCheck.provider(ProvideQrCodeGeneratorFactory.create(builder.appModule));
    this.fingerprintManager =
        DoubleCheck.provider(ProvideFingerprintManagerFactory.create(builder.appModule));
    this.placeholderColorHelper =
        DoubleCheck.provider(ProvidePlaceholderColorHelperFactory.create(builder.appModule));
    this.faviconDownloader =
        DoubleCheck.provider(ProvideFaviconDownloaderFactory.create(builder.appModule));
    this.websiteFormatter =
        DoubleCheck.provider(ProvideWebsiteFormatterFactory.create(builder.appModule));
  }

  @Override
  public void inject(AchievementsActivity target) {
    injectAchievements(target);
  }

  @Override
  public void inject(AchievementListAdapter target) {
    injectAchievementListAdapter(target);
  }

  @Override
  public void inject(VaultSyncTask target) {
    injectVaultSyncTask(target);
  }

  @Override
  public void inject(AchievementsInteractor target) {
    injectAchievementsInteractor(target);
  }

  @Override
  public void inject(BaseAchievement target) {
    injectBaseAchievement(target);
  }

  @Override
  public void inject(ItemListPresenter target) {
    injectItemListPresenter(target);
  }

  @Override
  public void inject(AchievementFilterAdapter target) {
    injectAchievementFilterAdapter(target);
  }

  @Override
  public void inject(AchievementRepository target) {
    injectAchievementRepository(target);
  }

  @Override
  public void inject(ShareAchievementController target) {
    injectShareAchievementController(target);
  }

  @Override
  public void inject(CompletedAchievementsProgressBar target) {
    injectCompletedAchievementsProgressBar(target);
  }

  @Override
  public void inject(MarkAchievementCompleteInteractor target) {
    injectMarkAchievementCompleteInteractor(target);
  }

  @Override
  public void inject(MarkAchievementSeenInteractor target) {
    injectMarkAchievementSeenInteractor(target);
  }

  @Override
  public void inject(SourceAutoCompleteAdapter target) {
    injectSourceAutoCompleteAdapter(target);
  }

  @Override
  public void inject(KibanaEventInteractor target) {
    injectKibanaEventInteractor(target);
  }

  @Override
  public void inject(HivemindEventInteractor target) {
    injectHivemindEventInteractor(target);
  }

  @Override
  public void inject(AddOrUpdateItemPopup target) {
    injectAddOrUpdateItemPopup(target);
  }

  @Override
  public void inject(AutofillViewService target) {
    injectAutofillView(target);
  }

  @Override
  public void inject(AutofillDialogActivity target) {
    injectAutofillDialogActivity(target);
  }

  @Override
  public void inject(BeltatecAccessibilityService target) {
    injectAccessibility(target);
  }

  @Override
  public void inject(BeltatecAutofillService target) {
    injectAutofill(target);
  }

  @Override
  public void inject(ScreenLockService target) {
    injectScreenLock(target);
  }

  @Override
  public void inject(RestartAutofillDialog target) {
    injectRestartAutofillDialog(target);
  }

  @Override
  public void inject(BaseApplication target) {
    injectApplication(target);
  }

  @Override
  public void inject(BaseActivity target) {
    injectBase(target);
  }

  @Override
  public void inject(AutofillDialog target) {
    injectAutofillDialog(target);
  }

  @Override
  public void inject(BaseFragment target) {
    injectBaseFragment(target);
  }

  @Override
  public void inject(BeltatecBaseInput target) {
    injectBeltatecBaseInput(target);
  }

  @Override
  public void inject(AutofillJavascriptInterface target) {
    injectAutofillJavascriptInterface(target);
  }

  @Override
  public void inject(BrowserIntents target) {
    injectBrowserIntents(target);
  }

  @Override
  public void inject(BrowserPresenter target) {
    injectBrowserPresenter(target);
  }

  @Override
  public void inject(MenuAdapter target) {
    injectMenuAdapter(target);
  }

  @Override
  public void inject(AcknowledgementsIntents target) {
    injectAcknowledgementsIntents(target);
  }

  @Override
  public void inject(TabsPresenter target) {
    injectTabsPresenter(target);
  }

  @Override
  public void inject(DeckViewItem target) {
    injectDeckViewItem(target);
  }

  @Override
  public void inject(DeckViewPresenter target) {
    injectDeckViewPresenter(target);
  }

  @Override
  public void inject(DeepLinkHelper target) {
    injectDeepLinkHelper(target);
  }

  @Override
  public void inject(BrowserHolder target) {
    injectBrowserHolder(target);
  }

  @Override
  public void inject(BrowserPanel target) {
    injectBrowserPanel(target);
  }

  @Override
  public void inject(WebViewCore target) {
    injectWebViewCore(target);
  }

  @Override
  public void inject(ReportBrokenAutofillDialog target) {
    injectReportBrokenAutofillDialog(target);
  }

  @Override
  public void inject(BrowserMenu target) {
    injectBrowserMenu(target);
  }

  @Override
  public void inject(BrowserTabs target) {
    injectBrowserTabs(target);
  }

  @Override
  public void inject(BrowserDialog target) {
    injectBrowserDialog(target);
  }

  @Override
  public void inject(BrowserHelper target) {
    injectBrowserHelper(target);
  }

  @Override
  public void inject(BrowserToolbarView target) {
    injectBrowserToolbarView(target);
  }

  @Override
  public void inject(NewDeviceKeyDialog target) {
    injectNewDeviceKeyDialog(target);
  }

  @Override
  public void inject(MainIntents target) {
    injectMainIntents(target);
  }

  @Override
  public void inject(VaultItemIntents target) {
    injectVaultItemIntents(target);
  }

  @Override
  public void inject(LoginIntents target) {
    injectLoginIntents(target);
  }

  @Override
  public void inject(SettingsIntents target) {
    injectSettingsIntents(target);
  }

  @Override
  public void inject(AccessibilityFiller target) {
    injectAccessibilityFiller(target);
  }

  @Override
  public void inject(AutofillDialogHelper target) {
    injectAutofillDialogHelper(target);
  }

  @Override
  public void inject(AutofillSupport target) {
    injectAutofillSupport(target);
  }

  @Override
  public void inject(BannerFactory target) {
    injectBannerFactory(target);
  }

  @Override
  public void inject(BroadcastHelper target) {
    injectBroadcastHelper(target);
  }

  @Override
  public void inject(ClipboardHelper target) {
    injectClipboardHelper(target);
  }

  @Override
  public void inject(PlaceholderColorHelper target) {
    injectPlaceholderColorHelper(target);
  }

  @Override
  public void inject(DownloadHelper target) {
    injectDownloadHelper(target);
  }

  @Override
  public void inject(IconLoader target) {
    injectIconLoader(target);
  }

  @Override
  public void inject(AppSearchHelper target) {
    injectAppSearchHelper(target);
  }

  @Override
  public void inject(NameResolver target) {
    injectNameResolver(target);
  }

  @Override
  public void inject(NativeHelper target) {
    injectNativeHelper(target);
  }

  @Override
  public void inject(PasswordStrengthChecker target) {
    injectPasswordStrengthChecker(target);
  }

  @Override
  public void inject(VaultSyncHelper target) {
    injectVaultSyncHelper(target);
  }

  @Override
  public void inject(ThemeHelper target) {
    injectThemeHelper(target);
  }

  @Override
  public void inject(VaultItemSearcher target) {
    injectVaultItemSearcher(target);
  }

  @Override
  public void inject(FaviconDownloader target) {
    injectFaviconDownloader(target);
  }

  @Override
  public void inject(SessionInteractor target) {
    injectSessionInteractor(target);
  }

  @Override
  public void inject(BatchRequestInteractor target) {
    injectBatchRequestInteractor(target);
  }

  @Override
  public void inject(GroupsInteractor target) {
    injectGroupsInteractor(target);
  }

  @Override
  public void inject(PinVerifier target) {
    injectPinVerifier(target);
  }

  @Override
  public void inject(KeypairFetchRequest target) {
    injectKeypairFetchRequest(target);
  }

  @Override
  public void inject(LoginChangedInteractor target) {
    injectLoginChangedInteractor(target);
  }

  @Override
  public void inject(LoginInteractor target) {
    injectLoginInteractor(target);
  }

  @Override
  public void inject(LoginPresenter target) {
    injectLoginPresenter(target);
  }

  @Override
  public void inject(SignUpPresenter target) {
    injectSignUpPresenter(target);
  }

  @Override
  public void inject(LoginActivity target) {
    injectLogin(target);
  }

  @Override
  public void inject(LoginFragment target) {
    injectLoginFragment(target);
  }

  @Override
  public void inject(M1Interactor target) {
    injectM1Interactor(target);
  }

  @Override
  public void inject(OnboardingFragment target) {
    injectOnboardingFragment(target);
  }

  @Override
  public void inject(OnboardingFlow target) {
    injectOnboardingFlow(target);
  }

  @Override
  public void inject(RequestInteractor target) {
    injectRequestInteractor(target);
  }

  @Override
  public void inject(BarcodeScanController target) {
    injectBarcodeScanController(target);
  }

  @Override
  public void inject(BeltatecChomp target) {
    injectBeltatecChomp(target);
  }

  @Override
  public void inject(BeltatecNewDeviceKeyInputBlock target) {
    injectBeltatecNewDeviceKeyInputBlock(target);
  }

  @Override
  public void inject(VideoTexturePlayer target) {
    injectVideoTexturePlayer(target);
  }

  @Override
  public void inject(AuthHelper target) {
    injectAuthHelper(target);
  }

  @Override
  public void inject(SoftLogoutLoginController target) {
    injectSoftLogoutLoginController(target);
  }

  @Override
  public void inject(VaultItemFetchInteractor target) {
    injectVaultItemFetchInteractor(target);
  }

  @Override
  public void inject(AccountStatusInteractor target) {
    injectAccountStatusInteractor(target);
  }

  @Override
  public void inject(TokenRefreshInteractor target) {
    injectTokenRefreshInteractor(target);
  }

  @Override
  public void inject(VaultUnlocker target) {
    injectVaultUnlocker(target);
  }

  @Override
  public void inject(UnlockView target) {
    injectUnlockView(target);
  }

  @Override
  public void inject(VaultItemUploadInteractor target) {
    injectVaultItemUploadInteractor(target);
  }

  @Override
  public void inject(VaultItemSyncInteractor target) {
    injectVaultItemSyncInteractor(target);
  }

  @Override
  public void inject(NewDeviceKeyInput target) {
    injectNewDeviceKeyInput(target);
  }

  @Override
  public void inject(BeltatecDiscountBanner target) {
    injectBeltatecDiscountBanner(target);
  }

  @Override
  public void inject(BeltatecProgressView target) {
    injectBeltatecProgressView(target);
  }

  @Override
  public void inject(FeedbackPopupWindow target) {
    injectFeedbackPopupWindow(target);
  }

  @Override
  public void inject(TrustClientFactory target) {
    injectTrustClientFactory(target);
  }

  @Override
  public void inject(EncryptingInterceptor target) {
    injectEncryptingInterceptor(target);
  }

  @Override
  public void inject(BeltatecNetworkServiceImpl target) {
    injectNetwork(target);
  }

  @Override
  public void inject(PermitDrawingNotification target) {
    injectPermitDrawingNotification(target);
  }

  @Override
  public void inject(BillingHelper target) {
    injectBillingHelper(target);
  }

  @Override
  public void inject(IntroPriceHelper target) {
    injectIntroPriceHelper(target);
  }

  @Override
  public void inject(FeatureStore target) {
    injectFeatureStore(target);
  }

  @Override
  public void inject(InAppProductsInteractor target) {
    injectInAppProductsInteractor(target);
  }

  @Override
  public void inject(PaymentInfoInteractor target) {
    injectPaymentInfoInteractor(target);
  }

  @Override
  public void inject(LoginTokenInteractor target) {
    injectLoginTokenInteractor(target);
  }

  @Override
  public void inject(SubscriptionPresenter target) {
    injectSubscriptionPresenter(target);
  }

  @Override
  public void inject(PurchaseVerifyInteractor target) {
    injectPurchaseVerifyInteractor(target);
  }

  @Override
  public void inject(PinCipher target) {
    injectPinCipher(target);
  }

  @Override
  public void inject(PinManager target) {
    injectPinManager(target);
  }

  @Override
  public void inject(KeyStoreCrypto target) {
    injectKeyStoreCrypto(target);
  }

  @Override
  public void inject(PreferenceStoreImpl target) {
    injectPreferenceStoreImpl(target);
  }

  @Override
  public void inject(SrpLoginServiceImpl target) {
    injectSrpLogin(target);
  }

  @Override
  public void inject(DeviceQrPresenter target) {
    injectDeviceQrPresenter(target);
  }

  @Override
  public void inject(AppInfoPresenter target) {
    injectAppInfoPresenter(target);
  }

  @Override
  public void inject(EmailChanger target) {
    injectEmailChanger(target);
  }

  @Override
  public void inject(ChangePasswordActivity target) {
    injectChangePassword(target);
  }

  @Override
  public void inject(PasswordChanger target) {
    injectPasswordChanger(target);
  }

  @Override
  public void inject(ExportSettingsItem target) {
    injectExportSettingsItem(target);
  }

  @Override
  public void inject(FeedbackInteractor target) {
    injectFeedbackInteractor(target);
  }

  @Override
  public void inject(FingerprintHelper target) {
    injectFingerprintHelper(target);
  }

  @Override
  public void inject(BiometricPresenter target) {
    injectBiometricPresenter(target);
  }

  @Override
  public void inject(LogoutInteractor target) {
    injectLogoutInteractor(target);
  }

  @Override
  public void inject(UnlockPresenter target) {
    injectUnlockPresenter(target);
  }

  @Override
  public void inject(FingerprintManager2 target) {
    injectFingerprintManager2(target);
  }

  @Override
  public void inject(SettingsPresenter target) {
    injectSettingsPresenter(target);
  }

  @Override
  public void inject(UpdateCredentialsInteractor target) {
    injectUpdateCredentialsInteractor(target);
  }

  @Override
  public void inject(ThemeDialogFragment target) {
    injectThemeDialogFragment(target);
  }

  @Override
  public void inject(AutolockTimeoutDialog target) {
    injectAutolockTimeoutDialog(target);
  }

  @Override
  public void inject(AboutSetting target) {
    injectAboutSetting(target);
  }

  @Override
  public void inject(AutofillSettingsItem target) {
    injectAutofillSettingsItem(target);
  }

  @Override
  public void inject(AutofillSetting target) {
    injectAutofillSetting(target);
  }

  @Override
  public void inject(BackupKitSettingsItem target) {
    injectBackupKitSettingsItem(target);
  }

  @Override
  public void inject(ChangeEmailSettingsItem target) {
    injectChangeEmailSettingsItem(target);
  }

  @Override
  public void inject(ChangeMasterPasswordSettingsItem target) {
    injectChangeMasterPasswordSettingsItem(target);
  }

  @Override
  public void inject(TimeoutSettingsItem target) {
    injectTimeoutSettingsItem(target);
  }

  @Override
  public void inject(FillingSetupActivity target) {
    injectFillingSetup(target);
  }

  @Override
  public void inject(FingerprintSettingsItem target) {
    injectFingerprintSettingsItem(target);
  }

  @Override
  public void inject(LogOutSettingsItem target) {
    injectLogOutSettingsItem(target);
  }

  @Override
  public void inject(AddDeviceSettingsItem target) {
    injectAddDeviceSettingsItem(target);
  }

  @Override
  public void inject(PinCodeSettingsItem target) {
    injectPinCodeSettingsItem(target);
  }

  @Override
  public void inject(PrivacyPolicySettingsItem target) {
    injectPrivacyPolicySettingsItem(target);
  }

  @Override
  public void inject(SettingsListAdapter target) {
    injectSettingsListAdapter(target);
  }

  @Override
  public void inject(ThemeSettingsItem target) {
    injectThemeSettingsItem(target);
  }

  @Override
  public void inject(HelpSettingsItem target) {
    injectHelpSettingsItem(target);
  }

  @Override
  public void inject(ShareContent target) {
    injectShareContent(target);
  }

  @Override
  public void inject(AchievementsPresenter target) {
    injectAchievementsPresenter(target);
  }

  @Override
  public void inject(AutofillPresenter target) {
    injectAutofillPresenter(target);
  }

  @Override
  public void inject(GroupSyncManager target) {
    injectGroupSyncManager(target);
  }

  @Override
  public void inject(BeltatecItemIcon target) {
    injectBeltatecItemIcon(target);
  }

  @Override
  public void inject(BeltaTecBanner target) {
    injectBeltaTecBanner(target);
  }

  @Override
  public void inject(MainPresenter target) {
    injectMainPresenter(target);
  }

  @Override
  public void inject(VaultListPresenter target) {
    injectVaultListPresenter(target);
  }

  @Override
  public void inject(DeleteVaultItemInteractor target) {
    injectDeleteVaultItemInteractor(target);
  }

  @Override
  public void inject(FetchFaviconInteractor target) {
    injectFetchFaviconInteractor(target);
  }

  @Override
  public void inject(FetchSuffixInteractor target) {
    injectFetchSuffixInteractor(target);
  }

  @Override
  public void inject(LoginItemFragment target) {
    injectLoginItemFragment(target);
  }

  @Override
  public void inject(SortingSpinnerAdapter target) {
    injectSortingSpinnerAdapter(target);
  }

  @Override
  public void inject(DividerSpinnerAdapter target) {
    injectDividerSpinnerAdapter(target);
  }

  @Override
  public void inject(GeneratorPresenter target) {
    injectGeneratorPresenter(target);
  }

  @Override
  public void inject(VaultItemSaveInteractor target) {
    injectVaultItemSaveInteractor(target);
  }

  @Override
  public void inject(VaultItem target) {
    injectVaultItem(target);
  }

  @Override
  public void inject(BaseVaultPresenter target) {
    injectBaseVaultPresenter(target);
  }

  @Override
  public void inject(VaultItemAdapter target) {
    injectVaultItemAdapter(target);
  }

  @Override
  public void inject(VaultItemFragment target) {
    injectVaultItemFragment(target);
  }

  @Override
  public void inject(VaultItemPresenter target) {
    injectVaultItemPresenter(target);
  }

  @Override
  public void inject(ItemRepository target) {
    injectItemRepository(target);
  }

  @Override
  public void inject(BeltatecPasswordStrengthBar target) {
    injectBeltatecPasswordStrengthBar(target);
  }

  @Override
  public void inject(BeltatecItemListViewRow target) {
    injectBeltatecItemListViewRow(target);
  }

  @Override
  public void inject(Beltatec2FACodeDisplay target) {
    injectBeltatec2FACodeDisplay(target);
  }

  @Override
  public void inject(Beltatec2FAExpiryRing target) {
    injectBeltatec2FAExpiryRing(target);
  }

  @Override
  public void inject(Beltatec2FAField target) {
    injectBeltatec2FAField(target);
  }

  @Override
  public void inject(ItemShareLinkGenerator target) {
    injectItemShareLinkGenerator(target);
  }

  private AchievementsActivity injectAchievements(AchievementsActivity instance) {
    ActivityMembersInjector.setContext(instance, context.get());
    ActivityMembersInjector.setDisplayHelper(instance, appSettings.get());
    ActivityMembersInjector.setLoginIntents(instance, loginIntents.get());
    ActivityMembersInjector.setMainIntents(instance, mainIntents.get());
    ActivityMembersInjector.setNativeHelper(instance, nativeHelper.get());
    ActivityMembersInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    ActivityMembersInjector.setThemeHelper(instance, themeHelper.get());
    ActivityMembersInjector.setAutofillJavascriptInterface(instance, autofillJavascriptInterface.get());
    ActivityMembersInjector.setClipboardHelper(instance, clipboardHelper.get());
    AchievementsMembersInjector.setAchievementRegistry(instance, achievementRegistry.get());
    AchievementsMembersInjector.setAchievementRepository(instance, achievementRepository.get());
    return instance;
  }

  private AchievementListAdapter injectAchievementListAdapter(
      AchievementListAdapter instance) {
    AchievementListAdapterInjector.setAchievementRegistry(instance, achievementRegistry.get());
    AchievementListAdapterInjector.setAchievementRepository(instance, achievementRepository.get());
    AchievementListAdapterInjector.setContext(instance, context.get());
    return instance;
  }

  private VaultSyncTask injectVaultSyncTask(VaultSyncTask instance) {
    ApiInteractorInjector.setBroadcastHelper(instance, broadcastHelper.get());
    ApiInteractorInjector.setNetworkService(instance, networkService.get());
    ApiInteractorInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    ApiInteractorInjector.setMainIntents(instance, mainIntents.get());
    return instance;
  }

  private AchievementsInteractor injectAchievementsInteractor(
      AchievementsInteractor instance) {
    AchievementsInteractorInjector.setAchievementRepository(instance, achievementRepository.get());
    AchievementsInteractorInjector.setBroadcastHelper(instance, broadcastHelper.get());
    AchievementsInteractorInjector.setNetworkService(instance, networkService.get());
    AchievementsInteractorInjector.setMainIntents(instance, mainIntents.get());
    return instance;
  }

  private BaseAchievement injectBaseAchievement(BaseAchievement instance) {
    AchievementSetters.setSettingsIntents(instance, settingsIntents.get());
    AchievementSetters.setMainIntents(instance, mainIntents.get());
    AchievementSetters.setVaultItemIntents(instance, vaultItemIntents.get());
    return instance;
  }

  private ItemListPresenter injectItemListPresenter(ItemListPresenter instance) {
    ItemListPresenterFieldInjector.setAchievementRegistry(instance, achievementRegistry.get());
    ItemListPresenterFieldInjector.setAchievementRepository(instance, achievementRepository.get());
    ItemListPresenterFieldInjector.setContext(instance, context.get());
    ItemListPresenterFieldInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private AchievementFilterAdapter injectAchievementFilterAdapter(
      AchievementFilterAdapter instance) {
    AchievementFilterAdapterInjector.setContext(instance, context.get());
    return instance;
  }

  private AchievementRepository injectAchievementRepository(AchievementRepository instance) {
    AchievementRepositoryInjector.setAchievementRegistry(instance, achievementRegistry.get());
    AchievementRepositoryInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private ShareAchievementController injectShareAchievementController(
      ShareAchievementController instance) {
    ShareAchievementControllerInjector.setAchievementRepository(instance, achievementRepository.get());
    ShareAchievementControllerInjector.setContext(instance, context.get());
    ShareAchievementControllerInjector.setDownloadHelper(instance, downloadHelper.get());
    ShareAchievementControllerInjector.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private CompletedAchievementsProgressBar injectCompletedAchievementsProgressBar(
      CompletedAchievementsProgressBar instance) {
    ProgressBarInjector.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private MarkAchievementCompleteInteractor injectMarkAchievementCompleteInteractor(
      MarkAchievementCompleteInteractor instance) {
    MarkAchievementCompleteInteractorInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  private MarkAchievementSeenInteractor injectMarkAchievementSeenInteractor(
      MarkAchievementSeenInteractor instance) {
    MarkAchievementSeenInteractorInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  private SourceAutoCompleteAdapter injectSourceAutoCompleteAdapter(
      SourceAutoCompleteAdapter instance) {
    SourceAutoCompleteAdapterInjector.setIconLoader(instance, iconLoader.get());
    return instance;
  }

  private KibanaEventInteractor injectKibanaEventInteractor(KibanaEventInteractor instance) {
    KibanaEventInteractorInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  private HivemindEventInteractor injectHivemindEventInteractor(
      HivemindEventInteractor instance) {
    HivemindEventInteractorInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    HivemindEventInteractorInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  private AddOrUpdateItemPopup injectAddOrUpdateItemPopup(AddOrUpdateItemPopup instance) {
    PopupMembersInjector.setDisplayHelper(instance, appSettings.get());
    PopupMembersInjector.setVaultItemSearcher(instance, vaultItemSearcher.get());
    PopupMembersInjector.setVaultItemStore(instance, vaultItemStore.get());
    return instance;
  }

  private AutofillViewService injectAutofillView(AutofillViewService instance) {
    AutofillViewServiceInjector.setAutofillDialogHelper(instance, autofillDialogHelper.get());
    AutofillViewServiceInjector.setContext(instance, context.get());
    return instance;
  }

  private AutofillDialogActivity injectAutofillDialogActivity(AutofillDialogActivity instance) {
    AutofillDialogActivityInjector.setAutofillSupport(instance, autofillSupport.get());
    AutofillDialogActivityInjector.setAutofillDialogHelper(instance, autofillDialogHelper.get());
    return instance;
  }

  private BeltatecAccessibilityService injectAccessibility(
      BeltatecAccessibilityService instance) {
    ServiceFillerInjector.setAutofillSupport(instance, autofillSupport.get());
    ServiceFillerInjector.setAutofillDialogHelper(instance, autofillDialogHelper.get());
    ServiceFillerInjector.setAccessibilityFiller(instance, accessibilityFiller.get());
    return instance;
  }

  private BeltatecAutofillService injectAutofill(BeltatecAutofillService instance) {
    ServiceInjector.setAutofillSupport(instance, autofillSupport.get());
    ServiceInjector.setAutofillDialogHelper(instance, autofillDialogHelper.get());
    ServiceInjector.setContext(instance, context.get());
    return instance;
  }

  private ScreenLockService injectScreenLock(ScreenLockService instance) {
    ScreenLockServiceInjector.setNativeHelper(instance, nativeHelper.get());
    return instance;
  }

  private RestartAutofillDialog injectRestartAutofillDialog(RestartAutofillDialog instance) {
    RestartAutofillDialogSetters.setAccessibilityFiller(instance, accessibilityFiller.get());
    RestartAutofillDialogSetters.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private BaseApplication injectApplication(BaseApplication instance) {
    ApplicationInjector.setBrowserHelper(instance, browserHelper.get());
    ApplicationInjector.setNativeHelper(instance, nativeHelper.get());
    ApplicationInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    ApplicationInjector.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private BaseActivity injectBase(BaseActivity instance) {
    ActivityMembersInjector.setContext(instance, context.get());
    ActivityMembersInjector.setDisplayHelper(instance, appSettings.get());
    ActivityMembersInjector.setLoginIntents(instance, loginIntents.get());
    ActivityMembersInjector.setMainIntents(instance, mainIntents.get());
    ActivityMembersInjector.setNativeHelper(instance, nativeHelper.get());
    ActivityMembersInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    ActivityMembersInjector.setThemeHelper(instance, themeHelper.get());
    ActivityMembersInjector.setAutofillJavascriptInterface(instance, autofillJavascriptInterface.get());
    ActivityMembersInjector.setClipboardHelper(instance, clipboardHelper.get());
    return instance;
  }

  private AutofillDialog injectAutofillDialog(AutofillDialog instance) {
    DialogFieldSetters.setAutofillSupport(instance, autofillSupport.get());
    DialogFieldSetters.setClipboardHelper(instance, clipboardHelper.get());
    DialogFieldSetters.setContext(instance, context.get());
    DialogFieldSetters.setDisplayHelper(instance, appSettings.get());
    DialogFieldSetters.setLoginIntents(instance, loginIntents.get());
    DialogFieldSetters.setNativeHelper(instance, nativeHelper.get());
    DialogFieldSetters.setVaultLockHelper(instance, vaultLockHelper.get());
    DialogFieldSetters.setThemeHelper(instance, themeHelper.get());
    DialogFieldSetters.setVaultItemIntents(instance, vaultItemIntents.get());
    DialogFieldSetters.setVaultItemSearcher(instance, vaultItemSearcher.get());
    return instance;
  }

  private BaseFragment injectBaseFragment(BaseFragment instance) {
    ViewFieldSetters.setAchievementRegistry(instance, achievementRegistry.get());
    ViewFieldSetters.setBannerFactory(instance, bannerFactory.get());
    ViewFieldSetters.setFragmentSupport(instance, fragmentSupport.get());
    ViewFieldSetters.setDisplayHelper(instance, appSettings.get());
    ViewFieldSetters.setIconLoader(instance, iconLoader.get());
    ViewFieldSetters.setAppSearchHelper(instance, appSearchHelper.get());
    ViewFieldSetters.setFeatureStore(instance, featureStore.get());
    ViewFieldSetters.setLoginIntents(instance, loginIntents.get());
    ViewFieldSetters.setVaultLockHelper(instance, vaultLockHelper.get());
    ViewFieldSetters.setNativeHelper(instance, nativeHelper.get());
    ViewFieldSetters.setThemeHelper(instance, themeHelper.get());
    ViewFieldSetters.setVaultItemStore(instance, vaultItemStore.get());
    ViewFieldSetters.setVaultItemIntents(instance, vaultItemIntents.get());
    ViewFieldSetters.setItemRepository(instance, itemRepository.get());
    ViewFieldSetters.setMainIntents(instance, mainIntents.get());
    ViewFieldSetters.setVaultItemSearcher(instance, vaultItemSearcher.get());
    return instance;
  }

  private BeltatecBaseInput injectBeltatecBaseInput(BeltatecBaseInput instance) {
    BeltatecBaseInputInjector.setDialogManager(instance, dialogManager.get());
    BeltatecBaseInputInjector.setDisplayHelper(instance, appSettings.get());
    BeltatecBaseInputInjector.setThemeHelper(instance, themeHelper.get());
    BeltatecBaseInputInjector.setNativeHelper(instance, nativeHelper.get());
    return instance;
  }

  private AutofillJavascriptInterface injectAutofillJavascriptInterface(
      AutofillJavascriptInterface instance) {
    AutofillJavascriptInterfaceInjector.setAutofillDialogHelper(instance, autofillDialogHelper.get());
    AutofillJavascriptInterfaceInjector.setContext(instance, context.get());
    AutofillJavascriptInterfaceInjector.setLoginIntents(instance, loginIntents.get());
    AutofillJavascriptInterfaceInjector.setNativeHelper(instance, nativeHelper.get());
    AutofillJavascriptInterfaceInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    AutofillJavascriptInterfaceInjector.setItemRepository(instance, itemRepository.get());
    return instance;
  }

  private BrowserIntents injectBrowserIntents(BrowserIntents instance) {
    BrowserContextInjector.setContext(instance, context.get());
    return instance;
  }

  private BrowserPresenter injectBrowserPresenter(BrowserPresenter instance) {
    BrowserPresenterInjector.setBrowserIntents(instance, browserIntents.get());
    BrowserPresenterInjector.setBrowserHelper(instance, browserHelper.get());
    BrowserPresenterInjector.setContext(instance, context.get());
    BrowserPresenterInjector.setDeepLinkHelper(instance, deepLinkHelper.get());
    BrowserPresenterInjector.setDialogManager(instance, dialogManager.get());
    BrowserPresenterInjector.setLoginIntents(instance, loginIntents.get());
    BrowserPresenterInjector.setNativeHelper(instance, nativeHelper.get());
    BrowserPresenterInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private MenuAdapter injectMenuAdapter(MenuAdapter instance) {
    MenuAdapterInjector.setContext(instance, context.get());
    MenuAdapterInjector.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private AcknowledgementsIntents injectAcknowledgementsIntents(
      AcknowledgementsIntents instance) {
    DialogContextInjector.setContext(instance, context.get());
    return instance;
  }

  private TabsPresenter injectTabsPresenter(TabsPresenter instance) {
    TabsPresenterInjector.setBrowserIntents(instance, browserIntents.get());
    TabsPresenterInjector.setAcknowledgementsIntents(instance, acknowledgementsIntents.get());
    TabsPresenterInjector.setContext(instance, context.get());
    TabsPresenterInjector.setLoginIntents(instance, loginIntents.get());
    TabsPresenterInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    TabsPresenterInjector.setBrowserHelper(instance, browserHelper.get());
    return instance;
  }

  private DeckViewItem injectDeckViewItem(DeckViewItem instance) {
    DeckViewItemInjector.setDisplayHelper(instance, appSettings.get());
    DeckViewItemInjector.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private DeckViewPresenter injectDeckViewPresenter(DeckViewPresenter instance) {
    DeckViewPresenterInjector.setDisplayHelper(instance, appSettings.get());
    return instance;
  }

  private DeepLinkHelper injectDeepLinkHelper(DeepLinkHelper instance) {
    DeepLinkHelperInjector.setNativeHelper(instance, nativeHelper.get());
    DeepLinkHelperInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  private BrowserHolder injectBrowserHolder(BrowserHolder instance) {
    BrowserHolderInjector.setContext(instance, context.get());
    return instance;
  }

  private BrowserPanel injectBrowserPanel(BrowserPanel instance) {
    BrowserPanelInjector.setContext(instance, context.get());
    return instance;
  }

  private WebViewCore injectWebViewCore(WebViewCore instance) {
    WebViewCoreInjector.setDeepLinkHelper(instance, deepLinkHelper.get());
    return instance;
  }

  private ReportBrokenAutofillDialog injectReportBrokenAutofillDialog(
      ReportBrokenAutofillDialog instance) {
    ReportBrokenAutofillDialogSetters.setContext(instance, context.get());
    ReportBrokenAutofillDialogSetters.setDisplayHelper(instance, appSettings.get());
    ReportBrokenAutofillDialogSetters.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private BrowserMenu injectBrowserMenu(BrowserMenu instance) {
    BrowserMenuInjector.setContext(instance, context.get());
    return instance;
  }

  private BrowserTabs injectBrowserTabs(BrowserTabs instance) {
    BrowserTabsInjector.setContext(instance, context.get());
    return instance;
  }

  private BrowserDialog injectBrowserDialog(BrowserDialog instance) {
    BrowserDialogInjector.setContext(instance, context.get());
    BrowserDialogInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private BrowserHelper injectBrowserHelper(BrowserHelper instance) {
    BrowserHelperInjector.setContext(instance, context.get());
    BrowserHelperInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    BrowserHelperInjector.setAutofillJavascriptInterface(instance, autofillJavascriptInterface.get());
    return instance;
  }

  private BrowserToolbarView injectBrowserToolbarView(BrowserToolbarView instance) {
    BrowserToolbarViewSetters.setDisplayHelper(instance, appSettings.get());
    return instance;
  }

  private NewDeviceKeyDialog injectNewDeviceKeyDialog(NewDeviceKeyDialog instance) {
    NewDeviceKeyDialogInjector.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private MainIntents injectMainIntents(MainIntents instance) {
    SessionInjector.setBrowserIntents(instance, browserIntents.get());
    SessionInjector.setContext(instance, context.get());
    SessionInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    SessionInjector.setSettingsIntents(instance, settingsIntents.get());
    return instance;
  }

  private VaultItemIntents injectVaultItemIntents(VaultItemIntents instance) {
    NetworkInjector.setBrowserIntents(instance, browserIntents.get());
    NetworkInjector.setContext(instance, context.get());
    NetworkInjector.setAppSearchHelper(instance, appSearchHelper.get());
    NetworkInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private LoginIntents injectLoginIntents(LoginIntents instance) {
    PrefsContextInjector.setContext(instance, context.get());
    return instance;
  }

  private SettingsIntents injectSettingsIntents(SettingsIntents instance) {
    ServiceContextInjector.setContext(instance, context.get());
    return instance;
  }

  private AccessibilityFiller injectAccessibilityFiller(AccessibilityFiller instance) {
    AccessibilityFillerInjector.setClipboardHelper(instance, clipboardHelper.get());
    AccessibilityFillerInjector.setContext(instance, context.get());
    return instance;
  }

  private AutofillDialogHelper injectAutofillDialogHelper(AutofillDialogHelper instance) {
    AutofillDialogHelperInjector.setAccessibilityFiller(instance, accessibilityFiller.get());
    AutofillDialogHelperInjector.setAppSearchHelper(instance, appSearchHelper.get());
    AutofillDialogHelperInjector.setNameResolver(instance, nameResolver.get());
    return instance;
  }

  private AutofillSupport injectAutofillSupport(AutofillSupport instance) {
    AutofillSupportInjector.setContext(instance, context.get());
    AutofillSupportInjector.setAppSearchHelper(instance, appSearchHelper.get());
    AutofillSupportInjector.setVaultItemIntents(instance, vaultItemIntents.get());
    AutofillSupportInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private BannerFactory injectBannerFactory(BannerFactory instance) {
    ItemHelperInjector.setAchievementRepository(instance, achievementRepository.get());
    ItemHelperInjector.setContext(instance, context.get());
    ItemHelperInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    ItemHelperInjector.setVaultItemSearcher(instance, vaultItemSearcher.get());
    return instance;
  }

  private BroadcastHelper injectBroadcastHelper(BroadcastHelper instance) {
    BroadcastHelperInjector.setContext(instance, context.get());
    return instance;
  }

  private ClipboardHelper injectClipboardHelper(ClipboardHelper instance) {
    ClipboardHelperInjector.setClipboardManager(instance, clipboardManager.get());
    return instance;
  }

  private PlaceholderColorHelper injectPlaceholderColorHelper(PlaceholderColorHelper instance) {
    PlaceholderColorHelperInjector.setContext(instance, context.get());
    return instance;
  }

  private DownloadHelper injectDownloadHelper(DownloadHelper instance) {
    DownloadHelperInjector.setContext(instance, context.get());
    return instance;
  }

  private IconLoader injectIconLoader(IconLoader instance) {
    IconLoaderInjector.setContext(instance, context.get());
    IconLoaderInjector.setDisplayHelper(instance, appSettings.get());
    IconLoaderInjector.setAppSearchHelper(instance, appSearchHelper.get());
    IconLoaderInjector.setNameResolver(instance, nameResolver.get());
    return instance;
  }

  private AppSearchHelper injectAppSearchHelper(AppSearchHelper instance) {
    AppSearchHelperInjector.setContext(instance, context.get());
    AppSearchHelperInjector.setNameResolver(instance, nameResolver.get());
    return instance;
  }

  private NameResolver injectNameResolver(NameResolver instance) {
    NameResolverInjector.setContext(instance, context.get());
    NameResolverInjector.setNativeHelper(instance, nativeHelper.get());
    return instance;
  }

  private NativeHelper injectNativeHelper(NativeHelper instance) {
    NativeHelperInjector.setContext(instance, context.get());
    return instance;
  }

  private PasswordStrengthChecker injectPasswordStrengthChecker(
      PasswordStrengthChecker instance) {
    PasswordStrengthCheckerInjector.setZxcvbn(instance, zxcvbn.get());
    return instance;
  }

  private VaultSyncHelper injectVaultSyncHelper(VaultSyncHelper instance) {
    VaultSyncHelperInjector.setBroadcastHelper(instance, broadcastHelper.get());
    VaultSyncHelperInjector.setLicenseHelper(instance, licenseHelper.get());
    VaultSyncHelperInjector.setDeletedItemStore(instance, deletedItemStore.get());
    VaultSyncHelperInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    VaultSyncHelperInjector.setVaultItemIntents(instance, vaultItemIntents.get());
    VaultSyncHelperInjector.setItemRepository(instance, itemRepository.get());
    VaultSyncHelperInjector.setVaultItemStore(instance, vaultItemStore.get());
    return instance;
  }

  private ThemeHelper injectThemeHelper(ThemeHelper instance) {
    ThemeHelperInjector.setContext(instance, context.get());
    ThemeHelperInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private VaultItemSearcher injectVaultItemSearcher(VaultItemSearcher instance) {
    VaultItemSearcherInjector.setItemRepository(instance, itemRepository.get());
    return instance;
  }

  private FaviconDownloader injectFaviconDownloader(FaviconDownloader instance) {
    FaviconDownloaderInjector.setIconLoader(instance, iconLoader.get());
    return instance;
  }

  private SessionInteractor injectSessionInteractor(SessionInteractor instance) {
    SessionInteractorInjector.setContext(instance, context.get());
    SessionInteractorInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    SessionInteractorInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  private BatchRequestInteractor injectBatchRequestInteractor(BatchRequestInteractor instance) {
    BatchRequestInteractorInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  private GroupsInteractor injectGroupsInteractor(GroupsInteractor instance) {
    GroupsInteractorInjector.setContext(instance, context.get());
    GroupsInteractorInjector.setGroupSyncManager(instance, groupSyncManager.get());
    GroupsInteractorInjector.setNetworkService(instance, networkService.get());
    GroupsInteractorInjector.setVaultItemStore(instance, vaultItemStore.get());
    return instance;
  }

  private PinVerifier injectPinVerifier(PinVerifier instance) {
    PinVerifierInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    PinVerifierInjector.setNetworkService(instance, networkService.get());
    PinVerifierInjector.setAuthHelper(instance, authHelper.get());
    return instance;
  }

  private KeypairFetchRequest injectKeypairFetchRequest(KeypairFetchRequest instance) {
    KeypairFetchRequestInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  private LoginChangedInteractor injectLoginChangedInteractor(LoginChangedInteractor instance) {
    LoginChangedInteractorInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  private LoginInteractor injectLoginInteractor(LoginInteractor instance) {
    LoginInteractorInjector.setContext(instance, context.get());
    LoginInteractorInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    LoginInteractorInjector.setNetworkService(instance, networkService.get());
    LoginInteractorInjector.setAuthHelper(instance, authHelper.get());
    return instance;
  }

  private LoginPresenter injectLoginPresenter(LoginPresenter instance) {
    LoginPresenterInjector.setBroadcastHelper(instance, broadcastHelper.get());
    LoginPresenterInjector.setDialogManager(instance, dialogManager.get());
    LoginPresenterInjector.setKeyringStore(instance, keyringStore.get());
    LoginPresenterInjector.setNativeHelper(instance, nativeHelper.get());
    LoginPresenterInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private SignUpPresenter injectSignUpPresenter(SignUpPresenter instance) {
    SignUpPresenterInjector.setBrowserHelper(instance, browserHelper.get());
    SignUpPresenterInjector.setContext(instance, context.get());
    SignUpPresenterInjector.setDialogManager(instance, dialogManager.get());
    SignUpPresenterInjector.setFeatureStore(instance, featureStore.get());
    SignUpPresenterInjector.setKeyringStore(instance, keyringStore.get());
    SignUpPresenterInjector.setNativeHelper(instance, nativeHelper.get());
    SignUpPresenterInjector.setPasswordStrengthChecker(instance, passwordStrengthChecker.get());
    SignUpPresenterInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    SignUpPresenterInjector.setPinManager(instance, pinManager.get());
    SignUpPresenterInjector.setKeyStoreCrypto(instance, keyStoreCrypto.get());
    SignUpPresenterInjector.setAuthHelper(instance, authHelper.get());
    SignUpPresenterInjector.setSessionManager(instance, sessionManager.get());
    return instance;
  }

  private LoginActivity injectLogin(LoginActivity instance) {
    LoginActivityMembersInjector.setContext(instance, context.get());
    LoginActivityMembersInjector.setDisplayHelper(instance, appSettings.get());
    LoginActivityMembersInjector.setMainIntents(instance, mainIntents.get());
    LoginActivityMembersInjector.setVaultItemIntents(instance, vaultItemIntents.get());
    LoginActivityMembersInjector.setVaultItemStore(instance, vaultItemStore.get());
    return instance;
  }

  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragmentInjector.setDisplayHelper(instance, appSettings.get());
    LoginFragmentInjector.setFeatureStore(instance, featureStore.get());
    LoginFragmentInjector.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private M1Interactor injectM1Interactor(M1Interactor instance) {
    M1InteractorInjector.setContext(instance, context.get());
    M1InteractorInjector.setNativeHelper(instance, nativeHelper.get());
    M1InteractorInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    M1InteractorInjector.setNetworkService(instance, networkService.get());
    M1InteractorInjector.setAuthHelper(instance, authHelper.get());
    return instance;
  }

  private OnboardingFragment injectOnboardingFragment(OnboardingFragment instance) {
    OnboardingFragmentInjector.setAchievementRegistry(instance, achievementRegistry.get());
    OnboardingFragmentInjector.setDisplayHelper(instance, appSettings.get());
    OnboardingFragmentInjector.setMainIntents(instance, mainIntents.get());
    return instance;
  }

  private OnboardingFlow injectOnboardingFlow(OnboardingFlow instance) {
    OnboardingFlowInjector.setAchievementRepository(instance, achievementRepository.get());
    OnboardingFlowInjector.setAccessibilityFiller(instance, accessibilityFiller.get());
    OnboardingFlowInjector.setFingerprintManager2(instance, fingerprintManager2.get());
    OnboardingFlowInjector.setPasswordStrengthChecker(instance, passwordStrengthChecker.get());
    OnboardingFlowInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    OnboardingFlowInjector.setKeyStoreCrypto(instance, keyStoreCrypto.get());
    OnboardingFlowInjector.setSessionManager(instance, sessionManager.get());
    return instance;
  }

  private RequestInteractor injectRequestInteractor(RequestInteractor instance) {
    RequestInteractorInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  private BarcodeScanController injectBarcodeScanController(BarcodeScanController instance) {
    DialogInjector.setDialogManager(instance, dialogManager.get());
    return instance;
  }

  private BeltatecChomp injectBeltatecChomp(BeltatecChomp instance) {
    BeltatecChompInjector.setDisplayHelper(instance, appSettings.get());
    return instance;
  }

  private BeltatecNewDeviceKeyInputBlock injectBeltatecNewDeviceKeyInputBlock(
      BeltatecNewDeviceKeyInputBlock instance) {
    BeltatecNewDeviceKeyInputBlockInjector.setDisplayHelper(instance, appSettings.get());
    BeltatecNewDeviceKeyInputBlockInjector.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private VideoTexturePlayer injectVideoTexturePlayer(VideoTexturePlayer instance) {
    VideoTexturePlayerInjector.setContext(instance, context.get());
    VideoTexturePlayerInjector.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private AuthHelper injectAuthHelper(AuthHelper instance) {
    AuthHelperInjector.setKeyringStore(instance, keyringStore.get());
    AuthHelperInjector.setNativeHelper(instance, nativeHelper.get());
    AuthHelperInjector.setKeyStoreCrypto(instance, keyStoreCrypto.get());
    AuthHelperInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private SoftLogoutLoginController injectSoftLogoutLoginController(
      SoftLogoutLoginController instance) {
    SoftLogoutLoginControllerInjector.setBrowserHelper(instance, browserHelper.get());
    SoftLogoutLoginControllerInjector.setKeyringStore(instance, keyringStore.get());
    SoftLogoutLoginControllerInjector.setNativeHelper(instance, nativeHelper.get());
    SoftLogoutLoginControllerInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    SoftLogoutLoginControllerInjector.setSessionManager(instance, sessionManager.get());
    return instance;
  }

  private VaultItemFetchInteractor injectVaultItemFetchInteractor(
      VaultItemFetchInteractor instance) {
    VaultItemFetchInteractorInjector.setContext(instance, context.get());
    VaultItemFetchInteractorInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    VaultItemFetchInteractorInjector.setNetworkService(instance, networkService.get());
    VaultItemFetchInteractorInjector.setItemRepository(instance, itemRepository.get());
    return instance;
  }

  private AccountStatusInteractor injectAccountStatusInteractor(
      AccountStatusInteractor instance) {
    AccountStatusInteractorInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    AccountStatusInteractorInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  private TokenRefreshInteractor injectTokenRefreshInteractor(TokenRefreshInteractor instance) {
    TokenRefreshInteractorInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    TokenRefreshInteractorInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  private VaultUnlocker injectVaultUnlocker(VaultUnlocker instance) {
    VaultUnlockerInjector.setBrowserHelper(instance, browserHelper.get());
    VaultUnlockerInjector.setContext(instance, context.get());
    VaultUnlockerInjector.setKeyringStore(instance, keyringStore.get());
    VaultUnlockerInjector.setNativeHelper(instance, nativeHelper.get());
    VaultUnlockerInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    VaultUnlockerInjector.setFingerprintManager2(instance, fingerprintManager2.get());
    VaultUnlockerInjector.setPinManager(instance, pinManager.get());
    VaultUnlockerInjector.setKeyStoreCrypto(instance, keyStoreCrypto.get());
    VaultUnlockerInjector.setAuthHelper(instance, authHelper.get());
    VaultUnlockerInjector.setSessionManager(instance, sessionManager.get());
    return instance;
  }

  private UnlockView injectUnlockView(UnlockView instance) {
    UnlockViewMembersInjector.setDisplayHelper(instance, appSettings.get());
    return instance;
  }

  private VaultItemUploadInteractor injectVaultItemUploadInteractor(
      VaultItemUploadInteractor instance) {
    VaultItemUploadInjector.setBroadcastHelper(instance, broadcastHelper.get());
    VaultItemUploadInjector.setMainIntents(instance, mainIntents.get());
    VaultItemUploadInjector.setItemRepository(instance, itemRepository.get());
    return instance;
  }

  private VaultItemSyncInteractor injectVaultItemSyncInteractor(
      VaultItemSyncInteractor instance) {
    VaultItemSyncInjector.setBroadcastHelper(instance, broadcastHelper.get());
    VaultItemSyncInjector.setContext(instance, context.get());
    VaultItemSyncInjector.setMainIntents(instance, mainIntents.get());
    VaultItemSyncInjector.setItemRepository(instance, itemRepository.get());
    return instance;
  }

  private NewDeviceKeyInput injectNewDeviceKeyInput(NewDeviceKeyInput instance) {
    NewDeviceKeyInputInjector.setDisplayHelper(instance, appSettings.get());
    NewDeviceKeyInputInjector.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private BeltatecDiscountBanner injectBeltatecDiscountBanner(
      BeltatecDiscountBanner instance) {
    BeltaTecBannerInjector.setBannerFactory(instance, bannerFactory.get());
    BeltaTecBannerInjector.setDisplayHelper(instance, appSettings.get());
    BeltaTecBannerInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    BeltaTecBannerInjector.setMainIntents(instance, mainIntents.get());
    BeltatecDiscountBannerInjector.setAchievementRepository(instance, achievementRepository.get());
    BeltatecDiscountBannerInjector.setSettingsIntents(instance, settingsIntents.get());
    return instance;
  }

  private BeltatecProgressView injectBeltatecProgressView(BeltatecProgressView instance) {
    BeltatecProgressViewInjector.setDisplayHelper(instance, appSettings.get());
    BeltatecProgressViewInjector.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private FeedbackPopupWindow injectFeedbackPopupWindow(FeedbackPopupWindow instance) {
    FeedbackPopupWindowSetters.setContext(instance, context.get());
    FeedbackPopupWindowSetters.setDisplayHelper(instance, appSettings.get());
    FeedbackPopupWindowSetters.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private TrustClientFactory injectTrustClientFactory(TrustClientFactory instance) {
    TrustClientInjector.setContext(instance, context.get());
    TrustClientInjector.setHostMatcher(instance, hostMatcher.get());
    return instance;
  }

  private EncryptingInterceptor injectEncryptingInterceptor(EncryptingInterceptor instance) {
    EncryptingInterceptorInjector.setNativeHelper(instance, nativeHelper.get());
    EncryptingInterceptorInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private BeltatecNetworkServiceImpl injectNetwork(BeltatecNetworkServiceImpl instance) {
    NetworkServiceInjector.setTrustClientFactory(instance, trustClientFactory.get());
    NetworkServiceInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private PermitDrawingNotification injectPermitDrawingNotification(
      PermitDrawingNotification instance) {
    PermitDrawingNotificationSetters.setContext(instance, context.get());
    PermitDrawingNotificationSetters.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private BillingHelper injectBillingHelper(BillingHelper instance) {
    BillingHelperInjector.setContext(instance, context.get());
    return instance;
  }

  private IntroPriceHelper injectIntroPriceHelper(IntroPriceHelper instance) {
    FeatureInjector.setBroadcastHelper(instance, broadcastHelper.get());
    FeatureInjector.setContext(instance, context.get());
    FeatureInjector.setFeatureStore(instance, featureStore.get());
    FeatureInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    FeatureInjector.setMainIntents(instance, mainIntents.get());
    return instance;
  }

  private FeatureStore injectFeatureStore(FeatureStore instance) {
    BillingHelperInjector.setContext(instance, context.get());
    FeatureStoreInjector.setBroadcastHelper(instance, broadcastHelper.get());
    FeatureStoreInjector.setVaultSyncHelper(instance, vaultSyncHelper.get());
    FeatureStoreInjector.setMainIntents(instance, mainIntents.get());
    return instance;
  }

  private InAppProductsInteractor injectInAppProductsInteractor(
      InAppProductsInteractor instance) {
    InAppProductsInteractorInjector.setIntroPriceHelper(instance, introPriceHelper.get());
    InAppProductsInteractorInjector.setFeatureStore(instance, featureStore.get());
    InAppProductsInteractorInjector.setLicenseHelper(instance, licenseHelper.get());
    InAppProductsInteractorInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  private PaymentInfoInteractor injectPaymentInfoInteractor(PaymentInfoInteractor instance) {
    PaymentInfoInteractorInjector.setBroadcastHelper(instance, broadcastHelper.get());
    PaymentInfoInteractorInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    PaymentInfoInteractorInjector.setNetworkService(instance, networkService.get());
    PaymentInfoInteractorInjector.setMainIntents(instance, mainIntents.get());
    return instance;
  }

  private LoginTokenInteractor injectLoginTokenInteractor(LoginTokenInteractor instance) {
    LoginTokenInteractorInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  private SubscriptionPresenter injectSubscriptionPresenter(SubscriptionPresenter instance) {
    SubscriptionPresenterInjector.setAchievementRepository(instance, achievementRepository.get());
    SubscriptionPresenterInjector.setDialogManager(instance, dialogManager.get());
    SubscriptionPresenterInjector.setFeatureStore(instance, featureStore.get());
    SubscriptionPresenterInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    SubscriptionPresenterInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  private PurchaseVerifyInteractor injectPurchaseVerifyInteractor(
      PurchaseVerifyInteractor instance) {
    PurchaseVerifyInteractorInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    PurchaseVerifyInteractorInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  private PinCipher injectPinCipher(PinCipher instance) {
    PinCipherBinder.setNativeHelper(instance, nativeHelper.get());
    return instance;
  }

  private PinManager injectPinManager(PinManager instance) {
    PinManagerInjector.setNativeHelper(instance, nativeHelper.get());
    PinManagerInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    PinManagerInjector.setKeyStoreCrypto(instance, keyStoreCrypto.get());
    return instance;
  }

  private KeyStoreCrypto injectKeyStoreCrypto(KeyStoreCrypto instance) {
    KeyStoreCryptoBinder.setContext(instance, context.get());
    return instance;
  }

  private PreferenceStoreImpl injectPreferenceStoreImpl(PreferenceStoreImpl instance) {
    PreferenceStoreInjector.setAccessibilityFiller(instance, accessibilityFiller.get());
    PreferenceStoreInjector.setContext(instance, context.get());
    PreferenceStoreInjector.setKeyStoreCrypto(instance, keyStoreCrypto.get());
    return instance;
  }

  private SrpLoginServiceImpl injectSrpLogin(SrpLoginServiceImpl instance) {
    SrpLoginServiceInjector.setBroadcastHelper(instance, broadcastHelper.get());
    SrpLoginServiceInjector.setContext(instance, context.get());
    SrpLoginServiceInjector.setKeyringStore(instance, keyringStore.get());
    SrpLoginServiceInjector.setLoginIntents(instance, loginIntents.get());
    SrpLoginServiceInjector.setNativeHelper(instance, nativeHelper.get());
    SrpLoginServiceInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    SrpLoginServiceInjector.setKeyStoreCrypto(instance, keyStoreCrypto.get());
    SrpLoginServiceInjector.setVaultSyncHelper(instance, vaultSyncHelper.get());
    SrpLoginServiceInjector.setMainIntents(instance, mainIntents.get());
    return instance;
  }

  private DeviceQrPresenter injectDeviceQrPresenter(DeviceQrPresenter instance) {
    DeviceQrPresenterInjector.setDialogManager(instance, dialogManager.get());
    DeviceQrPresenterInjector.setDisplayHelper(instance, appSettings.get());
    DeviceQrPresenterInjector.setNativeHelper(instance, nativeHelper.get());
    DeviceQrPresenterInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    DeviceQrPresenterInjector.setQrCodeGenerator(instance, qrCodeGenerator.get());
    return instance;
  }

  private AppInfoPresenter injectAppInfoPresenter(AppInfoPresenter instance) {
    AppInfoPresenterInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private EmailChanger injectEmailChanger(EmailChanger instance) {
    EmailChangerInjector.setContext(instance, context.get());
    EmailChangerInjector.setKeyringStore(instance, keyringStore.get());
    EmailChangerInjector.setNativeHelper(instance, nativeHelper.get());
    EmailChangerInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private ChangePasswordActivity injectChangePassword(ChangePasswordActivity instance) {
    ActivityMembersInjector.setContext(instance, context.get());
    ActivityMembersInjector.setDisplayHelper(instance, appSettings.get());
    ActivityMembersInjector.setLoginIntents(instance, loginIntents.get());
    ActivityMembersInjector.setMainIntents(instance, mainIntents.get());
    ActivityMembersInjector.setNativeHelper(instance, nativeHelper.get());
    ActivityMembersInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    ActivityMembersInjector.setThemeHelper(instance, themeHelper.get());
    ActivityMembersInjector.setAutofillJavascriptInterface(instance, autofillJavascriptInterface.get());
    ActivityMembersInjector.setClipboardHelper(instance, clipboardHelper.get());
    ChangePasswordActivitySetters.setAchievementRegistry(instance, achievementRegistry.get());
    return instance;
  }

  private PasswordChanger injectPasswordChanger(PasswordChanger instance) {
    PasswordChangerInjector.setAchievementRepository(instance, achievementRepository.get());
    PasswordChangerInjector.setContext(instance, context.get());
    PasswordChangerInjector.setKeyringStore(instance, keyringStore.get());
    PasswordChangerInjector.setNativeHelper(instance, nativeHelper.get());
    PasswordChangerInjector.setPasswordStrengthChecker(instance, passwordStrengthChecker.get());
    PasswordChangerInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    PasswordChangerInjector.setFingerprintManager2(instance, fingerprintManager2.get());
    PasswordChangerInjector.setPinManager(instance, pinManager.get());
    PasswordChangerInjector.setKeyStoreCrypto(instance, keyStoreCrypto.get());
    return instance;
  }

  private ExportSettingsItem injectExportSettingsItem(ExportSettingsItem instance) {
    ExportSettingsItemInjector.setContext(instance, context.get());
    ExportSettingsItemInjector.setSettingsIntents(instance, settingsIntents.get());
    return instance;
  }

  private FeedbackInteractor injectFeedbackInteractor(FeedbackInteractor instance) {
    FeedbackInteractorInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  private FingerprintHelper injectFingerprintHelper(FingerprintHelper instance) {
    FingerprintHelperInjector.setContext(instance, context.get());
    FingerprintHelperInjector.setFingerprintManager(instance, fingerprintManager.get());
    return instance;
  }

  private BiometricPresenter injectBiometricPresenter(BiometricPresenter instance) {
    BiometricPresenterInjector.setContext(instance, context.get());
    BiometricPresenterInjector.setKeyringStore(instance, keyringStore.get());
    BiometricPresenterInjector.setNativeHelper(instance, nativeHelper.get());
    BiometricPresenterInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    BiometricPresenterInjector.setFingerprintManager2(instance, fingerprintManager2.get());
    BiometricPresenterInjector.setKeyStoreCrypto(instance, keyStoreCrypto.get());
    return instance;
  }

  private LogoutInteractor injectLogoutInteractor(LogoutInteractor instance) {
    LogoutInteractorInjector.setBroadcastHelper(instance, broadcastHelper.get());
    LogoutInteractorInjector.setBrowserHelper(instance, browserHelper.get());
    LogoutInteractorInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    LogoutInteractorInjector.setNetworkService(instance, networkService.get());
    LogoutInteractorInjector.setKeyStoreCrypto(instance, keyStoreCrypto.get());
    LogoutInteractorInjector.setSettingsIntents(instance, settingsIntents.get());
    LogoutInteractorInjector.setSessionManager(instance, sessionManager.get());
    LogoutInteractorInjector.setVaultItemSearcher(instance, vaultItemSearcher.get());
    return instance;
  }

  private UnlockPresenter injectUnlockPresenter(UnlockPresenter instance) {
    UnlockPresenterInjector.setContext(instance, context.get());
    UnlockPresenterInjector.setKeyringStore(instance, keyringStore.get());
    UnlockPresenterInjector.setNativeHelper(instance, nativeHelper.get());
    UnlockPresenterInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    UnlockPresenterInjector.setPinManager(instance, pinManager.get());
    UnlockPresenterInjector.setKeyStoreCrypto(instance, keyStoreCrypto.get());
    return instance;
  }

  private FingerprintManager2 injectFingerprintManager2(FingerprintManager2 instance) {
    FingerprintManager2Injector.setVaultLockHelper(instance, vaultLockHelper.get());
    FingerprintManager2Injector.setKeyStoreCrypto(instance, keyStoreCrypto.get());
    return instance;
  }

  private SettingsPresenter injectSettingsPresenter(SettingsPresenter instance) {
    SettingsPresenterInjector.setAutofillSupport(instance, autofillSupport.get());
    SettingsPresenterInjector.setAutofillDialogHelper(instance, autofillDialogHelper.get());
    SettingsPresenterInjector.setBroadcastHelper(instance, broadcastHelper.get());
    SettingsPresenterInjector.setContext(instance, context.get());
    SettingsPresenterInjector.setDialogManager(instance, dialogManager.get());
    SettingsPresenterInjector.setKeyStoreCrypto(instance, keyStoreCrypto.get());
    return instance;
  }

  private UpdateCredentialsInteractor injectUpdateCredentialsInteractor(
      UpdateCredentialsInteractor instance) {
    UpdateCredentialsInteractorInjector.setContext(instance, context.get());
    UpdateCredentialsInteractorInjector.setKeyringStore(instance, keyringStore.get());
    UpdateCredentialsInteractorInjector.setNativeHelper(instance, nativeHelper.get());
    UpdateCredentialsInteractorInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    UpdateCredentialsInteractorInjector.setNetworkService(instance, networkService.get());
    UpdateCredentialsInteractorInjector.setKeyStoreCrypto(instance, keyStoreCrypto.get());
    UpdateCredentialsInteractorInjector.setSessionManager(instance, sessionManager.get());
    return instance;
  }

  private ThemeDialogFragment injectThemeDialogFragment(ThemeDialogFragment instance) {
    ThemeDialogFragmentSetters.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private AutolockTimeoutDialog injectAutolockTimeoutDialog(AutolockTimeoutDialog instance) {
    AutolockTimeoutDialogInjector.setContext(instance, context.get());
    AutolockTimeoutDialogInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    AutolockTimeoutDialogInjector.setNativeHelper(instance, nativeHelper.get());
    return instance;
  }

  private AboutSetting injectAboutSetting(AboutSetting instance) {
    AboutSettingInjector.setContext(instance, context.get());
    return instance;
  }

  private AutofillSettingsItem injectAutofillSettingsItem(AutofillSettingsItem instance) {
    AutofillSettingsItemInjector.setAccessibilityFiller(instance, accessibilityFiller.get());
    AutofillSettingsItemInjector.setContext(instance, context.get());
    AutofillSettingsItemInjector.setSettingsIntents(instance, settingsIntents.get());
    return instance;
  }

  private AutofillSetting injectAutofillSetting(AutofillSetting instance) {
    AutofillSettingInjector.setAutofillSupport(instance, autofillSupport.get());
    AutofillSettingInjector.setContext(instance, context.get());
    AutofillSettingInjector.setSettingsIntents(instance, settingsIntents.get());
    return instance;
  }

  private BackupKitSettingsItem injectBackupKitSettingsItem(BackupKitSettingsItem instance) {
    BackupKitSettingsItemInjector.setContext(instance, context.get());
    BackupKitSettingsItemInjector.setSettingsIntents(instance, settingsIntents.get());
    return instance;
  }

  private ChangeEmailSettingsItem injectChangeEmailSettingsItem(
      ChangeEmailSettingsItem instance) {
    ChangeEmailSettingsItemInjector.setContext(instance, context.get());
    ChangeEmailSettingsItemInjector.setSettingsIntents(instance, settingsIntents.get());
    return instance;
  }

  private ChangeMasterPasswordSettingsItem injectChangeMasterPasswordSettingsItem(
      ChangeMasterPasswordSettingsItem instance) {
    ChangeMasterPasswordSettingsItemInjector.setContext(instance, context.get());
    ChangeMasterPasswordSettingsItemInjector.setSettingsIntents(instance, settingsIntents.get());
    return instance;
  }

  private TimeoutSettingsItem injectTimeoutSettingsItem(TimeoutSettingsItem instance) {
    TimeoutSettingsItemInjector.setContext(instance, context.get());
    TimeoutSettingsItemInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    TimeoutSettingsItemInjector.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private FillingSetupActivity injectFillingSetup(FillingSetupActivity instance) {
    ActivityMembersInjector.setContext(instance, context.get());
    ActivityMembersInjector.setDisplayHelper(instance, appSettings.get());
    ActivityMembersInjector.setLoginIntents(instance, loginIntents.get());
    ActivityMembersInjector.setMainIntents(instance, mainIntents.get());
    ActivityMembersInjector.setNativeHelper(instance, nativeHelper.get());
    ActivityMembersInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    ActivityMembersInjector.setThemeHelper(instance, themeHelper.get());
    ActivityMembersInjector.setAutofillJavascriptInterface(instance, autofillJavascriptInterface.get());
    ActivityMembersInjector.setClipboardHelper(instance, clipboardHelper.get());
    FillingSetupActivityMembersInjector.setAchievementRegistry(instance, achievementRegistry.get());
    return instance;
  }

  private FingerprintSettingsItem injectFingerprintSettingsItem(
      FingerprintSettingsItem instance) {
    FingerprintSettingsItemInjector.setContext(instance, context.get());
    FingerprintSettingsItemInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    FingerprintSettingsItemInjector.setKeyStoreCrypto(instance, keyStoreCrypto.get());
    FingerprintSettingsItemInjector.setSettingsIntents(instance, settingsIntents.get());
    return instance;
  }

  private LogOutSettingsItem injectLogOutSettingsItem(LogOutSettingsItem instance) {
    LogOutSettingsItemInjector.setContext(instance, context.get());
    LogOutSettingsItemInjector.setDialogManager(instance, dialogManager.get());
    LogOutSettingsItemInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    LogOutSettingsItemInjector.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private AddDeviceSettingsItem injectAddDeviceSettingsItem(AddDeviceSettingsItem instance) {
    AddDeviceSettingsItemInjector.setContext(instance, context.get());
    AddDeviceSettingsItemInjector.setSettingsIntents(instance, settingsIntents.get());
    return instance;
  }

  private PinCodeSettingsItem injectPinCodeSettingsItem(PinCodeSettingsItem instance) {
    PinCodeSettingsItemInjector.setContext(instance, context.get());
    PinCodeSettingsItemInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    PinCodeSettingsItemInjector.setKeyStoreCrypto(instance, keyStoreCrypto.get());
    PinCodeSettingsItemInjector.setSettingsIntents(instance, settingsIntents.get());
    return instance;
  }

  private PrivacyPolicySettingsItem injectPrivacyPolicySettingsItem(
      PrivacyPolicySettingsItem instance) {
    PrivacyPolicySettingsItemInjector.setContext(instance, context.get());
    return instance;
  }

  private SettingsListAdapter injectSettingsListAdapter(SettingsListAdapter instance) {
    SettingsListAdapterInjector.setContext(instance, context.get());
    SettingsListAdapterInjector.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private ThemeSettingsItem injectThemeSettingsItem(ThemeSettingsItem instance) {
    ThemeSettingsItemInjector.setContext(instance, context.get());
    ThemeSettingsItemInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    ThemeSettingsItemInjector.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private HelpSettingsItem injectHelpSettingsItem(HelpSettingsItem instance) {
    HelpSettingsItemInjector.setContext(instance, context.get());
    return instance;
  }

  private ShareContent injectShareContent(ShareContent instance) {
    DependencyBinder.setContext(instance, context.get());
    DependencyBinder.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private AchievementsPresenter injectAchievementsPresenter(AchievementsPresenter instance) {
    AchievementsPresenterInjector.setAchievementRepository(instance, achievementRepository.get());
    AchievementsPresenterInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private AutofillPresenter injectAutofillPresenter(AutofillPresenter instance) {
    AutofillPresenterInjector.setAccessibilityFiller(instance, accessibilityFiller.get());
    AutofillPresenterInjector.setAutofillSupport(instance, autofillSupport.get());
    AutofillPresenterInjector.setAchievementRepository(instance, achievementRepository.get());
    AutofillPresenterInjector.setContext(instance, context.get());
    AutofillPresenterInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private GroupSyncManager injectGroupSyncManager(GroupSyncManager instance) {
    GroupSyncInjector.setVaultItemStore(instance, vaultItemStore.get());
    return instance;
  }

  private BeltatecItemIcon injectBeltatecItemIcon(BeltatecItemIcon instance) {
    BeltatecItemIconInjector.setPlaceholderColorHelper(instance, placeholderColorHelper.get());
    BeltatecItemIconInjector.setIconLoader(instance, iconLoader.get());
    BeltatecItemIconInjector.setThemeHelper(instance, themeHelper.get());
    BeltatecItemIconInjector.setItemRepository(instance, itemRepository.get());
    return instance;
  }

  private BeltaTecBanner injectBeltaTecBanner(BeltaTecBanner instance) {
    BeltaTecBannerInjector.setBannerFactory(instance, bannerFactory.get());
    BeltaTecBannerInjector.setDisplayHelper(instance, appSettings.get());
    BeltaTecBannerInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    BeltaTecBannerInjector.setMainIntents(instance, mainIntents.get());
    return instance;
  }

  private MainPresenter injectMainPresenter(MainPresenter instance) {
    MainPresenterInjector.setAccessibilityFiller(instance, accessibilityFiller.get());
    MainPresenterInjector.setBroadcastHelper(instance, broadcastHelper.get());
    MainPresenterInjector.setContext(instance, context.get());
    MainPresenterInjector.setDialogManager(instance, dialogManager.get());
    MainPresenterInjector.setNativeHelper(instance, nativeHelper.get());
    MainPresenterInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    MainPresenterInjector.setSessionManager(instance, sessionManager.get());
    MainPresenterInjector.setVaultItemIntents(instance, vaultItemIntents.get());
    MainPresenterInjector.setItemRepository(instance, itemRepository.get());
    return instance;
  }

  private VaultListPresenter injectVaultListPresenter(VaultListPresenter instance) {
    VaultListPresenterInjector.setAchievementRepository(instance, achievementRepository.get());
    VaultListPresenterInjector.setBroadcastHelper(instance, broadcastHelper.get());
    VaultListPresenterInjector.setContext(instance, context.get());
    VaultListPresenterInjector.setDialogManager(instance, dialogManager.get());
    VaultListPresenterInjector.setNativeHelper(instance, nativeHelper.get());
    VaultListPresenterInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    VaultListPresenterInjector.setVaultSyncHelper(instance, vaultSyncHelper.get());
    VaultListPresenterInjector.setMainIntents(instance, mainIntents.get());
    VaultListPresenterInjector.setVaultItemIntents(instance, vaultItemIntents.get());
    VaultListPresenterInjector.setItemRepository(instance, itemRepository.get());
    VaultListPresenterInjector.setVaultItemSearcher(instance, vaultItemSearcher.get());
    return instance;
  }

  private DeleteVaultItemInteractor injectDeleteVaultItemInteractor(
      DeleteVaultItemInteractor instance) {
    DeleteVaultItemInteractorInjector.setDeletedItemStore(instance, deletedItemStore.get());
    DeleteVaultItemInteractorInjector.setNetworkService(instance, networkService.get());
    DeleteVaultItemInteractorInjector.setItemRepository(instance, itemRepository.get());
    return instance;
  }

  private FetchFaviconInteractor injectFetchFaviconInteractor(FetchFaviconInteractor instance) {
    FetchFaviconInteractorInjector.setIconLoader(instance, iconLoader.get());
    FetchFaviconInteractorInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    FetchFaviconInteractorInjector.setNetworkService(instance, networkService.get());
    FetchFaviconInteractorInjector.setFaviconDownloader(instance, faviconDownloader.get());
    return instance;
  }

  private FetchSuffixInteractor injectFetchSuffixInteractor(FetchSuffixInteractor instance) {
    FetchSuffixInteractorInjector.setNameResolver(instance, nameResolver.get());
    FetchSuffixInteractorInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    FetchSuffixInteractorInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  private LoginItemFragment injectLoginItemFragment(LoginItemFragment instance) {
    ViewFieldSetters.setAchievementRegistry(instance, achievementRegistry.get());
    ViewFieldSetters.setBannerFactory(instance, bannerFactory.get());
    ViewFieldSetters.setFragmentSupport(instance, fragmentSupport.get());
    ViewFieldSetters.setDisplayHelper(instance, appSettings.get());
    ViewFieldSetters.setIconLoader(instance, iconLoader.get());
    ViewFieldSetters.setAppSearchHelper(instance, appSearchHelper.get());
    ViewFieldSetters.setFeatureStore(instance, featureStore.get());
    ViewFieldSetters.setLoginIntents(instance, loginIntents.get());
    ViewFieldSetters.setVaultLockHelper(instance, vaultLockHelper.get());
    ViewFieldSetters.setNativeHelper(instance, nativeHelper.get());
    ViewFieldSetters.setThemeHelper(instance, themeHelper.get());
    ViewFieldSetters.setVaultItemStore(instance, vaultItemStore.get());
    ViewFieldSetters.setVaultItemIntents(instance, vaultItemIntents.get());
    ViewFieldSetters.setItemRepository(instance, itemRepository.get());
    ViewFieldSetters.setMainIntents(instance, mainIntents.get());
    ViewFieldSetters.setVaultItemSearcher(instance, vaultItemSearcher.get());
    ItemViewMembersInjector.setDisplayHelper(instance, appSettings.get());
    ItemViewMembersInjector.setNameResolver(instance, nameResolver.get());
    LoginItemFragmentInjector.setWebsiteFormatter(instance, websiteFormatter.get());
    return instance;
  }

  private SortingSpinnerAdapter injectSortingSpinnerAdapter(SortingSpinnerAdapter instance) {
    SortingSpinnerAdapterInjector.setContext(instance, context.get());
    return instance;
  }

  private DividerSpinnerAdapter injectDividerSpinnerAdapter(DividerSpinnerAdapter instance) {
    DividerSpinnerAdapterInjector.setContext(instance, context.get());
    return instance;
  }

  private GeneratorPresenter injectGeneratorPresenter(GeneratorPresenter instance) {
    GeneratorPresenterInjector.setContext(instance, context.get());
    GeneratorPresenterInjector.setNativeHelper(instance, nativeHelper.get());
    GeneratorPresenterInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    return instance;
  }

  private VaultItemSaveInteractor injectVaultItemSaveInteractor(
      VaultItemSaveInteractor instance) {
    VaultItemSaveInjector.setNetworkService(instance, networkService.get());
    VaultItemSaveInjector.setItemRepository(instance, itemRepository.get());
    return instance;
  }

  private VaultItem injectVaultItem(VaultItem instance) {
    VaultItemInjector.setNameResolver(instance, nameResolver.get());
    VaultItemInjector.setNativeHelper(instance, nativeHelper.get());
    VaultItemInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    VaultItemInjector.setVaultItemStore(instance, vaultItemStore.get());
    return instance;
  }

  private BaseVaultPresenter injectBaseVaultPresenter(BaseVaultPresenter instance) {
    BaseVaultPresenterInjector.setBroadcastHelper(instance, broadcastHelper.get());
    BaseVaultPresenterInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    BaseVaultPresenterInjector.setItemRepository(instance, itemRepository.get());
    return instance;
  }

  private VaultItemAdapter injectVaultItemAdapter(VaultItemAdapter instance) {
    VaultItemAdapterSetters.setPlaceholderColorHelper(instance, placeholderColorHelper.get());
    VaultItemAdapterSetters.setContext(instance, context.get());
    VaultItemAdapterSetters.setIconLoader(instance, iconLoader.get());
    VaultItemAdapterSetters.setAppSearchHelper(instance, appSearchHelper.get());
    VaultItemAdapterSetters.setVaultLockHelper(instance, vaultLockHelper.get());
    VaultItemAdapterSetters.setThemeHelper(instance, themeHelper.get());
    VaultItemAdapterSetters.setItemRepository(instance, itemRepository.get());
    return instance;
  }

  private VaultItemFragment injectVaultItemFragment(VaultItemFragment instance) {
    ViewFieldSetters.setAchievementRegistry(instance, achievementRegistry.get());
    ViewFieldSetters.setBannerFactory(instance, bannerFactory.get());
    ViewFieldSetters.setFragmentSupport(instance, fragmentSupport.get());
    ViewFieldSetters.setDisplayHelper(instance, appSettings.get());
    ViewFieldSetters.setIconLoader(instance, iconLoader.get());
    ViewFieldSetters.setAppSearchHelper(instance, appSearchHelper.get());
    ViewFieldSetters.setFeatureStore(instance, featureStore.get());
    ViewFieldSetters.setLoginIntents(instance, loginIntents.get());
    ViewFieldSetters.setVaultLockHelper(instance, vaultLockHelper.get());
    ViewFieldSetters.setNativeHelper(instance, nativeHelper.get());
    ViewFieldSetters.setThemeHelper(instance, themeHelper.get());
    ViewFieldSetters.setVaultItemStore(instance, vaultItemStore.get());
    ViewFieldSetters.setVaultItemIntents(instance, vaultItemIntents.get());
    ViewFieldSetters.setItemRepository(instance, itemRepository.get());
    ViewFieldSetters.setMainIntents(instance, mainIntents.get());
    ViewFieldSetters.setVaultItemSearcher(instance, vaultItemSearcher.get());
    ItemViewMembersInjector.setDisplayHelper(instance, appSettings.get());
    ItemViewMembersInjector.setNameResolver(instance, nameResolver.get());
    return instance;
  }

  private VaultItemPresenter injectVaultItemPresenter(VaultItemPresenter instance) {
    VaultItemPresenterInjector.setAchievementRepository(instance, achievementRepository.get());
    VaultItemPresenterInjector.setBroadcastHelper(instance, broadcastHelper.get());
    VaultItemPresenterInjector.setClipboardHelper(instance, clipboardHelper.get());
    VaultItemPresenterInjector.setContext(instance, context.get());
    VaultItemPresenterInjector.setDialogManager(instance, dialogManager.get());
    VaultItemPresenterInjector.setAppSearchHelper(instance, appSearchHelper.get());
    VaultItemPresenterInjector.setNativeHelper(instance, nativeHelper.get());
    VaultItemPresenterInjector.setMainIntents(instance, mainIntents.get());
    VaultItemPresenterInjector.setItemRepository(instance, itemRepository.get());
    VaultItemPresenterInjector.setVaultItemIntents(instance, vaultItemIntents.get());
    VaultItemPresenterInjector.setVaultItemStore(instance, vaultItemStore.get());
    return instance;
  }

  private ItemRepository injectItemRepository(ItemRepository instance) {
    ItemRepositoryInjector.setNameResolver(instance, nameResolver.get());
    ItemRepositoryInjector.setNativeHelper(instance, nativeHelper.get());
    return instance;
  }

  private BeltatecPasswordStrengthBar injectBeltatecPasswordStrengthBar(
      BeltatecPasswordStrengthBar instance) {
    BeltatecPasswordStrengthBarInjector.setPasswordStrengthChecker(instance, passwordStrengthChecker.get());
    return instance;
  }

  private BeltatecItemListViewRow injectBeltatecItemListViewRow(
      BeltatecItemListViewRow instance) {
    BeltatecItemListViewRowInjector.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  private Beltatec2FACodeDisplay injectBeltatec2FACodeDisplay(
      Beltatec2FACodeDisplay instance) {
    Beltatec2FACodeDisplayInjector.setNativeHelper(instance, nativeHelper.get());
    return instance;
  }

  private Beltatec2FAExpiryRing injectBeltatec2FAExpiryRing(
      Beltatec2FAExpiryRing instance) {
    Beltatec2FAExpiryRingInjector.setPlaceholderColorHelper(instance, placeholderColorHelper.get());
    return instance;
  }

  private Beltatec2FAField injectBeltatec2FAField(Beltatec2FAField instance) {
    Beltatec2FAFieldInjector.setNativeHelper(instance, nativeHelper.get());
    return instance;
  }

  private ItemShareLinkGenerator injectItemShareLinkGenerator(ItemShareLinkGenerator instance) {
    ItemShareLinkGeneratorInjector.setNativeHelper(instance, nativeHelper.get());
    ItemShareLinkGeneratorInjector.setNetworkService(instance, networkService.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Injector build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponent(this);
    }

    public Builder setAppModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
