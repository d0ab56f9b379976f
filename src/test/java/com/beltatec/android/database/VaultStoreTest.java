/*
 * Runs the per-account encrypted store as the app opens it, through BaseApplication.getDatabase().
 * Each test sets up an account with a random email, whose vault file is named email + ".db", then
 * writes through the database helpers and reads back. Closing and reopening the session shows what
 * reached the file. The tests also cover which item revisions survive a save or a sync, the
 * refusal of incomplete records, the replacement of a file the stored password cannot open, the
 * upgrade of older schema versions, and preference values kept encrypted with the account's
 * keystore key.
 */
package com.beltatec.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;


import com.beltatec.android.BaseApplication;
import com.beltatec.android.helper.PreferenceStoreImpl;
import com.beltatec.android.networkObjects.GroupsResponse;
import com.beltatec.android.networkObjects.VaultItemInfo;
import com.beltatec.android.networkObjects.VaultResponse;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.vaultItem.VaultItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local store as the app uses it: an account's vault file opened by BaseApplication.getDatabase() with the vault
 * password that the keystore keeps, the helpers over it, the upgrade of older files, and keystore-encrypted
 * preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class VaultStoreTest {

    /**
     * The Robolectric application, used to locate the vault file and to read the raw shared
     * preferences.
     */
    private Context app;
    /**
     * The account's preference store, which supplies the vault password the file is opened with.
     */
    private AppPreferences prefs;
    /**
     * Random for each test, so every test gets its own vault file and its own keystore key, and no
     * rows left by another test are visible.
     */
    private String email;

    /** A fresh account on this device, as the login leaves it: its email, and its vault password in the keystore. */
    @Before
    public void openAccount() throws Exception {

        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceStoreImpl.getInstance(app);
        email = "store-" + UUID.randomUUID() + "@example.test";
        // Both the original and the current email are set, as the login leaves them.
        prefs.setOriginalEmailAddress(email);
        prefs.setCurrentEmailAddress(email);
        // The key has to exist before the vault password or any other encrypted preference is
        // read. preferenceValuesAreKeptEncryptedByTheKeystore shows that reads fail once the key
        // is deleted.
        new KeyStoreCrypto().createKey(email);
    }

    @After
    public void close() {
        // Drops the open session, so the next getDatabase call opens the file of the account that
        // test made, not this one.
        BaseApplication.closeDatabase();
    }

    @Test
    public void storeKeepsWhatTheHelpersSaveAcrossReopening() {
        // The first getDatabase call creates the file at the app's database path, named after the
        // email.
        assertNotNull(BaseApplication.getDatabase());
        assertTrue(app.getDatabasePath(email + ".db").exists());

        // Each helper writes through the shared session: a group holding vault-1, a synced login
        // in that vault, a keyring entry with a secondary value, a queued deletion, and an
        // unlocked achievement.
        new GroupSyncManager().syncGroups(Collections.singletonList(group("group-1", vault("vault-1", "Personal"))));
        new VaultItemDatabaseHelper().saveVaultItems(Collections.singletonList(login("item-1", null, 5L, "vault-1")));
        new KeyringHelper().store(email, "secondary", "keyring json");
        new PendingDeletesHelper().queueDeletion("item-0", "vault-1");
        new AchievementRepository().unlock("secureNoteAdded");

        // Closing the session here means that every read below goes through a fresh getDatabase
        // call on the same file.
        BaseApplication.closeDatabase();

        assertEquals("group-1", BaseApplication.getDatabase().getGroupDao().queryBuilder().unique().getUuid());
        List<VaultEntity> vaults = new VaultDatabaseHelper().getAllVaults();
        assertEquals(1, vaults.size());
        assertEquals("Personal", vaults.get(0).getName());
        // The vault records the uuid of the group it was synced under.
        assertEquals("group-1", vaults.get(0).getGroupUuid());

        VaultItem item = new VaultItemDatabaseHelper().getVaultItem("item-1");
        // The name and the website come from the metadata JSON that login() builds, not from the
        // encrypted content "{}".
        assertEquals("Mail", item.getName());
        assertEquals("mail.example", ((LoginVaultItem) item).getWebsite());
        assertEquals(1, new VaultItemDatabaseHelper().listVaultItems("vault-1").size());

        KeyringHelper keyring = new KeyringHelper();
        assertEquals("keyring json", keyring.getValue(email));
        assertEquals("secondary", keyring.getSecondaryValue(email));
        keyring.remove(email);
        // After remove, getValue reads as an empty string, not null.
        assertEquals("", keyring.getValue(email));

        PendingDeletesHelper deletes = new PendingDeletesHelper();
        assertEquals("item-0", deletes.getPendingDeletes("vault-1").get(0).getUuid());
        deletes.cancelDeletion("item-0");
        assertTrue(deletes.getPendingDeletes("vault-1").isEmpty());

        AchievementRepository achievements = new AchievementRepository();
        assertTrue(achievements.isCompleted("secureNoteAdded"));
        // An unlock that was not dismissed leaves a discount pending. The dismissed case appears
        // in achievementsListTheFeaturedOnesKeepingTheUnlockedState.
        assertTrue(achievements.isDiscountPending("secureNoteAdded"));
        assertFalse(achievements.isCompleted("creditCardAdded"));
    }

    @Test
    public void newRevisionReplacesItsPredecessorAndSyncFindsNewAndMissingItems() {
        VaultItemDatabaseHelper items = new VaultItemDatabaseHelper();
        // a synced revision stays the predecessor of the next one; a local one hands its own predecessor on
        items.saveVaultItem(login("rev-1", null, 5L, "vault-1"));
        items.saveVaultItem(login("rev-2", "rev-1", -1L, "vault-1"));
        items.saveVaultItem(login("rev-3", "rev-2", -1L, "vault-1"));
        assertNull(items.getVaultItem("rev-1"));
        assertNull(items.getVaultItem("rev-2"));
        assertEquals("rev-1", items.getVaultItem("rev-3").getPreviousUuid());

        items.saveVaultItem(login("synced-kept", null, 7L, "vault-1"));
        items.saveVaultItem(login("synced-gone", null, 7L, "vault-1"));
        List<VaultItemInfo> server = Arrays.asList(info("synced-kept"), info("on-server-only"));
        // New uuids are those on the server list that are not stored in the vault. synced-kept is
        // stored, so only on-server-only is returned.
        assertEquals(Collections.singletonList("on-server-only"), items.getNewUuids("vault-1", server));

        // Removes stored items of the vault that are missing from the server list. synced-gone is
        // dropped, while rev-3 stays because its dateSynced of -1 marks it as not yet synced.
        items.deleteMissingVaultItems("vault-1", server);
        assertNull(items.getVaultItem("synced-gone"));
        assertNotNull(items.getVaultItem("synced-kept"));
        assertNotNull("an item not synced yet stays", items.getVaultItem("rev-3"));
    }

    @Test
    public void recordsMissingRequiredFieldsAreRefused() {
        VaultItemDatabaseHelper items = new VaultItemDatabaseHelper();
        // A login whose key generator is empty makes saveVaultItems return false, and none of its
        // fields are stored.
        assertFalse(items.saveVaultItems(withoutKeyGenerator()));
        assertNull(items.getVaultItem("incomplete"));

        PendingDeletesHelper deletes = new PendingDeletesHelper();
        // An empty vault uuid: nothing can be found under "" afterwards.
        deletes.queueDeletion("item-8", "");
        deletes.queueDeletion("", "vault-1");
        deletes.queueDeletion("item-9", "vault-1");
        // Queuing the same item uuid again under another vault moves it there instead of adding a
        // second row.
        deletes.queueDeletion("item-9", "vault-2");
        assertTrue(deletes.getPendingDeletes("").isEmpty());
        assertTrue("refused without a uuid, and a queued item moves with its vault", deletes.getPendingDeletes("vault-1").isEmpty());
        assertEquals(1, deletes.getPendingDeletes("vault-2").size());
    }

    @Test
    public void achievementsListTheFeaturedOnesKeepingTheUnlockedState() {
        AchievementRepository achievements = new AchievementRepository();
        // Passing true here records a dismissed unlock, as the assertion below shows: it is
        // completed but earns no discount.
        achievements.unlock("creditCardAdded", true);
        assertTrue(achievements.isCompleted("creditCardAdded"));
        assertFalse("a dismissed unlock leaves no discount", achievements.isDiscountPending("creditCardAdded"));

        List<AchievementRecord> all = achievements.getAllAchievements();
        assertEquals(7, all.size());
        // A second call still returns seven records, so listing the featured achievements does not
        // add rows.
        assertEquals(7, achievements.getAllAchievements().size());
        for (AchievementRecord record : all) {
            // The message is the id. Each record is completed only if it is creditCardAdded, the
            // single unlock made here.
            assertEquals(record.getAchievementId(), record.getAchievementId().equals("creditCardAdded"), record.isCompleted());
        }
        assertEquals(1, achievements.listByCompletedState(true).size());
        assertTrue(achievements.hasCompletedInGroup(achievements.getAchievement("creditCardAdded").getGroupId()));
    }

    @Test
    public void aVaultFileTheStoredPasswordCannotOpenIsReplaced() {
        File file = app.getDatabasePath(email + ".db");
        file.getParentFile().mkdirs();
        // Creates the account's file encrypted under a different password, with an unrelated table
        // in it.
        SQLiteDatabase other = SQLiteDatabase.openOrCreateDatabase(file, "another password", null, null);
        other.execSQL("CREATE TABLE LEFTOVER (X TEXT)");
        other.close();

        AppDaoSession session = BaseApplication.getDatabase();
        assertNotNull(session);
        // getDatabase still returns a session, and its vault table is empty, so the unreadable
        // file's content is gone.
        assertTrue(session.getVaultDao().loadAll().isEmpty());
        BaseApplication.closeDatabase();
        // This open throws if the file cannot be read with the stored vault password, so reaching
        // the end shows the file was recreated under it.
        SQLiteDatabase.openOrCreateDatabase(file, prefs.getVaultPassword(), null, null).close();
    }

    /** Files of schema versions 2, 3 and 7 open at version 9 with their vaults, as the app opens them. */
    @Test
    public void olderSchemasUpgradeToTheCurrentOne() {
        // Each version builds its old file from scratch and ends by deleting it, so no iteration
        // sees the previous one's upgrade.
        for (int version : new int[]{2, 3, 7}) {
            File file = app.getDatabasePath(email + ".db");
            file.getParentFile().mkdirs();
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, prefs.getVaultPassword(), null, null);
            // Recreates the tables of the older schema, without the achievement columns that later
            // versions add.
            old.execSQL("CREATE TABLE \"GROUP\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT,\"UUID\" TEXT)");
            old.execSQL("CREATE TABLE \"VAULT\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT NOT NULL ,\"UUID\" TEXT NOT NULL UNIQUE ,\"DATE_SYNCED\" INTEGER,\"GROUP_UUID\" TEXT)");
            old.execSQL("CREATE TABLE \"VAULT_ITEM\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"UUID\" TEXT NOT NULL UNIQUE ,\"ITEM_UUID\" TEXT,\"PREVIOUS_UUID\" TEXT,\"KEY_GENERATOR\" TEXT NOT NULL ,\"DATE_SYNCED\" INTEGER NOT NULL ,\"ENCRYPTED_CONTENT\" TEXT NOT NULL ,\"METADATA\" TEXT NOT NULL ,\"VAULT_UUID\" TEXT NOT NULL )");
            old.execSQL("CREATE TABLE \"KEYRING\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"KEY_NAME\" TEXT,\"VALUE\" TEXT,\"SECONDARY_VALUE\" TEXT)");
            old.execSQL("CREATE TABLE \"ACHIEVEMENT\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ACHIEVEMENT_ID\" TEXT,\"TIMESTAMP\" INTEGER,\"COMPLETED\" INTEGER NOT NULL ,\"DISMISSED\" INTEGER,\"GROUP_ID\" TEXT,\"PRIORITY\" INTEGER)");
            // Version 2 has no PENDING_DELETES table, so its upgrade has to create one, or the
            // queueDeletion call below fails.
            if (version >= 3) {
                old.execSQL("CREATE TABLE \"PENDING_DELETES\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"UUID\" TEXT,\"PARENT_UUID\" TEXT)");
            }
            old.execSQL("INSERT INTO VAULT (NAME, UUID, DATE_SYNCED, GROUP_UUID) VALUES (?, ?, ?, ?)", new Object[]{"Work", "vault-w", 3L, "group-w"});
            old.execSQL("INSERT INTO ACHIEVEMENT (ACHIEVEMENT_ID, TIMESTAMP, COMPLETED, DISMISSED, GROUP_ID, PRIORITY) VALUES (?, ?, ?, ?, ?, ?)",
                    new Object[]{"shareABear", 1L, 1, 0, "shareABear", 0});
            // SQLite's user_version field holds the file's schema version; the open compares it
            // with the current version to pick the upgrade steps.
            old.execSQL("PRAGMA user_version = " + version);
            old.close();

            assertNotNull("version " + version, BaseApplication.getDatabase());
            List<VaultEntity> vaults = new VaultDatabaseHelper().getAllVaults();
            assertEquals("version " + version + " keeps its vault", 1, vaults.size());
            assertEquals("Work", vaults.get(0).getName());
            new PendingDeletesHelper().queueDeletion("item-w", "vault-w");
            assertEquals(1, new PendingDeletesHelper().getPendingDeletes("vault-w").size());

            AchievementRepository achievements = new AchievementRepository();
            // up to version 3 the achievements table is made anew; later ones keep their rows and gain the new columns
            assertEquals("version " + version, version > 3, achievements.isCompleted("shareABear"));
            assertEquals(7, achievements.getAllAchievements().size());
            if (version > 3) {
                AchievementRecord kept = achievements.getAchievement("shareABear");
                // The kept row had no seen or discount columns; after the upgrade, both read as
                // true.
                assertTrue(kept.isSeen());
                assertTrue(kept.isEligibleForDiscount());
            }
            BaseApplication.closeDatabase();
            // deleteDatabaseFile returns true when it removes the account's file.
            assertTrue(BaseApplication.deleteDatabaseFile(email));
        }
    }

    @Test
    public void preferenceValuesAreKeptEncryptedByTheKeystore() {
        SharedPreferences raw = app.getSharedPreferences("com.rbear.android.prefs", Context.MODE_PRIVATE);
        String vaultPassword = prefs.getVaultPassword();
        // The vault password the account setup left is 128 characters long.
        assertEquals(128, vaultPassword.length());
        // The raw value under email + "EVAULT_PASSWORD" differs from the plain password, so the
        // file never holds the password in clear.
        assertNotEquals(vaultPassword, raw.getString(email + "EVAULT_PASSWORD", ""));

        prefs.setDeviceId("device 42");
        prefs.setTransportNonce("nonce 7");
        assertEquals("device 42", prefs.getDeviceId());
        // The raw device id entry does not contain the plain text either.
        assertFalse(raw.getString(email + "EDEVICE_ID", "").contains("device 42"));
        // Writing the other values leaves the vault password readable and unchanged.
        assertEquals(vaultPassword, prefs.getVaultPassword());

        // without the account's key nothing reads back; a missing transport nonce reads as empty
        new KeyStoreCrypto().deleteKey(email);
        // The nonce set above reads back as empty once the key is gone, while the device id read
        // throws a RuntimeException.
        assertEquals("", prefs.getTransportNonce());
        try {
            prefs.getDeviceId();
            throw new AssertionError("read without the account's key");
        } catch (RuntimeException expected) {
        }
    }

    /**
     * Builds a login in the vault, with item uuid "item-of-" + uuid and key generator "key-" +
     * uuid. A dateSynced of -1 marks a local revision and a non-negative one a synced revision, as
     * the revision test uses them.
     */
    private static LoginVaultItem login(String uuid, String previousUuid, long dateSynced, String vaultUuid) {
        return new LoginVaultItem(uuid, "item-of-" + uuid, previousUuid, "key-" + uuid, dateSynced, "{}",
                "{\"name\":\"Mail\",\"type\":\"LoginItem\",\"website\":\"mail.example\"}", vaultUuid);
    }

    /**
     * Starts from a complete login and blanks only its key generator, so that field alone is what
     * makes the save fail.
     */
    private static List<VaultItem> withoutKeyGenerator() {
        LoginVaultItem item = login("incomplete", null, 1L, "vault-1");
        item.setKeyGenerator("");
        return new ArrayList<>(Collections.singletonList(item));
    }

    /**
     * A server listing entry that carries only a uuid, which is all getNewUuids and
     * deleteMissingVaultItems are given here.
     */
    private static VaultItemInfo info(String uuid) {
        VaultItemInfo info = new VaultItemInfo();
        info.uuid = uuid;
        return info;
    }

    /**
     * A server vault with a fixed dateSynced of 2.
     */
    private static VaultResponse vault(String uuid, String name) {
        VaultResponse vault = new VaultResponse();
        vault.uuid = uuid;
        vault.name = name;
        vault.dateSynced = 2L;
        return vault;
    }

    /**
     * A server group holding exactly one vault, the shape syncGroups receives from the group
     * listing.
     */
    private static GroupsResponse group(String uuid, VaultResponse vault) {
        GroupsResponse group = new GroupsResponse();
        group.uuid = uuid;
        group.name = "Group";
        group.vaults = Collections.singletonList(vault);
        return group;
    }
}
