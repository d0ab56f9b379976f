/*
 * Drives settings tasks end to end. Each test builds an unlocked session and opens the settings
 * screen. It then clicks or switches a settings row, opens the intent that row started as the next
 * screen, types and taps there, and checks the outcome in preferences, stored ciphers or the
 * in-process backend from AppHost.backend(). Every opened controller is kept in a list and closed
 * after the test, and the first entry is the settings screen opened in unlock. Background work is
 * awaited with waitFor, and tests that change the theme, the lock timeout or the WebView provider
 * restore them in finally blocks.
 */
package com.beltatec.android.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebIconDatabase;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beltatec.android.AppHost;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.crypto.PinCipher;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.filling.accessibility.BeltatecAccessibilityService;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.PreferenceStoreImpl;
import com.beltatec.android.inject.BrowserIntents;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.inject.SettingsIntents;
import com.beltatec.android.inject.VaultItemIntents;
import com.beltatec.android.presenter.BiometricPresenter;
import com.beltatec.android.presenter.UnlockPresenter;
import com.beltatec.android.security.FingerprintManager2;
import com.beltatec.android.settings.AboutSetting;
import com.beltatec.android.settings.AddDeviceSettingsItem;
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
import com.beltatec.android.settings.Theme;
import com.beltatec.android.settings.ThemeSettingsItem;
import com.beltatec.android.settings.TimeoutSettingsItem;
import com.beltatec.android.vaultItem.NoteVaultItem;
import com.beltatec.android.vaultItem.VaultItemType;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

/** Settings jobs from an unlocked vault, driven as a user drives them from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Must equal the password unlockedSession signs up with, because the tests re-enter it as the
     * current password and check it still unlocks.
     */
    private static final String PASSWORD = "correct horse battery";
    /**
     * Long and mixed, so it rates above the weak sample in the strength check. After a change,
     * UnlockPresenter must accept it and reject PASSWORD.
     */
    private static final String NEW_PASSWORD = "Tangerine-Velvet-Orbit-42";
    /**
     * Every controller opened, in opening order. Index 0 is the settings screen from unlock.
     * chosenThemeApplies reads that entry again to get the recreated activity.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * The screen whose list clickRow and switchOnRow search. It is reassigned when a test
     * recreates the screen or opens it again.
     */
    private SettingsActivity settings;
    private String vaultUuid;

    /**
     * Settings opens right after the session, so every test can start from a settings row.
     */
    @Before
    public void unlock() {
        vaultUuid = ScreensAToLTest.unlockedSession();
        settings = open(SettingsActivity.class, new SettingsIntents().createSettingsIntent());
    }

    @After
    public void close() {
        // Also closes controllers whose activities already finished, such as screens that
        // completed their task.
        for (ActivityController<? extends Activity> controller : controllers) {
            controller.close();
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> started = ScreensAToLTest.start(screen, intent);
        controllers.add(started);
        return started.get();
    }

    /** Clicks the settings row of the given kind; returns the screen it starts. */
    private Intent clickRow(Class<?> item) {
        ListView list = settings.findViewById(R.id.settingsListview);
        // Rows are matched by the adapter item's class, so the first row of that kind is clicked.
        // The index is passed as both the position and the id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.isInstance(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                // Idles the looper so the click's posted work runs and any started activity is
                // recorded before it is read.
                ShadowLooper.idleMainLooper();
                // The start is read from the application's record. The result is null if the row
                // started no activity, for example when it opened a dialog or popup, which the
                // tests that ignore the return rely on.
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        // Reached only when no adapter item is of that kind.
        throw new AssertionError("no row " + item.getSimpleName());
    }

    /** Turns on the switch of the settings row of the given kind as a finger does; returns the screen it starts. */
    private Intent switchOnRow(Class<?> item) {
        ListView list = settings.findViewById(R.id.settingsListview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.isInstance(list.getAdapter().getItem(i))) {
                // getView builds a new row view for the item instead of finding the one on screen.
                // The switch therefore belongs to a view the adapter has just wired with its
                // listeners.
                View row = list.getAdapter().getView(i, null, list);
                CompoundButton toggle = findSwitch(row);
                // Pressing first means the toggle reports isPressed while its checked-change
                // listener runs, just as it does during a real touch.
                toggle.setPressed(true);
                toggle.setChecked(true);
                ShadowLooper.idleMainLooper();
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + item.getSimpleName());
    }

    /**
     * Depth-first search in child order that returns the first CompoundButton found, which may be
     * the view itself. Returns null when the tree has none.
     */
    private static CompoundButton findSwitch(View view) {
        if (view instanceof CompoundButton) {
            return (CompoundButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CompoundButton found = findSwitch(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls the condition and moves the main looper's clock 100 ms each round, so delayed
     * callbacks fire, then yields to worker threads. It stops after 30 seconds of wall time and
     * asserts the condition once more, so a timeout fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.yield();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The app's inputs are BeltatecBaseInput views, so text goes through their own setText rather
     * than an EditText's.
     */
    private static void type(Activity screen, int input, String text) {
        ((BeltatecBaseInput) screen.findViewById(input)).setText(text);
    }

    /** The device's fingerprint sensor with one enrolled print, as Robolectric's shadow plays it. */
    private static ShadowFingerprintManager enrolledSensor() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permission, declares the system feature, reports hardware and enrols one
        // print, so each of the app's sensor checks sees a usable sensor.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        // Shadow.extract returns the shadow behind the real system service, so the app's
        // FingerprintManager reports these values. The caller later uses the shadow to fire
        // authenticationSucceeds.
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    /** Changes the master password from its settings row as a user does; returns the screen once the backend answered. */
    private ChangePasswordActivity changeMasterPassword() {
        // Read before the change, so the last wait can tell the sync of the login after the change
        // apart from earlier syncs.
        long synced = prefs().getLastSyncTimestamp();
        // The intent the row started is opened as the screen, so the change runs as it would when
        // launched from settings.
        ChangePasswordActivity change = open(ChangePasswordActivity.class, clickRow(ChangeMasterPasswordSettingsItem.class));
        type(change, R.id.currentPasswordInput, PASSWORD);
        click(change, R.id.currentPasswordContinueButton);
        type(change, R.id.newPasswordInput, NEW_PASSWORD);
        click(change, R.id.newPasswordContinueButton);
        type(change, R.id.confirmNewPasswordInput, NEW_PASSWORD);
        click(change, R.id.confirmNewPasswordButton);
        BeltatecViewPager pager = change.findViewById(R.id.changePasswordViewPager);
        // The pager leaves the confirm page once the backend has answered. Callers check which
        // page follows, which depends on the unlock method the test set up.
        waitFor(() -> pager.getCurrentPageID() != R.id.confirmPasswordView);
        waitFor(() -> prefs().getLastSyncTimestamp() > synced); // the sync of the login that follows the change
        return change;
    }

    /**
     * Builds a new store over the application context on every call, so lambdas polled by waitFor
     * read the preferences again on each round.
     */
    private static PreferenceStoreImpl prefs() {
        return new PreferenceStoreImpl(RuntimeEnvironment.getApplication());
    }

    /** Clicks the view, then lets the screen's page slide end as a user's next tap waits for it. */
    private static void click(Activity screen, int id) {
        // performClick runs the listener at once, and the one-second idle then runs whatever the
        // listener posted or delayed.
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void generatedPassphraseReturnsToTheItemBeingEdited() {
        VaultItemActivity item = open(VaultItemActivity.class, new VaultItemIntents().createNewItemIntent(VaultItemType.LOGIN));
        item.findViewById(R.id.password_generator_button).performClick();
        ShadowLooper.idleMainLooper();
        // The generator button starts the generator for a result. Its request intent is kept so
        // that the result can be delivered back to the item screen.
        Intent request = shadowOf(item).getNextStartedActivityForResult().intent;
        // Also takes the same start off the plain started-activity queue.
        shadowOf(item).getNextStartedActivity();
        PasswordGeneratorActivity generator = open(PasswordGeneratorActivity.class, request);
        // Switching to words mode regenerates the secret as a passphrase before the text is read.
        generator.findViewById(R.id.wordsRadioButton).performClick();
        ShadowLooper.idleMainLooper();
        String passphrase = ((TextView) generator.findViewById(R.id.generatedSecretTextView)).getText().toString();
        // The pattern needs a leading run of letters, then groups of an optional non-word
        // separator followed by letters or digits. For example, "Apple-river7" matches as "Apple"
        // then "-river7", while "apple--river" fails because two separators sit together.
        assertTrue(passphrase, passphrase.matches("[A-Za-z]+(\\W?[A-Za-z0-9]+)+"));
        generator.findViewById(R.id.passwordGeneratorActionButton).performClick();
        // The action button sets RESULT_OK and its result intent on the generator, which the
        // shadow records.
        assertEquals(Activity.RESULT_OK, shadowOf(generator).getResultCode());
        // receiveResult calls the item screen's onActivityResult with the generator's intent, as
        // the framework does when the generator closes.
        shadowOf(item).receiveResult(request, Activity.RESULT_OK, shadowOf(generator).getResultIntent());
        assertEquals(passphrase, ((BeltatecPasswordStrengthInput) item.findViewById(R.id.login_password_input)).getText());
    }

    @Test
    public void chosenThemeApplies() {
        PreferenceStoreImpl prefs = new PreferenceStoreImpl(RuntimeEnvironment.getApplication());
        // Kept so the finally block can put back the theme the run started with.
        Theme before = prefs.getTheme();
        open(VaultActivity.class, new MainIntents().createVaultIntent(vaultUuid)); // settings opens from the vault, which stays below
        try {
            clickRow(ThemeSettingsItem.class);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("the last theme is offered only with encryption off", Theme.values().length - 1, dialog.getListView().getCount());
            // The clicked position is DARK's ordinal, so the dialog's rows are taken to follow the
            // enum's order.
            dialog.getListView().performItemClick(null, Theme.DARK.ordinal(), Theme.DARK.ordinal());
            ShadowLooper.idleMainLooper();
            assertEquals(Theme.DARK, prefs.getTheme());
            // Choosing a theme recreates the settings activity, and the controller's get() then
            // returns the new instance, which has to differ from the one held in settings.
            SettingsActivity recreated = (SettingsActivity) controllers.get(0).get();
            assertTrue("recreated in the new theme", recreated != settings);
            // callGetThemeResId returns the theme resource the recreated activity was given.
            assertEquals(R.style.AppTheme_Dark, (int) shadowOf(recreated).callGetThemeResId());
            // The recreation started no activity, so no lock screen appeared and the session
            // stayed unlocked.
            assertNull("still unlocked", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // Reassigned so the search below, and any later row use, reads the recreated list.
            settings = recreated;
            ListView list = settings.findViewById(R.id.settingsListview);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof ThemeSettingsItem) {
                    // The theme row's summary names the theme just chosen.
                    assertEquals("Dark", ((ThemeSettingsItem) list.getAdapter().getItem(i)).getSummary());
                }
            }
        } finally {
            // Restores the stored theme even when an assertion failed, and calls initCrypto again
            // afterwards.
            prefs.setTheme(before);
            BaseApplication.initCrypto();
        }
    }

    @Test
    public void changePasswordRefusesAWrongCurrentPassword() {
        ChangePasswordActivity change = open(ChangePasswordActivity.class, clickRow(ChangeMasterPasswordSettingsItem.class));
        BeltatecViewPager pager = change.findViewById(R.id.changePasswordViewPager);
        BeltatecPasswordInput current = change.findViewById(R.id.currentPasswordInput);
        current.setText("not the password");
        // With no looper idle after the click, the page is read right after the listener. A wrong
        // password keeps the first page, and the right one moves on to the page for the new
        // password.
        change.findViewById(R.id.currentPasswordContinueButton).performClick();
        assertEquals(R.id.enter_current_master_password, pager.getCurrentPageID());
        current.setText("correct horse battery");
        change.findViewById(R.id.currentPasswordContinueButton).performClick();
        assertEquals(R.id.change_password_enter_new_password, pager.getCurrentPageID());
    }

    @Test
    public void feedbackReachesTheBackend() {
        clickRow(AboutSetting.class);
        // The about row opens a popup window rather than an activity, and the popup's content view
        // holds the report form.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // nanoTime makes the text unique, so the search finds this test's report and not a report
        // from an earlier test.
        String description = "feedback " + System.nanoTime();
        ((EditText) popup.findViewById(R.id.description)).setText(description);
        popup.findViewById(R.id.send_report).performClick();
        long deadline = System.currentTimeMillis() + 30_000;
        // Polls like waitFor, but with a plain looper idle, until the backend's feedback holds the
        // description or 30 seconds pass. The assertion below then decides.
        while (AppHost.backend().feedback.stream().noneMatch(f -> f.contains(description))
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue(AppHost.backend().feedback.stream().anyMatch(f -> f.contains(description)));
    }

    @Test
    public void masterPasswordChangeLeavesOnlyTheNewPasswordToUnlock() {
        long synced = prefs().getLastSyncTimestamp();
        ChangePasswordActivity change = open(ChangePasswordActivity.class, clickRow(ChangeMasterPasswordSettingsItem.class));
        type(change, R.id.currentPasswordInput, PASSWORD);
        click(change, R.id.currentPasswordContinueButton);
        BeltatecPasswordStrengthInput fresh = change.findViewById(R.id.newPasswordInput);
        // "password1" gives a baseline rating. NEW_PASSWORD must rate strictly higher in the same
        // input.
        fresh.setText("password1");
        int weak = fresh.getStrength();
        fresh.setText(NEW_PASSWORD);
        assertTrue("the strength meter rates what is typed", fresh.getStrength() > weak);
        click(change, R.id.newPasswordContinueButton);
        type(change, R.id.confirmNewPasswordInput, NEW_PASSWORD);
        click(change, R.id.confirmNewPasswordButton);
        BeltatecViewPager pager = change.findViewById(R.id.changePasswordViewPager);
        // With no PIN or fingerprint unlock set in this test, the pager is expected to reach the
        // complete page with no set-up page in between.
        waitFor(() -> pager.getCurrentPageID() == R.id.change_password_complete);
        waitFor(() -> prefs().getLastSyncTimestamp() > synced);
        UnlockPresenter unlock = new UnlockPresenter();
        // A new presenter accepts only the new password after the change, which shows that the
        // stored verifier was replaced.
        assertTrue(unlock.verifyPassword(NEW_PASSWORD));
        assertFalse(unlock.verifyPassword(PASSWORD));
    }

    @Test
    public void masterPasswordChangeAsksForThePinAgainWhenThePinUnlocks() {
        // Sets up PIN unlock with "2580" first, so the change flow has to store the new password
        // under a PIN again.
        assertTrue(new UnlockPresenter().unlockWithPin(PASSWORD, "2580").toBlocking().first());
        ChangePasswordActivity change = changeMasterPassword();
        BeltatecViewPager pager = change.findViewById(R.id.changePasswordViewPager);
        assertEquals(R.id.setupPinView, pager.getCurrentPageID());
        // Enters 1, 4, 7, 0 and confirms, and each click idles for one second.
        for (int digit : new int[] {R.id.pinNumber1, R.id.pinNumber4, R.id.pinNumber7, R.id.pinNumber0, R.id.pinEnterButton}) {
            click(change, digit);
        }
        assertEquals(R.id.change_password_complete, pager.getCurrentPageID());
        // The PIN 1470 now decrypts to the new password.
        assertEquals(NEW_PASSWORD, new PinCipher().decryptForPin("1470"));
    }

    @Test
    public void masterPasswordChangeAsksForTheFingerprintAgainWhenTheFingerprintUnlocks() {
        ShadowFingerprintManager sensor = enrolledSensor();
        BiometricPresenter fingerprint = new BiometricPresenter();
        // Stores the current password for the fingerprint first, so the change flow offers the
        // fingerprint set-up page.
        assertTrue(fingerprint.authenticate(fingerprint.createCipher(), PASSWORD).toBlocking().first());
        ChangePasswordActivity change = changeMasterPassword();
        BeltatecViewPager pager = change.findViewById(R.id.changePasswordViewPager);
        assertEquals(R.id.setupFingerprintView, pager.getCurrentPageID());
        // The shadow calls the success callback of the app's pending fingerprint authentication.
        sensor.authenticationSucceeds();
        waitFor(() -> pager.getCurrentPageID() == R.id.change_password_complete);
        FingerprintManager2 store = new FingerprintManager2();
        // A decrypt cipher from FingerprintManager2 must open the stored value, and that value
        // must be the new password.
        assertEquals(NEW_PASSWORD, store.decryptStoredPassword(store.createCipher(Cipher.DECRYPT_MODE)).toBlocking().first());
    }

    @Test
    public void emailChangeReachesTheBackendAndTheDevice() {
        // nanoTime makes the new address unique in the backend.
        String email = "changed-" + System.nanoTime() + "@example.com";
        long synced = prefs().getLastSyncTimestamp();
        ChangeEmailActivity change = open(ChangeEmailActivity.class, clickRow(ChangeEmailSettingsItem.class));
        type(change, R.id.currentPasswordInput, PASSWORD);
        click(change, R.id.currentPasswordContinueButton);
        // The account's current address is typed first, and the pager has to stay on the new-email
        // page.
        type(change, R.id.newEmailInput, ScreensAToLTest.email);
        click(change, R.id.newEmailContinueButton);
        assertEquals("the same email is refused", R.id.change_email_enter_new_email,
                ((BeltatecViewPager) change.findViewById(R.id.changeEmailViewPager)).getCurrentPageID());
        type(change, R.id.newEmailInput, email);
        click(change, R.id.newEmailContinueButton);
        click(change, R.id.changeEmailConfirmButton);
        // The screen finishes once the change is done, and the wait after it covers the sync of
        // the login that follows.
        waitFor(change::isFinishing);
        waitFor(() -> prefs().getLastSyncTimestamp() > synced);
        // The backend now has the account under the new address, the device stores that address,
        // and the old password still unlocks.
        assertTrue(AppHost.backend().accounts.containsKey(email));
        assertEquals(email, prefs().getCurrentEmailAddress());
        assertTrue(new UnlockPresenter().verifyPassword(PASSWORD));
    }

    @Test
    public void autolockTimeoutIsStoredAndLocksTheVault() {
        PreferenceStoreImpl prefs = new PreferenceStoreImpl(RuntimeEnvironment.getApplication());
        NativeHelper keyring = new NativeHelper();
        try {
            clickRow(TimeoutSettingsItem.class);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Picks the dialog's first row. The wait below shows that this row stores a 5-second
            // timeout and turns lock-on-pause on.
            dialog.getListView().performItemClick(null, 0, 0);
            waitFor(() -> prefs.getInitTimeout() == 5 && prefs.isLockOnPause()); // both are stored off the main thread, one after the other
            assertTrue(prefs.isLockOnPause());
            // Pausing the settings controller acts as the app leaving the screen, which starts the
            // lock countdown.
            controllers.get(0).pause();
            assertTrue(keyring.isInitialized());
            // Moves the looper's clock 5 seconds so the delayed lock runs. Right before this the
            // vault was still initialized.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertFalse("locked 5 seconds after the app left the screen", keyring.isInitialized());
        } finally {
            // Puts back a 300 timeout in the preferences and on the NativeHelper and turns
            // lock-on-pause off, so later tests do not lock after 5 seconds.
            prefs.setInitTimeout(300);
            prefs.setLockOnPause(false);
            keyring.changeInitTimeout(300);
        }
    }

    @Test
    public void pinSetupStoresThePasswordUnderThePin() {
        // The PIN row starts its set-up screen when its switch is turned on, not when the row is
        // clicked.
        PinCodeActivity pin = open(PinCodeActivity.class, switchOnRow(PinCodeSettingsItem.class));
        BeltatecViewPager pager = pin.findViewById(R.id.pinCodeSetupViewPager);
        type(pin, R.id.masterPasswordInput, "not the password");
        click(pin, R.id.continueButton);
        // A wrong password keeps the password page.
        assertEquals(R.id.pin_code_enter_password_container, pager.getCurrentPageID());
        type(pin, R.id.masterPasswordInput, PASSWORD);
        click(pin, R.id.continueButton);
        assertEquals(R.id.pin_code_enter_pin_container, pager.getCurrentPageID());
        // Enters 2, 5, 8, 0, then confirms separately below.
        for (int digit : new int[] {R.id.pinNumber2, R.id.pinNumber5, R.id.pinNumber8, R.id.pinNumber0}) {
            click(pin, digit);
        }
        click(pin, R.id.pinEnterButton);
        waitFor(pin::isFinishing);
        // A new row item reports itself checked, so the state comes from storage rather than from
        // the switched view.
        assertTrue(new PinCodeSettingsItem().isChecked());
        assertEquals(PASSWORD, new PinCipher().decryptForPin("2580"));
    }

    @Test
    public void backupKitShowsTheDeviceKeyAndEmail() {
        BackupKitActivity kit = open(BackupKitActivity.class, clickRow(BackupKitSettingsItem.class));
        PreferenceStoreImpl prefs = new PreferenceStoreImpl(RuntimeEnvironment.getApplication());
        assertEquals(prefs.getNewDeviceKey(), ((NewDeviceKeyInput) kit.findViewById(R.id.backup_kit_new_device_key_input)).getNewDeviceKey());
        assertEquals(ScreensAToLTest.email, ((BeltatecBaseInput) kit.findViewById(R.id.backup_kit_email_address_input)).getText());
    }

    @Test
    public void addDeviceShowsTheQrCodeAndTheManualDetails() throws Exception {
        AddNewDeviceActivity add = open(AddNewDeviceActivity.class, clickRow(AddDeviceSettingsItem.class));
        String key = new PreferenceStoreImpl(RuntimeEnvironment.getApplication()).getNewDeviceKey();
        // Choosing the mobile option shows the QR code page.
        click(add, R.id.add_with_mobile_container);
        Bitmap qr = ((BitmapDrawable) ((ImageView) add.findViewById(R.id.add_new_device_qr_code)).getDrawable()).getBitmap();
        // Reads the bitmap's ARGB pixels and decodes them with ZXing through a luminance source, a
        // hybrid binarizer and MultiFormatReader, which throws if it finds no code.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The code holds a JSON object with the account's email and the device key from the
        // preferences.
        JSONObject scanned = new JSONObject(text);
        assertEquals(ScreensAToLTest.email, scanned.getString("email"));
        assertEquals(key, scanned.getString("new_device_key"));

        assertEquals("To add a new device, scan this code with the camera of your new device.",
                ((TextView) add.findViewById(R.id.add_new_device_using_camera_message)).getText().toString());
        // Switching to manual shows the same key and email as plain fields.
        click(add, R.id.add_new_device_switch_to_manual);
        assertEquals(R.id.add_new_device_manually, ((BeltatecViewPager) add.findViewById(R.id.add_new_device_view_pager)).getCurrentPageID());
        assertEquals(key, ((NewDeviceKeyInput) add.findViewById(R.id.new_device_key_input)).getNewDeviceKey());
        assertEquals(ScreensAToLTest.email, ((BeltatecBaseInput) add.findViewById(R.id.email_address_input)).getText());
    }

    @Test
    public void exportWritesTheVaultItems() throws Exception {
        NoteVaultItem note = new NoteVaultItem();
        note.setName("export " + System.nanoTime());
        note.setNotes("the note's body");
        // The encrypted content is updated before saving, and the name is unique, so the export
        // has a known item to look for.
        note.updateEncryptedContent();
        new VaultItemDatabaseHelper().saveVaultItem(note);
        ExportActivity export = open(ExportActivity.class, clickRow(ExportSettingsItem.class));
        click(export, R.id.export_button);
        // The export button asks the system document picker to create a file, and the action is
        // checked to be ACTION_CREATE_DOCUMENT.
        ShadowActivity.IntentForResult picker = shadowOf(export).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Avault-export.json");
        ByteArrayOutputStream written = new ByteArrayOutputStream(); // the picked document, as the document provider takes it
        // The shadow content resolver hands the app this stream when the app opens the URI for
        // writing, so the exported bytes stay in memory.
        shadowOf(export.getContentResolver()).registerOutputStream(document, written);
        shadowOf(export).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(document));
        // Writing and finishing are expected to happen while the result is delivered, because no
        // looper idle runs after receiveResult.
        assertTrue(export.isFinishing());
        JSONArray items = new JSONArray(written.toString("UTF-8"));
        boolean found = false;
        // Scans every exported item. found follows the last item with the note's name and is true
        // only if that item's content JSON contains the body.
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getString("name").equals(note.getName())) {
                found = item.getJSONObject("content").toString().contains("the note's body");
            }
        }
        // The message prints the whole export when no match is found.
        assertTrue(items.toString(), found);
    }

    @Test
    public void termsOfServiceOpenFromTheStartScreenAfterLoggingOut() {
        clickRow(LogOutSettingsItem.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_log_out).performClick();
        // Confirming the logout finishes the settings screen.
        waitFor(settings::isFinishing);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The login intent that the logout started is built into a LoginActivity directly,
        // skipping start's redirect check, and added to controllers so it is closed.
        ActivityController<LoginActivity> start = Robolectric.buildActivity(LoginActivity.class, login).setup();
        controllers.add(start);
        ShadowLooper.idleMainLooper();
        start.get().findViewById(R.id.start_trial_terms_of_service).performClick();
        // The terms link starts a view intent whose data is the terms page.
        assertEquals("https://www.vendor.example/terms-of-service",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyPolicyAndHelpOpenTheirPages() {
        assertEquals("https://www.vendor.example/privacy-policy", clickRow(PrivacyPolicySettingsItem.class).getDataString());
        // The LogoutItem row opens the help page.
        assertEquals("https://www.vendor.example/help", clickRow(LogoutItem.class).getDataString());
    }

    @Test
    public void fingerprintSetupStoresThePasswordForTheSensor() {
        ShadowFingerprintManager sensor = enrolledSensor();
        // Settings is opened again after the sensor is set up, so its list is built with the
        // enrolled sensor in place. The first settings screen stays in controllers.
        settings = open(SettingsActivity.class, new SettingsIntents().createSettingsIntent());
        FingerprintActivity setup = open(FingerprintActivity.class, switchOnRow(FingerprintSettingsItem.class));
        BeltatecViewPager pager = setup.findViewById(R.id.fingerprint_view_pager);
        type(setup, R.id.master_password_input, "not the password");
        click(setup, R.id.continue_button);
        // A wrong password keeps the password page.
        assertEquals(R.id.fingerprint_enter_password, pager.getCurrentPageID());
        type(setup, R.id.master_password_input, PASSWORD);
        click(setup, R.id.continue_button);
        assertEquals(R.id.fingerprint_enter_print, pager.getCurrentPageID());
        // The shadow reports a successful print, and the screen finishes after storing the
        // password for the sensor.
        sensor.authenticationSucceeds();
        waitFor(setup::isFinishing);
        assertTrue(new FingerprintSettingsItem().isChecked());
    }

    @Test
    public void fillingSetupWalksItsSteps() {
        Application app = RuntimeEnvironment.getApplication();
        FillingSetupActivity setup = open(FillingSetupActivity.class, switchOnRow(AutofillSettingsItem.class));
        // The last controller belongs to the set-up screen and is needed to pause and resume it.
        ActivityController<? extends Activity> controller = controllers.get(controllers.size() - 1);
        BeltatecViewPager pager = setup.findViewById(R.id.autofill_setup_pager);
        assertEquals(R.id.autofill_setup_accessibility_service, pager.getCurrentPageID());
        click(setup, R.id.enable_autofill_button);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Turns accessibility on and lists the app's service in the package/class form the secure
        // setting uses, as the system would after the user enabled it.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        ComponentName service = new ComponentName(app, BeltatecAccessibilityService.class);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + BeltatecAccessibilityService.class.getCanonicalName());
        // Pausing and resuming make the screen check its state again, as it does when returning
        // from system settings.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.autofill_setup_draw_over_apps, pager.getCurrentPageID());

        click(setup, R.id.permit_drawing_over_other_apps_button);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        // Allows overlays and reports the service as running, so the next resume moves on to the
        // achievement page.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = service;
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.autofill_setup_achievement_view, pager.getCurrentPageID());
        // The number of events before the skip, so the search below looks only at events logged
        // after it.
        int logged = AppHost.backend().events.size();
        click(setup, R.id.achievement_skip);
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        // The skip records the autofill achievement on the account and logs one event for each
        // enabled step.
        waitFor(() -> AppHost.backend().accounts.get(ScreensAToLTest.email).achievements.containsKey("androidAutofillEnabled"));
        for (String event : new String[] {"accessibility_service_enabled", "drawing_over_other_apps_enabled"}) {
            waitFor(() -> AppHost.backend().events.stream().skip(logged).anyMatch(e -> e.toString().contains(event)));
        }
    }

    @Test
    public void brokenAutofillReportReachesTheBackend() throws ReflectiveOperationException {
        Field provider = Class.forName("android.webkit.WebViewFactory").getDeclaredField("sProviderInstance");
        provider.setAccessible(true);
        provider.set(null, webViewProviderWithIconDatabase());
        try {
            BrowserActivity browser = open(BrowserActivity.class, new BrowserIntents().createNewTabIntent());
            // onMenuDismissed is called directly and is expected to show the report dialog.
            browser.onMenuDismissed();
            Dialog report = ShadowDialog.getLatestDialog();
            EditText url = report.findViewById(R.id.affected_url);
            String description = "fields stay empty " + System.nanoTime();
            // "x" is not a URL, so sending shows the url_error text on the layout.
            url.setText("x");
            ((EditText) report.findViewById(R.id.description)).setText(description);
            report.findViewById(R.id.send_report).performClick();
            assertEquals(report.getContext().getString(R.string.url_error),
                    String.valueOf(((TextInputLayout) report.findViewById(R.id.affected_url_layout)).getError()));
            url.setText("https://shop.example/login");
            report.findViewById(R.id.send_report).performClick();
            // The backend report has to carry both the description and the corrected URL.
            waitFor(() -> AppHost.backend().feedback.stream()
                    .anyMatch(f -> f.contains(description) && f.contains("https://shop.example/login")));
        } finally {
            provider.set(null, null);
        }
    }

    /** The device's WebView provider as far as the browser's start needs it (copied from ScreensAToLTest). */
    private static Object webViewProviderWithIconDatabase() throws ClassNotFoundException {
        // Every icon database method is empty, so the browser's icon calls have no effect.
        WebIconDatabase icons = new WebIconDatabase() {
            @Override public void open(String path) { }
            @Override public void close() { }
            @Override public void removeAllIcons() { }
            @Override public void requestIconForPageUrl(String url, IconListener listener) { }
            @Override public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener l) { }
            @Override public void retainIconForPageUrl(String url) { }
            @Override public void releaseIconForPageUrl(String url) { }
        };
        Class<?> type = Class.forName("android.webkit.WebViewFactoryProvider");
        // Only getWebIconDatabase is answered, and any other provider call throws with the
        // method's name.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getName().equals("getWebIconDatabase")) {
                return icons;
            }
            throw new UnsupportedOperationException(method.getName());
        });
    }

    @Test
    public void generatedPasswordHasTheChosenLengthAndCharacterClasses() throws InterruptedException {
        PasswordGeneratorActivity generator = open(PasswordGeneratorActivity.class, new VaultItemIntents().createPasswordGeneratorIntent());
        click(generator, R.id.charactersRadioButton);
        ((SeekBar) generator.findViewById(R.id.passwordLengthSeekbar)).setProgress(24);
        int[] steppers = {R.id.digitsStepper, R.id.capitalsStepper, R.id.symbolsStepper};
        int[] counts = {3, 4, 2};
        for (int i = 0; i < steppers.length; i++) {
            BeltatecStepper stepper = generator.findViewById(steppers[i]);
            // Each stepper is set one below its target and then stepped up with its plus button,
            // so the final value comes from a click. For example, digits go from 2 to 3.
            stepper.setValue(counts[i] - 1);
            stepper.findViewById(R.id.stepperPlusButton).performClick();
        }
        Thread.sleep(300); // the screen regenerates once the steppers rest for 250 ms of wall time
        // Then one second of looper time runs the regeneration that the rest period posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String password = ((TextView) generator.findViewById(R.id.generatedSecretTextView)).getText().toString();
        assertEquals(password, 24, password.length());
        // Removing every other character counts each class: 3 digits, 4 capitals and 2 symbols
        // that are neither letters nor digits, which leaves 15 lowercase letters in the 24.
        assertEquals(password, 3, password.replaceAll("[^0-9]", "").length());
        assertEquals(password, 4, password.replaceAll("[^A-Z]", "").length());
        assertEquals(password, 2, password.replaceAll("[A-Za-z0-9]", "").length());
        int strength = ((BeltatecPasswordStrengthBar) generator.findViewById(R.id.passwordStrengthBar)).getStrength();
        // The strength bar must rate the result at 80 or more.
        assertTrue("a long password with symbols rates at the strongest level: " + strength, strength >= 80);
    }
}
