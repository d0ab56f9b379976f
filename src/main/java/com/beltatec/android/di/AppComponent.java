/*
 * Keeps one lazily built instance of each app-wide dependency and copies those instances into
 * objects that were constructed elsewhere, such as activities, fragments, views, services and
 * interactors. AppComponent.builder() returns a Builder, setAppModule supplies the module, and
 * build() runs initialize. initialize wraps one factory per dependency in DoubleCheck, so the
 * first get() on a provider obtains the object through AppModule and every later get() on that
 * component returns the same object. Each public inject(T) overload forwards to a private method
 * that passes provider.get() to static setter helpers, and that call is what creates any
 * dependency not yet built. No provider is fed another provider here, so any wiring between the
 * shared objects happens inside AppModule, and each AppComponent keeps its own cache.
 */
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
import com.beltatec.android.browser.BrowserHelper;
import com.beltatec.android.browser.BrowserHelperInjector;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.security.FingerprintManager2;
import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.security.KeyStoreCryptoBinder;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.database.AchievementRepositoryInjector;
import com.beltatec.android.database.GroupSyncInjector;
import com.beltatec.android.database.GroupSyncManager;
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
import com.beltatec.android.helper.FingerprintHelper;
import com.beltatec.android.helper.FingerprintHelperInjector;
import com.beltatec.android.helper.IntroPriceHelper;
import com.beltatec.android.helper.ItemHelperInjector;
import com.beltatec.android.helper.NameResolver;
import com.beltatec.android.helper.NameResolverInjector;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.PasswordStrengthChecker;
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
import com.beltatec.android.interactors.KeypairFetchRequest;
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
import com.beltatec.android.interactors.PinVerifier;
import com.beltatec.android.interactors.PurchaseVerifyInteractor;
import com.beltatec.android.interactors.RequestInteractor;
import com.beltatec.android.interactors.RequestInteractorInjector;
import com.beltatec.android.interactors.UpdateCredentialsInteractor;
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
import com.beltatec.android.presenter.GeneratorPresenter;
import com.beltatec.android.presenter.GeneratorPresenterInjector;
import com.beltatec.android.presenter.ItemListPresenter;
import com.beltatec.android.presenter.ItemListPresenterFieldInjector;
import com.beltatec.android.presenter.LoginPresenter;
import com.beltatec.android.presenter.LoginPresenterInjector;
import com.beltatec.android.presenter.OnboardingFlow;
import com.beltatec.android.presenter.OnboardingFlowInjector;
import com.beltatec.android.presenter.PasswordChanger;
import com.beltatec.android.presenter.SettingsPresenter;
import com.beltatec.android.presenter.SettingsPresenterInjector;
import com.beltatec.android.presenter.ShareAchievementController;
import com.beltatec.android.presenter.SoftLogoutLoginController;
import com.beltatec.android.presenter.SoftLogoutLoginControllerInjector;
import com.beltatec.android.presenter.SubscriptionPresenter;
import com.beltatec.android.presenter.SubscriptionPresenterInjector;
import com.beltatec.android.presenter.TabsPresenter;
import com.beltatec.android.presenter.TabsPresenterInjector;
import com.beltatec.android.presenter.UnlockPresenter;
import com.beltatec.android.presenter.UnlockPresenterInjector;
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
import com.beltatec.android.vaultItem.VaultItem;
import com.beltatec.android.ui.VideoTexturePlayer;
import com.beltatec.android.ui.VideoTexturePlayerInjector;
import com.beltatec.android.views.AchievementsActivity;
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
import com.beltatec.android.browser.SettingsMenuItem;
import com.beltatec.android.browser.SettingsMenuItemInjector;
import com.beltatec.android.creditcard.CreditCardTypeMatcher;
import com.beltatec.android.crypto.SealedBox;
import com.beltatec.android.crypto.SealedBoxBinder;
import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.database.PendingDeletesHelper;
import com.beltatec.android.database.VaultDatabaseHelper;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.database.VaultItemDatabaseHelperInjector;
import com.beltatec.android.deckview.config.DeckViewConfig;
import com.beltatec.android.deckview.config.DeckViewConfigInjector;
import com.beltatec.android.filling.Credentials;
import com.beltatec.android.helper.CryptoManagerInjector;
import com.beltatec.android.helper.HostChecker;
import com.beltatec.android.helper.HostnameConverter;
import com.beltatec.android.helper.InAppPurchaseHelperInjector;
import com.beltatec.android.helper.PasswordStrengthInjector;
import com.beltatec.android.helper.SoftLogoutHelper;
import com.beltatec.android.helper.SoftLogoutHelperInjector;
import com.beltatec.android.interactors.AccountCreationInjector;
import com.beltatec.android.interactors.AccountCreationInteractor;
import com.beltatec.android.interactors.IsAuthenticatedInteractorInjector;
import com.beltatec.android.interactors.ItemShareLinkInjector;
import com.beltatec.android.interactors.KeypairInteractorInjector;
import com.beltatec.android.interactors.PaymentInfoInjector;
import com.beltatec.android.interactors.ServiceFieldInjector;
import com.beltatec.android.interactors.SyncVaultInjector;
import com.beltatec.android.interactors.SyncVaultInteractor;
import com.beltatec.android.interactors.TrainingDataInjector;
import com.beltatec.android.interactors.TrainingDataInteractor;
import com.beltatec.android.interactors.TrainingWeightsInjector;
import com.beltatec.android.interactors.TrainingWeightsInteractor;
import com.beltatec.android.interactors.UpdateCredentialsInjector;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.LoginService;
import com.beltatec.android.presenter.ItemListPresenterInjector;
import com.beltatec.android.presenter.LoginPresenter2;
import com.beltatec.android.presenter.LoginPresenterInjector2;
import com.beltatec.android.presenter.TwitterSharer;
import com.beltatec.android.presenter.TwitterSharerInjector;
import com.beltatec.android.presenter.VaultItemNavigator;
import com.beltatec.android.presenter.VaultItemNavigatorInjector;
import com.beltatec.android.presenter.VaultPresenterInjector;
import com.beltatec.android.security.FingerprintManagerInjector;
import com.beltatec.android.settings.BackupKitContextInjector;
import com.beltatec.android.settings.ContextInjector;
import com.beltatec.android.settings.LogoutItem;
import com.beltatec.android.vaultItem.VaultItemFieldSetters;
import com.beltatec.android.views.AchievementsActivityInjector;
import com.beltatec.android.views.ChangeEmailActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Implements Injector with one inject overload per target type, each paired with a private method
 * that does the field assignment and returns the same instance. The public overloads discard that
 * return value. Java picks an overload by the argument's static type, so a subclass passed through
 * a base-class reference gets only the base-class fields.
 */
public final class AppComponent implements Injector {
  /**
   * Cached application Context. It is the most widely shared provider here: activities, adapters,
   * helpers, interactors and settings items read it. Because of DoubleCheck, every target injected
   * by one component receives the same Context object.
   */
  private Provider<Context> context;

  /**
   * Holds the DisplayHelper instance. Setters that receive it have names such as
   * injectSettingsHelper, setmKeyboardHelper, setNavigator, setNameHelper and injectSession, so
   * trace its users by this field rather than by setter names.
   */
  private Provider<DisplayHelper> appSettings;

  /**
   * Cached LoginIntents. Activities take it as their init intent factory, the autofill dialog as
   * its vault manager, the JavaScript interface as its analyzer, and the browser and tabs
   * presenters as their launcher.
   */
  private Provider<LoginIntents> loginIntents;

  /**
   * Cached MainIntents. Besides activities and banners, the vault sync task, achievements, upload,
   * sync and payment interactors take it under names such as session, store or sync state.
   */
  private Provider<MainIntents> mainIntents;

  /**
   * Cached NativeHelper, one of the most widely shared objects. It goes to unlock, login, PIN,
   * sealed-box and code-display targets as engine, verifier, crypto, session or settings store. It
   * is the only dependency that inject(ScreenLockService) sets.
   */
  private Provider<NativeHelper> nativeHelper;

  /**
   * Holds the AppPreferences instance, the object that the largest number of targets read. It
   * arrives under names such as timeout policy, settings, session, storage, prefs, sync prefs and
   * bear config, and all of these are this one cached object.
   */
  private Provider<AppPreferences> vaultLockHelper;

  /**
   * Cached ThemeHelper. It is given to activities, inputs, list rows, banners and dialogs, and
   * also to targets whose setters call it a color helper, code formatter or text formatter.
   */
  private Provider<ThemeHelper> themeHelper;

  /**
   * Cached AutofillJavascriptInterface. Each activity receives it as its filling service, and
   * BrowserHelper receives it too. inject(AutofillJavascriptInterface) fills fields on whichever
   * instance is passed, which need not be this cached one.
   */
  private Provider<AutofillJavascriptInterface> autofillJavascriptInterface;

  /**
   * Cached ClipboardHelper. Activities, the autofill dialog, the accessibility filler and the
   * vault item presenter use it. Its own ClipboardManager dependency is set by
   * injectClipboardHelper.
   */
  private Provider<ClipboardHelper> clipboardHelper;

  /**
   * Cached AchievementRegistry. It is shared by the achievements screen, list adapters, fragments
   * and onboarding, and setters call it the analytics, item list helper or password helper.
   */
  private Provider<AchievementRegistry> achievementRegistry;

  /**
   * Cached AchievementRepository. Achievement, banner, subscription and vault presenters read it,
   * in some cases through setters named database or preferences.
   */
  private Provider<AchievementRepository> achievementRepository;

  /**
   * Cached BroadcastHelper. Interactors take it as their task helper, and presenters take it as
   * their receiver registrar. IntroPriceHelper receives it as config and FeatureStore as event
   * tracker.
   */
  private Provider<BroadcastHelper> broadcastHelper;

  /**
   * Cached NetworkService, the API object that most interactors receive through setApi or
   * setApiService. The concrete network service implementation is filled separately through
   * injectNetwork, using trustClientFactory.
   */
  private Provider<NetworkService> networkService;

  /**
   * Cached SettingsIntents. Settings items take it as their second inject argument, and
   * MainIntents, the logout interactor and the discount banner use it as a flow controller or
   * session.
   */
  private Provider<SettingsIntents> settingsIntents;

  /**
   * Cached VaultItemIntents. Activities, fragments, autofill support, the sync helper and vault
   * presenters use it as an intent factory, mapper or item link provider.
   */
  private Provider<VaultItemIntents> vaultItemIntents;

  /**
   * Cached DownloadHelper. Among the methods here, only injectShareAchievementController reads it,
   * as the downloader.
   */
  private Provider<DownloadHelper> downloadHelper;

  /**
   * Cached IconLoader. The source autocomplete adapter, item icons, the favicon downloader and
   * interactor, and the login item fragment use it.
   */
  private Provider<IconLoader> iconLoader;

  /**
   * Cached VaultItemSearcher. Popups, dialogs, fragments, banners, the vault list presenter and
   * the logout interactor use it, the last as its data cleaner.
   */
  private Provider<VaultItemSearcher> vaultItemSearcher;

  /**
   * Holds the VaultDatabaseHelper instance. Fragments use it as the vault repository,
   * GroupSyncManager as its vault syncer, GroupsInteractor as its mapper, and VaultSyncHelper as
   * its pending repository.
   */
  private Provider<VaultDatabaseHelper> vaultItemStore;

  /**
   * Cached AutofillDialogHelper. Both autofill services, the autofill view service, the autofill
   * dialog activity, the JavaScript interface and the settings presenter use it.
   */
  private Provider<AutofillDialogHelper> autofillDialogHelper;

  /**
   * Cached AutofillSupport. The autofill dialog, the services, the settings items and the autofill
   * and settings presenters use it.
   */
  private Provider<AutofillSupport> autofillSupport;

  /**
   * Cached AccessibilityFiller. The accessibility service, onboarding, the restart dialog, the
   * preference store and the vault item navigator use it, and AutofillDialogHelper takes it as its
   * node filter.
   */
  private Provider<AccessibilityFiller> accessibilityFiller;

  /**
   * Cached BrowserHelper. The application, the browser and tabs presenters, the logout interactor,
   * soft-logout login and LoginPresenter2 use it.
   */
  private Provider<BrowserHelper> browserHelper;

  /**
   * Cached BannerFactory. Fragments use it, and both banner views take it as their banner helper.
   */
  private Provider<BannerFactory> bannerFactory;

  /**
   * Holds the CreditCardTypeMatcher instance. Only the three fragment injection methods read it,
   * through injectCreditCardTypeMatcher.
   */
  private Provider<CreditCardTypeMatcher> fragmentSupport;

  /**
   * Cached AppSearchHelper. Fragments, autofill, VaultItemIntents and the vault item adapter and
   * presenter use it as a domain resolver, label resolver or field pair helper.
   */
  private Provider<AppSearchHelper> appSearchHelper;

  /**
   * Cached FeatureStore. Fragments, the login fragment, IntroPriceHelper, the in-app products
   * interactor, the subscription presenter and LoginPresenter2 read it.
   */
  private Provider<FeatureStore> featureStore;

  /**
   * Holds the VaultItemDatabaseHelper instance. Vault-facing targets use it as a vault DAO or
   * repository. inject(VaultItemDatabaseHelper) sets fields on the object passed in.
   */
  private Provider<VaultItemDatabaseHelper> itemRepository;

  /**
   * Cached DialogManager. Inputs, presenters, the barcode scan controller and the logout settings
   * item use it to show dialogs.
   */
  private Provider<DialogManager> dialogManager;

  /**
   * Cached BrowserIntents. The browser and tabs presenters use it, and so do MainIntents and
   * VaultItemIntents, each of which gets it as its browser intents.
   */
  private Provider<BrowserIntents> browserIntents;

  /**
   * Cached DeepLinkHelper. Among the methods here, only the browser presenter reads it, as its URL
   * resolver.
   */
  private Provider<DeepLinkHelper> deepLinkHelper;

  /**
   * Cached AcknowledgementsIntents. Only the tabs presenter reads it, as its service intents.
   */
  private Provider<AcknowledgementsIntents> acknowledgementsIntents;

  /**
   * Cached NameResolver. Icon, search and autofill helpers use it, as do VaultItem and the vault
   * item database helper, and some setters call it storage or cache manager.
   */
  private Provider<NameResolver> nameResolver;

  /**
   * Cached platform ClipboardManager. Only injectClipboardHelper reads it.
   */
  private Provider<ClipboardManager> clipboardManager;

  /**
   * Cached Zxcvbn estimator. Only injectPasswordStrengthChecker reads it, so strength scoring
   * elsewhere goes through PasswordStrengthChecker.
   */
  private Provider<Zxcvbn> zxcvbn;

  /**
   * Holds the PendingDeletesHelper instance. VaultSyncHelper takes it as its item DAO, and the
   * delete interactor takes it as its vault database.
   */
  private Provider<PendingDeletesHelper> deletedItemStore;

  /**
   * Cached GroupSyncManager. Only the groups interactor reads it, as its groups database.
   */
  private Provider<GroupSyncManager> groupSyncManager;

  /**
   * Holds the SoftLogoutHelper instance. PIN verification, login, the M1 interactor, the vault
   * unlocker and LoginPresenter2 use it under names such as session manager or lockout handler.
   */
  private Provider<SoftLogoutHelper> authHelper;

  /**
   * Holds the KeyringHelper instance. Login, unlock, biometric, password and email change, and
   * credential update targets use it.
   */
  private Provider<KeyringHelper> keyringStore;

  /**
   * Cached PasswordStrengthChecker. Onboarding, password change, the strength bar and
   * LoginPresenter2 use it.
   */
  private Provider<PasswordStrengthChecker> passwordStrengthChecker;

  /**
   * Holds the PinCipher instance. The vault unlocker, the unlock presenter, password change and
   * LoginPresenter2 use it. inject(PinCipher) gives a PinCipher its own engine, session and
   * storage.
   */
  private Provider<PinCipher> pinManager;

  /**
   * Cached KeyStoreCrypto. It is shared by the PIN, fingerprint, preference, login, logout and
   * settings targets, and several of its setters call it storage, cache, cipher or SRP.
   */
  private Provider<KeyStoreCrypto> keyStoreCrypto;

  /**
   * Holds the LoginService instance. Onboarding, soft-logout login, logout, credential update and
   * LoginPresenter2 use it.
   */
  private Provider<LoginService> sessionManager;

  /**
   * Cached FingerprintManager2. Onboarding, the unlocker, password change and the biometric
   * presenter use it.
   */
  private Provider<FingerprintManager2> fingerprintManager2;

  /**
   * Holds the HostChecker instance. Only injectTrustClientFactory reads it, as the host matcher.
   */
  private Provider<HostChecker> hostMatcher;

  /**
   * Cached TrustClientFactory. Only injectNetwork reads it, so the network service implementation
   * obtains its client factory from here.
   */
  private Provider<TrustClientFactory> trustClientFactory;

  /**
   * Cached VaultSyncHelper. The SRP login service, the vault list presenter and FeatureStore use
   * it, the last as its product loader.
   */
  private Provider<VaultSyncHelper> vaultSyncHelper;

  /**
   * Cached IntroPriceHelper. Only the in-app products interactor reads it, as its billing helper.
   */
  private Provider<IntroPriceHelper> introPriceHelper;

  /**
   * Cached QrCodeGenerator. Only the device QR presenter reads it.
   */
  private Provider<QrCodeGenerator> qrCodeGenerator;

  /**
   * Cached platform FingerprintManager. Only injectFingerprintHelper reads it.
   */
  private Provider<FingerprintManager> fingerprintManager;

  /**
   * Cached PlaceholderColorHelper. Item icons, the expiry ring and the vault item adapter use it.
   */
  private Provider<PlaceholderColorHelper> placeholderColorHelper;

  /**
   * Cached FaviconDownloader. Only the favicon interactor reads it, as its favicon saver.
   */
  private Provider<FaviconDownloader> faviconDownloader;

  /**
   * Holds the HostnameConverter instance. Only injectLoginItemFragment reads it, as the website
   * formatter.
   */
  private Provider<HostnameConverter> websiteFormatter;

  /**
   * Private so that Builder.build is the only way in. build has already rejected a missing module,
   * so initialize can read builder.appModule without checking it.
   */
  private AppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Callers obtain a fresh Builder here, call setAppModule on it, then build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wraps each factory in DoubleCheck.provider, which memoizes. The first get() runs the factory
   * and stores the result, and later get() calls return the stored object; locking makes
   * concurrent first calls still yield one instance. No get() runs here, so building a component
   * creates no objects from AppModule yet. Each factory receives only the module, so the order of
   * these assignments does not change what any provider returns.
   */
  private void initialize(final Builder builder) {
    // For example, the first target to call context.get() makes this factory obtain the Context
    // from appModule once. A target injected later gets that same Context without a second call
    // into the module.
    this.context = DoubleCheck.provider(ContextProvider.create(builder.appModule));
    this.appSettings = DoubleCheck.provider(ProvideDisplayHelperFactory.create(builder.appModule));
    this.loginIntents = DoubleCheck.provider(LoginIntentsProviderFactory.create(builder.appModule));
    this.mainIntents = DoubleCheck.provider(MainIntentsProviderFactory.create(builder.appModule));
    this.nativeHelper = DoubleCheck.provider(ProvideNativeHelperFactory.create(builder.appModule));
    this.vaultLockHelper =
        DoubleCheck.provider(AppPreferencesProviderFactory.create(builder.appModule));
    this.themeHelper = DoubleCheck.provider(ThemeHelperProviderFactory.create(builder.appModule));
    this.autofillJavascriptInterface =
        DoubleCheck.provider(FillingProviderFactory.create(builder.appModule));
    this.clipboardHelper = DoubleCheck.provider(ClipboardHelperProvider.create(builder.appModule));
    this.achievementRegistry =
        DoubleCheck.provider(AchievementRegistryProvider.create(builder.appModule));
    this.achievementRepository =
        DoubleCheck.provider(AchievementRepositoryProviderFactory.create(builder.appModule));
    this.broadcastHelper = DoubleCheck.provider(BroadcastHelperProvider.create(builder.appModule));
    this.networkService =
        DoubleCheck.provider(NetworkServiceProviderFactory.create(builder.appModule));
    this.settingsIntents =
        DoubleCheck.provider(SettingsIntentsProviderFactory.create(builder.appModule));
    this.vaultItemIntents =
        DoubleCheck.provider(VaultItemIntentsProviderFactory.create(builder.appModule));
    this.downloadHelper =
        DoubleCheck.provider(ProvideDownloadHelperFactory.create(builder.appModule));
    this.iconLoader = DoubleCheck.provider(ProvideIconLoaderFactory.create(builder.appModule));
    this.vaultItemSearcher =
        DoubleCheck.provider(VaultItemSearcherProviderFactory.create(builder.appModule));
    this.vaultItemStore =
        DoubleCheck.provider(ProvideVaultDatabaseHelperFactory.create(builder.appModule));
    this.autofillDialogHelper =
        DoubleCheck.provider(AutofillDialogHelperProvider.create(builder.appModule));
    this.autofillSupport = DoubleCheck.provider(AutofillProvider.create(builder.appModule));
    this.accessibilityFiller =
        DoubleCheck.provider(AccessibilityProviderFactory.create(builder.appModule));
    this.browserHelper = DoubleCheck.provider(BrowserProviderFactory.create(builder.appModule));
    this.bannerFactory = DoubleCheck.provider(BannerFactoryProvider.create(builder.appModule));
    this.fragmentSupport =
        DoubleCheck.provider(CreditCardTypeMatcherProvider.create(builder.appModule));
    this.appSearchHelper =
        DoubleCheck.provider(ProvideAppSearchHelperFactory.create(builder.appModule));
    this.featureStore = DoubleCheck.provider(ProvideFeatureStoreFactory.create(builder.appModule));
    this.itemRepository =
        DoubleCheck.provider(ProvideVaultItemDatabaseHelperFactory.create(builder.appModule));
    this.dialogManager = DoubleCheck.provider(DialogProviderFactory.create(builder.appModule));
    this.browserIntents =
        DoubleCheck.provider(BrowserIntentsProviderFactory.create(builder.appModule));
    this.deepLinkHelper = DoubleCheck.provider(DeepLinkHelperProvider.create(builder.appModule));
    this.acknowledgementsIntents =
        DoubleCheck.provider(AcknowledgementsIntentsProviderFactory.create(builder.appModule));
    this.nameResolver = DoubleCheck.provider(ProvideNameResolverFactory.create(builder.appModule));
    this.clipboardManager = DoubleCheck.provider(ClipboardProvider.create(builder.appModule));
    this.zxcvbn = DoubleCheck.provider(ZxcvbnProviderFactory.create(builder.appModule));
    this.deletedItemStore =
        DoubleCheck.provider(ProvidePendingDeletesHelperFactory.create(builder.appModule));
    this.groupSyncManager =
        DoubleCheck.provider(ProvideGroupSyncManagerFactory.create(builder.appModule));
    this.authHelper =
        DoubleCheck.provider(SoftLogoutHelperProviderFactory.create(builder.appModule));
    this.keyringStore = DoubleCheck.provider(ProvideKeyringHelperFactory.create(builder.appModule));
    this.passwordStrengthChecker =
        DoubleCheck.provider(ProvidePasswordStrengthCheckerFactory.create(builder.appModule));
    this.pinManager = DoubleCheck.provider(PinCipherProviderFactory.create(builder.appModule));
    this.keyStoreCrypto =
        DoubleCheck.provider(KeyStoreCryptoProviderFactory.create(builder.appModule));
    this.sessionManager =
        DoubleCheck.provider(LoginServiceProviderFactory.create(builder.appModule));
    this.fingerprintManager2 =
        DoubleCheck.provider(ProvideFingerprintManager2Factory.create(builder.appModule));
    this.hostMatcher = DoubleCheck.provider(ProvideHostCheckerFactory.create(builder.appModule));
    this.trustClientFactory = DoubleCheck.provider(NetworkProvider.create(builder.appModule));
    this.vaultSyncHelper =
        DoubleCheck.provider(VaultSyncHelperProviderFactory.create(builder.appModule));
    this.introPriceHelper =
        DoubleCheck.provider(ProvideIntroPriceHelperFactory.create(builder.appModule));
    this.qrCodeGenerator =
        DoubleCheck.provider(ProvideQrCodeGeneratorFactory.create(builder.appModule));
    // This provider supplies the platform FingerprintManager, and fingerprintManager2 above
    // supplies the app's own FingerprintManager2; injectFingerprintHelper uses the platform one
    // and the others use FingerprintManager2.
    this.fingerprintManager =
        DoubleCheck.provider(FingerprintManagerProviderFactory.create(builder.appModule));
    this.placeholderColorHelper =
        DoubleCheck.provider(PlaceholderColorHelperProvider.create(builder.appModule));
    this.faviconDownloader =
        DoubleCheck.provider(FaviconDownloaderProviderFactory.create(builder.appModule));
    this.websiteFormatter =
        DoubleCheck.provider(ProvideHostnameConverterFactory.create(builder.appModule));
  }

  /**
   * Fills an activity that was constructed elsewhere. Its private method sets the nine fields
   * shared by activities and then two achievement fields.
   */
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

  /**
   * Acts only on the repository passed in. The provider's cached repository is changed only if
   * that same object is passed.
   */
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

  /**
   * The application gets NativeHelper, ThemeHelper, AppPreferences and BrowserHelper. Calling this
   * causes each of them to be built through AppModule if nothing has asked for it yet.
   */
  @Override
  public void inject(BaseApplication target) {
    injectApplication(target);
  }

  /**
   * Sets only the nine shared activity fields. Subclasses with more fields, such as the
   * achievements, password change, filling setup and email change activities, have their own
   * overloads. Java chooses by static type, so passing one of them as BaseActivity skips its extra
   * fields.
   */
  @Override
  public void inject(BaseActivity target) {
    injectBase(target);
  }

  @Override
  public void inject(AutofillDialog target) {
    injectAutofillDialog(target);
  }

  /**
   * Sets the fifteen fields shared by fragments. LoginItemFragment and VaultItemFragment have
   * their own overloads that add more, so they need to be passed with their own static type.
   */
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

  /**
   * Sets the Context on a BrowserIntents that was created elsewhere. The browserIntents provider
   * still returns whatever AppModule supplied.
   */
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
  public void inject(DeepLinkHelper target) {
    injectDeepLinkHelper(target);
  }

  @Override
  public void inject(ReportBrokenAutofillDialog target) {
    injectReportBrokenAutofillDialog(target);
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
  public void inject(SoftLogoutLoginController target) {
    injectSoftLogoutLoginController(target);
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

  /**
   * Gives the factory passed in its Context and HostChecker. The factory that the network service
   * receives comes from the trustClientFactory provider.
   */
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

  /**
   * Fills a FeatureStore passed in by the caller. This is separate from the cached featureStore
   * that fragments and presenters receive.
   */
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
  public void inject(ShareContent target) {
    injectShareContent(target);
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

  /**
   * Gives a vault item its resolver, NativeHelper, preferences and database.
   */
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

  @Override
  public void inject(SealedBox target) {
    injectSealedBox(target);
  }

  @Override
  public void inject(VaultItemDatabaseHelper target) {
    injectVaultItemDatabaseHelper(target);
  }

  @Override
  public void inject(DeckViewConfig target) {
    injectDeckViewConfig(target);
  }

  /**
   * Forwards to a method that sets nothing, so the Credentials passed in comes back unchanged.
   */
  @Override
  public void inject(Credentials target) {
    injectCredentials(target);
  }

  @Override
  public void inject(SoftLogoutHelper target) {
    injectSoftLogoutHelper(target);
  }

  @Override
  public void inject(AccountCreationInteractor target) {
    injectAccountCreationInteractor(target);
  }

  @Override
  public void inject(SyncVaultInteractor target) {
    injectSyncVaultInteractor(target);
  }

  @Override
  public void inject(TrainingDataInteractor target) {
    injectTrainingDataInteractor(target);
  }

  @Override
  public void inject(TrainingWeightsInteractor target) {
    injectTrainingWeightsInteractor(target);
  }

  @Override
  public void inject(LoginPresenter2 target) {
    injectLoginPresenter2(target);
  }

  @Override
  public void inject(TwitterSharer target) {
    injectTwitterSharer(target);
  }

  @Override
  public void inject(LogoutItem target) {
    injectLogoutItem(target);
  }

  @Override
  public void inject(ChangeEmailActivity target) {
    injectChangeEmailActivity(target);
  }

  @Override
  public void inject(SettingsMenuItem target) {
    injectSettingsMenuItem(target);
  }

  /**
   * Last overload; it adds six collaborators to a navigator created by the caller.
   */
  @Override
  public void inject(VaultItemNavigator target) {
    injectVaultItemNavigator(target);
  }

  /**
   * Applies the same nine activity setters as injectBase, then the registry and repository that
   * the achievements screen needs. Any of these dependencies that no earlier target requested are
   * created during this call.
   */
  private AchievementsActivity injectAchievements(AchievementsActivity instance) {
    // The nine ActivityMembersInjector calls here are repeated in injectBase,
    // injectChangePassword, injectFillingSetup and injectChangeEmailActivity. A shared activity
    // field added to only one of the five stays unset in the other four.
    ActivityMembersInjector.injectContext(instance, context.get());
    ActivityMembersInjector.injectSettingsHelper(instance, appSettings.get());
    ActivityMembersInjector.injectInitIntentFactory(instance, loginIntents.get());
    // This slot gets MainIntents and the next one gets NativeHelper. The argument types, not the
    // setter names, show what each field holds.
    ActivityMembersInjector.injectPreferencesStore(instance, mainIntents.get());
    ActivityMembersInjector.injectVaultLockManager(instance, nativeHelper.get());
    ActivityMembersInjector.injectTimeoutPolicy(instance, vaultLockHelper.get());
    ActivityMembersInjector.injectThemeManager(instance, themeHelper.get());
    ActivityMembersInjector.injectFillingService(instance, autofillJavascriptInterface.get());
    ActivityMembersInjector.injectClipboardHelper(instance, clipboardHelper.get());
    AchievementsActivityInjector.injectAchievementRegistry(instance, achievementRegistry.get());
    AchievementsActivityInjector.injectAchievementRepository(instance, achievementRepository.get());
    return instance;
  }

  /**
   * Gives the list adapter the registry, which holds achievement definitions, the repository,
   * which holds progress, and the Context, in that order.
   */
  private AchievementListAdapter injectAchievementListAdapter(AchievementListAdapter instance) {
    AchievementListAdapterInjector.setAchievementRegistry(instance, achievementRegistry.get());
    AchievementListAdapterInjector.setStore(instance, achievementRepository.get());
    AchievementListAdapterInjector.setContext(instance, context.get());
    return instance;
  }

  /**
   * Uses the ApiInteractorInjector setters shared by API interactors. The sync task receives
   * preferences, NetworkService, BroadcastHelper as its task helper and MainIntents as its
   * session.
   */
  private VaultSyncTask injectVaultSyncTask(VaultSyncTask instance) {
    ApiInteractorInjector.setPreferences(instance, vaultLockHelper.get());
    ApiInteractorInjector.setApiService(instance, networkService.get());
    ApiInteractorInjector.setTaskHelper(instance, broadcastHelper.get());
    ApiInteractorInjector.setSession(instance, mainIntents.get());
    return instance;
  }

  /**
   * Sets the repository as database, plus the API, task helper and session objects that
   * VaultSyncTask also receives. Both interactors therefore share the same NetworkService and
   * BroadcastHelper instances.
   */
  private AchievementsInteractor injectAchievementsInteractor(AchievementsInteractor instance) {
    AchievementsInteractorInjector.setDatabase(instance, achievementRepository.get());
    AchievementsInteractorInjector.setApiService(instance, networkService.get());
    AchievementsInteractorInjector.setTaskHelper(instance, broadcastHelper.get());
    AchievementsInteractorInjector.setSession(instance, mainIntents.get());
    return instance;
  }

  /**
   * Gives an achievement three intent objects: SettingsIntents as tracker, MainIntents as reporter
   * and VaultItemIntents as store.
   */
  private BaseAchievement injectBaseAchievement(BaseAchievement instance) {
    AchievementSetters.setTracker(instance, settingsIntents.get());
    AchievementSetters.setReporter(instance, mainIntents.get());
    AchievementSetters.setStore(instance, vaultItemIntents.get());
    return instance;
  }

  /**
   * Uses ItemListPresenterFieldInjector, which differs from the ItemListPresenterInjector used for
   * the share controller below. The registry is set as the item list helper and AppPreferences as
   * the app settings.
   */
  private ItemListPresenter injectItemListPresenter(ItemListPresenter instance) {
    ItemListPresenterFieldInjector.setItemListHelper(instance, achievementRegistry.get());
    ItemListPresenterFieldInjector.setVaultDatabase(instance, achievementRepository.get());
    ItemListPresenterFieldInjector.setContext(instance, context.get());
    ItemListPresenterFieldInjector.setAppSettings(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * The filter adapter needs only the Context.
   */
  private AchievementFilterAdapter injectAchievementFilterAdapter(
      AchievementFilterAdapter instance) {
    AchievementFilterAdapterInjector.setContext(instance, context.get());
    return instance;
  }

  /**
   * Gives the passed repository the registry as its definitions and AppPreferences as its
   * notifier.
   */
  private AchievementRepository injectAchievementRepository(AchievementRepository instance) {
    AchievementRepositoryInjector.setDefinitions(instance, achievementRegistry.get());
    AchievementRepositoryInjector.setNotifier(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * Although the target is a share controller, its setters come from ItemListPresenterInjector.
   * Its downloader is the cached DownloadHelper, and it is the only reader of that provider.
   */
  private ShareAchievementController injectShareAchievementController(
      ShareAchievementController instance) {
    ItemListPresenterInjector.setDatabase(instance, achievementRepository.get());
    ItemListPresenterInjector.setContext(instance, context.get());
    ItemListPresenterInjector.setDownloader(instance, downloadHelper.get());
    ItemListPresenterInjector.setSettings(instance, themeHelper.get());
    return instance;
  }

  /**
   * The progress bar's only dependency is ThemeHelper, used as its color helper.
   */
  private CompletedAchievementsProgressBar injectCompletedAchievementsProgressBar(
      CompletedAchievementsProgressBar instance) {
    ProgressBarInjector.setColorHelper(instance, themeHelper.get());
    return instance;
  }

  /**
   * Needs only the API. The seen interactor below is set up the same way with the same
   * NetworkService.
   */
  private MarkAchievementCompleteInteractor injectMarkAchievementCompleteInteractor(
      MarkAchievementCompleteInteractor instance) {
    MarkAchievementCompleteInteractorInjector.setApi(instance, networkService.get());
    return instance;
  }

  /**
   * Receives the same cached NetworkService as the complete interactor above.
   */
  private MarkAchievementSeenInteractor injectMarkAchievementSeenInteractor(
      MarkAchievementSeenInteractor instance) {
    MarkAchievementSeenInteractorInjector.setApi(instance, networkService.get());
    return instance;
  }

  /**
   * The autocomplete adapter draws its source data from IconLoader.
   */
  private SourceAutoCompleteAdapter injectSourceAutoCompleteAdapter(
      SourceAutoCompleteAdapter instance) {
    SourceAutoCompleteAdapterInjector.setSource(instance, iconLoader.get());
    return instance;
  }

  /**
   * This event interactor needs only the API object.
   */
  private KibanaEventInteractor injectKibanaEventInteractor(KibanaEventInteractor instance) {
    KibanaEventInteractorInjector.setApi(instance, networkService.get());
    return instance;
  }

  /**
   * Sets preferences before the API service. Neither setter reads the other, so the order only
   * affects which dependency is built first.
   */
  private HivemindEventInteractor injectHivemindEventInteractor(HivemindEventInteractor instance) {
    HivemindEventInteractorInjector.setPreferences(instance, vaultLockHelper.get());
    HivemindEventInteractorInjector.setApiService(instance, networkService.get());
    return instance;
  }

  /**
   * The popup takes the searcher as item repository, DisplayHelper as session and
   * VaultItemDatabaseHelper as item database.
   */
  private AddOrUpdateItemPopup injectAddOrUpdateItemPopup(AddOrUpdateItemPopup instance) {
    PopupMembersInjector.injectItemRepository(instance, vaultItemSearcher.get());
    PopupMembersInjector.injectSession(instance, appSettings.get());
    PopupMembersInjector.injectItemDatabase(instance, itemRepository.get());
    return instance;
  }

  /**
   * The view service gets the autofill dialog helper and the Context.
   */
  private AutofillViewService injectAutofillView(AutofillViewService instance) {
    AutofillViewServiceInjector.injectAutofillHelper(instance, autofillDialogHelper.get());
    AutofillViewServiceInjector.injectContext(instance, context.get());
    return instance;
  }

  /**
   * Sets AutofillSupport as the autofill interactor and AutofillDialogHelper as the dialog
   * factory.
   */
  private AutofillDialogActivity injectAutofillDialogActivity(AutofillDialogActivity instance) {
    AutofillDialogActivityInjector.setAutofillInteractor(instance, autofillSupport.get());
    AutofillDialogActivityInjector.setDialogFactory(instance, autofillDialogHelper.get());
    return instance;
  }

  /**
   * The accessibility service gets AutofillSupport, AutofillDialogHelper and AccessibilityFiller.
   * The last two share objects, because AutofillDialogHelper is given the filler as its node
   * filter in injectAutofillDialogHelper.
   */
  private BeltatecAccessibilityService injectAccessibility(BeltatecAccessibilityService instance) {
    ServiceFillerInjector.setAutofillSupport(instance, autofillSupport.get());
    ServiceFillerInjector.setHelper(instance, autofillDialogHelper.get());
    ServiceFillerInjector.setAccessibilityFiller(instance, accessibilityFiller.get());
    return instance;
  }

  /**
   * The autofill service gets the Context, AutofillSupport and AutofillDialogHelper, which are the
   * same cached objects the accessibility service receives.
   */
  private BeltatecAutofillService injectAutofill(BeltatecAutofillService instance) {
    ServiceInjector.setContext(instance, context.get());
    ServiceInjector.setAutofillHelper(instance, autofillSupport.get());
    ServiceInjector.setHelper(instance, autofillDialogHelper.get());
    return instance;
  }

  /**
   * The lock service depends only on NativeHelper.
   */
  private ScreenLockService injectScreenLock(ScreenLockService instance) {
    ScreenLockServiceInjector.setNativeHelper(instance, nativeHelper.get());
    return instance;
  }

  /**
   * The restart dialog reads the filler and AppPreferences.
   */
  private RestartAutofillDialog injectRestartAutofillDialog(RestartAutofillDialog instance) {
    RestartAutofillDialogSetters.setAccessibilityHelper(instance, accessibilityFiller.get());
    RestartAutofillDialogSetters.setSettings(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * Sets four application-wide helpers. NativeHelper goes into the slot named settings helper and
   * AppPreferences into the prefs store slot.
   */
  private BaseApplication injectApplication(BaseApplication instance) {
    ApplicationInjector.setSettingsHelper(instance, nativeHelper.get());
    ApplicationInjector.setThemeHelper(instance, themeHelper.get());
    ApplicationInjector.setPrefsStore(instance, vaultLockHelper.get());
    ApplicationInjector.setBrowserHelper(instance, browserHelper.get());
    return instance;
  }

  /**
   * Base activity fields only; subclasses repeat these nine lines before adding their own.
   */
  private BaseActivity injectBase(BaseActivity instance) {
    ActivityMembersInjector.injectContext(instance, context.get());
    ActivityMembersInjector.injectSettingsHelper(instance, appSettings.get());
    ActivityMembersInjector.injectInitIntentFactory(instance, loginIntents.get());
    ActivityMembersInjector.injectPreferencesStore(instance, mainIntents.get());
    ActivityMembersInjector.injectVaultLockManager(instance, nativeHelper.get());
    ActivityMembersInjector.injectTimeoutPolicy(instance, vaultLockHelper.get());
    ActivityMembersInjector.injectThemeManager(instance, themeHelper.get());
    ActivityMembersInjector.injectFillingService(instance, autofillJavascriptInterface.get());
    ActivityMembersInjector.injectClipboardHelper(instance, clipboardHelper.get());
    return instance;
  }

  /**
   * The autofill dialog takes ten objects, from AutofillSupport through VaultItemSearcher, to show
   * and fill credentials. It receives the same clipboard and preferences instances as the
   * activities.
   */
  private AutofillDialog injectAutofillDialog(AutofillDialog instance) {
    DialogFieldSetters.setAutofillService(instance, autofillSupport.get());
    DialogFieldSetters.setClipboard(instance, clipboardHelper.get());
    DialogFieldSetters.setContext(instance, context.get());
    DialogFieldSetters.setViewHelper(instance, appSettings.get());
    DialogFieldSetters.setVaultManager(instance, loginIntents.get());
    DialogFieldSetters.setLockState(instance, nativeHelper.get());
    DialogFieldSetters.setSettings(instance, vaultLockHelper.get());
    DialogFieldSetters.setColorProvider(instance, themeHelper.get());
    DialogFieldSetters.setIntentFactory(instance, vaultItemIntents.get());
    DialogFieldSetters.setVaultLoader(instance, vaultItemSearcher.get());
    return instance;
  }

  /**
   * Sets the fifteen fragment fields. injectLoginItemFragment and injectVaultItemFragment repeat
   * this exact block, so a change here needs the same change in both.
   */
  private BaseFragment injectBaseFragment(BaseFragment instance) {
    ViewFieldSetters.injectAnalytics(instance, achievementRegistry.get());
    ViewFieldSetters.injectBannerFactory(instance, bannerFactory.get());
    ViewFieldSetters.injectCreditCardTypeMatcher(instance, fragmentSupport.get());
    ViewFieldSetters.injectDisplayHelper(instance, appSettings.get());
    ViewFieldSetters.injectAppSearchHelper(instance, appSearchHelper.get());
    ViewFieldSetters.injectFeatureStore(instance, featureStore.get());
    ViewFieldSetters.injectLoginIntents(instance, loginIntents.get());
    ViewFieldSetters.injectAppPreferences(instance, vaultLockHelper.get());
    ViewFieldSetters.injectNativeHelper(instance, nativeHelper.get());
    ViewFieldSetters.injectThemeHelper(instance, themeHelper.get());
    // The VaultDatabaseHelper goes into the vault repository slot, and the VaultItemDatabaseHelper
    // goes into the password repository slot two lines down.
    ViewFieldSetters.injectVaultRepository(instance, vaultItemStore.get());
    ViewFieldSetters.injectVaultItemIntents(instance, vaultItemIntents.get());
    ViewFieldSetters.injectPasswordRepository(instance, itemRepository.get());
    ViewFieldSetters.injectMainIntents(instance, mainIntents.get());
    ViewFieldSetters.injectVaultItemSearcher(instance, vaultItemSearcher.get());
    return instance;
  }

  /**
   * Sets DialogManager, then DisplayHelper as the keyboard helper, ThemeHelper, and NativeHelper
   * as the format helper.
   */
  private BeltatecBaseInput injectBeltatecBaseInput(BeltatecBaseInput instance) {
    BeltatecBaseInputInjector.setmDialogHelper(instance, dialogManager.get());
    BeltatecBaseInputInjector.setmKeyboardHelper(instance, appSettings.get());
    BeltatecBaseInputInjector.setmThemeHelper(instance, themeHelper.get());
    BeltatecBaseInputInjector.setmFormatHelper(instance, nativeHelper.get());
    return instance;
  }

  /**
   * Fills a JavaScript interface instance with six collaborators. LoginIntents goes into the
   * analyzer slot and NativeHelper into the session slot.
   */
  private AutofillJavascriptInterface injectAutofillJavascriptInterface(
      AutofillJavascriptInterface instance) {
    AutofillJavascriptInterfaceInjector.injectAutofillHelper(instance, autofillDialogHelper.get());
    AutofillJavascriptInterfaceInjector.injectContext(instance, context.get());
    AutofillJavascriptInterfaceInjector.injectAnalyzer(instance, loginIntents.get());
    AutofillJavascriptInterfaceInjector.injectSession(instance, nativeHelper.get());
    AutofillJavascriptInterfaceInjector.injectPreferences(instance, vaultLockHelper.get());
    AutofillJavascriptInterfaceInjector.injectVaultRepository(instance, itemRepository.get());
    return instance;
  }

  /**
   * BrowserIntents only needs the Context.
   */
  private BrowserIntents injectBrowserIntents(BrowserIntents instance) {
    BrowserContextInjector.setContext(instance, context.get());
    return instance;
  }

  /**
   * The browser presenter takes eight objects, including BrowserIntents as tab intents,
   * BrowserHelper as tab manager and DeepLinkHelper as URL resolver.
   */
  private BrowserPresenter injectBrowserPresenter(BrowserPresenter instance) {
    BrowserPresenterInjector.setTabIntents(instance, browserIntents.get());
    BrowserPresenterInjector.setTabManager(instance, browserHelper.get());
    BrowserPresenterInjector.setContext(instance, context.get());
    BrowserPresenterInjector.setUrlResolver(instance, deepLinkHelper.get());
    BrowserPresenterInjector.setDialogManager(instance, dialogManager.get());
    BrowserPresenterInjector.setLauncher(instance, loginIntents.get());
    BrowserPresenterInjector.setSettingsStore(instance, nativeHelper.get());
    BrowserPresenterInjector.setUserSession(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * The menu adapter needs the Context and ThemeHelper.
   */
  private MenuAdapter injectMenuAdapter(MenuAdapter instance) {
    MenuAdapterInjector.setContext(instance, context.get());
    MenuAdapterInjector.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  /**
   * Uses DialogContextInjector to give AcknowledgementsIntents its Context.
   */
  private AcknowledgementsIntents injectAcknowledgementsIntents(AcknowledgementsIntents instance) {
    DialogContextInjector.setContext(instance, context.get());
    return instance;
  }

  /**
   * Shares BrowserIntents, LoginIntents, AppPreferences and BrowserHelper with the browser
   * presenter, and adds AcknowledgementsIntents as its service intents.
   */
  private TabsPresenter injectTabsPresenter(TabsPresenter instance) {
    TabsPresenterInjector.setTabIntentSource(instance, browserIntents.get());
    TabsPresenterInjector.setServiceIntents(instance, acknowledgementsIntents.get());
    TabsPresenterInjector.setContext(instance, context.get());
    TabsPresenterInjector.setLauncher(instance, loginIntents.get());
    TabsPresenterInjector.setUserSession(instance, vaultLockHelper.get());
    TabsPresenterInjector.setTabManager(instance, browserHelper.get());
    return instance;
  }

  /**
   * DeepLinkHelper takes NativeHelper as its session manager and NetworkService as its base URL
   * provider.
   */
  private DeepLinkHelper injectDeepLinkHelper(DeepLinkHelper instance) {
    DeepLinkHelperInjector.setSessionManager(instance, nativeHelper.get());
    DeepLinkHelperInjector.setBaseUrlProvider(instance, networkService.get());
    return instance;
  }

  /**
   * Same three dependencies, in the same order, as the feedback popup window.
   */
  private ReportBrokenAutofillDialog injectReportBrokenAutofillDialog(
      ReportBrokenAutofillDialog instance) {
    ReportBrokenAutofillDialogSetters.setContext(instance, context.get());
    ReportBrokenAutofillDialogSetters.setColorProvider(instance, themeHelper.get());
    ReportBrokenAutofillDialogSetters.setViewHelper(instance, appSettings.get());
    return instance;
  }

  /**
   * Context, AppPreferences and the cached JavaScript interface, which each activity also
   * receives.
   */
  private BrowserHelper injectBrowserHelper(BrowserHelper instance) {
    BrowserHelperInjector.setContext(instance, context.get());
    BrowserHelperInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    BrowserHelperInjector.setAutofillJavascriptInterface(instance, autofillJavascriptInterface.get());
    return instance;
  }

  /**
   * The toolbar view's navigator is DisplayHelper.
   */
  private BrowserToolbarView injectBrowserToolbarView(BrowserToolbarView instance) {
    BrowserToolbarViewSetters.setNavigator(instance, appSettings.get());
    return instance;
  }

  /**
   * The dialog's code formatter is ThemeHelper.
   */
  private NewDeviceKeyDialog injectNewDeviceKeyDialog(NewDeviceKeyDialog instance) {
    NewDeviceKeyDialogInjector.setCodeFormatter(instance, themeHelper.get());
    return instance;
  }

  /**
   * MainIntents reads BrowserIntents and SettingsIntents through their providers, so injecting it
   * creates those two intent objects if they do not exist yet.
   */
  private MainIntents injectMainIntents(MainIntents instance) {
    SessionInjector.setBrowserIntents(instance, browserIntents.get());
    SessionInjector.setContext(instance, context.get());
    SessionInjector.setPrefs(instance, vaultLockHelper.get());
    SessionInjector.setSettingsFlowController(instance, settingsIntents.get());
    return instance;
  }

  /**
   * VaultItemIntents takes BrowserIntents, the Context, AppSearchHelper as general helper, and
   * AppPreferences.
   */
  private VaultItemIntents injectVaultItemIntents(VaultItemIntents instance) {
    NetworkInjector.setBrowserIntents(instance, browserIntents.get());
    NetworkInjector.setContext(instance, context.get());
    NetworkInjector.setGeneralHelper(instance, appSearchHelper.get());
    NetworkInjector.setPrefs(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * LoginIntents needs only the Context, set through PrefsContextInjector.
   */
  private LoginIntents injectLoginIntents(LoginIntents instance) {
    PrefsContextInjector.setContext(instance, context.get());
    return instance;
  }

  /**
   * SettingsIntents needs only the Context, set through ServiceContextInjector.
   */
  private SettingsIntents injectSettingsIntents(SettingsIntents instance) {
    ServiceContextInjector.setContext(instance, context.get());
    return instance;
  }

  /**
   * The filler pastes through ClipboardHelper as its paste helper and keeps the Context.
   */
  private AccessibilityFiller injectAccessibilityFiller(AccessibilityFiller instance) {
    AccessibilityFillerInjector.setPasteHelper(instance, clipboardHelper.get());
    AccessibilityFillerInjector.setContext(instance, context.get());
    return instance;
  }

  /**
   * The dialog helper takes the filler as node filter, AppSearchHelper as label resolver and
   * NameResolver.
   */
  private AutofillDialogHelper injectAutofillDialogHelper(AutofillDialogHelper instance) {
    AutofillDialogHelperInjector.setNodeFilter(instance, accessibilityFiller.get());
    AutofillDialogHelperInjector.setLabelResolver(instance, appSearchHelper.get());
    AutofillDialogHelperInjector.setNameResolver(instance, nameResolver.get());
    return instance;
  }

  /**
   * AutofillSupport takes the Context, AppSearchHelper as domain resolver, VaultItemIntents as
   * intent factory and AppPreferences as filling store.
   */
  private AutofillSupport injectAutofillSupport(AutofillSupport instance) {
    AutofillSupportInjector.setContext(instance, context.get());
    AutofillSupportInjector.setDomainResolver(instance, appSearchHelper.get());
    AutofillSupportInjector.setIntentFactory(instance, vaultItemIntents.get());
    AutofillSupportInjector.setFillingStore(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * Uses ItemHelperInjector to give the banner factory the achievement repository, Context,
   * preferences and searcher.
   */
  private BannerFactory injectBannerFactory(BannerFactory instance) {
    ItemHelperInjector.setDatabase(instance, achievementRepository.get());
    ItemHelperInjector.setContext(instance, context.get());
    ItemHelperInjector.setPreferences(instance, vaultLockHelper.get());
    ItemHelperInjector.setItemSearcher(instance, vaultItemSearcher.get());
    return instance;
  }

  /**
   * BroadcastHelper needs only the Context.
   */
  private BroadcastHelper injectBroadcastHelper(BroadcastHelper instance) {
    BroadcastHelperInjector.setContext(instance, context.get());
    return instance;
  }

  /**
   * The one reader of the platform clipboard provider.
   */
  private ClipboardHelper injectClipboardHelper(ClipboardHelper instance) {
    ClipboardHelperInjector.setClipboardManager(instance, clipboardManager.get());
    return instance;
  }

  /**
   * The placeholder color helper needs only the Context.
   */
  private PlaceholderColorHelper injectPlaceholderColorHelper(PlaceholderColorHelper instance) {
    PlaceholderColorHelperInjector.setContext(instance, context.get());
    return instance;
  }

  /**
   * DownloadHelper needs only the Context.
   */
  private DownloadHelper injectDownloadHelper(DownloadHelper instance) {
    DownloadHelperInjector.setContext(instance, context.get());
    return instance;
  }

  /**
   * IconLoader takes the Context and NameResolver.
   */
  private IconLoader injectIconLoader(IconLoader instance) {
    IconLoaderInjector.setContext(instance, context.get());
    IconLoaderInjector.setNameResolver(instance, nameResolver.get());
    return instance;
  }

  /**
   * Same two dependencies as IconLoader: the Context, then NameResolver.
   */
  private AppSearchHelper injectAppSearchHelper(AppSearchHelper instance) {
    AppSearchHelperInjector.setContext(instance, context.get());
    AppSearchHelperInjector.setNameResolver(instance, nameResolver.get());
    return instance;
  }

  /**
   * NameResolver takes the Context and NativeHelper.
   */
  private NameResolver injectNameResolver(NameResolver instance) {
    NameResolverInjector.setContext(instance, context.get());
    NameResolverInjector.setNativeHelper(instance, nativeHelper.get());
    return instance;
  }

  /**
   * NativeHelper is given its Context through CryptoManagerInjector.
   */
  private NativeHelper injectNativeHelper(NativeHelper instance) {
    CryptoManagerInjector.setContext(instance, context.get());
    return instance;
  }

  /**
   * The only place the Zxcvbn instance is handed out.
   */
  private PasswordStrengthChecker injectPasswordStrengthChecker(PasswordStrengthChecker instance) {
    PasswordStrengthInjector.setZxcvbn(instance, zxcvbn.get());
    return instance;
  }

  /**
   * The sync helper takes six objects, including both database helpers: VaultItemDatabaseHelper as
   * vault repository and VaultDatabaseHelper as pending repository. It also gets
   * PendingDeletesHelper as its item DAO.
   */
  private VaultSyncHelper injectVaultSyncHelper(VaultSyncHelper instance) {
    VaultSyncHelperInjector.setBroadcastHelper(instance, broadcastHelper.get());
    VaultSyncHelperInjector.setItemDao(instance, deletedItemStore.get());
    VaultSyncHelperInjector.setSyncPrefs(instance, vaultLockHelper.get());
    VaultSyncHelperInjector.setVaultMapper(instance, vaultItemIntents.get());
    VaultSyncHelperInjector.setVaultRepository(instance, itemRepository.get());
    VaultSyncHelperInjector.setPendingRepository(instance, vaultItemStore.get());
    return instance;
  }

  /**
   * ThemeHelper reads the Context and AppPreferences, so theme state can follow stored settings.
   */
  private ThemeHelper injectThemeHelper(ThemeHelper instance) {
    ThemeHelperInjector.setContext(instance, context.get());
    ThemeHelperInjector.setSettings(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * The searcher queries VaultItemDatabaseHelper as its vault repository.
   */
  private VaultItemSearcher injectVaultItemSearcher(VaultItemSearcher instance) {
    VaultItemSearcherInjector.setVaultRepository(instance, itemRepository.get());
    return instance;
  }

  /**
   * The downloader stores through IconLoader.
   */
  private FaviconDownloader injectFaviconDownloader(FaviconDownloader instance) {
    FaviconDownloaderInjector.setStorage(instance, iconLoader.get());
    return instance;
  }

  /**
   * The batch request interactor needs only the API service.
   */
  private BatchRequestInteractor injectBatchRequestInteractor(BatchRequestInteractor instance) {
    BatchRequestInteractorInjector.setApiService(instance, networkService.get());
    return instance;
  }

  /**
   * The groups interactor takes the Context and NetworkService, plus GroupSyncManager as its
   * database and VaultDatabaseHelper as its mapper.
   */
  private GroupsInteractor injectGroupsInteractor(GroupsInteractor instance) {
    GroupsInteractorInjector.setContext(instance, context.get());
    GroupsInteractorInjector.setApiService(instance, networkService.get());
    GroupsInteractorInjector.setGroupsDatabase(instance, groupSyncManager.get());
    GroupsInteractorInjector.setGroupsMapper(instance, vaultItemStore.get());
    return instance;
  }

  /**
   * Uses IsAuthenticatedInteractorInjector, giving the verifier preferences, the API and
   * SoftLogoutHelper as session manager.
   */
  private PinVerifier injectPinVerifier(PinVerifier instance) {
    IsAuthenticatedInteractorInjector.setUserSettings(instance, vaultLockHelper.get());
    IsAuthenticatedInteractorInjector.setApi(instance, networkService.get());
    IsAuthenticatedInteractorInjector.setSessionManager(instance, authHelper.get());
    return instance;
  }

  /**
   * The keypair request needs only the API.
   */
  private KeypairFetchRequest injectKeypairFetchRequest(KeypairFetchRequest instance) {
    KeypairInteractorInjector.setApi(instance, networkService.get());
    return instance;
  }

  /**
   * The login changed interactor needs only the API.
   */
  private LoginChangedInteractor injectLoginChangedInteractor(LoginChangedInteractor instance) {
    LoginChangedInteractorInjector.setApi(instance, networkService.get());
    return instance;
  }

  /**
   * Sets the Context, AppPreferences as storage, the API and SoftLogoutHelper as account cleaner.
   */
  private LoginInteractor injectLoginInteractor(LoginInteractor instance) {
    LoginInteractorInjector.setContext(instance, context.get());
    LoginInteractorInjector.setStorage(instance, vaultLockHelper.get());
    LoginInteractorInjector.setApi(instance, networkService.get());
    LoginInteractorInjector.setAccountCleaner(instance, authHelper.get());
    return instance;
  }

  /**
   * The login presenter gets BroadcastHelper, DialogManager, KeyringHelper as data store,
   * NativeHelper and AppPreferences.
   */
  private LoginPresenter injectLoginPresenter(LoginPresenter instance) {
    LoginPresenterInjector.setReceiverRegistrar(instance, broadcastHelper.get());
    LoginPresenterInjector.setDialogManager(instance, dialogManager.get());
    LoginPresenterInjector.setDataStore(instance, keyringStore.get());
    LoginPresenterInjector.setSettingsStore(instance, nativeHelper.get());
    LoginPresenterInjector.setUserSession(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * Sets only five fields, so the activity base fields come from somewhere other than this method.
   */
  private LoginActivity injectLogin(LoginActivity instance) {
    LoginActivityMembersInjector.setContext(instance, context.get());
    LoginActivityMembersInjector.setDisplayHelper(instance, appSettings.get());
    LoginActivityMembersInjector.setMainIntents(instance, mainIntents.get());
    LoginActivityMembersInjector.setVaultItemIntents(instance, vaultItemIntents.get());
    LoginActivityMembersInjector.setVaultItemStore(instance, vaultItemStore.get());
    return instance;
  }

  /**
   * The login fragment takes display, feature and theme objects.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragmentInjector.setDisplayHelper(instance, appSettings.get());
    LoginFragmentInjector.setFeatureStore(instance, featureStore.get());
    LoginFragmentInjector.setThemeHelper(instance, themeHelper.get());
    return instance;
  }

  /**
   * The M1 interactor takes the Context, NativeHelper as verifier, SoftLogoutHelper as lockout
   * handler, AppPreferences as storage and the API.
   */
  private M1Interactor injectM1Interactor(M1Interactor instance) {
    M1InteractorInjector.setContext(instance, context.get());
    M1InteractorInjector.setVerifier(instance, nativeHelper.get());
    M1InteractorInjector.setLockoutHandler(instance, authHelper.get());
    M1InteractorInjector.setStorage(instance, vaultLockHelper.get());
    M1InteractorInjector.setApi(instance, networkService.get());
    return instance;
  }

  /**
   * Sets the registry, MainIntents as sync manager and DisplayHelper as page tracker.
   */
  private OnboardingFragment injectOnboardingFragment(OnboardingFragment instance) {
    OnboardingFragmentInjector.setmAchievementManager(instance, achievementRegistry.get());
    OnboardingFragmentInjector.setmSyncManager(instance, mainIntents.get());
    OnboardingFragmentInjector.setmPageTracker(instance, appSettings.get());
    return instance;
  }

  /**
   * Onboarding takes seven objects spanning achievements, accessibility, fingerprint, strength
   * checking, preferences, key store and LoginService as its API.
   */
  private OnboardingFlow injectOnboardingFlow(OnboardingFlow instance) {
    OnboardingFlowInjector.setDatabase(instance, achievementRepository.get());
    OnboardingFlowInjector.setAccessibilityService(instance, accessibilityFiller.get());
    OnboardingFlowInjector.setCryptoManager(instance, fingerprintManager2.get());
    OnboardingFlowInjector.setUtils(instance, passwordStrengthChecker.get());
    OnboardingFlowInjector.setPreferences(instance, vaultLockHelper.get());
    OnboardingFlowInjector.setSecurityStore(instance, keyStoreCrypto.get());
    OnboardingFlowInjector.setApi(instance, sessionManager.get());
    return instance;
  }

  /**
   * The request interactor needs only the API.
   */
  private RequestInteractor injectRequestInteractor(RequestInteractor instance) {
    RequestInteractorInjector.setApi(instance, networkService.get());
    return instance;
  }

  /**
   * The barcode controller's only dependency is DialogManager, set through DialogInjector.
   */
  private BarcodeScanController injectBarcodeScanController(BarcodeScanController instance) {
    DialogInjector.setmDialogManager(instance, dialogManager.get());
    return instance;
  }

  /**
   * This view needs only DisplayHelper.
   */
  private BeltatecChomp injectBeltatecChomp(BeltatecChomp instance) {
    BeltatecChompInjector.setmDisplayHelper(instance, appSettings.get());
    return instance;
  }

  /**
   * The input block takes DisplayHelper as keyboard helper and ThemeHelper as text formatter, the
   * same pair that NewDeviceKeyInput gets.
   */
  private BeltatecNewDeviceKeyInputBlock injectBeltatecNewDeviceKeyInputBlock(
      BeltatecNewDeviceKeyInputBlock instance) {
    BeltatecNewDeviceKeyInputBlockInjector.setmKeyboardHelper(instance, appSettings.get());
    BeltatecNewDeviceKeyInputBlockInjector.setmTextFormatter(instance, themeHelper.get());
    return instance;
  }

  /**
   * The video player takes the Context and ThemeHelper.
   */
  private VideoTexturePlayer injectVideoTexturePlayer(VideoTexturePlayer instance) {
    VideoTexturePlayerInjector.injectContext(instance, context.get());
    VideoTexturePlayerInjector.injectHelper(instance, themeHelper.get());
    return instance;
  }

  /**
   * Soft-logout login takes BrowserHelper as browser storage, KeyringHelper, NativeHelper as API,
   * AppPreferences and LoginService as auth API.
   */
  private SoftLogoutLoginController injectSoftLogoutLoginController(
      SoftLogoutLoginController instance) {
    SoftLogoutLoginControllerInjector.setBrowserStorage(instance, browserHelper.get());
    SoftLogoutLoginControllerInjector.setAccountDatabase(instance, keyringStore.get());
    SoftLogoutLoginControllerInjector.setApi(instance, nativeHelper.get());
    SoftLogoutLoginControllerInjector.setPreferences(instance, vaultLockHelper.get());
    SoftLogoutLoginControllerInjector.setAuthApi(instance, sessionManager.get());
    return instance;
  }

  /**
   * The unlocker takes eight objects, covering every unlock path among the providers here:
   * keyring, native helper, preferences, fingerprint, PIN cipher, key store and soft logout.
   */
  private VaultUnlocker injectVaultUnlocker(VaultUnlocker instance) {
    VaultUnlockerInjector.setContext(instance, context.get());
    VaultUnlockerInjector.setKeyringStore(instance, keyringStore.get());
    VaultUnlockerInjector.setNativeHelper(instance, nativeHelper.get());
    VaultUnlockerInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    VaultUnlockerInjector.setFingerprintManager2(instance, fingerprintManager2.get());
    VaultUnlockerInjector.setPinManager(instance, pinManager.get());
    VaultUnlockerInjector.setKeyStoreCrypto(instance, keyStoreCrypto.get());
    VaultUnlockerInjector.setAuthHelper(instance, authHelper.get());
    return instance;
  }

  /**
   * The unlock view's session is DisplayHelper.
   */
  private UnlockView injectUnlockView(UnlockView instance) {
    UnlockViewMembersInjector.injectSession(instance, appSettings.get());
    return instance;
  }

  /**
   * The upload interactor takes BroadcastHelper, MainIntents as store and VaultItemDatabaseHelper
   * as its DAO.
   */
  private VaultItemUploadInteractor injectVaultItemUploadInteractor(
      VaultItemUploadInteractor instance) {
    VaultItemUploadInjector.setHelper(instance, broadcastHelper.get());
    VaultItemUploadInjector.setStore(instance, mainIntents.get());
    VaultItemUploadInjector.setVaultDao(instance, itemRepository.get());
    return instance;
  }

  /**
   * Same three objects as the upload interactor, plus the Context first.
   */
  private VaultItemSyncInteractor injectVaultItemSyncInteractor(VaultItemSyncInteractor instance) {
    VaultItemSyncInjector.setContext(instance, context.get());
    VaultItemSyncInjector.setHelper(instance, broadcastHelper.get());
    VaultItemSyncInjector.setStore(instance, mainIntents.get());
    VaultItemSyncInjector.setVaultDao(instance, itemRepository.get());
    return instance;
  }

  /**
   * Same pair as the input block: DisplayHelper as device key helper and ThemeHelper as code
   * formatter.
   */
  private NewDeviceKeyInput injectNewDeviceKeyInput(NewDeviceKeyInput instance) {
    NewDeviceKeyInputInjector.setDeviceKeyHelper(instance, appSettings.get());
    NewDeviceKeyInputInjector.setCodeFormatter(instance, themeHelper.get());
    return instance;
  }

  /**
   * Applies the four banner setters that injectBeltaTecBanner also uses, then two fields of its
   * own. The banner setters must keep matching that method.
   */
  private BeltatecDiscountBanner injectBeltatecDiscountBanner(BeltatecDiscountBanner instance) {
    BeltaTecBannerInjector.setmBannerHelper(instance, bannerFactory.get());
    BeltaTecBannerInjector.setmDisplayHelper(instance, appSettings.get());
    BeltaTecBannerInjector.setmPrefs(instance, vaultLockHelper.get());
    BeltaTecBannerInjector.setmVaultFlowController(instance, mainIntents.get());
    BeltatecDiscountBannerInjector.setmAchievementsTableHelper(instance, achievementRepository.get());
    BeltatecDiscountBannerInjector.setmSettingsFlowController(instance, settingsIntents.get());
    return instance;
  }

  /**
   * The progress view takes DisplayHelper and ThemeHelper.
   */
  private BeltatecProgressView injectBeltatecProgressView(BeltatecProgressView instance) {
    BeltatecProgressViewInjector.setmDisplayHelper(instance, appSettings.get());
    BeltatecProgressViewInjector.setmThemeHelper(instance, themeHelper.get());
    return instance;
  }

  /**
   * The feedback popup takes the Context, ThemeHelper as color provider and DisplayHelper as view
   * helper.
   */
  private FeedbackPopupWindow injectFeedbackPopupWindow(FeedbackPopupWindow instance) {
    FeedbackPopupWindowSetters.setContext(instance, context.get());
    FeedbackPopupWindowSetters.setColorProvider(instance, themeHelper.get());
    FeedbackPopupWindowSetters.setViewHelper(instance, appSettings.get());
    return instance;
  }

  /**
   * Fills the factory passed in; the provider's factory is not touched by this call.
   */
  private TrustClientFactory injectTrustClientFactory(TrustClientFactory instance) {
    TrustClientInjector.setContext(instance, context.get());
    TrustClientInjector.setHostMatcher(instance, hostMatcher.get());
    return instance;
  }

  /**
   * The interceptor takes NativeHelper as its TLE service and AppPreferences as its session store.
   */
  private EncryptingInterceptor injectEncryptingInterceptor(EncryptingInterceptor instance) {
    EncryptingInterceptorInjector.setTleService(instance, nativeHelper.get());
    EncryptingInterceptorInjector.setSessionStore(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * The network service implementation receives the cached client factory and AppPreferences as
   * its bear config.
   */
  private BeltatecNetworkServiceImpl injectNetwork(BeltatecNetworkServiceImpl instance) {
    NetworkServiceInjector.setTrustClientFactory(instance, trustClientFactory.get());
    NetworkServiceInjector.setBearConfig(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * The drawing notification takes the Context and AppPreferences.
   */
  private PermitDrawingNotification injectPermitDrawingNotification(
      PermitDrawingNotification instance) {
    PermitDrawingNotificationSetters.setContext(instance, context.get());
    PermitDrawingNotificationSetters.setSettings(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * The billing helper needs only the Context.
   */
  private BillingHelper injectBillingHelper(BillingHelper instance) {
    BillingHelperInjector.setContext(instance, context.get());
    return instance;
  }

  /**
   * Uses FeatureInjector. BroadcastHelper goes into the config slot, FeatureStore into store,
   * AppPreferences into repository and MainIntents into account.
   */
  private IntroPriceHelper injectIntroPriceHelper(IntroPriceHelper instance) {
    FeatureInjector.setConfig(instance, broadcastHelper.get());
    FeatureInjector.setContext(instance, context.get());
    FeatureInjector.setStore(instance, featureStore.get());
    FeatureInjector.setRepository(instance, vaultLockHelper.get());
    FeatureInjector.setAccount(instance, mainIntents.get());
    return instance;
  }

  /**
   * Sets the Context, then VaultSyncHelper as product loader, BroadcastHelper as event tracker and
   * MainIntents as subscription state.
   */
  private FeatureStore injectFeatureStore(FeatureStore instance) {
    BillingHelperInjector.setContext(instance, context.get());
    InAppPurchaseHelperInjector.setProductLoader(instance, vaultSyncHelper.get());
    InAppPurchaseHelperInjector.setEventTracker(instance, broadcastHelper.get());
    InAppPurchaseHelperInjector.setSubscriptionState(instance, mainIntents.get());
    return instance;
  }

  /**
   * The product interactor takes FeatureStore as product cache, IntroPriceHelper as billing
   * helper, and the API.
   */
  private InAppProductsInteractor injectInAppProductsInteractor(InAppProductsInteractor instance) {
    InAppProductsInteractorInjector.setProductCache(instance, featureStore.get());
    InAppProductsInteractorInjector.setBillingHelper(instance, introPriceHelper.get());
    InAppProductsInteractorInjector.setApiService(instance, networkService.get());
    return instance;
  }

  /**
   * The payment interactor takes BroadcastHelper, AppPreferences as session, the API and
   * MainIntents as store.
   */
  private PaymentInfoInteractor injectPaymentInfoInteractor(PaymentInfoInteractor instance) {
    PaymentInfoInjector.setHelper(instance, broadcastHelper.get());
    PaymentInfoInjector.setSession(instance, vaultLockHelper.get());
    PaymentInfoInjector.setApi(instance, networkService.get());
    PaymentInfoInjector.setStore(instance, mainIntents.get());
    return instance;
  }

  /**
   * The login token interactor needs only the API.
   */
  private LoginTokenInteractor injectLoginTokenInteractor(LoginTokenInteractor instance) {
    LoginTokenInteractorInjector.setApi(instance, networkService.get());
    return instance;
  }

  /**
   * The subscription presenter takes five objects. FeatureStore is its purchase helper and
   * NetworkService its SKU provider.
   */
  private SubscriptionPresenter injectSubscriptionPresenter(SubscriptionPresenter instance) {
    SubscriptionPresenterInjector.setVaultDatabase(instance, achievementRepository.get());
    SubscriptionPresenterInjector.setDialogManager(instance, dialogManager.get());
    SubscriptionPresenterInjector.setPurchaseHelper(instance, featureStore.get());
    SubscriptionPresenterInjector.setAppSettings(instance, vaultLockHelper.get());
    SubscriptionPresenterInjector.setSkuProvider(instance, networkService.get());
    return instance;
  }

  /**
   * Uses ServiceFieldInjector to set preferences and the API service.
   */
  private PurchaseVerifyInteractor injectPurchaseVerifyInteractor(
      PurchaseVerifyInteractor instance) {
    ServiceFieldInjector.setPreferences(instance, vaultLockHelper.get());
    ServiceFieldInjector.setApiService(instance, networkService.get());
    return instance;
  }

  /**
   * The PIN cipher takes NativeHelper as engine, AppPreferences as session and KeyStoreCrypto as
   * storage.
   */
  private PinCipher injectPinCipher(PinCipher instance) {
    PinCipherBinder.setEngine(instance, nativeHelper.get());
    PinCipherBinder.setSession(instance, vaultLockHelper.get());
    PinCipherBinder.setStorage(instance, keyStoreCrypto.get());
    return instance;
  }

  /**
   * KeyStoreCrypto needs only the Context.
   */
  private KeyStoreCrypto injectKeyStoreCrypto(KeyStoreCrypto instance) {
    KeyStoreCryptoBinder.setContext(instance, context.get());
    return instance;
  }

  /**
   * The preference store takes AccessibilityFiller, the Context and KeyStoreCrypto as cipher.
   */
  private PreferenceStoreImpl injectPreferenceStoreImpl(PreferenceStoreImpl instance) {
    PreferenceStoreInjector.injectAccessibilityService(instance, accessibilityFiller.get());
    PreferenceStoreInjector.injectContext(instance, context.get());
    PreferenceStoreInjector.injectCipher(instance, keyStoreCrypto.get());
    return instance;
  }

  /**
   * The SRP login service takes nine objects, the most among the services here. Calling it can
   * therefore create keyring, key store, sync and intent objects that were not built before.
   */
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

  /**
   * The device QR presenter takes DialogManager and DisplayHelper as name helper. NativeHelper
   * goes into the slot named vault lock helper, and AppPreferences into app settings, alongside
   * the QR generator.
   */
  private DeviceQrPresenter injectDeviceQrPresenter(DeviceQrPresenter instance) {
    DeviceQrPresenterInjector.setDialogManager(instance, dialogManager.get());
    DeviceQrPresenterInjector.setNameHelper(instance, appSettings.get());
    DeviceQrPresenterInjector.setVaultLockHelper(instance, nativeHelper.get());
    DeviceQrPresenterInjector.setAppSettings(instance, vaultLockHelper.get());
    DeviceQrPresenterInjector.setQrCodeGenerator(instance, qrCodeGenerator.get());
    return instance;
  }

  /**
   * The app info presenter only reads AppPreferences.
   */
  private AppInfoPresenter injectAppInfoPresenter(AppInfoPresenter instance) {
    AppInfoPresenterInjector.setAppSettings(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * Uses SettingsPresenterInjector's context, data store, settings store and user session setters
   * on an email changer.
   */
  private EmailChanger injectEmailChanger(EmailChanger instance) {
    SettingsPresenterInjector.setContext(instance, context.get());
    SettingsPresenterInjector.setDataStore(instance, keyringStore.get());
    SettingsPresenterInjector.setSettingsStore(instance, nativeHelper.get());
    SettingsPresenterInjector.setUserSession(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * Nine activity fields, then the registry as password helper.
   */
  private ChangePasswordActivity injectChangePassword(ChangePasswordActivity instance) {
    ActivityMembersInjector.injectContext(instance, context.get());
    ActivityMembersInjector.injectSettingsHelper(instance, appSettings.get());
    ActivityMembersInjector.injectInitIntentFactory(instance, loginIntents.get());
    ActivityMembersInjector.injectPreferencesStore(instance, mainIntents.get());
    ActivityMembersInjector.injectVaultLockManager(instance, nativeHelper.get());
    ActivityMembersInjector.injectTimeoutPolicy(instance, vaultLockHelper.get());
    ActivityMembersInjector.injectThemeManager(instance, themeHelper.get());
    ActivityMembersInjector.injectFillingService(instance, autofillJavascriptInterface.get());
    ActivityMembersInjector.injectClipboardHelper(instance, clipboardHelper.get());
    ChangePasswordActivitySetters.setPasswordHelper(instance, achievementRegistry.get());
    return instance;
  }

  /**
   * Uses VaultPresenterInjector to give the password changer nine objects. The strength checker
   * goes in as the encryption helper and PinCipher as the security helper.
   */
  private PasswordChanger injectPasswordChanger(PasswordChanger instance) {
    VaultPresenterInjector.setAchievementTableHelper(instance, achievementRepository.get());
    VaultPresenterInjector.setContext(instance, context.get());
    VaultPresenterInjector.setDataStore(instance, keyringStore.get());
    VaultPresenterInjector.setSettingsStore(instance, nativeHelper.get());
    VaultPresenterInjector.setEncryptionHelper(instance, passwordStrengthChecker.get());
    VaultPresenterInjector.setPrefs(instance, vaultLockHelper.get());
    VaultPresenterInjector.setCipherProvider(instance, fingerprintManager2.get());
    VaultPresenterInjector.setSecurityHelper(instance, pinManager.get());
    VaultPresenterInjector.setKeyManager(instance, keyStoreCrypto.get());
    return instance;
  }

  /**
   * Both calls are overloads of one inject method, chosen at compile time by the second argument's
   * type: Context first, then SettingsIntents. The same pattern runs through the settings items
   * below.
   */
  private ExportSettingsItem injectExportSettingsItem(ExportSettingsItem instance) {
    ExportSettingsItemInjector.inject(instance, context.get());
    ExportSettingsItemInjector.inject(instance, settingsIntents.get());
    return instance;
  }

  /**
   * The feedback interactor needs only the API service.
   */
  private FeedbackInteractor injectFeedbackInteractor(FeedbackInteractor instance) {
    FeedbackInteractorInjector.setApiService(instance, networkService.get());
    return instance;
  }

  /**
   * The only reader of the platform fingerprint provider.
   */
  private FingerprintHelper injectFingerprintHelper(FingerprintHelper instance) {
    FingerprintHelperInjector.setContext(instance, context.get());
    FingerprintHelperInjector.setFingerprintManager(instance, fingerprintManager.get());
    return instance;
  }

  /**
   * The biometric presenter takes six objects: Context, NativeHelper as API client,
   * FingerprintManager2 as cipher provider, KeyStoreCrypto, KeyringHelper as secret store, and
   * AppPreferences.
   */
  private BiometricPresenter injectBiometricPresenter(BiometricPresenter instance) {
    BiometricPresenterInjector.setContext(instance, context.get());
    BiometricPresenterInjector.setApiClient(instance, nativeHelper.get());
    BiometricPresenterInjector.setCipherProvider(instance, fingerprintManager2.get());
    BiometricPresenterInjector.setKeyManager(instance, keyStoreCrypto.get());
    BiometricPresenterInjector.setSecretStore(instance, keyringStore.get());
    BiometricPresenterInjector.setUserSession(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * The logout interactor gets eight objects to clear state across the browser, storage, key
   * store, session and vault search.
   */
  private LogoutInteractor injectLogoutInteractor(LogoutInteractor instance) {
    LogoutInteractorInjector.setAnalyticsHelper(instance, broadcastHelper.get());
    LogoutInteractorInjector.setBrowserHelper(instance, browserHelper.get());
    LogoutInteractorInjector.setStorage(instance, vaultLockHelper.get());
    LogoutInteractorInjector.setApi(instance, networkService.get());
    LogoutInteractorInjector.setCache(instance, keyStoreCrypto.get());
    LogoutInteractorInjector.setSession(instance, settingsIntents.get());
    LogoutInteractorInjector.setKeyStore(instance, sessionManager.get());
    LogoutInteractorInjector.setDataCleaner(instance, vaultItemSearcher.get());
    return instance;
  }

  /**
   * The unlock presenter takes PinCipher in its scrypt slot and KeyStoreCrypto as security helper.
   */
  private UnlockPresenter injectUnlockPresenter(UnlockPresenter instance) {
    UnlockPresenterInjector.setContext(instance, context.get());
    UnlockPresenterInjector.setKeyringTableHelper(instance, keyringStore.get());
    UnlockPresenterInjector.setNativeHelper(instance, nativeHelper.get());
    UnlockPresenterInjector.setPrefs(instance, vaultLockHelper.get());
    UnlockPresenterInjector.setScrypt(instance, pinManager.get());
    UnlockPresenterInjector.setSecurityHelper(instance, keyStoreCrypto.get());
    return instance;
  }

  /**
   * FingerprintManager2 reads AppPreferences as user session and KeyStoreCrypto as key store
   * helper.
   */
  private FingerprintManager2 injectFingerprintManager2(FingerprintManager2 instance) {
    FingerprintManagerInjector.setUserSession(instance, vaultLockHelper.get());
    FingerprintManagerInjector.setKeyStoreHelper(instance, keyStoreCrypto.get());
    return instance;
  }

  /**
   * The settings presenter takes six objects, split between autofill, broadcast, dialog and key
   * store helpers.
   */
  private SettingsPresenter injectSettingsPresenter(SettingsPresenter instance) {
    SettingsPresenterInjector.setAutofillHelper(instance, autofillSupport.get());
    SettingsPresenterInjector.setAutofillDialogHelper(instance, autofillDialogHelper.get());
    SettingsPresenterInjector.setBroadcastHelper(instance, broadcastHelper.get());
    SettingsPresenterInjector.setContext(instance, context.get());
    SettingsPresenterInjector.setDialogManager(instance, dialogManager.get());
    SettingsPresenterInjector.setSecurityHelper(instance, keyStoreCrypto.get());
    return instance;
  }

  /**
   * Credential updates use seven objects, including KeyStoreCrypto in the SRP slot and
   * LoginService as account API.
   */
  private UpdateCredentialsInteractor injectUpdateCredentialsInteractor(
      UpdateCredentialsInteractor instance) {
    UpdateCredentialsInjector.setContext(instance, context.get());
    UpdateCredentialsInjector.setUserStore(instance, keyringStore.get());
    UpdateCredentialsInjector.setCrypto(instance, nativeHelper.get());
    UpdateCredentialsInjector.setSession(instance, vaultLockHelper.get());
    UpdateCredentialsInjector.setApi(instance, networkService.get());
    UpdateCredentialsInjector.setSrp(instance, keyStoreCrypto.get());
    UpdateCredentialsInjector.setAccountApi(instance, sessionManager.get());
    return instance;
  }

  /**
   * The theme dialog only reads AppPreferences.
   */
  private ThemeDialogFragment injectThemeDialogFragment(ThemeDialogFragment instance) {
    ThemeDialogFragmentSetters.setSettings(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * The timeout dialog takes the Context, AppPreferences as lock settings and NativeHelper as API
   * client.
   */
  private AutolockTimeoutDialog injectAutolockTimeoutDialog(AutolockTimeoutDialog instance) {
    AutolockTimeoutDialogInjector.injectContext(instance, context.get());
    AutolockTimeoutDialogInjector.injectLockSettings(instance, vaultLockHelper.get());
    AutolockTimeoutDialogInjector.injectApiClient(instance, nativeHelper.get());
    return instance;
  }

  /**
   * The about setting's Context is set through BackupKitContextInjector.
   */
  private AboutSetting injectAboutSetting(AboutSetting instance) {
    BackupKitContextInjector.inject(instance, context.get());
    return instance;
  }

  /**
   * Three inject overloads, chosen by argument type: AccessibilityFiller, Context,
   * SettingsIntents.
   */
  private AutofillSettingsItem injectAutofillSettingsItem(AutofillSettingsItem instance) {
    AutofillSettingsItemInjector.inject(instance, accessibilityFiller.get());
    AutofillSettingsItemInjector.inject(instance, context.get());
    AutofillSettingsItemInjector.inject(instance, settingsIntents.get());
    return instance;
  }

  /**
   * Overloads picked by type: Context, AutofillSupport, SettingsIntents.
   */
  private AutofillSetting injectAutofillSetting(AutofillSetting instance) {
    AutofillSettingInjector.inject(instance, context.get());
    AutofillSettingInjector.inject(instance, autofillSupport.get());
    AutofillSettingInjector.inject(instance, settingsIntents.get());
    return instance;
  }

  /**
   * Context then SettingsIntents, by overload.
   */
  private BackupKitSettingsItem injectBackupKitSettingsItem(BackupKitSettingsItem instance) {
    BackupKitSettingsItemInjector.inject(instance, context.get());
    BackupKitSettingsItemInjector.inject(instance, settingsIntents.get());
    return instance;
  }

  /**
   * Context then SettingsIntents, by overload.
   */
  private ChangeEmailSettingsItem injectChangeEmailSettingsItem(ChangeEmailSettingsItem instance) {
    ChangeEmailSettingsItemInjector.inject(instance, context.get());
    ChangeEmailSettingsItemInjector.inject(instance, settingsIntents.get());
    return instance;
  }

  /**
   * Same Context and SettingsIntents pair as the other account settings items.
   */
  private ChangeMasterPasswordSettingsItem injectChangeMasterPasswordSettingsItem(
      ChangeMasterPasswordSettingsItem instance) {
    ChangeMasterPasswordSettingsItemInjector.inject(instance, context.get());
    ChangeMasterPasswordSettingsItemInjector.inject(instance, settingsIntents.get());
    return instance;
  }

  /**
   * Overloads take AppPreferences, ThemeHelper and Context; SettingsIntents is not among them.
   */
  private TimeoutSettingsItem injectTimeoutSettingsItem(TimeoutSettingsItem instance) {
    TimeoutSettingsItemInjector.inject(instance, vaultLockHelper.get());
    TimeoutSettingsItemInjector.inject(instance, themeHelper.get());
    TimeoutSettingsItemInjector.inject(instance, context.get());
    return instance;
  }

  /**
   * Nine activity fields, then the registry for the filling setup screen.
   */
  private FillingSetupActivity injectFillingSetup(FillingSetupActivity instance) {
    ActivityMembersInjector.injectContext(instance, context.get());
    ActivityMembersInjector.injectSettingsHelper(instance, appSettings.get());
    ActivityMembersInjector.injectInitIntentFactory(instance, loginIntents.get());
    ActivityMembersInjector.injectPreferencesStore(instance, mainIntents.get());
    ActivityMembersInjector.injectVaultLockManager(instance, nativeHelper.get());
    ActivityMembersInjector.injectTimeoutPolicy(instance, vaultLockHelper.get());
    ActivityMembersInjector.injectThemeManager(instance, themeHelper.get());
    ActivityMembersInjector.injectFillingService(instance, autofillJavascriptInterface.get());
    ActivityMembersInjector.injectClipboardHelper(instance, clipboardHelper.get());
    FillingSetupActivityMembersInjector.setAchievementRegistry(instance, achievementRegistry.get());
    return instance;
  }

  /**
   * Overloads take AppPreferences, KeyStoreCrypto, Context and SettingsIntents, the same four as
   * the PIN code item.
   */
  private FingerprintSettingsItem injectFingerprintSettingsItem(FingerprintSettingsItem instance) {
    FingerprintSettingsItemInjector.inject(instance, vaultLockHelper.get());
    FingerprintSettingsItemInjector.inject(instance, keyStoreCrypto.get());
    FingerprintSettingsItemInjector.inject(instance, context.get());
    FingerprintSettingsItemInjector.inject(instance, settingsIntents.get());
    return instance;
  }

  /**
   * Overloads take Context, DialogManager, AppPreferences and ThemeHelper.
   */
  private LogOutSettingsItem injectLogOutSettingsItem(LogOutSettingsItem instance) {
    LogOutSettingsItemInjector.inject(instance, context.get());
    LogOutSettingsItemInjector.inject(instance, dialogManager.get());
    LogOutSettingsItemInjector.inject(instance, vaultLockHelper.get());
    LogOutSettingsItemInjector.inject(instance, themeHelper.get());
    return instance;
  }

  /**
   * Context then SettingsIntents, by overload.
   */
  private AddDeviceSettingsItem injectAddDeviceSettingsItem(AddDeviceSettingsItem instance) {
    AddDeviceSettingsItemInjector.inject(instance, context.get());
    AddDeviceSettingsItemInjector.inject(instance, settingsIntents.get());
    return instance;
  }

  /**
   * Same four overloads as the fingerprint item.
   */
  private PinCodeSettingsItem injectPinCodeSettingsItem(PinCodeSettingsItem instance) {
    PinCodeSettingsItemInjector.inject(instance, vaultLockHelper.get());
    PinCodeSettingsItemInjector.inject(instance, keyStoreCrypto.get());
    PinCodeSettingsItemInjector.inject(instance, context.get());
    PinCodeSettingsItemInjector.inject(instance, settingsIntents.get());
    return instance;
  }

  /**
   * The privacy policy item needs only the Context.
   */
  private PrivacyPolicySettingsItem injectPrivacyPolicySettingsItem(
      PrivacyPolicySettingsItem instance) {
    PrivacyPolicySettingsItemInjector.inject(instance, context.get());
    return instance;
  }

  /**
   * The settings list adapter takes the Context and ThemeHelper as color helper.
   */
  private SettingsListAdapter injectSettingsListAdapter(SettingsListAdapter instance) {
    SettingsListAdapterInjector.setContext(instance, context.get());
    SettingsListAdapterInjector.setColorHelper(instance, themeHelper.get());
    return instance;
  }

  /**
   * Same three types as the timeout item: AppPreferences, ThemeHelper, Context.
   */
  private ThemeSettingsItem injectThemeSettingsItem(ThemeSettingsItem instance) {
    ThemeSettingsItemInjector.inject(instance, vaultLockHelper.get());
    ThemeSettingsItemInjector.inject(instance, themeHelper.get());
    ThemeSettingsItemInjector.inject(instance, context.get());
    return instance;
  }

  /**
   * Uses DependencyBinder to bind the Context and ThemeHelper.
   */
  private ShareContent injectShareContent(ShareContent instance) {
    DependencyBinder.bindContext(instance, context.get());
    DependencyBinder.bindHelper(instance, themeHelper.get());
    return instance;
  }

  /**
   * The autofill presenter takes the achievement repository in its preferences slot, next to both
   * fillers and AppPreferences.
   */
  private AutofillPresenter injectAutofillPresenter(AutofillPresenter instance) {
    AutofillPresenterInjector.setContext(instance, context.get());
    AutofillPresenterInjector.setAccessibilityFiller(instance, accessibilityFiller.get());
    AutofillPresenterInjector.setAutofillFiller(instance, autofillSupport.get());
    AutofillPresenterInjector.setPreferences(instance, achievementRepository.get());
    AutofillPresenterInjector.setUserSession(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * GroupSyncManager's vault syncer is VaultDatabaseHelper.
   */
  private GroupSyncManager injectGroupSyncManager(GroupSyncManager instance) {
    GroupSyncInjector.setVaultSyncer(instance, vaultItemStore.get());
    return instance;
  }

  /**
   * The item icon takes the color helper, IconLoader, ThemeHelper and VaultItemDatabaseHelper.
   */
  private BeltatecItemIcon injectBeltatecItemIcon(BeltatecItemIcon instance) {
    BeltatecItemIconInjector.setmColorHelper(instance, placeholderColorHelper.get());
    BeltatecItemIconInjector.setmIconLoader(instance, iconLoader.get());
    BeltatecItemIconInjector.setmThemeHelper(instance, themeHelper.get());
    BeltatecItemIconInjector.setmItemDatabase(instance, itemRepository.get());
    return instance;
  }

  /**
   * Base banner setup; injectBeltatecDiscountBanner reuses these four lines first.
   */
  private BeltaTecBanner injectBeltaTecBanner(BeltaTecBanner instance) {
    BeltaTecBannerInjector.setmBannerHelper(instance, bannerFactory.get());
    BeltaTecBannerInjector.setmDisplayHelper(instance, appSettings.get());
    BeltaTecBannerInjector.setmPrefs(instance, vaultLockHelper.get());
    BeltaTecBannerInjector.setmVaultFlowController(instance, mainIntents.get());
    return instance;
  }

  /**
   * The vault list presenter takes ten objects covering achievements, broadcasts, dialogs, sync,
   * intents, storage and search.
   */
  private VaultListPresenter injectVaultListPresenter(VaultListPresenter instance) {
    VaultListPresenterInjector.setAchievementRepository(instance, achievementRepository.get());
    VaultListPresenterInjector.setBroadcastHelper(instance, broadcastHelper.get());
    VaultListPresenterInjector.setContext(instance, context.get());
    VaultListPresenterInjector.setDialogManager(instance, dialogManager.get());
    VaultListPresenterInjector.setNativeHelper(instance, nativeHelper.get());
    VaultListPresenterInjector.setVaultLockHelper(instance, vaultLockHelper.get());
    VaultListPresenterInjector.setVaultSyncHelper(instance, vaultSyncHelper.get());
    VaultListPresenterInjector.setVaultItemIntents(instance, vaultItemIntents.get());
    VaultListPresenterInjector.setItemRepository(instance, itemRepository.get());
    VaultListPresenterInjector.setVaultItemSearcher(instance, vaultItemSearcher.get());
    return instance;
  }

  /**
   * The delete interactor takes the API, PendingDeletesHelper as vault database and
   * VaultItemDatabaseHelper as item database.
   */
  private DeleteVaultItemInteractor injectDeleteVaultItemInteractor(
      DeleteVaultItemInteractor instance) {
    DeleteVaultItemInteractorInjector.setApiService(instance, networkService.get());
    DeleteVaultItemInteractorInjector.setVaultDatabase(instance, deletedItemStore.get());
    DeleteVaultItemInteractorInjector.setItemDatabase(instance, itemRepository.get());
    return instance;
  }

  /**
   * The favicon interactor takes the downloader as saver and IconLoader as cache. IconLoader is
   * also the storage that inject(FaviconDownloader) sets on a downloader.
   */
  private FetchFaviconInteractor injectFetchFaviconInteractor(FetchFaviconInteractor instance) {
    FetchFaviconInteractorInjector.setFaviconSaver(instance, faviconDownloader.get());
    FetchFaviconInteractorInjector.setFaviconCache(instance, iconLoader.get());
    FetchFaviconInteractorInjector.setPreferences(instance, vaultLockHelper.get());
    FetchFaviconInteractorInjector.setApiService(instance, networkService.get());
    return instance;
  }

  /**
   * The suffix interactor takes preferences, the API and NameResolver as file storage.
   */
  private FetchSuffixInteractor injectFetchSuffixInteractor(FetchSuffixInteractor instance) {
    FetchSuffixInteractorInjector.setPreferences(instance, vaultLockHelper.get());
    FetchSuffixInteractorInjector.setApiService(instance, networkService.get());
    FetchSuffixInteractorInjector.setFileStorage(instance, nameResolver.get());
    return instance;
  }

  /**
   * Nineteen setters: the fifteen fragment fields, two item view fields, then the website
   * formatter and icon loader. DisplayHelper is passed twice, once as display helper and once as
   * session, and both are the same cached object.
   */
  private LoginItemFragment injectLoginItemFragment(LoginItemFragment instance) {
    ViewFieldSetters.injectAnalytics(instance, achievementRegistry.get());
    ViewFieldSetters.injectBannerFactory(instance, bannerFactory.get());
    ViewFieldSetters.injectCreditCardTypeMatcher(instance, fragmentSupport.get());
    ViewFieldSetters.injectDisplayHelper(instance, appSettings.get());
    ViewFieldSetters.injectAppSearchHelper(instance, appSearchHelper.get());
    ViewFieldSetters.injectFeatureStore(instance, featureStore.get());
    ViewFieldSetters.injectLoginIntents(instance, loginIntents.get());
    ViewFieldSetters.injectAppPreferences(instance, vaultLockHelper.get());
    ViewFieldSetters.injectNativeHelper(instance, nativeHelper.get());
    ViewFieldSetters.injectThemeHelper(instance, themeHelper.get());
    ViewFieldSetters.injectVaultRepository(instance, vaultItemStore.get());
    ViewFieldSetters.injectVaultItemIntents(instance, vaultItemIntents.get());
    ViewFieldSetters.injectPasswordRepository(instance, itemRepository.get());
    ViewFieldSetters.injectMainIntents(instance, mainIntents.get());
    ViewFieldSetters.injectVaultItemSearcher(instance, vaultItemSearcher.get());
    ItemViewMembersInjector.injectSession(instance, appSettings.get());
    ItemViewMembersInjector.injectStorage(instance, nameResolver.get());
    LoginItemFragmentInjector.setWebsiteFormatter(instance, websiteFormatter.get());
    LoginItemFragmentInjector.setIconLoader(instance, iconLoader.get());
    return instance;
  }

  /**
   * The sorting adapter needs only the Context.
   */
  private SortingSpinnerAdapter injectSortingSpinnerAdapter(SortingSpinnerAdapter instance) {
    SortingSpinnerAdapterInjector.setContext(instance, context.get());
    return instance;
  }

  /**
   * The divider adapter needs only the Context.
   */
  private DividerSpinnerAdapter injectDividerSpinnerAdapter(DividerSpinnerAdapter instance) {
    DividerSpinnerAdapterInjector.setContext(instance, context.get());
    return instance;
  }

  /**
   * The generator takes the Context, NativeHelper and AppPreferences.
   */
  private GeneratorPresenter injectGeneratorPresenter(GeneratorPresenter instance) {
    GeneratorPresenterInjector.setContext(instance, context.get());
    GeneratorPresenterInjector.setNativeHelper(instance, nativeHelper.get());
    GeneratorPresenterInjector.setPrefs(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * The save interactor takes the API and VaultItemDatabaseHelper as its DAO.
   */
  private VaultItemSaveInteractor injectVaultItemSaveInteractor(VaultItemSaveInteractor instance) {
    VaultItemSaveInjector.setApi(instance, networkService.get());
    VaultItemSaveInjector.setVaultDao(instance, itemRepository.get());
    return instance;
  }

  /**
   * The vault item takes NameResolver as Android key helper, NativeHelper as sodium encrypt
   * helper, AppPreferences, and VaultDatabaseHelper as database.
   */
  private VaultItem injectVaultItem(VaultItem instance) {
    VaultItemFieldSetters.injectAndroidKeyHelper(instance, nameResolver.get());
    VaultItemFieldSetters.injectSodiumEncryptHelper(instance, nativeHelper.get());
    VaultItemFieldSetters.injectStatePreferences(instance, vaultLockHelper.get());
    VaultItemFieldSetters.injectDatabase(instance, vaultItemStore.get());
    return instance;
  }

  /**
   * The base vault presenter takes BroadcastHelper, AppPreferences and VaultItemDatabaseHelper.
   */
  private BaseVaultPresenter injectBaseVaultPresenter(BaseVaultPresenter instance) {
    BaseVaultPresenterInjector.setReceiverRegistrar(instance, broadcastHelper.get());
    BaseVaultPresenterInjector.setAppSettings(instance, vaultLockHelper.get());
    BaseVaultPresenterInjector.setVaultItemDao(instance, itemRepository.get());
    return instance;
  }

  /**
   * AppPreferences is set twice, as preferences and as sort prefs. Both calls go through the same
   * DoubleCheck provider, so the adapter holds one object in both fields.
   */
  private VaultItemAdapter injectVaultItemAdapter(VaultItemAdapter instance) {
    VaultItemAdapterSetters.setContext(instance, context.get());
    VaultItemAdapterSetters.setTheme(instance, themeHelper.get());
    VaultItemAdapterSetters.setPreferences(instance, vaultLockHelper.get());
    VaultItemAdapterSetters.setSortPrefs(instance, vaultLockHelper.get());
    VaultItemAdapterSetters.setHelper(instance, placeholderColorHelper.get());
    VaultItemAdapterSetters.setDatabase(instance, itemRepository.get());
    VaultItemAdapterSetters.setSettings(instance, appSearchHelper.get());
    return instance;
  }

  /**
   * The fifteen fragment fields plus DisplayHelper as item view session; it has two fewer fields
   * than the login item fragment.
   */
  private VaultItemFragment injectVaultItemFragment(VaultItemFragment instance) {
    ViewFieldSetters.injectAnalytics(instance, achievementRegistry.get());
    ViewFieldSetters.injectBannerFactory(instance, bannerFactory.get());
    ViewFieldSetters.injectCreditCardTypeMatcher(instance, fragmentSupport.get());
    ViewFieldSetters.injectDisplayHelper(instance, appSettings.get());
    ViewFieldSetters.injectAppSearchHelper(instance, appSearchHelper.get());
    ViewFieldSetters.injectFeatureStore(instance, featureStore.get());
    ViewFieldSetters.injectLoginIntents(instance, loginIntents.get());
    ViewFieldSetters.injectAppPreferences(instance, vaultLockHelper.get());
    ViewFieldSetters.injectNativeHelper(instance, nativeHelper.get());
    ViewFieldSetters.injectThemeHelper(instance, themeHelper.get());
    ViewFieldSetters.injectVaultRepository(instance, vaultItemStore.get());
    ViewFieldSetters.injectVaultItemIntents(instance, vaultItemIntents.get());
    ViewFieldSetters.injectPasswordRepository(instance, itemRepository.get());
    ViewFieldSetters.injectMainIntents(instance, mainIntents.get());
    ViewFieldSetters.injectVaultItemSearcher(instance, vaultItemSearcher.get());
    ItemViewMembersInjector.injectSession(instance, appSettings.get());
    return instance;
  }

  /**
   * The vault item presenter takes eleven objects. NativeHelper goes into the vault lock helper
   * slot, MainIntents is its sync state, and VaultDatabaseHelper is its vault store.
   */
  private VaultItemPresenter injectVaultItemPresenter(VaultItemPresenter instance) {
    VaultItemPresenterInjector.setVaultDatabase(instance, achievementRepository.get());
    VaultItemPresenterInjector.setReceiverRegistrar(instance, broadcastHelper.get());
    VaultItemPresenterInjector.setClipboardHelper(instance, clipboardHelper.get());
    VaultItemPresenterInjector.setContext(instance, context.get());
    VaultItemPresenterInjector.setDialogManager(instance, dialogManager.get());
    VaultItemPresenterInjector.setFieldPairHelper(instance, appSearchHelper.get());
    VaultItemPresenterInjector.setVaultLockHelper(instance, nativeHelper.get());
    VaultItemPresenterInjector.setSyncState(instance, mainIntents.get());
    VaultItemPresenterInjector.setVaultItemDao(instance, itemRepository.get());
    VaultItemPresenterInjector.setItemLinkProvider(instance, vaultItemIntents.get());
    VaultItemPresenterInjector.setVaultStore(instance, vaultItemStore.get());
    return instance;
  }

  /**
   * The strength bar's only dependency is the cached strength checker.
   */
  private BeltatecPasswordStrengthBar injectBeltatecPasswordStrengthBar(
      BeltatecPasswordStrengthBar instance) {
    BeltatecPasswordStrengthBarInjector.setmStrengthCalculator(instance, passwordStrengthChecker.get());
    return instance;
  }

  /**
   * The list row needs only ThemeHelper.
   */
  private BeltatecItemListViewRow injectBeltatecItemListViewRow(BeltatecItemListViewRow instance) {
    BeltatecItemListViewRowInjector.setmThemeHelper(instance, themeHelper.get());
    return instance;
  }

  /**
   * The code display needs only NativeHelper.
   */
  private Beltatec2FACodeDisplay injectBeltatec2FACodeDisplay(Beltatec2FACodeDisplay instance) {
    Beltatec2FACodeDisplayInjector.setmNativeHelper(instance, nativeHelper.get());
    return instance;
  }

  /**
   * The expiry ring's color helper is the placeholder color helper.
   */
  private Beltatec2FAExpiryRing injectBeltatec2FAExpiryRing(Beltatec2FAExpiryRing instance) {
    Beltatec2FAExpiryRingInjector.setmColorHelper(instance, placeholderColorHelper.get());
    return instance;
  }

  /**
   * Same single NativeHelper dependency as the code display.
   */
  private Beltatec2FAField injectBeltatec2FAField(Beltatec2FAField instance) {
    Beltatec2FAFieldInjector.setmNativeHelper(instance, nativeHelper.get());
    return instance;
  }

  /**
   * The share link generator takes NativeHelper as crypto and the API.
   */
  private ItemShareLinkGenerator injectItemShareLinkGenerator(ItemShareLinkGenerator instance) {
    ItemShareLinkInjector.setCrypto(instance, nativeHelper.get());
    ItemShareLinkInjector.setApi(instance, networkService.get());
    return instance;
  }

  /**
   * The sealed box's engine is NativeHelper, the same engine PinCipher receives.
   */
  private SealedBox injectSealedBox(SealedBox instance) {
    SealedBoxBinder.setEngine(instance, nativeHelper.get());
    return instance;
  }

  /**
   * Fills the helper passed in with NameResolver as cache manager and NativeHelper as preferences
   * manager.
   */
  private VaultItemDatabaseHelper injectVaultItemDatabaseHelper(VaultItemDatabaseHelper instance) {
    VaultItemDatabaseHelperInjector.injectCacheManager(instance, nameResolver.get());
    VaultItemDatabaseHelperInjector.injectPreferencesManager(instance, nativeHelper.get());
    return instance;
  }

  /**
   * DeckViewConfig takes DisplayHelper as display info and ThemeHelper as resource provider.
   */
  private DeckViewConfig injectDeckViewConfig(DeckViewConfig instance) {
    DeckViewConfigInjector.injectDisplayInfo(instance, appSettings.get());
    DeckViewConfigInjector.injectResourceProvider(instance, themeHelper.get());
    return instance;
  }

  /**
   * Has no setters and returns the target as given.
   */
  private Credentials injectCredentials(Credentials instance) {
    return instance;
  }

  /**
   * SoftLogoutHelper takes NativeHelper, AppPreferences, KeyStoreCrypto as cipher and
   * KeyringHelper as database.
   */
  private SoftLogoutHelper injectSoftLogoutHelper(SoftLogoutHelper instance) {
    SoftLogoutHelperInjector.injectSessionManager(instance, nativeHelper.get());
    SoftLogoutHelperInjector.injectPreferences(instance, vaultLockHelper.get());
    SoftLogoutHelperInjector.injectCipher(instance, keyStoreCrypto.get());
    SoftLogoutHelperInjector.injectDatabase(instance, keyringStore.get());
    return instance;
  }

  /**
   * Account creation takes the Context, AppPreferences as session and the API.
   */
  private AccountCreationInteractor injectAccountCreationInteractor(
      AccountCreationInteractor instance) {
    AccountCreationInjector.setContext(instance, context.get());
    AccountCreationInjector.setSession(instance, vaultLockHelper.get());
    AccountCreationInjector.setApi(instance, networkService.get());
    return instance;
  }

  /**
   * Vault sync takes the Context, session, API and VaultItemDatabaseHelper as DAO.
   */
  private SyncVaultInteractor injectSyncVaultInteractor(SyncVaultInteractor instance) {
    SyncVaultInjector.setContext(instance, context.get());
    SyncVaultInjector.setSession(instance, vaultLockHelper.get());
    SyncVaultInjector.setApi(instance, networkService.get());
    SyncVaultInjector.setVaultDao(instance, itemRepository.get());
    return instance;
  }

  /**
   * Same session and API pair as the weights interactor.
   */
  private TrainingDataInteractor injectTrainingDataInteractor(TrainingDataInteractor instance) {
    TrainingDataInjector.setSession(instance, vaultLockHelper.get());
    TrainingDataInjector.setApi(instance, networkService.get());
    return instance;
  }

  /**
   * Same two objects as the training data interactor.
   */
  private TrainingWeightsInteractor injectTrainingWeightsInteractor(
      TrainingWeightsInteractor instance) {
    TrainingWeightsInjector.setSession(instance, vaultLockHelper.get());
    TrainingWeightsInjector.setApi(instance, networkService.get());
    return instance;
  }

  /**
   * Twelve setters, the most of any presenter here. PinCipher goes in as analytics, FeatureStore
   * as preferences, the strength checker as session helper and SoftLogoutHelper as network helper.
   */
  private LoginPresenter2 injectLoginPresenter2(LoginPresenter2 instance) {
    LoginPresenterInjector2.setContext(instance, context.get());
    LoginPresenterInjector2.setAnalytics(instance, pinManager.get());
    LoginPresenterInjector2.setPreferences(instance, featureStore.get());
    LoginPresenterInjector2.setAuthService(instance, nativeHelper.get());
    LoginPresenterInjector2.setSessionHelper(instance, passwordStrengthChecker.get());
    LoginPresenterInjector2.setNetworkHelper(instance, authHelper.get());
    LoginPresenterInjector2.setBrowser(instance, browserHelper.get());
    LoginPresenterInjector2.setDialogManager(instance, dialogManager.get());
    LoginPresenterInjector2.setKeyStoreHelper(instance, keyStoreCrypto.get());
    LoginPresenterInjector2.setDatabase(instance, keyringStore.get());
    LoginPresenterInjector2.setUserSession(instance, vaultLockHelper.get());
    LoginPresenterInjector2.setLoginService(instance, sessionManager.get());
    return instance;
  }

  /**
   * The sharer takes the achievement repository and AppPreferences.
   */
  private TwitterSharer injectTwitterSharer(TwitterSharer instance) {
    TwitterSharerInjector.setAchievementsTableHelper(instance, achievementRepository.get());
    TwitterSharerInjector.setPrefs(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * The logout item's Context is set through ContextInjector.
   */
  private LogoutItem injectLogoutItem(LogoutItem instance) {
    ContextInjector.inject(instance, context.get());
    return instance;
  }

  /**
   * Only the nine base activity fields, the same as injectBase.
   */
  private ChangeEmailActivity injectChangeEmailActivity(ChangeEmailActivity instance) {
    ActivityMembersInjector.injectContext(instance, context.get());
    ActivityMembersInjector.injectSettingsHelper(instance, appSettings.get());
    ActivityMembersInjector.injectInitIntentFactory(instance, loginIntents.get());
    ActivityMembersInjector.injectPreferencesStore(instance, mainIntents.get());
    ActivityMembersInjector.injectVaultLockManager(instance, nativeHelper.get());
    ActivityMembersInjector.injectTimeoutPolicy(instance, vaultLockHelper.get());
    ActivityMembersInjector.injectThemeManager(instance, themeHelper.get());
    ActivityMembersInjector.injectFillingService(instance, autofillJavascriptInterface.get());
    ActivityMembersInjector.injectClipboardHelper(instance, clipboardHelper.get());
    return instance;
  }

  /**
   * The settings menu item reads only AppPreferences.
   */
  private SettingsMenuItem injectSettingsMenuItem(SettingsMenuItem instance) {
    SettingsMenuItemInjector.setPreferences(instance, vaultLockHelper.get());
    return instance;
  }

  /**
   * The navigator takes six objects for filling, broadcasts, dialogs and intents.
   */
  private VaultItemNavigator injectVaultItemNavigator(VaultItemNavigator instance) {
    VaultItemNavigatorInjector.setPrefs(instance, vaultLockHelper.get());
    VaultItemNavigatorInjector.setAccessibilityFiller(instance, accessibilityFiller.get());
    VaultItemNavigatorInjector.setBroadcastHelper(instance, broadcastHelper.get());
    VaultItemNavigatorInjector.setDialogManager(instance, dialogManager.get());
    VaultItemNavigatorInjector.setNativeHelper(instance, nativeHelper.get());
    VaultItemNavigatorInjector.setVaultItemIntents(instance, vaultItemIntents.get());
    return instance;
  }

  /**
   * Collects the one required module before a component can exist. It is reached only through
   * AppComponent.builder().
   */
  public static final class Builder {
    /**
     * Stays null until setAppModule is called; build() checks it.
     */
    private AppModule appModule;

    /**
     * Private so that a Builder is obtained through AppComponent.builder().
     */
    private Builder() {
    }

    /**
     * Fails fast when setAppModule was never called; otherwise it constructs a component whose
     * providers all draw on this module. Calling build twice on one Builder gives two components
     * with separate caches over the same module.
     */
    public AppComponent build() {
      if (appModule == null) {
        // The message is AppModule's canonical class name followed by " must be set".
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponent(this);
    }

    public Builder setAppModule(AppModule appModule) {
      // Preconditions.checkNotNull throws NullPointerException on a null module, so build's null
      // check fires only when this setter was skipped.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
