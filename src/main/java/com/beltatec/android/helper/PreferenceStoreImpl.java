/*
 * Stores the app's settings and per-user account data in a single private SharedPreferences file,
 * using one shared Editor on which every setter calls commit. Most per-user entries use a key
 * prefixed with the original email address from getOriginalEmailAddress, which can itself write a
 * value the first time it is read. Secrets, counters and some timestamps go through the injected
 * KeyStoreCrypto: encrypt and decrypt are given the same email and PrefKey, and the ciphertext is
 * stored as a string. Several getters create a default or move a legacy entry on first read, so a
 * read can also write.
 */
package com.beltatec.android.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.filling.accessibility.AccessibilityFiller;
import com.beltatec.android.model2.SavedTab;
import com.beltatec.android.networkObjects.PaymentInfo;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.settings.Theme;
import com.beltatec.android.sorting.SortOrder.SortKind;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import javax.inject.Inject;

public class PreferenceStoreImpl implements AppPreferences {
    /**
     * Lazily created singleton handed out by getInstance; the constructor stays public, so other
     * instances can still be made directly.
     */
    private static AppPreferences instance = null;
    /**
     * Guards the read-copy-write cycles on the RememBrowser string set, so concurrent add, remove
     * and replace calls do not overwrite each other's changes.
     */
    private final Object lock = new Object();

    @Inject
    KeyStoreCrypto cipher;
    @Inject
    AccessibilityFiller accessibilityService;
    @Inject
    Context context;


    private SharedPreferences prefs;
    /**
     * One editor is shared by every setter; commit writes the change before returning, and
     * savePaymentInfo queues several puts before a single commit.
     */
    private SharedPreferences.Editor editor;

    /**
     * Builds the instance on the first call only; the Context passed to any later call is ignored.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStoreImpl(context);
        }
        return instance;
    }

    public PreferenceStoreImpl(Context context) {
        // Injection must run first because later methods use cipher, accessibilityService and
        // context; the prefs file itself is opened from the constructor's parameter, not the
        // injected context.
        BaseApplication.getComponent().inject(this);
        this.prefs = context.getSharedPreferences("com.rbear.android.prefs", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    ///////////////////////////////////////////////////////////////////////////
    // App Settings
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public Theme getTheme() {
        return Theme.fromString(prefs.getString("theme", ""));
    }

    @Override
    public void setTheme(Theme theme) {
        editor.putString("theme", theme.toString()).commit();
    }

    @Override
    public int getInitTimeout() {
        // Per-user key, so each original email address has its own value; 300 is returned when
        // nothing is stored.
        return prefs.getInt(getOriginalEmailAddress() + "init_timeout", 300);
    }

    @Override
    public void setInitTimeout(int timeout) {
        editor.putInt(getOriginalEmailAddress() + "init_timeout", timeout).commit();
    }

    @Override
    public boolean isLockOnPause() {
        return prefs.getBoolean(getOriginalEmailAddress() + "lock_on_pause", false);
    }

    @Override
    public void setLockOnPause(boolean lockOnPause) {
        editor.putBoolean(getOriginalEmailAddress() + "lock_on_pause", lockOnPause).commit();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Account Settings
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean isSoftLogin() {
        return prefs.getBoolean("IS_SOFT_LOGIN", false);
    }

    @Override
    public void setSoftLogin(boolean isSoftLogin) {
        editor.putBoolean("IS_SOFT_LOGIN", isSoftLogin).commit();
    }

    @Override
    public String getLastLoggedInEmailAddress() {
        return prefs.getString("LAST_LOGGED_IN_EMAIL_ADDRESS", "");
    }

    @Override
    public void setLastLoggedInEmailAddress(String address) {
        // The old address is read before the overwrite, otherwise the comparison below would
        // always see the new value.
        final String previousAddress = getLastLoggedInEmailAddress();
        editor.putString("LAST_LOGGED_IN_EMAIL_ADDRESS", address).commit();

        // make sure soft login gets reset if a different email address gets entered
        if (isSoftLogin() && !StringUtils.isNullOrEmpty(address) && !address.equals(previousAddress)) {
            setSoftLogin(false);
        }
    }

    @Override
    public String getOriginalEmailAddress() {
        // Every per-user key in this class is built from this value, so calling it can write: if
        // no original address is stored, the current one is copied in.
        String email = prefs.getString("ORIGINAL_EMAIL_ADDRESS", "");
        if (StringUtils.isNullOrEmpty(email)) {
            // fall back to the current email address and store it as the original one
            email = getCurrentEmailAddress();
            // If the current address is also empty, "" is stored and returned, and per-user keys
            // are then used without any prefix.
            setOriginalEmailAddress(email);
        }
        return email;
    }

    @Override
    public void setOriginalEmailAddress(String address) {
        editor.putString("ORIGINAL_EMAIL_ADDRESS", address).commit();
    }

    @Override
    public String getCurrentEmailAddress() {
        return prefs.getString("CURRENT_EMAIL_ADDRESS", "");
    }

    @Override
    public void setCurrentEmailAddress(String address) {
        editor.putString("CURRENT_EMAIL_ADDRESS", address).commit();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Autofill Settings
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean isUsingAutofill() {
        // The first call records whether the accessibility filler is supported, and later calls
        // return that stored answer without asking again until saveAutofillUsage runs.
        if (!prefs.contains("WAS_USING_AUTOFILL")) {
            saveAutofillUsage();
        }
        return prefs.getBoolean("WAS_USING_AUTOFILL", false);
    }

    @Override
    public void saveAutofillUsage() {
        editor.putBoolean("WAS_USING_AUTOFILL", accessibilityService.isSupported()).commit();
    }

    @Override
    public boolean isAutofillDialogDue() {
        // A missing entry reads as 0, so the time since then is the whole epoch span and the
        // dialog counts as due on the first check.
        long lastSeenMs = prefs.getLong("LAST_SEEN_AUTOFILL_DIALOG", 0);
        long timeAgoMs = System.currentTimeMillis() - lastSeenMs;
        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which still fits in an int before the widening
        // to long.
        long sevenDaysMs = 7 * 24 * 60 * 60 * 1000;
        return timeAgoMs > sevenDaysMs;
    }

    @Override
    public void markAutofillDialogSeen() {
        editor.putLong("LAST_SEEN_AUTOFILL_DIALOG", System.currentTimeMillis()).commit();
    }

    @Override
    public boolean isRestartAutofillDialogDue() {
        // Same seven-day rule as the autofill dialog, but timed from its own key, so each dialog
        // keeps its own schedule.
        long lastSeenMs = prefs.getLong("LAST_SEEN_RESTART_AUTOFILL_DIALOG", 0);
        long timeAgoMs = System.currentTimeMillis() - lastSeenMs;
        long sevenDaysMs = 7 * 24 * 60 * 60 * 1000;
        return timeAgoMs > sevenDaysMs;
    }

    @Override
    public void markRestartAutofillDialogSeen() {
        editor.putLong("LAST_SEEN_RESTART_AUTOFILL_DIALOG", System.currentTimeMillis()).commit();
    }

    ///////////////////////////////////////////////////////////////////////////
    // User Data
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public int getLoginAttempts() {
        String encryptedStr = prefs.getString(getOriginalEmailAddress() + "ELOGIN_ATTEMPTS", "");
        try {
            // An empty entry, a decrypt failure or a non-numeric result all fall into the catch
            // and read as 0.
            return Integer.parseInt(cipher.decrypt(getOriginalEmailAddress(), encryptedStr,
                    KeyStoreCrypto.PrefKey.CONSECUTIVE_UNSUCCESSFUL_LOGIN_ATTEMPTS));
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void incrementLoginAttempts() {
        try {
            // Example: a stored "2" decrypts to 2, the string "3" is encrypted and written; only
            // NumberFormatException is caught, so an exception thrown by encrypt reaches the
            // caller.
            int attempts = getLoginAttempts();
            String str = String.valueOf(++attempts);
            String encryptedStr = cipher.encrypt(getOriginalEmailAddress(), str,
                    KeyStoreCrypto.PrefKey.CONSECUTIVE_UNSUCCESSFUL_LOGIN_ATTEMPTS);
            editor.putString(getOriginalEmailAddress() + "ELOGIN_ATTEMPTS", encryptedStr).commit();
        } catch (NumberFormatException ignored) {
        }
    }

    @Override
    public void resetLoginAttempts() {
        try {
            // Stores an encrypted "0" instead of removing the entry, so getLoginAttempts decrypts
            // it to 0.
            String str = String.valueOf(0);
            String encryptedStr = cipher.encrypt(getOriginalEmailAddress(), str,
                    KeyStoreCrypto.PrefKey.CONSECUTIVE_UNSUCCESSFUL_LOGIN_ATTEMPTS);
            editor.putString(getOriginalEmailAddress() + "ELOGIN_ATTEMPTS", encryptedStr).commit();
        } catch (NumberFormatException ignored) {
        }
    }

    @Override
    public boolean isPaidUser() {
        // Written only by savePaymentInfo in this class; false until payment info has been saved
        // for this address.
        return prefs.getBoolean(getOriginalEmailAddress() + "PAID_USER", false);
    }

    @Override
    public boolean isTrial() {
        return prefs.getBoolean(getOriginalEmailAddress() + "IS_TRIAL", false);
    }

    @Override
    public Long getFullVersionUntil() {
        return prefs.getLong(getOriginalEmailAddress() + "FULL_VERSION_UNTIL", 0);
    }

    @Override
    public Long getPaymentProfileId() {
        return prefs.getLong(getOriginalEmailAddress() + "PAYMENT_PROFILE_ID", 0);
    }

    @Override
    public void savePaymentInfo(PaymentInfo paymentInfo) {
        // All four values are queued on the shared editor and written together by the single
        // commit after the last put.
        editor.putBoolean(getOriginalEmailAddress() + "PAID_USER", paymentInfo.isPaid());
        editor.putBoolean(getOriginalEmailAddress() + "IS_TRIAL", paymentInfo.isTrial);
        editor.putLong(getOriginalEmailAddress() + "FULL_VERSION_UNTIL", paymentInfo.fullVersionUntil);
        editor.putLong(getOriginalEmailAddress() + "PAYMENT_PROFILE_ID", paymentInfo.paymentProfileId);
        editor.commit();
    }

    @Override
    public String getDeviceName() {
        return prefs.getString("DEVICE_NAME", "");
    }

    @Override
    public void setDeviceName(String deviceName) {
        editor.putString("DEVICE_NAME", deviceName).commit();
    }

    @Override
    public void initDeviceName() {
        // Uses the platform's per-device identifier as the device name; the key is not prefixed,
        // so it is shared by all users.
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (StringUtils.isNullOrEmpty(deviceId)) // last resort
            deviceId = UUID.randomUUID().toString();
        setDeviceName(deviceId);
    }

    @Override
    public String getDeviceId() {
        String encryptedStr = prefs.getString(getOriginalEmailAddress() + "EDEVICE_ID", "");
        // An empty entry returns "" without calling decrypt; otherwise the same email and PrefKey
        // used by setDeviceId are passed back.
        return !StringUtils.isNullOrEmpty(encryptedStr) ? cipher.decrypt(getOriginalEmailAddress(), encryptedStr,
                KeyStoreCrypto.PrefKey.DEVICE_ID) : "";
    }

    @Override
    public void setDeviceId(String deviceId) {
        String encryptedStr = cipher.encrypt(getOriginalEmailAddress(), deviceId,
                KeyStoreCrypto.PrefKey.DEVICE_ID);
        editor.putString(getOriginalEmailAddress() + "EDEVICE_ID", encryptedStr).commit();
    }

    @Override
    public String getVaultPassword() {
        String encryptedStr = prefs.getString(getOriginalEmailAddress() + "EVAULT_PASSWORD", "");
        // Same pattern as getDeviceId, with the DB_PASSWORD PrefKey and its own prefixed key.
        return !StringUtils.isNullOrEmpty(encryptedStr) ? cipher.decrypt(getOriginalEmailAddress(), encryptedStr,
                KeyStoreCrypto.PrefKey.DB_PASSWORD) : "";
    }

    @Override
    public void setVaultPassword(String vaultPassword) {
        String encryptedStr = cipher.encrypt(getOriginalEmailAddress(), vaultPassword,
                KeyStoreCrypto.PrefKey.DB_PASSWORD);
        editor.putString(getOriginalEmailAddress() + "EVAULT_PASSWORD", encryptedStr).commit();
    }

    @Override
    public void setDeviceRegistered(boolean registered) {
        editor.putBoolean(getOriginalEmailAddress() + "DEVICE_REGISTERED", registered).commit();
    }

    @Override
    public String getNewDeviceKey() {
        return prefs.getString(getOriginalEmailAddress() + "NEW_DEVICE_KEY", "");
    }

    @Override
    public void setNewDeviceKey(String newDeviceKey) {
        editor.putString(getOriginalEmailAddress() + "NEW_DEVICE_KEY", newDeviceKey).commit();
    }

    // Deprecated, do not use unless you definitely know what you're doing
    @Deprecated
    public String getMasterPassword() {
        // Legacy entry returned as stored, with no decrypt; used by the fingerprint and PIN
        // getters as a migration source.
        return prefs.getString(getOriginalEmailAddress() + "EMASTER_PASSWORD", "");
    }

    // Deprecated, do not use unless you definitely know what you're doing
    @Deprecated
    public void clearMasterPassword() {
        editor.remove(getOriginalEmailAddress() + "EMASTER_PASSWORD").commit();
    }

    @Override
    public String getFingerprintMasterPassword() {
        // When the fingerprint entry is empty, a legacy value is copied into it and the legacy
        // entry is removed, so the migration runs at most once.
        String password = prefs.getString(getOriginalEmailAddress() + "FINGERPRINT_EMASTER_PASSWORD", "");
        if (StringUtils.isNullOrEmpty(password)) {
            // get the master password stored under the old key
            password = getMasterPassword();
            // Since the legacy entry is removed here, a later getPinCodeMasterPassword finds
            // nothing to copy, and the reverse holds when the PIN getter runs first.
            if (!StringUtils.isNullOrEmpty(password)) {
                // save it under the new key
                setFingerprintMasterPassword(password);
                // wipe out old one
                clearMasterPassword();
            }
        }
        return password;
    }

    @Override
    public void setFingerprintMasterPassword(String fingerprintMasterPassword) {
        editor.putString(getOriginalEmailAddress() + "FINGERPRINT_EMASTER_PASSWORD",
                fingerprintMasterPassword).commit();
    }

    @Override
    public void clearFingerprintMasterPassword() {
        editor.remove(getOriginalEmailAddress() + "FINGERPRINT_EMASTER_PASSWORD").commit();
    }

    @Override
    public String getPinCodeMasterPassword() {
        // Same migration as the fingerprint getter, into the PIN code key.
        String password = prefs.getString(getOriginalEmailAddress() + "PIN_CODE_EMASTER_PASSWORD", "");
        if (StringUtils.isNullOrEmpty(password)) {
            // get the master password stored under the old key
            password = getMasterPassword();
            if (!StringUtils.isNullOrEmpty(password)) {
                // save it under the new key
                setPinCodeMasterPassword(password);
                // wipe out old one
                clearMasterPassword();
            }
        }
        return password;
    }

    @Override
    public void setPinCodeMasterPassword(String pinCodeMasterPassword) {
        editor.putString(getOriginalEmailAddress() + "PIN_CODE_EMASTER_PASSWORD",
                pinCodeMasterPassword).commit();
    }

    @Override
    public void clearPinCodeMasterPassword() {
        editor.remove(getOriginalEmailAddress() + "PIN_CODE_EMASTER_PASSWORD").commit();
    }

    @Override
    public long getLastSyncTimestamp() {
        // -1 marks a missing plain entry and is what callers get when neither the plain nor the
        // encrypted form can be read.
        long timestamp = prefs.getLong(getOriginalEmailAddress() + "LAST_SYNC_TIMESTAMP", -1);
        if (timestamp == -1) {
            // fall back to the encrypted timestamp
            final String encryptedStr = prefs.getString(getOriginalEmailAddress() +
                    "ELAST_SYNC_TIMESTAMP", "");
            try {
                // On success the value is also written in plain form, so the plain key now exists
                // and this fallback does not run again; the encrypted entry is left in place.
                timestamp = Long.parseLong(cipher.decrypt(getOriginalEmailAddress(), encryptedStr,
                        KeyStoreCrypto.PrefKey.LAST_SYNC_TIMESTAMP));
                // store it unencrypted from now on
                setLastSyncTimestamp(timestamp);
            } catch (Exception ignored) {
            }
        }
        return timestamp;
    }

    @Override
    public void setLastSyncTimestamp(long timestamp) {
        editor.putLong(getOriginalEmailAddress() + "LAST_SYNC_TIMESTAMP", timestamp).commit();
    }

    @Override
    public long getLastVaultSnapshotTimestamp() {
        // Unlike the sync timestamp, this one stays encrypted; a missing entry, decrypt failure or
        // parse failure all return -1.
        final String encryptedStr = prefs.getString(getOriginalEmailAddress() +
                "ELAST_VAULT_SNAPSHOT_TIMESTAMP", "");
        try {
            return Long.parseLong(cipher.decrypt(getOriginalEmailAddress(), encryptedStr,
                    KeyStoreCrypto.PrefKey.LAST_VAULT_SNAPSHOT_TIMESTAMP));
        } catch (Exception ignored) {
        }
        return -1;
    }

    @Override
    public void setLastVaultSnapshotTimestamp(long timestamp) {
        // Stored as a decimal string before encryption, matching the Long.parseLong in the getter.
        final String str = String.valueOf(timestamp);
        final String encryptedStr = cipher.encrypt(getOriginalEmailAddress(), str,
                KeyStoreCrypto.PrefKey.LAST_VAULT_SNAPSHOT_TIMESTAMP);
        editor.putString(getOriginalEmailAddress() + "ELAST_VAULT_SNAPSHOT_TIMESTAMP",
                encryptedStr).commit();
    }

    @Override
    public String getFaviconsTimestamp() {
        // The key is the email followed by a fixed path-like string, and the value is a formatted
        // date string, not milliseconds.
        final String date = prefs.getString(getOriginalEmailAddress() +
                "/favicons/v1.4/favicons.zip", "");
        if (StringUtils.isNullOrEmpty(date)) {
            // With nothing stored, the epoch is returned in the same date format that
            // formatTimestamp produces.
            return "Thu, 01 Jan 1970 00:00:00 +0000";
        }
        return date;
    }

    @Override
    public void setFaviconsTimestamp(long timestampMs) {
        // Converted through formatTimestamp, so the getter returns text such as "Fri, 02 Jan 1970
        // 00:00:00 +0000" for 86,400,000 ms.
        final String date = formatTimestamp(timestampMs);
        editor.putString(getOriginalEmailAddress() + "/favicons/v1.4/favicons.zip", date).commit();
    }

    @Override
    public String getPublicSuffixListTimestamp() {
        // Same scheme as the favicons timestamp, under its own fixed key suffix.
        final String date = prefs.getString(getOriginalEmailAddress() +
                "https://publicsuffix.org/list/public_suffix_list.dat", "");
        if (StringUtils.isNullOrEmpty(date)) {
            return "Thu, 01 Jan 1970 00:00:00 +0000";
        }
        return date;
    }

    @Override
    public void setPublicSuffixListTimestamp(long timestampMs) {
        final String date = formatTimestamp(timestampMs);
        editor.putString(getOriginalEmailAddress() +
                "https://publicsuffix.org/list/public_suffix_list.dat", date).commit();
    }

    @Override
    public String getEncodedIvFor(final KeyStoreCrypto.PrefKey prefKey) {
        // Example: email "e" and PrefKey COOKIE give the key "eCOOKIEENCODED_IV", so each PrefKey
        // has its own IV for each user.
        final String iv = prefs.getString(getOriginalEmailAddress() + prefKey.name() +
                "ENCODED_IV", "");
        if (StringUtils.isNullOrEmpty(iv)) {
            return "";
        }
        return iv;
    }

    @Override
    public void setEncodedIvFor(final KeyStoreCrypto.PrefKey prefKey,
                                String encodedIv) {
        editor.putString(getOriginalEmailAddress() + prefKey.name() + "ENCODED_IV", encodedIv)
                .commit();
    }

    @Override
    public String getEncodedIv() {
        // A single per-user IV that does not depend on any PrefKey, kept apart from the
        // per-PrefKey entries above.
        final String iv = prefs.getString(getOriginalEmailAddress() + "ENCODED_IV", "");
        if (StringUtils.isNullOrEmpty(iv)) {
            return "";
        }
        return iv;
    }

    @Override
    public void setEncodedIv(String encodedIv) {
        editor.putString(getOriginalEmailAddress() + "ENCODED_IV", encodedIv).commit();
    }

    @Override
    public String getTransportKey() {
        final String key = prefs.getString(getOriginalEmailAddress() + "ETRANSPORT_KEY", "");
        // Empty entry returns "" without decrypting; the same applies to the nonce and cookie
        // getters below.
        return !StringUtils.isNullOrEmpty(key) ? cipher.decrypt(getOriginalEmailAddress(), key,
                KeyStoreCrypto.PrefKey.TRANSPORT_KEY) : "";
    }

    @Override
    public void setTransportKey(String key) {
        final String encryptedKey = cipher.encrypt(getOriginalEmailAddress(), key,
                KeyStoreCrypto.PrefKey.TRANSPORT_KEY);
        editor.putString(getOriginalEmailAddress() + "ETRANSPORT_KEY", encryptedKey).commit();
    }

    @Override
    public String getTransportNonce() {
        final String nonce = prefs.getString(getOriginalEmailAddress() + "ETRANSPORT_NONCE", "");
        return !StringUtils.isNullOrEmpty(nonce) ? cipher.decrypt(getOriginalEmailAddress(),
                nonce, KeyStoreCrypto.PrefKey.TRANSPORT_NONCE) : "";
    }

    @Override
    public void setTransportNonce(String nonce) {
        final String encryptedNonce = cipher.encrypt(getOriginalEmailAddress(), nonce,
                KeyStoreCrypto.PrefKey.TRANSPORT_NONCE);
        editor.putString(getOriginalEmailAddress() + "ETRANSPORT_NONCE", encryptedNonce).commit();
    }

    @Override
    public String getCookie() {
        final String cookie = prefs.getString(getOriginalEmailAddress() + "ECOOKIE", "");
        return !StringUtils.isNullOrEmpty(cookie) ? cipher.decrypt(getOriginalEmailAddress(),
                cookie, KeyStoreCrypto.PrefKey.COOKIE) : "";
    }

    @Override
    public void setCookie(String cookie) {
        final String encryptedCookie = cipher.encrypt(getOriginalEmailAddress(), cookie,
                KeyStoreCrypto.PrefKey.COOKIE);
        editor.putString(getOriginalEmailAddress() + "ECOOKIE", encryptedCookie).commit();
    }

    @Override
    public String getTrainingExceptions() {
        // Training data uses global keys with no email prefix, so it survives
        // clearUserPreferences.
        return prefs.getString("TRAINING_EXCEPTIONS", "");
    }

    @Override
    public void setTrainingExceptions(String trainingExceptions) {
        editor.putString("TRAINING_EXCEPTIONS", trainingExceptions).commit();
    }

    @Override
    public String getTrainingWeights() {
        return prefs.getString("TRAINING_WEIGHTS", "");
    }

    @Override
    public void setTrainingWeights(String trainingWeights) {
        editor.putString("TRAINING_WEIGHTS", trainingWeights).commit();
    }

    @Override
    public int getPreviousPasswordType() {
        return prefs.getInt("PREVIOUS_PASSWORD_TYPE", 0);
    }

    @Override
    public void setPreviousPasswordType(int passwordType) {
        editor.putInt("PREVIOUS_PASSWORD_TYPE", passwordType).commit();
    }

    @Override
    public int getPreviousPasswordLength() {
        // Generator defaults when nothing is stored: length 18 here, 0 digits, 1 capital, 2
        // symbols, 4 passphrase words.
        return prefs.getInt("PREVIOUS_PASSWORD_LENGTH", 18);
    }

    @Override
    public void setPreviousPasswordLength(int length) {
        editor.putInt("PREVIOUS_PASSWORD_LENGTH", length).commit();
    }

    @Override
    public int getPreviousPasswordDigits() {
        return prefs.getInt("PREVIOUS_PASSWORD_DIGITS", 0);
    }

    @Override
    public void setPreviousPasswordDigits(int count) {
        editor.putInt("PREVIOUS_PASSWORD_DIGITS", count).commit();
    }

    @Override
    public int getPreviousPasswordCapitals() {
        return prefs.getInt("PREVIOUS_PASSWORD_CAPITALS", 1);
    }

    @Override
    public void setPreviousPasswordCapitals(int count) {
        editor.putInt("PREVIOUS_PASSWORD_CAPITALS", count).commit();
    }

    @Override
    public int getPreviousPasswordSymbols() {
        return prefs.getInt("PREVIOUS_PASSWORD_SYMBOLS", 2);
    }

    @Override
    public void setPreviousPasswordSymbols(int count) {
        editor.putInt("PREVIOUS_PASSWORD_SYMBOLS", count).commit();
    }

    @Override
    public int getPreviousPassphraseWordCount() {
        return prefs.getInt("PREVIOUS_PASSPHRASE_WORD_COUNT", 4);
    }

    @Override
    public void setPreviousPassphraseWordCount(int count) {
        editor.putInt("PREVIOUS_PASSPHRASE_WORD_COUNT", count).commit();
    }

    @Override
    public int getPreviousPassphraseSeparator() {
        return prefs.getInt("PREVIOUS_PASSPHRASE_SEPARATOR", 0);
    }

    @Override
    public void setPreviousPassphraseSeparator(int separator) {
        editor.putInt("PREVIOUS_PASSPHRASE_SEPARATOR", separator).commit();
    }

    @Override
    public SortKind getVaultSortPreference() {
        try {
            final String pref = prefs.getString("VAULT_SORT_PREFERENCE",
                    SortKind.ALPHABETICAL.name());
            // A stored name that is not a SortKind constant makes valueOf throw, which is handled
            // below.
            return SortKind.valueOf(pref);
        } catch (Exception e) {
            // The bad value is overwritten, so later reads parse cleanly without reaching the
            // catch.
            setVaultSortPreference(SortKind.ALPHABETICAL);
            return SortKind.ALPHABETICAL;
        }

    }

    @Override
    public void setVaultSortPreference(SortKind sortKindPreference) {
        editor.putString("VAULT_SORT_PREFERENCE", sortKindPreference.name()).commit();
    }

    @Override
    public int getAchievementsDiscountThreshold() {
        // -1 when unset; clearUserPreferences writes -1 back.
        return prefs.getInt("ACHIEVEMENTS_DISCOUNT_THRESHOLD", -1);
    }

    @Override
    public void setAchievementsDiscountThreshold(int percentage) {
        editor.putInt("ACHIEVEMENTS_DISCOUNT_THRESHOLD", percentage).commit();
    }

    ///////////////////////////////////////////////////////////////////////////

    /// removes the preferences stored for the current user
    @Override
    public void clearUserPreferences() {
        // Read once before removing anything, because the removals can delete the stored original
        // address itself.
        String email = getOriginalEmailAddress();
        Map<String, ?> map = prefs.getAll();
        if (map != null) {
            for (final Map.Entry<String, ?> entry : map.entrySet()) {
                if (entry != null) {
                    // Every key that starts with the address is removed; if the address is empty,
                    // every key matches and all entries go.
                    if (entry.getKey() != null && entry.getKey().startsWith(email)) {
                        // Each removal is committed separately rather than in one batch.
                        editor.remove(entry.getKey()).commit();
                    }
                }
            }
            // don't forget to reset the current email address and soft login
            setSoftLogin(false);
            // The global account keys are reset after the prefixed removals; soft login is already
            // false, so clearing the last-logged-in address does not need to reset it.
            setLastLoggedInEmailAddress("");
            setCurrentEmailAddress("");
            // Cleared after the current address, so a later getOriginalEmailAddress falls back to
            // an empty current address rather than the old one.
            setOriginalEmailAddress("");
            // clear achievements, too
            setDiscountBannerMinimized(false);
            // The discount banner state and threshold use global keys, so the prefix loop above
            // does not reach them.
            setAchievementsDiscountThreshold(-1);
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void addRememBrowserUrl(final String url, final String name, final boolean favorite) {
        synchronized (lock) {
            final Set<String> urls = prefs.getStringSet(getOriginalEmailAddress() +
                    "REMEMBROWSER_URLS", new HashSet<String>());
            // The set returned by getStringSet must not be modified, so changes go into a copy
            // that is then stored.
            final Set<String> newUrls = new HashSet<>(urls);
            // Example: ("u", "n", true) is stored as "uremem-delimnremem-delim1"; the same URL
            // with another name becomes a second entry.
            newUrls.add(url + "remem-delim" + name + "remem-delim" + (favorite ? "1" : "0"));
            editor.putStringSet(getOriginalEmailAddress() + "REMEMBROWSER_URLS", newUrls).commit();
        }
    }

    @Override
    public void replaceRememBrowserUrl(final String url, final String name,
                                       final boolean favorite) {
        synchronized (lock) {
            // Java monitors are reentrant, so the nested calls take the lock again; no other
            // locked RememBrowser call can run between the remove and the add.
            removeRememBrowserUrl(url);
            addRememBrowserUrl(url, name, favorite);
        }
    }

    @Override
    public void removeRememBrowserUrl(final String url) {
        synchronized (lock) {
            final Set<String> urls = prefs.getStringSet(getOriginalEmailAddress() +
                    "REMEMBROWSER_URLS", new HashSet<String>());
            final Set<String> newUrls = new HashSet<>(urls);
            final Iterator<String> iterator = newUrls.iterator();
            while (iterator.hasNext()) {
                final String next = iterator.next();
                // The delimiter is part of the prefix, so removing "u" does not match an entry for
                // "uu", which starts "uuremem-delim".
                if (next.startsWith(url + "remem-delim")) {
                    iterator.remove();
                    // Only the first matching entry is removed; other entries for the same URL
                    // stay.
                    break;
                }
            }
            editor.putStringSet(getOriginalEmailAddress() + "REMEMBROWSER_URLS", newUrls).commit();
        }
    }

    @Override
    public List<SavedTab> getRememBrowserUrls() {
        synchronized (lock) {
            final Set<String> result = prefs.getStringSet(getOriginalEmailAddress() +
                    "REMEMBROWSER_URLS", new HashSet<String>());
            final List<SavedTab> rememBrowserUrls = new ArrayList<>();
            // Iterates a hash set, so the list order is not stable between calls.
            for (final String url : result) {
                // Example: "uremem-delimnremem-delim1" splits into ["u", "n", "1"], giving a
                // SavedTab marked as favorite.
                final String[] split = url.split("remem-delim");
                // A name that contains the delimiter gives more parts and the entry is skipped;
                // two parts are read as not favorite.
                if (split.length == 2 || split.length == 3) {
                    rememBrowserUrls.add(new SavedTab(split[0], split[1],
                            split.length == 3 && !split[2].equals("0")));
                }
            }
            return rememBrowserUrls;
        }
    }

    @Override
    public void setRememBrowserSearchEngine(int providerId) {
        editor.putInt("REMEMBROWSER_SEARCH_ENGINE", providerId).commit();
    }

    @Override
    public int getRememBrowserSearchEngine() {
        return prefs.getInt("REMEMBROWSER_SEARCH_ENGINE", 0);
    }

    @Override
    public Set<String> getAutofillWarningExceptions() {
        return prefs.getStringSet("AUTOFILL_WARNING_EXCEPTIONS_SET", new HashSet<String>());
    }

    @Override
    public void addAutofillWarningException(final String exception) {
        // copy the set, the one returned by the preferences must not be modified
        final Set<String> exceptions = new HashSet<>(getAutofillWarningExceptions());
        // Adding an exception that is already present leaves the set unchanged.
        exceptions.add(exception);
        editor.putStringSet("AUTOFILL_WARNING_EXCEPTIONS_SET", exceptions).commit();
    }

    @Override
    public long getSignupDate() {
        // The first read stores the current time, so later reads return that fixed moment.
        if (!prefs.contains("SIGNUP_DATE")) {
            initSignupDate();
        }
        // The default is used only if the stored value is missing even after initSignupDate.
        return prefs.getLong("SIGNUP_DATE", System.currentTimeMillis());
    }

    @Override
    public void initSignupDate() {
        // The contains check keeps an existing date, so repeated calls never move it forward.
        if (!prefs.contains("SIGNUP_DATE")) {
            editor.putLong("SIGNUP_DATE", System.currentTimeMillis()).commit();
        }
    }

    @Override
    public long getPremiumDate() {
        // Same lazy rule as the signup date, under its own key.
        if (!prefs.contains("PREMIUM_DATE")) {
            initPremiumDate();
        }
        return prefs.getLong("PREMIUM_DATE", System.currentTimeMillis());
    }

    @Override
    public void initPremiumDate() {
        if (!prefs.contains("PREMIUM_DATE")) {
            editor.putLong("PREMIUM_DATE", System.currentTimeMillis()).commit();
        }
    }

    @Override
    public long getLastTimeBannerShown() {
        // -1 means the banner has not been marked as shown.
        return prefs.getLong("LAST_TIME_BANNER_SHOWN", -1);
    }

    @Override
    public void markBannerShown() {
        editor.putLong("LAST_TIME_BANNER_SHOWN", System.currentTimeMillis()).commit();
    }

    @Override
    public long getLastTimeShareBannerShown() {
        return prefs.getLong("LAST_TIME_SHARE_BANNER_SHOWN", -1);
    }

    @Override
    public void markShareBannerShown() {
        editor.putLong("LAST_TIME_SHARE_BANNER_SHOWN", System.currentTimeMillis()).commit();
    }

    @Override
    public boolean isShareBannerDismissed() {
        // Defaults to true, so the share banner counts as dismissed until set otherwise.
        return prefs.getBoolean("SHARE_BANNER_DISMISSED", true);
    }

    @Override
    public void setShareBannerDismissed(boolean shareBannerDismissed) {
        editor.putBoolean("SHARE_BANNER_DISMISSED", shareBannerDismissed).commit();
    }

    @Override
    public boolean isSharedAlready() {
        return prefs.getBoolean("SHARED_ALREADY", false);
    }

    @Override
    public void setSharedAlready(boolean sharedAlready) {
        editor.putBoolean("SHARED_ALREADY", sharedAlready).commit();
    }

    @Override
    public boolean isDiscountBannerMinimized() {
        return prefs.getBoolean("DISCOUNT_BANNER_MINIMIZED", false);
    }

    @Override
    public void setDiscountBannerMinimized(boolean minimized) {
        editor.putBoolean("DISCOUNT_BANNER_MINIMIZED", minimized).commit();
    }

    @Override
    public void setAchievementsSynced(boolean synced) {
        editor.putBoolean("ACHIEVEMENTS_SYNCED", synced).commit();
    }

    @Override
    public long getLastTimeDiscountBannerMinimized() {
        return prefs.getLong("LAST_TIME_DISCOUNT_BANNER_MINIMIZED", -1);
    }

    @Override
    public void markDiscountBannerMinimized() {
        editor.putLong("LAST_TIME_DISCOUNT_BANNER_MINIMIZED", System.currentTimeMillis()).commit();
    }

    @Override
    public String getNotificationSummary() {
        return prefs.getString("NOTIFICATION_SUMMARY", "");
    }

    @Override
    public String getDiscountText() {
        return prefs.getString("DISCOUNT_TEXT", "$6");
    }

    @Override
    public void setDiscountText(String discountText) {
        editor.putString("DISCOUNT_TEXT", discountText).commit();
    }

    ///////////////////////////////////////////////////////////////////////////

    private String formatTimestamp(long timestampMs) {
        // UTC calendar, so the formatted fields match the fixed " +0000" offset added below.
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(timestampMs);
        // Example: 0 ms is formatted as "Thu, 01 Jan 1970 00:00:00", and the offset is then
        // appended.
        final CharSequence timeStamp = DateFormat.format("EEE, dd MMM yyyy HH:mm:ss", calendar);
        if (!StringUtils.isNullOrEmpty(timeStamp)) {
            final String timeStampString = timeStamp.toString();
            return timeStampString.concat(" +0000");
        }
        // Fallback used only when formatting gives an empty result; it is the same epoch string
        // the getters return by default.
        return "Thu, 01 Jan 1970 00:00:00 +0000";
    }
}
