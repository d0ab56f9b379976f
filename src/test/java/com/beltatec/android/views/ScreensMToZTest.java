/*
 * Starts the remaining screens the same way as ScreensAToLTest, reusing its unlockedSession, start
 * and assertShown helpers. The vault uuid the session returns is kept for the vault screen's
 * intent. Screens that host a single fragment are checked by the fragment found in their
 * container, and others by their visible views or text.
 */
package com.beltatec.android.views;

import static com.beltatec.android.views.ScreensAToLTest.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.beltatec.android.R;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.inject.SettingsIntents;
import com.beltatec.android.inject.VaultItemIntents;
import com.beltatec.android.vaultItem.VaultItemType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Screens M-Z start as the app starts them, in an unlocked session, and show their first state. */
@RunWith(RobolectricTestRunner.class)
public class ScreensMToZTest {
    private ActivityController<? extends Activity> controller;
    /**
     * The uuid of the vault that unlockedSession stored last, which createVaultIntent needs to
     * name the vault to show.
     */
    private String vaultUuid;

    @Before
    public void unlock() {
        // This also sets ScreensAToLTest.email to a new account, though no test here reads it.
        vaultUuid = ScreensAToLTest.unlockedSession();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.close();
        }
    }

    /**
     * Keeps only the latest controller for close, since each test here opens exactly one screen.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> started = ScreensAToLTest.start(screen, intent);
        controller = started;
        return started.get();
    }

    @Test
    public void vaultShowsItsList() {
        VaultActivity screen = open(VaultActivity.class, new MainIntents().createVaultIntent(vaultUuid));
        // The fragment manager lookup by container id shows that the vault screen put a
        // VaultFragment into that container while starting.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.vault_fragment) instanceof VaultFragment);
        assertShown(screen, R.id.vault_fragment);
    }

    @Test
    public void vaultItemOpensANewLogin() {
        VaultItemActivity screen = open(VaultItemActivity.class,
                new VaultItemIntents().createNewItemIntent(VaultItemType.LOGIN));
        // The new-item screen hosts its form in android.R.id.content, the activity's root
        // container, so a LoginItemFragment there shows that the LOGIN type chose the form.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof LoginItemFragment);
    }

    @Test
    public void passwordGeneratorShowsAPassword() {
        PasswordGeneratorActivity screen = open(PasswordGeneratorActivity.class,
                new VaultItemIntents().createPasswordGeneratorIntent());
        assertShown(screen, R.id.generatedSecretTextView, R.id.passwordStrengthBar);
        // Non-empty text shows that a password was already generated while the screen started,
        // before any input.
        assertTrue(((TextView) screen.findViewById(R.id.generatedSecretTextView)).getText().length() > 0);
    }

    @Test
    public void pinCodeAsksForTheMasterPassword() {
        PinCodeActivity screen = open(PinCodeActivity.class, new SettingsIntents().createPinCodeIntent());
        assertShown(screen, R.id.pin_code_enter_password_container, R.id.masterPasswordInput);
    }

    @Test
    public void settingsShowTheirList() {
        SettingsActivity screen = open(SettingsActivity.class, new SettingsIntents().createSettingsIntent());
        assertShown(screen, R.id.settingsListview);
    }

    @Test
    public void shareShowsItsFirstPage() {
        ShareActivity screen = open(ShareActivity.class, new MainIntents().createShareIntent());
        assertShown(screen, R.id.shareViewPager, R.id.shareNext);
    }

    @Test
    public void purchaseHostsItsFragment() {
        PurchaseActivity screen = open(PurchaseActivity.class, new SettingsIntents().createPurchaseIntent());
        // Only the hosted fragment's type is checked, not any of its views.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof PurchaseFragment);
    }

    @Test
    public void exportOffersTheExport() {
        ExportActivity screen = open(ExportActivity.class, new SettingsIntents().createExportIntent());
        assertShown(screen, R.id.export_button);
        // The button's label is compared with the string resource rather than with fixed text, so
        // the check follows the resources the test runs with.
        assertEquals(screen.getString(R.string.export), ((TextView) screen.findViewById(R.id.export_button)).getText().toString());
    }
}
