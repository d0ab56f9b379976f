/*
 * Robolectric tests that drive jobs the app runs on its own against the backend stub from
 * AppHost.backend(): the backup agent's round trip of the device name, a login deep link that
 * opens a browser page with a backend-issued token, start-up downloads that give vault rows their
 * icons, and analytics events reaching the stub. Three of the four tests create a fresh account
 * and log in, then poll with waitFor, which idles the main looper until a condition holds or
 * twenty seconds pass. Any activity built is kept in controller so the @After method closes it
 * even when an assertion fails.
 */
package com.beltatec.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.backup.BackupDataOutput;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatec.android.AppHost;
import com.beltatec.android.R;
import com.beltatec.android.database.VaultDatabaseHelper;
import com.beltatec.android.database.VaultEntity;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.icons.IconLoader;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.presenter.LoginPresenter2;
import com.beltatec.android.service.SrpLoginServiceImpl;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.views.BrowserActivity;
import com.beltatec.android.views.LoginActivity;
import com.beltatec.android.views.VaultActivity;
import com.beltatec.stub.server.BackendServer;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowBackupDataOutput;
import org.robolectric.shadows.ShadowLooper;

/** The jobs the host starts (backup agent, deep link) and the ones the start runs (fetches, analytics). */
@RunWith(RobolectricTestRunner.class)
public class HostJobsTest {
    /**
     * Every account here is created with this password and logs in with it; the analytics test
     * relies on any other string failing.
     */
    private static final String PASSWORD = "correct horse battery";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The stub's loginTokens map and events list are what the tests read back; the events list
     * keeps what earlier tests sent.
     */
    private final BackendServer backend = AppHost.backend();
    /**
     * JUnit makes a new instance for each test, so this stays null in tests that build no
     * activity.
     */
    private ActivityController<? extends Activity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.close();
        }
    }

    @Test
    public void backupAgentCarriesTheDeviceNameToANewInstall() throws IOException {
        // Checks that the manifest names this agent, so the agent under test is the one the system
        // would call.
        assertEquals(BeltatecBackupAgent.class.getName(), context.getApplicationInfo().backupAgentName);
        AppPreferences prefs = PreferenceStoreImpl.getInstance(context);
        // The app's start has already stored a name; it is then replaced with a known value before
        // the backup.
        assertFalse("the start names the device", prefs.getDeviceName().isEmpty());
        prefs.setDeviceName("Ann's phone");
        BeltatecBackupAgent agent = BackupAgentController.of(new BeltatecBackupAgent()).create().get();

        BackupDataOutput output = BackupDataOutputFactory.newInstance();
        // Old and new state descriptors are null; the shadowed output only records the entities
        // written, and exactly one is expected.
        agent.onBackup(null, output, null);
        List<BackupDataEntity> backup = ((ShadowBackupDataOutput) Shadow.extract(output)).getEntities();
        assertEquals(1, backup.size());

        // Overwrites the name so that getting the backed-up value back shows the restore came from
        // the entity.
        prefs.setDeviceName("new install");
        restore(agent, backup.get(0));
        assertEquals("Ann's phone", prefs.getDeviceName());

        // an empty name, or an entity under another key, leaves the device its name
        restore(agent, BackupDataEntity.create("DEVICE_NAME", utf("")));
        // An entity under an unrelated key must be skipped without touching the stored name.
        restore(agent, BackupDataEntity.create("THEME", utf("dark")));
        assertEquals("Ann's phone", prefs.getDeviceName());
    }

    private static void restore(BeltatecBackupAgent agent, BackupDataEntity entity) throws IOException {
        // Wraps a single entity in a backup input and restores it with app version code 1 and no
        // new-state descriptor.
        agent.onRestore(BackupDataInputBuilder.newBuilder().addEntity(entity).build(), 1, null);
    }

    private static byte[] utf(String text) throws IOException {
        // Builds payloads in DataOutputStream.writeUTF form, a two-byte length followed by
        // modified UTF-8 bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(text);
        return bytes.toByteArray();
    }

    @Test
    public void deepLinkOpensTheWebLoginWithATokenFromTheBackend() throws ReflectiveOperationException {
        unlockedSession();
        String email = new PreferenceStoreImpl(context).getCurrentEmailAddress();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("beltatec://login"));
        // Resolving through the package manager checks the manifest's intent filter, then the
        // intent is pinned to that class so buildActivity starts the same component.
        ResolveInfo handler = context.getPackageManager().resolveActivity(link, 0);
        assertNotNull("the system finds the app's handler of the link", handler);
        assertEquals(BrowserActivity.class.getName(), handler.activityInfo.name);
        link.setClassName(context, handler.activityInfo.name);

        // The browser's start needs a WebView factory provider, so a proxy is put into
        // WebViewFactory's static field by reflection.
        Field provider = Class.forName("android.webkit.WebViewFactory").getDeclaredField("sProviderInstance");
        provider.setAccessible(true);
        provider.set(null, webViewProviderWithIconDatabase());
        try {
            controller = Robolectric.buildActivity(BrowserActivity.class, link).setup();
            ShadowLooper.idleMainLooper();
        } finally {
            // Reset in finally so later tests never see the proxy, even when setup throws.
            provider.set(null, null);
        }
        WebView page = controller.get().findViewById(R.id.browser);
        String loaded = shadowOf(page).getLastLoadedUrl();
        String prefix = "https://www.vaultapp.example/web/account/login?token=";
        assertTrue(loaded, loaded.startsWith(prefix));
        // The loaded URL ends with the token, and the stub maps each token to the email it was
        // issued for.
        assertEquals(email, backend.loginTokens.get(loaded.substring(prefix.length())));
    }

    /** As in views.ScreensAToLTest: the device's WebView provider as far as the browser's start needs it. */
    private static Object webViewProviderWithIconDatabase() throws ClassNotFoundException {
        // Icon database whose methods all do nothing; the browser's start only needs one to exist.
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
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Only getWebIconDatabase is answered; any other call throws with the method's name,
            // so a start needing more of the provider fails at once.
            if (method.getName().equals("getWebIconDatabase")) {
                return icons;
            }
            throw new UnsupportedOperationException(method.getName());
        });
    }

    @Test
    public void startUpFetchesGiveTheVaultListItsIcons() throws IOException {
        File suffixList = new File(new NameResolver().getFilePath());
        // Both come from start-up downloads: the favicon catalogue must know the name and the
        // suffix list file must have content.
        waitFor(() -> new IconLoader().findByName("example") != null && suffixList.length() > 0);
        assertTrue(new String(Files.readAllBytes(suffixList.toPath())).contains("github.io"));

        String vaultUuid = unlockedSession();
        // The first site's domain is in the favicons catalogue and the second's is not, which the
        // assertions below depend on.
        saveLogin("mail", "https://login.example.com/inbox");
        saveLogin("shop", "https://example.net/");
        controller = Robolectric.buildActivity(VaultActivity.class, new MainIntents().createVaultIntent(vaultUuid)).setup();
        ShadowLooper.idleMainLooper();
        RecyclerView list = controller.get().findViewById(R.id.vault_recycler_view);
        View mail = row(list, "mail");
        View shop = row(list, "shop");

        // the site's icon from the favicons zip, matched by the site's domain
        assertNotNull(((ImageView) mail.findViewById(R.id.item_icon_background)).getDrawable());
        // Once a real icon is set, the letter placeholder is hidden.
        assertEquals(View.GONE, mail.findViewById(R.id.item_icon_letter).getVisibility());
        // a site the catalogue lacks keeps its letter
        assertEquals(View.VISIBLE, shop.findViewById(R.id.item_icon_letter).getVisibility());
        // The letter comes from the item name, not the site: "shop" gives "S", while the site's
        // host would give "E".
        assertEquals("S", ((TextView) shop.findViewById(R.id.item_icon_letter)).getText().toString());
    }

    private static void saveLogin(String name, String website) {
        LoginVaultItem login = new LoginVaultItem();
        login.setName(name);
        login.setUsername("ann");
        login.setPassword("s3cret-Pass!");
        login.setWebsite(website);
        // Refreshes the item's encrypted content from the fields just set, before the save writes
        // it.
        login.updateEncryptedContent();
        new VaultItemDatabaseHelper().saveVaultItem(login);
    }

    private static View row(RecyclerView list, String name) {
        // The list has no window here, so an explicit 1080x1920 measure and layout makes it create
        // rows; only rows that fit in that height can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_name);
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        // Reached when no laid-out row has this title.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void analyticsEventsReachTheBackendWithAndWithoutASession() {
        // Events from earlier tests stay in the shared list, so searches start at this index.
        int before = backend.events.size();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        ShadowLooper.idleMainLooper();
        JsonObject opening = awaitEvent(before, e -> "STAGE_VIEWED".equals(text(e, "event_type"))
                && "OPENING_SCREEN".equals(text(e, "stage")));
        // Sent while no one is logged in, so the event has no account field.
        assertFalse("sent without a session", opening.has("account"));

        String email = newAccount();
        PreferenceStoreImpl prefs = new PreferenceStoreImpl(context);
        // A wrong password must fail, and that failure should itself produce a log_in_failed
        // event.
        assertFalse(new SrpLoginServiceImpl().login(email, "not the password", prefs.getNewDeviceKey())
                .toBlocking().first().success);
        awaitEvent(before, e -> "log_in_failed".equals(text(e, "title")));

        logIn(email);
        awaitEvent(before, e -> "log_in".equals(text(e, "title")));
        // the daily vault snapshot after the first sync, sent with the session
        JsonObject snapshot = awaitEvent(before, e -> "VAULT_SNAPSHOT".equals(text(e, "event_type"))
                && email.equals(text(e, "account")));
        // A fresh account has no login items, so the snapshot counts 0.
        assertEquals(0, snapshot.get("login_items").getAsInt());
        // The snapshot time is stored shortly after the event is sent, so it is polled for too.
        waitFor(() -> prefs.getLastVaultSnapshotTimestamp() > 0);
    }

    private JsonObject awaitEvent(int from, Predicate<JsonObject> wanted) {
        // One-element array lets the polling lambda hand the match out; the first matching event
        // at or after from is returned.
        JsonObject[] found = new JsonObject[1];
        waitFor(() -> {
            List<JsonObject> events = backend.events;
            for (int i = from; i < events.size(); i++) {
                if (wanted.test(events.get(i))) {
                    found[0] = events.get(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String text(JsonObject event, String key) {
        // Gives null when the key is missing or not a primitive, so callers' "x".equals(...)
        // checks simply fail instead of throwing.
        return event.has(key) && event.get(key).isJsonPrimitive() ? event.get(key).getAsString() : null;
    }

    private static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline; each round runs posted main-looper work and yields so background
        // threads can progress.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    /** As views.ScreensAToLTest.unlockedSession: a new account, then the SRP login and the sync it starts. */
    private String unlockedSession() {
        String email = newAccount();
        logIn(email);
        List<VaultEntity> vaults = new VaultDatabaseHelper().getAllVaults();
        // Takes the last vault in getAllVaults' order as the new account's vault.
        return vaults.get(vaults.size() - 1).getUuid();
    }

    private static String newAccount() {
        // A random UUID keeps emails unique, since the backend stub is shared across tests.
        String email = "host-" + UUID.randomUUID() + "@example.com";
        // Logging in with an unknown email through LoginPresenter2 creates the account, and it
        // must report success.
        assertTrue(new LoginPresenter2().login(email, PASSWORD).toBlocking().first().success);
        return email;
    }

    private void logIn(String email) {
        PreferenceStoreImpl prefs = new PreferenceStoreImpl(context);
        assertTrue(new SrpLoginServiceImpl().login(email, PASSWORD, prefs.getNewDeviceKey()).toBlocking().first().success);
        // Login starts a sync; the test continues only once its timestamp is stored.
        waitFor(() -> prefs.getLastSyncTimestamp() > 0);
    }
}
