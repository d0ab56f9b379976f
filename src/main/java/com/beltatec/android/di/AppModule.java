/*
 * Builds the objects that the injection factories in this package hand out. Each provide method
 * either constructs a fresh instance or looks up an Android system service through the Context
 * given to the constructor. A factory calls its one provide method on every get, so each request
 * creates a new object unless the consumer keeps it. The module holds only the Application and
 * Context it was built with. applyTheme changes that same Context, which is also the one used for
 * system-service lookups and for the preference store.
 */
package com.beltatec.android.di;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.nulabinc.zxcvbn.Zxcvbn;
import com.beltatec.android.browser.BrowserHelper;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.LoginService;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.creditcard.CreditCardTypeMatcher;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.database.GroupSyncManager;
import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.database.PendingDeletesHelper;
import com.beltatec.android.database.VaultDatabaseHelper;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.filling.accessibility.AccessibilityFiller;
import com.beltatec.android.filling.autofill.AutofillSupport;
import com.beltatec.android.filling.webview.AutofillJavascriptInterface;
import com.beltatec.android.helper.AchievementRegistry;
import com.beltatec.android.helper.AppSearchHelper;
import com.beltatec.android.helper.AutofillDialogHelper;
import com.beltatec.android.helper.BannerFactory;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.helper.ClipboardHelper;
import com.beltatec.android.helper.DeepLinkHelper;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.DownloadHelper;
import com.beltatec.android.helper.FaviconDownloader;
import com.beltatec.android.helper.FeatureStore;
import com.beltatec.android.helper.HostChecker;
import com.beltatec.android.helper.HostnameConverter;
import com.beltatec.android.helper.IntroPriceHelper;
import com.beltatec.android.helper.NameResolver;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.PasswordStrengthChecker;
import com.beltatec.android.helper.PlaceholderColorHelper;
import com.beltatec.android.helper.PreferenceStoreImpl;
import com.beltatec.android.helper.SoftLogoutHelper;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.helper.VaultItemSearcher;
import com.beltatec.android.helper.VaultSyncHelper;
import com.beltatec.android.icons.IconLoader;
import com.beltatec.android.inject.AcknowledgementsIntents;
import com.beltatec.android.inject.BrowserIntents;
import com.beltatec.android.inject.LoginIntents;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.inject.SettingsIntents;
import com.beltatec.android.inject.VaultItemIntents;
import com.beltatec.android.network.BeltatecNetworkServiceImpl;
import com.beltatec.android.network.TrustClientFactory;
import com.beltatec.android.qrcode.QrCodeGenerator;
import com.beltatec.android.security.FingerprintManager2;
import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.service.SrpLoginServiceImpl;
import com.beltatec.android.settings.Theme;
import com.beltatec.android.crypto.PinCipher;

/**
 * Supplies the application's dependencies to the injection factories.
 */
public class AppModule {

    Application application;
    /**
     * The Context used for every system-service lookup, for the preference store and as the target
     * of applyTheme. Within this class it is assigned only by the constructor.
     */
    Context context;


    /**
     * Stores both references as given, without null checks. A null context would fail only later,
     * when a provide method or applyTheme dereferences it.
     */
    public AppModule(Application application, Context context) {
        this.application = application;
        this.context = context;
    }

    /**
     * Sets the theme's style resource on the shared Context. Views inflated from that Context
     * afterwards use the style, while views that already exist are not restyled by this call.
     */
    public void applyTheme(Theme theme) {
        context.setTheme(theme.getStyleResId());
    }

    /**
     * Returns the stored Context itself, so every consumer shares the instance that applyTheme
     * changes.
     */
    Context provideContext() {
        return context;
    }

    /**
     * Looks the clipboard service up again on each call and casts the result to ClipboardManager.
     */
    ClipboardManager provideClipboardManager() {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Binds the AppPreferences interface to a new PreferenceStoreImpl built on the module's
     * Context. Each call yields a separate store object.
     */
    AppPreferences provideContextHelper() {
        return new PreferenceStoreImpl(context);
    }

    /**
     * Binds the NetworkService interface to BeltatecNetworkServiceImpl, constructed with no
     * arguments on each call.
     */
    NetworkService provideNetworkService() {
        return new BeltatecNetworkServiceImpl();
    }

    BrowserHelper provideBrowserHelper() {
        return new BrowserHelper();
    }

    /**
     * Returns the platform fingerprint service only on API level 23 (M) and above, the first level
     * where FingerprintManager exists. On older levels it returns null, so callers must handle a
     * missing manager. For example, when SDK_INT is 22 the condition is false and null comes back
     * without calling getSystemService.
     */
    FingerprintManager provideFingerprintManager() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE) : null;
    }

    /**
     * Binds the LoginService interface to SrpLoginServiceImpl, with a new instance per call.
     */
    LoginService provideLoginService() {
        return new SrpLoginServiceImpl();
    }

    DialogManager provideDialogHelper() {
        return new DialogManager();
    }

    /**
     * The intent-builder providers that follow each construct a new object with no arguments and
     * pass it nothing from the module.
     */
    BrowserIntents provideBrowserIntents() {
        return new BrowserIntents();
    }

    AcknowledgementsIntents provideAcknowledgementsIntents() {
        return new AcknowledgementsIntents();
    }

    LoginIntents provideLoginIntents() {
        return new LoginIntents();
    }

    SettingsIntents provideSettingsIntents() {
        return new SettingsIntents();
    }

    MainIntents provideMainIntents() {
        return new MainIntents();
    }

    VaultItemIntents provideVaultItemIntents() {
        return new VaultItemIntents();
    }

    /**
     * From here on, the helpers are plain no-argument constructions. None of them receives the
     * module's Context through its constructor.
     */
    AchievementRegistry provideAchievementRegistry() {
        return new AchievementRegistry();
    }

    AchievementRepository provideAchievementRepository() {
        return new AchievementRepository();
    }

    AutofillDialogHelper provideAutofillDialogHelper() {
        return new AutofillDialogHelper();
    }

    AccessibilityFiller provideAccessibilityFilling() {
        return new AccessibilityFiller();
    }

    AutofillSupport provideAutofillFilling() {
        return new AutofillSupport();
    }

    BannerFactory provideBannerFactory() {
        return new BannerFactory();
    }

    ClipboardHelper provideClipboardHelper() {
        return new ClipboardHelper();
    }

    PlaceholderColorHelper providePlaceholderColorHelper() {
        return new PlaceholderColorHelper();
    }

    CreditCardTypeMatcher provideCreditCardTypeMatcher() {
        return new CreditCardTypeMatcher();
    }

    DeepLinkHelper provideDeepLinkHelper() {
        return new DeepLinkHelper();
    }

    DisplayHelper provideDisplayHelper() {
        return new DisplayHelper();
    }

    DownloadHelper provideDownloadHelper() {
        return new DownloadHelper();
    }

    AppSearchHelper provideAppSearchHelper() {
        return new AppSearchHelper();
    }

    GroupSyncManager provideGroupSyncManager() {
        return new GroupSyncManager();
    }

    KeyringHelper provideKeyringHelper() {
        return new KeyringHelper();
    }

    IntroPriceHelper provideIntroPriceHelper() {
        return new IntroPriceHelper();
    }

    FeatureStore provideFeatureStore() {
        return new FeatureStore();
    }

    HostnameConverter provideHostnameConverter() {
        return new HostnameConverter();
    }

    HostChecker provideHostChecker() {
        return new HostChecker();
    }

    NativeHelper provideNativeHelper() {
        return new NativeHelper();
    }

    NameResolver provideNameResolver() {
        return new NameResolver();
    }

    IconLoader provideIconLoader() {
        return new IconLoader();
    }

    PasswordStrengthChecker providePasswordStrengthChecker() {
        return new PasswordStrengthChecker();
    }

    PendingDeletesHelper providePendingDeletesHelper() {
        return new PendingDeletesHelper();
    }

    VaultDatabaseHelper provideVaultDatabaseHelper() {
        return new VaultDatabaseHelper();
    }

    VaultItemDatabaseHelper provideVaultItemDatabaseHelper() {
        return new VaultItemDatabaseHelper();
    }

    QrCodeGenerator provideQrCodeGenerator() {
        return new QrCodeGenerator();
    }

    /**
     * FingerprintManager2 is a project class, separate from the platform FingerprintManager above.
     * Unlike that method, this one always returns a new object and never null.
     */
    FingerprintManager2 provideFingerprintManager2() {
        return new FingerprintManager2();
    }

    PinCipher providePinCipher() {
        return new PinCipher();
    }

    KeyStoreCrypto provideKeyStoreCrypto() {
        return new KeyStoreCrypto();
    }

    SoftLogoutHelper provideSoftLogoutHelper() {
        return new SoftLogoutHelper();
    }

    VaultSyncHelper provideVaultSyncHelper() {
        return new VaultSyncHelper();
    }

    ThemeHelper provideThemeHelper() {
        return new ThemeHelper();
    }

    VaultItemSearcher provideVaultItemSearcher() {
        return new VaultItemSearcher();
    }

    FaviconDownloader provideFaviconDownloader() {
        return new FaviconDownloader();
    }

    BroadcastHelper provideBroadcastHelper() {
        return new BroadcastHelper();
    }

    AutofillJavascriptInterface provideAutofillJavascriptInterface() {
        return new AutofillJavascriptInterface();
    }

    TrustClientFactory provideTrustClientFactory() {
        return new TrustClientFactory();
    }

    /**
     * Creates the password-strength estimator and runs measure once on an empty input before
     * returning it. The result of that call is discarded, so the instance that callers receive has
     * already completed one measurement.
     */
    Zxcvbn provideZxcvbn() {
        Zxcvbn zxcvbn = new Zxcvbn();
        zxcvbn.measure("");
        return zxcvbn;
    }
}
