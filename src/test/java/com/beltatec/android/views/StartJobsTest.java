/*
 * Robolectric tests that drive LoginActivity and the activities it opens the way a user would,
 * covering account creation, login on a second device, unlocking by password, PIN and fingerprint,
 * soft logout, onboarding, auto-lock and logout. Each test sets up its state through the
 * presenters and helpers, then drives the screens and checks them through views, started intents
 * and NativeHelper.isInitialized, which reports whether the vault is unlocked. The keyring is
 * wiped and the database closed before each test. Every launched activity is recorded so it can be
 * torn down afterwards. The click and type helpers idle the main looper so queued UI work runs,
 * while waitFor polls for results that arrive from other threads.
 */
package com.beltatec.android.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beltatec.android.AppHost;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.database.VaultDatabaseHelper;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.PreferenceStoreImpl;
import com.beltatec.android.helper.VaultSyncHelper;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.inject.SettingsIntents;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.presenter.LoginPresenter2;
import com.beltatec.android.presenter.OnboardingFlow;
import com.beltatec.android.presenter.UnlockPresenter;
import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.service.ScreenLockService;
import com.beltatec.android.settings.LogOutSettingsItem;
import com.beltatec.android.vaultItem.NoteVaultItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start jobs from the login screen, driven as a user drives them: typing into the fields, pressing buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * An ordinary password used for account creation; the create test also sends it with a
     * trailing "!" to force the mismatch error.
     */
    private static final String PASSWORD = "correct horse battery staple";
    /**
     * Used only by the onboarding test, where its strength means the onboarding starts at the
     * fingerprint step.
     */
    private static final String STRONG_PASSWORD = "Quartz-Lantern-91-Mossy-Fjord";
    /** The master password of ScreensAToLTest.unlockedSession's accounts. */
    private static final String SESSION_PASSWORD = "correct horse battery";
    /**
     * Each activity controller a test starts is added here so that close can pause, stop and
     * destroy it, in launch order, whether or not the test passed.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * A single helper per test; wipeKeyring locks the vault and isInitialized tells whether an
     * unlock has taken effect.
     */
    private final NativeHelper nativeHelper = new NativeHelper();
    private Application app;

    /**
     * Starts each test as a locked device with no open database, so nothing left over from a
     * previous test reaches the next one.
     */
    @Before
    public void newDevice() {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.closeDatabase();
        nativeHelper.wipeKeyring();
    }

    /**
     * Tears down the recorded activities first and then wipes the keyring, so no test starts with
     * an unlocked vault.
     */
    @After
    public void close() {
        for (ActivityController<? extends Activity> controller : controllers) {
            controller.pause().stop().destroy();
        }
        nativeHelper.wipeKeyring();
    }

    @Test
    public void createAccountOpensTheVault() {
        LoginActivity screen = launch(new Intent());
        String email = "start-" + UUID.randomUUID() + "@example.com";
        click(screen.findViewById(R.id.start_trial_outer_buttons).findViewById(R.id.start_trial_button));
        type(screen, R.id.account_creation_email_input, email);
        click(screen.findViewById(R.id.account_creation_button));

        // Clicking continue before any password is typed must show the minimum-length error under
        // the password field.
        click(screen.findViewById(R.id.account_creation_continue_button));
        assertEquals(screen.getString(R.string.need_at_least_characters), error(screen, R.id.password_text_layout));
        type(screen, R.id.password_text_layout, PASSWORD);
        click(screen.findViewById(R.id.account_creation_continue_button));
        type(screen, R.id.confirm_password_edittext, PASSWORD + "!");
        click(screen.findViewById(R.id.account_creation_confirm_button));
        // A confirmation that differs by one character is refused, and the backend check on the
        // next line proves no account was created.
        assertEquals(screen.getString(R.string.no_password_match), error(screen, R.id.confirm_password_edittext));
        assertNull(AppHost.backend().accounts.get(email));

        type(screen, R.id.confirm_password_edittext, PASSWORD);
        assertTrue(screen.findViewById(R.id.account_creation_confirm_button).isEnabled());
        click(screen.findViewById(R.id.account_creation_confirm_button));
        // Account creation finishes off the main thread, so the test waits for the onboarding
        // fragment that appears once it succeeds.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("onboarding") != null);
        assertNotNull(AppHost.backend().accounts.get(email));
        // The login starts a vault sync, and the test waits for it to finish before ending.
        waitForSync();

        click(screen.findViewById(R.id.onboarding_complete_finish));
        assertEquals(VaultActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
    }

    @Test
    public void accountCreationRefusesABadEmailAndOffersLoginForAnExistingOne() {
        String email = "taken-" + UUID.randomUUID() + "@example.com";
        // Uses the email once through the presenter and then wipes the device, so the screen later
        // meets an email that is already taken, as a fresh phone would.
        assertTrue(new LoginPresenter2().login(email, PASSWORD).toBlocking().first().success);
        wipeDevice(email);
        LoginActivity screen = launch(new Intent());
        click(screen.findViewById(R.id.start_trial_outer_buttons).findViewById(R.id.start_trial_button));
        type(screen, R.id.account_creation_email_input, "not an email");
        click(screen.findViewById(R.id.account_creation_button));
        assertEquals(screen.getString(R.string.double_check_email), error(screen, R.id.account_creation_email_input));
        // After the format error, the create button stays disabled until the email text changes.
        assertFalse(screen.findViewById(R.id.account_creation_button).isEnabled());

        type(screen, R.id.account_creation_email_input, email);
        click(screen.findViewById(R.id.account_creation_button));
        type(screen, R.id.password_text_layout, PASSWORD);
        click(screen.findViewById(R.id.account_creation_continue_button));
        type(screen, R.id.confirm_password_edittext, PASSWORD);
        click(screen.findViewById(R.id.account_creation_confirm_button));
        // A taken email brings up a dialog rather than the onboarding; its log-in-instead button
        // leads to the method picker checked below.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.log_in_instead));
        slide();
        assertEquals(R.id.login_new_device_method_picker, ((BeltatecViewPager) screen.findViewById(R.id.login_pager)).getCurrentPageID());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("onboarding"));
    }

    @Test
    public void aDoubleTapWhileThePageSlidesInStillShowsThePage() {
        LoginActivity screen = launch(new Intent());
        View alreadyHaveAccount = screen.findViewById(R.id.start_trial_outer_buttons).findViewById(R.id.start_trial_already_have_account_button);
        click(alreadyHaveAccount);
        click(alreadyHaveAccount);
        slide();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_new_device_method_picker).getVisibility());
    }

    @Test
    public void secondDeviceLogsInWithTheDeviceKey() {
        ScreensAToLTest.unlockedSession();
        String email = ScreensAToLTest.email;
        // The device key and the note's uuid are read before wipeDevice, because the wipe clears
        // the preferences and database they come from.
        String deviceKey = prefs().getNewDeviceKey();
        String vault = new VaultDatabaseHelper().getAllVaults().get(0).getUuid();
        NoteVaultItem note = new NoteVaultItem();
        note.setName("wifi");
        note.setNotes("the router password");
        note.updateEncryptedContent();
        new VaultItemDatabaseHelper().saveVaultItem(note);
        // Syncing uploads the note, so after the wipe it can only come back from the server, which
        // the check at the end relies on.
        assertTrue(new VaultSyncHelper().syncVault(vault).toBlocking().first().success);
        String noteUuid = new VaultItemDatabaseHelper().listVaultItems(vault).get(0).getUuid();
        wipeDevice(email);

        LoginActivity screen = launch(new Intent());
        click(screen.findViewById(R.id.start_trial_outer_buttons).findViewById(R.id.start_trial_already_have_account_button));
        slide();
        click(screen.findViewById(R.id.add_with_mobile_container));
        slide();
        assertEquals("On your other device, show the code to add a new device and point this camera at it.",
                ((TextView) screen.findViewById(R.id.login_using_camera_message)).getText().toString());
        click(screen.findViewById(R.id.login_without_camera_instead));
        slide();
        TextView message = screen.findViewById(R.id.login_manually_message);
        assertEquals("On your other device, find its device key and enter it here.", message.getText().toString());
        NewDeviceKeyInput keyInput = screen.findViewById(R.id.login_new_device_key_input);
        // A rotated key keeps the right characters in the wrong order: for "ABCDEFGH" it enters
        // "FGHABCDE". The login must then be refused and leave the keyring uninitialized.
        keyInput.setNewDeviceKey(deviceKey.substring(5) + deviceKey.substring(0, 5));
        click(screen.findViewById(R.id.new_device_key_continue_button));
        slide();
        type(screen, R.id.login_username_input, email);
        type(screen, R.id.login_password_input, SESSION_PASSWORD);
        click(screen.findViewById(R.id.login_credentials_button));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.error_double_check_information), ShadowToast.getTextOfLatestToast());
        assertFalse(nativeHelper.isInitialized());

        // back to the method picker (key, camera, picker), then the backup kit's key
        for (int i = 0; i < 3; i++) {
            // Each back press returns one pager page and needs a slide before the next one.
            screen.onBackPressed();
            slide();
        }
        assertEquals(R.id.login_new_device_method_picker, ((BeltatecViewPager) screen.findViewById(R.id.login_pager)).getCurrentPageID());
        click(screen.findViewById(R.id.add_with_backup_kit_container));
        slide();
        assertEquals("From your backup kit, enter the device key written on it.", message.getText().toString());
        // The same key page serves both the camera-less path and the backup-kit path, so the key
        // input and message found earlier are reused and only the message text changes.
        keyInput.setNewDeviceKey(deviceKey);
        click(screen.findViewById(R.id.new_device_key_continue_button));
        slide();
        // Relies on the email and password typed during the refused attempt still being in the
        // credential fields.
        click(screen.findViewById(R.id.login_credentials_button));
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("onboarding") != null);
        waitForSync();
        // The note saved before the wipe must arrive through the post-login sync with its name
        // intact.
        assertEquals("wifi", new VaultItemDatabaseHelper().getVaultItem(noteUuid).getName());

        click(screen.findViewById(R.id.onboarding_complete_finish));
        assertEquals(VaultActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
    }

    @Test
    public void lockedVaultUnlocksByPasswordPinAndFingerprint() {
        ScreensAToLTest.unlockedSession();
        // Wiping only the keyring locks the vault but keeps the account's database and
        // preferences, so the launched screen shows an unlock prompt instead of the start screen.
        nativeHelper.wipeKeyring();
        LoginActivity screen = launch(new Intent());
        unlockWithPassword(screen, SESSION_PASSWORD);
        Intent vault = nextScreen(screen);
        assertEquals(VaultActivity.class.getName(), vault.getComponent().getClassName());
        assertTrue(nativeHelper.isInitialized());
        assertTrue("the trial counts as paid", prefs().isPaidUser());
        ActivityController<VaultActivity> paid = ScreensAToLTest.start(VaultActivity.class, vault); // it opens, syncing
        controllers.add(paid);
        VaultJobsTest.settled(paid.get());

        // PIN: a wrong one is refused, the right one opens the vault
        assertTrue(new UnlockPresenter().unlockWithPin(SESSION_PASSWORD, "2468").toBlocking().first());
        nativeHelper.wipeKeyring();
        LoginActivity pinScreen = launch(new Intent());
        enterPin(pinScreen, "1357");
        waitFor(() -> ((TextView) pinScreen.findViewById(R.id.pin_unlock_fail_message)).getText().length() > 0);
        assertEquals(app.getString(R.string.error_incorrect_pin),
                ((TextView) pinScreen.findViewById(R.id.pin_unlock_fail_message)).getText().toString());
        assertFalse(nativeHelper.isInitialized());
        // A wrong PIN must neither initialize the keyring nor start any activity.
        assertNull(shadowOf(pinScreen).peekNextStartedActivity());
        // Dismissing the failure message brings the pad back for a second attempt.
        click(pinScreen.findViewById(R.id.pin_unlock_fail));
        enterPin(pinScreen, "2468");
        assertEquals(VaultActivity.class.getName(), nextScreen(pinScreen).getComponent().getClassName());

        // fingerprint, set up as the onboarding's fingerprint step sets it up
        ShadowFingerprintManager sensor = fingerprintSensor();
        OnboardingFlow setup = new OnboardingFlow();
        // Authenticating a new fingerprint cipher with the master password registers fingerprint
        // unlock, the same way the onboarding step does.
        assertTrue(setup.authenticate(setup.createFingerprintCipher(), SESSION_PASSWORD).toBlocking().first());
        nativeHelper.wipeKeyring();
        LoginActivity fingerprintScreen = launch(new Intent());
        touch(sensor);
        assertEquals(VaultActivity.class.getName(), nextScreen(fingerprintScreen).getComponent().getClassName());
        assertTrue(nativeHelper.isInitialized());
    }

    @Test
    public void fingerprintStillUnlocksAfterItsSetupIsOpenedAgainAndLeft() {
        ScreensAToLTest.unlockedSession();
        ShadowFingerprintManager sensor = fingerprintSensor();
        OnboardingFlow setup = new OnboardingFlow();
        assertTrue(setup.authenticate(setup.createFingerprintCipher(), SESSION_PASSWORD).toBlocking().first());
        // A second cipher is created without authenticating, as happens when the setup screen is
        // opened again and left, and the fingerprint set up earlier must still unlock.
        setup.createFingerprintCipher();
        nativeHelper.wipeKeyring();
        LoginActivity screen = launch(new Intent());
        touch(sensor);
        assertEquals(VaultActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
    }

    @Test
    public void softLogoutThenLogInAgain() {
        ScreensAToLTest.unlockedSession();
        nativeHelper.wipeKeyring();
        LoginActivity screen = launch(new Intent());
        BeltatecUnlockMasterPasswordInput password = screen.findViewById(R.id.unlock_password);
        // Up to ten wrong passwords are tried, stopping as soon as the soft-logout fragment
        // appears; the loop does not assume how many attempts it takes.
        for (int i = 0; i < 10 && screen.getSupportFragmentManager().findFragmentByTag("soft_logout") == null; i++) {
            waitFor(password::isEnabled);
            password.setText("wrong " + i);
            click(password.findViewById(R.id.unlock_button));
            // Either outcome ends the wait: the soft logout, or the failed-unlock view for that
            // attempt.
            waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("soft_logout") != null
                    || screen.findViewById(R.id.unlock_fail).getVisibility() == View.VISIBLE);
            if (screen.getSupportFragmentManager().findFragmentByTag("soft_logout") == null) {
                assertTrue("the failed unlock's message shows", password.findViewById(R.id.error_message).isShown());
                // Dismisses the failure view so the password input accepts another attempt.
                click(screen.findViewById(R.id.unlock_fail));
            }
        }
        // Runs pending work so the soft-logout page has filled in its message and prefilled email
        // before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.too_many_attempts),
                ((TextView) screen.findViewById(R.id.soft_logout_message)).getText().toString());
        assertEquals(ScreensAToLTest.email, ((BeltatecBaseInput) screen.findViewById(R.id.soft_logout_username_input)).getText());

        // The last sync time is taken before logging in again, so the wait below proves that a new
        // sync ran after the login.
        long synced = prefs().getLastSyncTimestamp();
        type(screen, R.id.soft_logout_password_input, SESSION_PASSWORD);
        click(screen.findViewById(R.id.soft_logout_credentials_button));
        assertEquals(VaultActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        waitFor(() -> prefs().getLastSyncTimestamp() > synced);
        assertTrue(nativeHelper.isInitialized());
    }

    @Test
    public void onboardingWalksItsStepsAfterTheFirstLogin() {
        // The sensor is configured before the screen launches, so onboarding finds fingerprint
        // hardware with an enrolled finger and offers that step.
        ShadowFingerprintManager sensor = fingerprintSensor();
        LoginActivity screen = launch(new Intent());
        String email = "onboarding-" + UUID.randomUUID() + "@example.com";
        click(screen.findViewById(R.id.start_trial_outer_buttons).findViewById(R.id.start_trial_button));
        type(screen, R.id.account_creation_email_input, email);
        click(screen.findViewById(R.id.account_creation_button));
        type(screen, R.id.password_text_layout, STRONG_PASSWORD);
        click(screen.findViewById(R.id.account_creation_continue_button));
        type(screen, R.id.confirm_password_edittext, STRONG_PASSWORD);
        click(screen.findViewById(R.id.account_creation_confirm_button));
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("onboarding") != null);
        BeltatecViewPager pager = screen.findViewById(R.id.onboarding_pager);
        waitForSync();

        // after the strong master password's achievement, the steps still missing: fingerprint first
        waitFor(() -> pager.getCurrentPageID() == R.id.onboarding_fingerprint_setup);
        touch(sensor);
        // Enabling fingerprint completes in the background, so the test waits for the keystore to
        // report it before sliding on.
        waitFor(() -> new KeyStoreCrypto().isFingerprintEnabled(email));
        slide();
        assertEquals(R.id.onboarding_autofill_setup, pager.getCurrentPageID());
        click(screen.findViewById(R.id.skip_enable_autofill));
        slide();
        assertEquals(R.id.onboarding_close_to_computer, pager.getCurrentPageID());
        click(screen.findViewById(R.id.close_to_computer_no));
        slide();
        assertEquals(R.id.onboarding_backup_kit, pager.getCurrentPageID());
        // The backup kit page must show this device's own key and the email of the account just
        // created.
        assertEquals(prefs().getNewDeviceKey(),
                ((NewDeviceKeyInput) screen.findViewById(R.id.backup_kit_new_device_key_input)).getNewDeviceKey());
        assertEquals(email, ((BeltatecBaseInput) screen.findViewById(R.id.backup_kit_email_address_input)).getText());
        click(screen.findViewById(R.id.prepare_backup_kit_continue));
        slide();
        assertEquals(R.id.onboarding_complete, pager.getCurrentPageID());
        click(screen.findViewById(R.id.onboarding_complete_finish));
        assertEquals(VaultActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
    }

    @Test
    public void vaultLocksOnScreenOffAndAfterTheTimeout() {
        String vault = ScreensAToLTest.unlockedSession();
        // Builds the lock service from the intent that the session setup started, so a running
        // service is there to handle the screen-off broadcast.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<ScreenLockService> service = Robolectric.buildService(ScreenLockService.class, started).create();
        ActivityController<VaultActivity> shown = ScreensAToLTest.start(VaultActivity.class, new MainIntents().createVaultIntent(vault));
        controllers.add(shown);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertFalse(nativeHelper.isInitialized());
        service.destroy();

        // A pause and resume makes the vault activity notice that it is locked and start
        // LoginActivity, and the lock screen opens with the unlock fragment.
        shown.pause().resume();
        Intent next = nextScreen(shown.get());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity lock = launch(next);
        assertNotNull(lock.getSupportFragmentManager().findFragmentByTag("unlock"));

        // the shortest auto-lock choice as the settings store it: 5 s after the app is left, the vault locks
        prefs().setInitTimeout(5);
        prefs().setLockOnPause(true);
        unlockWithPassword(lock, SESSION_PASSWORD);
        // After unlocking, a LoginActivity opened to unlock finishes itself instead of starting
        // another vault screen.
        waitFor(lock::isFinishing);
        shown.pause().resume();
        assertTrue(nativeHelper.isInitialized());
        shown.pause();
        // With a 5 s timeout, 4 s after leaving the app the vault is still unlocked, and one more
        // second (4 + 1 = 5) locks it.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(nativeHelper.isInitialized());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(nativeHelper.isInitialized());
        shown.resume();
        assertEquals(LoginActivity.class.getName(), nextScreen(shown.get()).getComponent().getClassName());
    }

    @Test
    public void loginAskedToCloseAfterTheUnlockReturnsWhenTheVaultIsOpen() {
        ScreensAToLTest.unlockedSession();
        // With close_after_init and the vault already unlocked, the login finishes at once with
        // RESULT_OK and starts no other screen.
        LoginActivity screen = launch(new Intent().putExtra("close_after_init", true));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void logoutFromSettingsWipesTheDeviceAndShowsTheLogin() {
        ScreensAToLTest.unlockedSession();
        String email = ScreensAToLTest.email;
        ActivityController<SettingsActivity> shown = ScreensAToLTest.start(SettingsActivity.class, new SettingsIntents().createSettingsIntent());
        controllers.add(shown);
        SettingsActivity settings = shown.get();
        ListView list = settings.findViewById(R.id.settingsListview);
        // Clicks every position whose adapter item is a LogOutSettingsItem; that opens the
        // confirmation dialog, which the main-looper idle below lets appear.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof LogOutSettingsItem) {
                list.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_log_out));
        Intent next = nextScreen(settings);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());

        // Logout must remove the account's database file, blank the stored email and cookie, and
        // delete the keystore key; the login screen then opens with its login fragment.
        assertFalse(app.getDatabasePath(email + ".db").exists());
        assertEquals("", prefs().getCurrentEmailAddress());
        assertEquals("", prefs().getCookie());
        assertFalse(new KeyStoreCrypto().hasKey(email));
        LoginActivity login = launch(next);
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("login"));
    }

    /**
     * Makes the device report fingerprint hardware, the permission and one enrolled fingerprint.
     * Tests call it before launching the screen that should offer fingerprint.
     */
    private ShadowFingerprintManager fingerprintSensor() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    /** A finger on the sensor, once the screen has started listening for it. */
    private static void touch(ShadowFingerprintManager sensor) {
        // Set after the first success so that a finger is reported only once.
        // authenticationSucceeds throws IllegalStateException while no screen is listening, so the
        // call is retried on each waitFor round until one is.
        AtomicBoolean touched = new AtomicBoolean();
        waitFor(() -> {
            try {
                if (!touched.get()) {
                    sensor.authenticationSucceeds();
                    touched.set(true);
                }
            } catch (IllegalStateException notListening) {
                // the screen has not asked for a finger yet
            }
            return touched.get();
        });
    }

    /** Lets a page slide of the screen's pager finish, as a user waits for it. */
    private static void slide() {
        // Advances the looper clock by 500 ms so that the pager's page animation finishes and the
        // new page's ID is current.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private static void unlockWithPassword(Activity screen, String password) {
        BeltatecUnlockMasterPasswordInput input = screen.findViewById(R.id.unlock_password);
        // The input may still be disabled while the screen prepares the unlock, so the password is
        // set only once it is enabled.
        waitFor(input::isEnabled);
        input.setText(password);
        click(input.findViewById(R.id.unlock_button));
    }

    private static void enterPin(Activity screen, String pin) {
        PinCodePad pad = screen.findViewById(R.id.pin_unlock_pad);
        // Each digit button is found by a tag equal to its digit: "2468" clicks the buttons tagged
        // "2", "4", "6" and "8", then the enter button.
        for (char digit : pin.toCharArray()) {
            click(pad.findViewWithTag(String.valueOf(digit)));
        }
        click(pad.findViewById(R.id.pinEnterButton));
    }

    private LoginActivity launch(Intent intent) {
        // setClass replaces any component on the intent, so an intent taken from nextScreen opens
        // LoginActivity with its extras. setup() brings the activity to resumed, and the idle runs
        // the work it posted.
        ActivityController<LoginActivity> controller =
                Robolectric.buildActivity(LoginActivity.class, intent.setClass(app, LoginActivity.class)).setup();
        controllers.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Reads and writes the same preference store the app uses, so the tests can check state and
     * set timeouts that the screens will see.
     */
    private AppPreferences prefs() {
        return PreferenceStoreImpl.getInstance(app);
    }

    /** Another phone: no keyring, preferences, database or keystore key of this one. */
    private void wipeDevice(String email) {
        // The database is closed before its file is deleted. The shared preferences are cleared
        // with commit so the wipe is finished before the next screen reads them.
        nativeHelper.wipeKeyring();
        BaseApplication.closeDatabase();
        BaseApplication.deleteDatabaseFile(email);
        new KeyStoreCrypto().deleteKey(email);
        app.getSharedPreferences("com.rbear.android.prefs", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** The vault sync a login starts, so none outlives the test. */
    private void waitForSync() {
        // Counts the sync as finished once a last-sync timestamp above zero has been stored.
        waitFor(() -> prefs().getLastSyncTimestamp() > 0);
    }

    private static Intent nextScreen(Activity screen) {
        // Peeks until an activity has been started, then takes that intent off the queue, so the
        // next call sees only later starts.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void click(View button) {
        // Runs the click and then the work it posted on the main thread, so the screen has reacted
        // by the time the next line runs.
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity screen, int input, String text) {
        ((BeltatecBaseInput) screen.findViewById(input)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    private static String error(Activity screen, int input) {
        // Reads the text of the error_message child inside the given input, which is empty when
        // the input shows no error.
        return ((TextView) screen.findViewById(input).findViewById(R.id.error_message)).getText().toString();
    }

    /** Idles the main looper until the work the screen started on other threads has come back, at most 30 s. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // The deadline uses wall-clock time, while each round also moves the looper clock forward
        // by 500 ms. Delayed tasks therefore run much sooner than they would in real time.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // Gives background threads a chance to post their results before the condition is
            // checked again.
            Thread.yield();
        }
        // On timeout the last toast text is included in the failure, because the screens report
        // errors there.
        assertTrue("timed out; last message: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }
}
