/*
 * Contract for the app's persisted settings: device identity, account emails, session cookie and
 * transport keys, stored master passwords, sync and download timestamps, billing and banner state,
 * password-generator defaults, theme and saved browser tabs. Callers read and write only through
 * these methods. PinVerifier compares getCurrentEmailAddress with the server's answer, and the
 * backup agent saves and restores the device name through it.
 */
package com.beltatec.android.preferences;

import com.beltatec.android.networkObjects.PaymentInfo;
import com.beltatec.android.model2.SavedTab;
import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.settings.Theme;
import com.beltatec.android.sorting.SortOrder;

import java.util.List;
import java.util.Set;

public interface AppPreferences {
    String getDeviceId();

    void initDeviceName();
    /**
     * The backup agent writes this value with DataOutputStream.writeUTF. That call throws on null
     * and on names longer than 65535 encoded bytes, so the value must be non-null and short
     * whenever a backup runs.
     */
    String getDeviceName();

    boolean isUsingAutofill();

    void saveAutofillUsage();

    String getLastLoggedInEmailAddress();

    void setLastLoggedInEmailAddress(String email);

    void clearUserPreferences();

    String getNewDeviceKey();

    String getCookie();

    void setCookie(String cookie);

    String getTransportNonce();

    String getTransportKey();

    void setTransportKey(String transportKey);

    void setTransportNonce(String transportNonce);

    /**
     * This timestamp is set as a long but returned as a String, as is the favicons one below, so a
     * caller comparing numerically must parse it first.
     */
    String getPublicSuffixListTimestamp();

    void setPublicSuffixListTimestamp(long timestamp);

    String getFaviconsTimestamp();

    void setFaviconsTimestamp(long timestamp);

    long getLastVaultSnapshotTimestamp();

    void setLastVaultSnapshotTimestamp(long timestamp);

    void setNewDeviceKey(String trustKey);

    void setDeviceRegistered(boolean registered);

    String getOriginalEmailAddress();

    void setOriginalEmailAddress(String originalEmailAddress);

    /**
     * PinVerifier lowercases this value without a null check, so it must be non-null whenever a
     * session check can run.
     */
    String getCurrentEmailAddress();

    void setCurrentEmailAddress(String currentEmailAddress);

    boolean isSoftLogin();

    void setSoftLogin(boolean isSoftLogin);

    String getVaultPassword();
    void setVaultPassword(String vaultPassword);

    String getFingerprintMasterPassword();

    void setFingerprintMasterPassword(String password);

    void clearFingerprintMasterPassword();
    String getPinCodeMasterPassword();

    void setPinCodeMasterPassword(String password);

    void clearPinCodeMasterPassword();

    void setDeviceId(String deviceId);
    /**
     * On restore the backup agent calls this, and only with a non-empty name.
     */
    void setDeviceName(String deviceName);

    void incrementLoginAttempts();

    void resetLoginAttempts();

    int getLoginAttempts();

    void initSignupDate();
    long getSignupDate();

    /**
     * These return boxed Longs, unlike the primitive dates around them. They can be null, and
     * unboxing a null throws NullPointerException.
     */
    Long getFullVersionUntil();
    Long getPaymentProfileId();

    void initPremiumDate();
    long getPremiumDate();

    long getLastTimeBannerShown();

    void markBannerShown();
    long getLastTimeShareBannerShown();

    void markShareBannerShown();
    boolean isShareBannerDismissed();
    void setShareBannerDismissed(boolean isShareBannerDismissed);
    boolean isSharedAlready();
    void setSharedAlready(boolean isSharedAlready);
    boolean isDiscountBannerMinimized();
    void setDiscountBannerMinimized(boolean minimized);
    long getLastTimeDiscountBannerMinimized();

    void markDiscountBannerMinimized();

    void setAchievementsSynced(boolean synced);

    boolean isLockOnPause();

    void setLockOnPause(boolean lockOnPause);
    void setInitTimeout(int timeout);
    int getInitTimeout();
    SortOrder.SortKind getVaultSortPreference();

    void setVaultSortPreference(SortOrder.SortKind sortKind);

    void savePaymentInfo(PaymentInfo paymentInfo);

    void setEncodedIv(String encodedIv);
    String getEncodedIv();
    String getTrainingWeights();

    void setTrainingWeights(String trainingWeights);

    String getTrainingExceptions();

    void setTrainingExceptions(String trainingExceptions);

    void setPreviousPasswordType(int passwordType);

    void setPreviousPasswordLength(int passwordLength);

    void setPreviousPasswordDigits(int passwordDigits);

    void setPreviousPasswordCapitals(int passwordCapitals);

    void setPreviousPasswordSymbols(int passwordSymbols);

    void setPreviousPassphraseWordCount(int passphraseWordCount);

    void setPreviousPassphraseSeparator(int passphraseSeparator);

    int getPreviousPasswordType();

    int getPreviousPasswordLength();

    int getPreviousPasswordDigits();

    int getPreviousPasswordCapitals();

    int getPreviousPasswordSymbols();

    int getPreviousPassphraseWordCount();

    int getPreviousPassphraseSeparator();

    String getEncodedIvFor(KeyStoreCrypto.PrefKey storeKey);

    void setEncodedIvFor(KeyStoreCrypto.PrefKey storeKey, String encodedIv);

    void setTheme(Theme theme);
    Theme getTheme();
    String getNotificationSummary();

    String getDiscountText();

    void setDiscountText(String discountText);
    int getAchievementsDiscountThreshold();
    void setAchievementsDiscountThreshold(int discountThreshold);

    /**
     * Removal and replacement take a URL rather than a SavedTab, so callers identify saved entries
     * by their URL string.
     */
    List<SavedTab> getRememBrowserUrls();
    void removeRememBrowserUrl(String url);
    void replaceRememBrowserUrl(String oldUrl, String newUrl, boolean desktop);
    void addRememBrowserUrl(String name, String url, boolean desktop);

    void setRememBrowserSearchEngine(int engine);

    int getRememBrowserSearchEngine();

    boolean isRestartAutofillDialogDue();
    void markRestartAutofillDialogSeen();
    boolean isAutofillDialogDue();
    void markAutofillDialogSeen();

    /**
     * Because the result is a Set, each package name appears in it at most once.
     */
    Set<String> getAutofillWarningExceptions();
    void addAutofillWarningException(String packageName);
    long getLastSyncTimestamp();

    void setLastSyncTimestamp(long lastSyncTimestamp);

    boolean isTrial();
    boolean isPaidUser();
}
