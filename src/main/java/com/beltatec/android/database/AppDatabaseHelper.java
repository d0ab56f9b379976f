/*
 * Opens the database file named after the given name plus '.db' at schema version 9. It creates
 * all six tables on first use and migrates older versions step by step.
 */
package com.beltatec.android.database;

import android.content.Context;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class AppDatabaseHelper extends DatabaseOpenHelper {

    public AppDatabaseHelper(Context context, String name) {
        super(context, name + ".db", null, 9);
        // Skips loading the SQLCipher native libraries.
        setLoadSQLCipherNativeLibs(false);
    }

    /** Creates all tables of a new database. */
    @Override
    public void onCreate(Database db) {
        GroupDao.createTable(db, true);
        VaultDao.createTable(db, true);
        Vault_itemDao.createTable(db, true);
        KeyringDao.createTable(db, true);
        AchievementDao.createTable(db, true);
        Pending_deletesDao.createTable(db, true);
    }

    /** Migrates older schema versions; each case falls through to the later steps. */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Fall-through traced: from version 2, the pending deletes table is created,
            // ACHIEVEMENT is rebuilt and VAULT is copied, with the ALTERs skipped. From 5, VAULT
            // is copied and three achievement columns are added. From 8, only EligibleForDiscount
            // is added. newVersion is not read.
            switch (oldVersion) {
                case 1:

                case 2:
                    Pending_deletesDao.createTable(db, true);
                case 3:
                    // Dropping and recreating ACHIEVEMENT discards its stored rows.
                    AchievementDao.dropTable(db, true);
                    AchievementDao.createTable(db, true);
                case 4:
                case 5:
                case 6:
                    // VAULT is rebuilt through a temporary table with the same five columns plus
                    // NOT NULL and UNIQUE constraints; then the old table is dropped and the copy
                    // renamed in its place.
                    db.execSQL("CREATE TABLE \"TMP_VAULT\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT NOT NULL ,\"UUID\" TEXT NOT NULL UNIQUE ,\"DATE_SYNCED\" INTEGER,\"GROUP_UUID\" TEXT NOT NULL );");
                    db.execSQL("INSERT INTO \"TMP_VAULT\" (_id, NAME, UUID, DATE_SYNCED, GROUP_UUID) SELECT _id, NAME, UUID, DATE_SYNCED, GROUP_UUID FROM VAULT;");
                    
                    VaultDao.dropTable(db, true);
                    db.execSQL("ALTER TABLE TMP_VAULT RENAME TO VAULT");
                case 7:
                    // ACHIEVEMENT recreated at step 3 already has the columns added at steps 7 and 8
                    if (oldVersion > 3) db.execSQL("ALTER TABLE ACHIEVEMENT ADD " + AchievementDao.Properties.Seen.columnName + " INTEGER NOT NULL DEFAULT 1;");
                    if (oldVersion > 3) db.execSQL("ALTER TABLE ACHIEVEMENT ADD " + AchievementDao.Properties.FreshUntil.columnName + " INTEGER DEFAULT 0;");
                case 8:
                    if (oldVersion > 3) db.execSQL("ALTER TABLE ACHIEVEMENT ADD " + AchievementDao.Properties.EligibleForDiscount.columnName + " INTEGER NOT NULL DEFAULT 1;");
        }
    }
}
