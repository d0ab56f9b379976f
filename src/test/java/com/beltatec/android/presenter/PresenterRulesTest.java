/*
 * Builds a logged-in account state before each test: a random email, a device key and a keyring
 * made by the native helper from the master password, a KeyStore key for that email, and the
 * stored keyring. The tests then check the rules the presenters enforce by calling
 * GeneratorPresenter, UnlockPresenter and VaultUnlocker directly, and by driving SettingsActivity
 * through a Robolectric activity controller with list and dialog clicks. Results are read back
 * from the app's preference store, which is shared by the screens and the tests. Teardown removes
 * the IO scheduler hook that one test installs and closes the app's database.
 */
package com.beltatec.android.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.PreferenceStoreImpl;
import com.beltatec.android.model2.PasswordResult;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.response.FlaggedResponse;
import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.settings.PinCodeSettingsItem;
import com.beltatec.android.settings.SettingsItem;
import com.beltatec.android.settings.TimeoutSettingsItem;
import com.beltatec.android.views.BeltatecStepper;
import com.beltatec.android.views.SettingsActivity;

import java.util.ArrayList;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The rules the presenters hold, through the presenters and screens as the app makes them. */
@RunWith(RobolectricTestRunner.class)
public class PresenterRulesTest {

    /**
     * The master password the keyring is created with; setting a PIN also requires it.
     */
    private static final String PASSWORD = "correct horse battery";

    /**
     * A single helper instance both creates the keyring in setup and wipes it in the unlock test.
     */
    private final NativeHelper nativeHelper = new NativeHelper();
    private Application app;
    private AppPreferences prefs;
    private String email;

    /** A logged-in account on this device with a real keyring, as the login leaves it; the vault is open. */
    @Before
    public void logIn() throws Exception {

        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceStoreImpl.getInstance(app);
        // A fresh random address each run means no key, keyring or preference from another test
        // shares the same email.
        email = "rules-" + UUID.randomUUID() + "@example.test";
        // Only the body of the native response is used: first the generated device key, then the
        // keyring built from the password and that key.
        String deviceKey = nativeHelper.generateSecondaryPassword().body;
        String keyring = nativeHelper.createKeyring(PASSWORD, deviceKey).body;
        prefs.setOriginalEmailAddress(email);
        prefs.setCurrentEmailAddress(email);
        prefs.setNewDeviceKey(deviceKey);
        // A KeyStore key is created for the email before the keyring is stored under that same
        // email; the keyring value is passed for both store arguments.
        new KeyStoreCrypto().createKey(email);
        new KeyringHelper().store(email, keyring, keyring);
    }

    @After
    public void close() {
        // Passing null removes the hook installed in autolockChoiceIsStoredAndShown, so later
        // tests get the normal IO scheduler.
        RxJavaHooks.setOnIOScheduler(null);
        BaseApplication.closeDatabase();
    }

    @Test
    public void generatorOptionsReachTheGenerator() {
        GeneratorPresenter presenter = new GeneratorPresenter(new GeneratorPresenter.GeneratorListener() {
            @Override
            public void onGenerateRequested(boolean userTriggered, BeltatecStepper stepper) {
            }

            @Override
            public void onGeneratorChanged() {
            }
        });
        // The arguments are length, digits, uppercase letters and symbols, as the four assertions
        // below show: 20 characters with exactly 3 digits, 5 uppercase letters and 4 characters
        // that are neither letter nor digit.
        PasswordResult result = presenter.generatePassword(20, 3, 5, 4);
        String password = result.getPassword();
        assertEquals(20, password.length());
        assertEquals(3, password.chars().filter(Character::isDigit).count());
        assertEquals(5, password.chars().filter(Character::isUpperCase).count());
        assertEquals(4, password.chars().filter(c -> !Character.isLetterOrDigit(c)).count());
        assertTrue(result.getStrength() > 0);

        // Here 3 + 2 + 2 = 7 required characters exceed a length of 6, so no password can meet the
        // request and the presenter returns null.
        assertNull("more characters asked for than the length holds", presenter.generatePassword(6, 3, 2, 2));
    }

    @Test
    public void autolockChoiceIsStoredAndShown() {
        // Running IO work on the calling thread makes the chosen timeout reach the preferences
        // before the assertions read them.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        try (ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup()) {
            ListView list = controller.get().findViewById(R.id.settingsListview);
            int index = indexOf(list, TimeoutSettingsItem.class);

            // Choice 1 in the dialog stores 60 seconds, shows "1 minute", and leaves lock-on-pause
            // off.
            chooseTimeout(list, index, 1);
            assertEquals(60, prefs.getInitTimeout());
            assertFalse(prefs.isLockOnPause());
            assertEquals("1 minute", summary(list, index));

            // the shortest choice also locks the vault when the app goes to the background
            chooseTimeout(list, index, 0);
            assertEquals(5, prefs.getInitTimeout());
            assertTrue(prefs.isLockOnPause());
            assertEquals("5 seconds", summary(list, index));
        }
    }

    @Test
    public void settingsListShowsTheItemsForTheAccountState() {
        try (ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup()) {
            ListView list = controller.get().findViewById(R.id.settingsListview);
            List<String> titles = titles(list);
            // The failure message includes the titles and the email, so a mismatch shows what the
            // list actually held.
            assertTrue(titles + " " + email, titles.contains(email));
            assertTrue(titles.contains(app.getString(R.string.unlock_with_pin_code)));
            // Without fingerprint hardware in setup, the list offers PIN unlock but no fingerprint
            // row, and the PIN switch is off.
            assertFalse(titles.contains(app.getString(R.string.unlock_with_fingerprint)));
            assertFalse(switchOf(list, indexOf(list, PinCodeSettingsItem.class)).isChecked());

            // Setting a PIN takes the master password; blocking on the first emitted value waits
            // until the PIN is in place.
            assertTrue(new UnlockPresenter().unlockWithPin(PASSWORD, "2468").toBlocking().first());
            // Fingerprint unlock needs all three: the system feature, detected hardware and the
            // granted permission.
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
            ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
            shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
            // Pausing and resuming makes the screen read the new PIN and fingerprint state, so the
            // rows asserted below reflect it.
            controller.pause().resume();

            assertTrue(titles(list).contains(app.getString(R.string.unlock_with_fingerprint)));
            assertTrue(switchOf(list, indexOf(list, PinCodeSettingsItem.class)).isChecked());
        }
    }

    @Test
    public void unlockByPinOpensOnlyWithTheRightPin() {
        assertTrue(new UnlockPresenter().unlockWithPin(PASSWORD, "2468").toBlocking().first());
        VaultUnlocker unlocker = new VaultUnlocker();
        assertTrue(unlocker.isPinEnabled());
        // Wiping the keyring leaves the vault locked, so the following PIN attempts have something
        // to open.
        nativeHelper.wipeKeyring();

        // A wrong PIN returns locked as false with a message, leaves the vault closed, and counts
        // one login attempt.
        FlaggedResponse wrong = unlocker.unlockWithPin("1357").toBlocking().single();
        assertFalse(wrong.locked);
        assertNotNull(wrong.message);
        assertFalse(unlocker.isUnlocked());
        assertEquals(1, prefs.getLoginAttempts());

        // The right PIN returns locked as true, opens the vault and resets the attempt count to 0.
        assertTrue(unlocker.unlockWithPin("2468").toBlocking().single().locked);
        assertTrue(unlocker.isUnlocked());
        assertEquals(0, prefs.getLoginAttempts());

        // ten wrong PINs in a row end the session: the PIN no longer opens the vault
        nativeHelper.wipeKeyring();
        FlaggedResponse last = null;
        for (int i = 0; i < 10; i++) {
            last = unlocker.unlockWithPin("0000").toBlocking().single();
        }
        // The tenth wrong attempt comes back with enabled set; after it the PIN is switched off,
        // so even the right PIN fails and the vault stays closed.
        assertTrue(last.enabled);
        assertFalse(unlocker.isPinEnabled());
        assertFalse(unlocker.unlockWithPin("2468").toBlocking().single().locked);
        assertFalse(unlocker.isUnlocked());
    }

    /**
     * Clicks the timeout row, idles the main looper so its choice dialog shows, picks the choice
     * by position, then idles again so the choice is handled before the caller asserts.
     */
    private static void chooseTimeout(ListView list, int index, int choice) {
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(choice);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the position of the first row whose adapter item is of the given settings type, and
     * fails the test if there is none.
     */
    private static int indexOf(ListView list, Class<? extends SettingsItem> type) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the settings list");
    }

    /**
     * Item rows carry a title view and header rows a header view instead, so each row falls back
     * to the header text; the account email appears among these titles.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.settings_item_title);
            titles.add((title != null ? title : (TextView) row.findViewById(R.id.settings_header)).getText().toString());
        }
        return titles;
    }

    /**
     * Builds a fresh row view for the index and reads the summary from its extra text view, such
     * as "1 minute".
     */
    private static String summary(ListView list, int index) {
        View row = list.getAdapter().getView(index, null, list);
        return ((TextView) row.findViewById(R.id.settings_item_extra_text)).getText().toString();
    }

    /**
     * Only the row's direct children are searched; the first SwitchCompat found is returned, and a
     * row without one fails the test.
     */
    private static SwitchCompat switchOf(ListView list, int index) {
        ViewGroup row = (ViewGroup) list.getAdapter().getView(index, null, list);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof SwitchCompat) {
                return (SwitchCompat) row.getChildAt(i);
            }
        }
        throw new AssertionError("the row shows no switch");
    }
}
