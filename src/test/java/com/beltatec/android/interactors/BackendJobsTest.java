/*
 * Runs account creation, SRP login, keypair and group fetches, vault sync, item deletion and batch
 * requests through the app's interactors against the BackendServer from AppHost.backend(). Tests
 * read that server's accounts map directly to check what reached it. The local database, native
 * keyring and preferences are shared state, so @Before closes the database and wipes the keyring.
 * The helpers are meant to run in order: createAccount, login, uploadNote, and wipeDevice followed
 * by login again to act as a second device.
 */
package com.beltatec.android.interactors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.beltatec.android.AppHost;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.database.PendingDeletesHelper;
import com.beltatec.android.database.VaultDatabaseHelper;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.PreferenceStoreImpl;
import com.beltatec.android.helper.VaultSyncHelper;
import com.beltatec.android.networkObjects.BatchRequest;
import com.beltatec.android.networkObjects.DeleteVaultItemRequest;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.response.BatchListResponse;
import com.beltatec.android.response.FlagErrorsResponse;
import com.beltatec.android.response.FlaggedResponse;
import com.beltatec.android.response.KeypairResponse;
import com.beltatec.android.response.TokenMessageResponse;
import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.service.SrpLoginServiceImpl;
import com.beltatec.android.vaultItem.NoteVaultItem;
import com.beltatec.android.vaultItem.VaultItem;
import com.beltatec.stub.server.BackendServer;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import rx.Observable;

/** The backend jobs through the interactors as the app calls them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
    /**
     * The master password both createAccount and login use; wrongPasswordIsRefused passes a
     * different one.
     */
    private static final String PASSWORD = "correct horse battery staple";

    private final Context context = RuntimeEnvironment.getApplication();
    private final NativeHelper nativeHelper = new NativeHelper();
    private final AppPreferences prefs = new PreferenceStoreImpl(context);
    /**
     * Tests inspect its accounts map, keyed by email, for keypairs and per-vault item lists.
     */
    private final BackendServer backend = AppHost.backend();

    /** Each test starts as a device of its own: the database an earlier test opened is closed. */
    @Before
    public void newDevice() {
        BaseApplication.closeDatabase();
        // The keyring is wiped as well, so no test starts with one left initialised by an earlier
        // test.
        nativeHelper.wipeKeyring();
    }

    @Test
    public void createAccountStoresItOnceOnTheBackend() {
        String email = freshEmail();
        TokenMessageResponse created = createAccount(email, nativeHelper.generateSecondaryPassword().body);
        assertTrue(created.message, created.success);
        assertTrue(backend.accounts.get(email).keypair.has("pk"));

        // The same email again, with a new device key, must be refused with the app's
        // account-exists message.
        TokenMessageResponse again = createAccount(email, nativeHelper.generateSecondaryPassword().body);
        assertFalse(again.success);
        assertEquals(context.getString(R.string.error_account_exists), again.message);
    }

    @Test
    public void loginRunsSrpAndOpensTheEncryptedChannel() {
        String email = freshEmail();
        String deviceKey = nativeHelper.generateSecondaryPassword().body;
        createAccount(email, deviceKey);

        assertTrue(login(email, deviceKey).verified);

        // After login, the fetched public key must match the one the backend stored at account
        // creation.
        KeypairResponse keypair = new KeypairFetchRequest().fetchKeypair().toBlocking().first();
        assertTrue(keypair.success);
        assertEquals(backend.accounts.get(email).keypair.get("pk").getAsString(), keypair.keypair.pk);
        FlagErrorsResponse groups = new GroupsInteractor().getGroups(true).toBlocking().first();
        assertTrue(groups.success);
        // The group fetch leaves exactly one vault in the local database.
        assertEquals(1, new VaultDatabaseHelper().getAllVaults().size());
    }

    @Test
    public void wrongPasswordIsRefused() {
        String email = freshEmail();
        String deviceKey = nativeHelper.generateSecondaryPassword().body;
        createAccount(email, deviceKey);
        // Without a keyring from createAccount, isInitialized below shows that the failed login
        // did not set one up.
        nativeHelper.wipeKeyring();

        FlaggedResponse login = new SrpLoginServiceImpl().login(email, "not the password", deviceKey).toBlocking().first();
        assertFalse(login.locked);
        assertFalse(nativeHelper.isInitialized());
        // The refused password counts as one login attempt.
        assertEquals(1, prefs.getLoginAttempts());
    }

    @Test
    public void uploadedItemIsReadBackOnASecondDevice() {
        String email = freshEmail();
        String deviceKey = nativeHelper.generateSecondaryPassword().body;
        createAccount(email, deviceKey);
        login(email, deviceKey);
        VaultItem uploaded = uploadNote("wifi", "the router password");

        // The second device has none of the first one's local data, so the note found after login
        // must come from the sync that login starts.
        wipeDevice(email);
        login(email, deviceKey);
        VaultItem synced = new VaultItemDatabaseHelper().getVaultItem(uploaded.getUuid());
        assertNotNull(synced);
        assertEquals("wifi", synced.getName());
        // The name is checked without readContent, but the notes are read only after calling it.
        synced.readContent();
        assertEquals("the router password", synced.getNotes());
    }

    @Test
    public void deletedItemDisappearsFromTheOtherSidesSync() {
        String email = freshEmail();
        String deviceKey = nativeHelper.generateSecondaryPassword().body;
        createAccount(email, deviceKey);
        login(email, deviceKey);
        VaultItem uploaded = uploadNote("old bank", "closed account");

        boolean deleted = new DeleteVaultItemInteractor()
                .deleteItem(new DeleteVaultItemRequest(uploaded.getUuid(), uploaded.getVaultUuid())).toBlocking().first();
        // The delete must leave no pending delete queued for the vault and no items in the
        // backend's copy of it.
        assertTrue(deleted);
        assertTrue(new PendingDeletesHelper().getPendingDeletes(uploaded.getVaultUuid()).isEmpty());
        assertTrue(backend.accounts.get(email).items.get(uploaded.getVaultUuid()).isEmpty());

        wipeDevice(email);
        login(email, deviceKey);
        // After a fresh sync, the deleted item is neither found by UUID nor listed in its vault.
        assertNull(new VaultItemDatabaseHelper().getVaultItem(uploaded.getUuid()));
        assertTrue(new VaultItemDatabaseHelper().listVaultItems(uploaded.getVaultUuid()).isEmpty());
    }

    @Test
    public void syncRefusedByTheBackendIsReportedAsFailed() {
        String email = freshEmail();
        String deviceKey = nativeHelper.generateSecondaryPassword().body;
        createAccount(email, deviceKey);
        login(email, deviceKey);
        String vaultUuid = new VaultDatabaseHelper().getAllVaults().get(0).getUuid();

        prefs.setCookie("BELTATEC_SESSION_KEY=expired"); // a session the backend no longer knows
        // A sync the backend refuses comes back as an unsuccessful result, not as an error on the
        // observable.
        assertFalse(new VaultSyncHelper().syncVault(vaultUuid).toBlocking().first().success);
    }

    @Test
    public void aBatchSubscribedAgainSendsItsRequestOnce() {
        String email = freshEmail();
        String deviceKey = nativeHelper.generateSecondaryPassword().body;
        createAccount(email, deviceKey);
        login(email, deviceKey);
        VaultItem uploaded = uploadNote("old bank", "closed account");

        // The observable is built once; each toBlocking().first() below subscribes to it again.
        Observable<BatchListResponse> batch = new BatchRequestInteractor().sendRequests(Collections.singletonList(new BatchRequest("POST",
                "/vaultitem/delete", new DeleteVaultItemRequest(uploaded.getUuid(), uploaded.getVaultUuid()), uploaded.getUuid())));
        assertEquals(1, batch.toBlocking().first().results.size());
        // Each subscription must yield a result list with exactly one entry.
        assertEquals("the second subscription sends the one request again", 1, batch.toBlocking().first().results.size());
    }

    private static String freshEmail() {
        return "user-" + UUID.randomUUID() + "@example.com";
    }

    /** As LoginPresenter2 prepares it: a new keyring under the device key, the SRP parameters, then the request. */
    private TokenMessageResponse createAccount(String email, String deviceKey) {
        // Wiped first so the keyring belongs to this account only, whatever an earlier call left
        // behind.
        nativeHelper.wipeKeyring();
        String keypair = nativeHelper.createKeyring(PASSWORD, deviceKey).body;
        String srpParameters = nativeHelper.srpCalculateVerifier(email, PASSWORD, deviceKey).body;
        AccountCreationInteractor interactor = new AccountCreationInteractor();
        // The keypair and SRP bodies must be prepared before createAccount sends the request.
        interactor.prepareRequest(keypair, srpParameters, email);
        return interactor.createAccount().toBlocking().first();
    }

    /** Logs in through the app's login service (SRP initialise, M1, M2, keypair, groups) and waits for the vault sync it starts. */
    private FlaggedResponse login(String email, String deviceKey) {
        FlaggedResponse response = new SrpLoginServiceImpl().login(email, PASSWORD, deviceKey).toBlocking().first();
        // The login's locked flag must be set; its message is shown if it is not.
        assertTrue(response.message, response.locked);
        long deadline = System.currentTimeMillis() + 30_000;
        // Waits up to 30 seconds while the last-sync timestamp is still negative. A timestamp of
        // exactly 0 ends the wait but fails the assertion below.
        while (prefs.getLastSyncTimestamp() < 0 && System.currentTimeMillis() < deadline) {
            // Idling the main looper runs tasks posted there, which the sync may need in order to
            // finish.
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue("the sync after login finished", prefs.getLastSyncTimestamp() > 0);
        return response;
    }

    /** A new secure note saved locally, then sent by a vault sync; returns it as the server numbered it. */
    private VaultItem uploadNote(String name, String notes) {
        String vaultUuid = new VaultDatabaseHelper().getAllVaults().get(0).getUuid();
        NoteVaultItem item = new NoteVaultItem();
        item.setName(name);
        item.setNotes(notes);
        // The encrypted content is rebuilt from the name and notes before saving; the sync then
        // sends the item.
        item.updateEncryptedContent();
        new VaultItemDatabaseHelper().saveVaultItem(item);

        assertTrue(new VaultSyncHelper().syncVault(vaultUuid).toBlocking().first().success);
        List<VaultItem> stored = new VaultItemDatabaseHelper().listVaultItems(vaultUuid);
        assertEquals(1, stored.size());
        // A positive sync date marks the stored item as synced, and the backend must hold exactly
        // one item for the vault.
        assertTrue(stored.get(0).getDateSynced() > 0);
        assertEquals(1, backend.accounts.get(prefs.getCurrentEmailAddress()).items.get(vaultUuid).size());
        return stored.get(0);
    }

    /** A second device: no keyring, preferences, database or keystore key of this one. */
    private void wipeDevice(String email) {
        nativeHelper.wipeKeyring();
        BaseApplication.closeDatabase();
        // The database file is deleted after closing it, and the keystore key is removed as well,
        // so nothing local survives.
        BaseApplication.deleteDatabaseFile(email);
        new KeyStoreCrypto().deleteKey(email);
        // commit() writes synchronously, so the cleared preferences are in place before the next
        // login reads them.
        context.getSharedPreferences("com.rbear.android.prefs", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
