/*
 * Builds a fresh unlocked session before each test, starts one screen in Robolectric through the
 * app's own intent factories, and checks that the screen stays open and shows the views of its
 * first state. The static helpers are shared with the other test classes in this package.
 * unlockedSession signs up a new account, logs in and waits for the vault sync the login started.
 * start sets up an activity and fails if the activity redirected itself or finished. assertShown
 * checks views by resource id. The browser test installs a proxy WebView provider only while it
 * runs.
 */
package com.beltatec.android.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.view.View;
import android.webkit.WebIconDatabase;

import com.beltatec.android.R;
import com.beltatec.android.database.VaultDatabaseHelper;
import com.beltatec.android.database.VaultEntity;
import com.beltatec.android.helper.PreferenceStoreImpl;
import com.beltatec.android.inject.AcknowledgementsIntents;
import com.beltatec.android.inject.BrowserIntents;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.inject.SettingsIntents;
import com.beltatec.android.presenter.LoginPresenter2;
import com.beltatec.android.service.SrpLoginServiceImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Screens A-L start as the app starts them, in an unlocked session, and show their first state. */
@RunWith(RobolectricTestRunner.class)
public class ScreensAToLTest {
    /**
     * The same value both creates the account and logs in, and the settings tests re-enter an
     * equal constant as the current password, so the two must stay equal.
     */
    private static final String PASSWORD = "correct horse battery";
    /**
     * The address of the account made by the latest unlockedSession call. It is static so that
     * other test classes can read it after calling that helper. Each call overwrites it with a new
     * address.
     */
    static String email;
    /**
     * Holds only the screen that open started, so close can release it. JUnit builds a new
     * instance for each test, so it is null in any test that fails before opening a screen.
     */
    private ActivityController<? extends Activity> controller;

    /**
     * The unlocked session as the login screen reaches it: a new account made through LoginPresenter2, then the
     * SRP login that fetches the account's groups and vaults. Returns the account's vault (stored last).
     */
    static String unlockedSession() {
        // The random UUID gives each call an address no earlier call used, so the sign-up never
        // runs into an existing account.
        email = "screens-" + UUID.randomUUID() + "@example.com";
        // toBlocking().first() blocks until the login observable emits its first result. If the
        // sign-up does not report success, the setup fails here.
        assertTrue(new LoginPresenter2().login(email, PASSWORD).toBlocking().first().success);
        PreferenceStoreImpl prefs = new PreferenceStoreImpl(RuntimeEnvironment.getApplication());
        long synced = prefs.getLastSyncTimestamp(); // kept under the device's first email, so an earlier test's sync shows
        // This is a second login, by SRP, with the same credentials and the device key read from
        // the preferences the sign-up left behind.
        assertTrue(new SrpLoginServiceImpl().login(email, PASSWORD, prefs.getNewDeviceKey()).toBlocking().first().success);
        long deadline = System.currentTimeMillis() + 30_000; // the vault sync the login starts, so none outlives the test
        // Loops until the stored sync time moves past the value read before the login, or until 30
        // seconds of wall time pass. Each round runs the main looper's posted work and yields to
        // background threads. A timeout is not asserted, so setup continues even if no sync was
        // recorded.
        while (prefs.getLastSyncTimestamp() <= synced && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        // The last vault that getAllVaults returns is taken as this account's vault. An empty list
        // would throw IndexOutOfBoundsException here.
        List<VaultEntity> vaults = new VaultDatabaseHelper().getAllVaults();
        return vaults.get(vaults.size() - 1).getUuid();
    }

    /** Starts the screen the intent names; it must stay open, not be sent back to the lock screen. */
    static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        // setup() moves the activity through create, start, postCreate, resume and visible, as a
        // normal launch does.
        ActivityController<T> started = Robolectric.buildActivity(screen, intent).setup();
        // Runs the work the screen posted while starting, so any redirect it queued is already
        // recorded before the check below.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity takes the next recorded start off the queue. Any started activity
        // fails this check, not only the lock screen.
        assertNull("sent to the lock screen", shadowOf(started.get()).getNextStartedActivity());
        // This also fails if the screen finished itself during start-up.
        assertFalse(started.get().isFinishing());
        return started;
    }

    /**
     * Fails on the first id whose view is missing or not shown. isShown also requires every
     * ancestor to be visible. The failure message is the id's resource entry name, so a failing
     * run names the view.
     */
    static void assertShown(Activity activity, int... ids) {
        for (int id : ids) {
            View view = activity.findViewById(id);
            assertTrue(activity.getResources().getResourceEntryName(id), view != null && view.isShown());
        }
    }

    /**
     * Every test gets its own new account and synced session. The vault uuid the helper returns is
     * not needed in this class.
     */
    @Before
    public void unlock() {
        unlockedSession();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.close();
        }
    }

    /**
     * Keeps only the latest controller for close, so each test here opens exactly one screen.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> started = start(screen, intent);
        controller = started;
        return started.get();
    }

    @Test
    public void achievementsShowTheirList() {
        AchievementsActivity screen = open(AchievementsActivity.class, new MainIntents().createAchievementsIntent());
        assertShown(screen, R.id.achievements_toolbar, R.id.achievements_listview);
    }

    @Test
    public void addNewDeviceOpensOnTheMethodPicker() {
        AddNewDeviceActivity screen = open(AddNewDeviceActivity.class, new SettingsIntents().createAddNewDeviceIntent());
        assertShown(screen, R.id.add_new_device_pick_method, R.id.add_with_mobile_container, R.id.add_with_desktop_container);
    }

    @Test
    public void backupKitShowsTheAccountDetails() {
        BackupKitActivity screen = open(BackupKitActivity.class, new SettingsIntents().createBackupKitIntent());
        assertShown(screen, R.id.backup_kit_new_device_key_input, R.id.backup_kit_email_address_input);
        // The email field should hold the address of the account that unlock created.
        assertEquals(email, ((BeltatecBaseInput) screen.findViewById(R.id.backup_kit_email_address_input)).getText());
        // The continue button starts out GONE, not merely hidden, on the first display.
        assertEquals(View.GONE, screen.findViewById(R.id.prepare_backup_kit_continue).getVisibility());
    }

    @Test
    public void browserOpensANewTab() throws ReflectiveOperationException {
        // Robolectric has no WebView provider, so the framework factory's static provider field is
        // set by reflection to a proxy before the browser starts. setAccessible lifts the
        // language's access checks on that field.
        Field provider = Class.forName("android.webkit.WebViewFactory").getDeclaredField("sProviderInstance");
        provider.setAccessible(true);
        provider.set(null, webViewProviderWithIconDatabase());
        try {
            BrowserActivity screen = open(BrowserActivity.class, new BrowserIntents().createNewTabIntent());
            assertShown(screen, R.id.browser_toolbar_view, R.id.browser);
        } finally {
            provider.set(null, null);
        }
    }

    /**
     * The device's WebView provider, which Robolectric lacks, as far as the browser's start needs it: the
     * (long since inert) icon database it opens. Everything else the provider serves stays unavailable.
     */
    private static Object webViewProviderWithIconDatabase() throws ClassNotFoundException {
        // Every icon database method is empty, so opening, requesting or releasing icons has no
        // effect. A request never calls its listener back.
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
        // A dynamic proxy implements the provider interface. getWebIconDatabase returns the empty
        // database, and any other call throws with the method's name, so a failing run shows which
        // provider call the browser made.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getName().equals("getWebIconDatabase")) {
                return icons;
            }
            throw new UnsupportedOperationException(method.getName());
        });
    }

    @Test
    public void browserTabsShowTheDeck() {
        BrowserTabsActivity screen = open(BrowserTabsActivity.class, new BrowserIntents().createTabsIntent());
        assertShown(screen, R.id.browser_tabs_toolbar, R.id.browser_tabs_deckview, R.id.add_new_tab);
    }

    @Test
    public void acknowledgementsShowTheirText() {
        BrowserAcknowledgementsActivity screen = open(BrowserAcknowledgementsActivity.class,
                new AcknowledgementsIntents().createAcknowledgementsIntent());
        assertShown(screen, R.id.firefox_focus_acknowledgements);
    }

    @Test
    public void changeEmailAsksForTheCurrentPassword() {
        ChangeEmailActivity screen = open(ChangeEmailActivity.class, new SettingsIntents().createChangeEmailIntent());
        assertShown(screen, R.id.currentPasswordInput, R.id.currentPasswordContinueButton);
    }

    @Test
    public void changePasswordAsksForTheCurrentPassword() {
        ChangePasswordActivity screen = open(ChangePasswordActivity.class,
                new SettingsIntents().createChangePasswordIntent());
        assertShown(screen, R.id.currentPasswordInput, R.id.currentPasswordContinueButton);
    }

    @Test
    public void fillingSetupOffersTheAutofillService() {
        // The false argument is passed exactly as the app passes it. The check only covers the
        // buttons of the first step.
        FillingSetupActivity screen = open(FillingSetupActivity.class, new SettingsIntents().createFillingSetupIntent(false));
        assertShown(screen, R.id.enable_autofill_button, R.id.skip_enable_autofill);
    }

    @Test
    public void fingerprintWithoutEnrolledPrintsOffersTheSetUp() {
        // Unlike SettingsJobsTest's enrolledSensor, this test sets up no sensor or enrolled print,
        // so the screen is expected to show its branch for no enrolled prints.
        FingerprintActivity screen = open(FingerprintActivity.class, new SettingsIntents().createFingerprintIntent());
        assertShown(screen, R.id.fingerprint_no_enrolled_fingerprints, R.id.fingerprint_no_enrolled_fingerprints_set_up);
    }
}
