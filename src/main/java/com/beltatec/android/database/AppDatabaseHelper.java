package com.beltatec.android.database;

import android.content.Context;

public class AppDatabaseHelper extends b.a.a.a.e {

    public AppDatabaseHelper(Context context, String name) {
        super(context, name + ".db", null, 9, false);
    }

    /** Creates all tables of a new database. */
    @Override
    public void a(b.a.a.a.b_2 db) {
        GroupDao.createTable(db, true);
        VaultDao.createTable(db, true);
        Vault_itemDao.createTable(db, true);
        KeyringDao.createTable(db, true);
        AchievementDao.createTable(db, true);
        Pending_deletesDao.createTable(db, true);
    }

    /** Migrates older schema versions; each case falls through to the later steps. */
    @Override
    public void a(b.a.a.a.b_2 db, int oldVersion, int newVersion) {
            switch (oldVersion) {
                case 1:

                case 2:
                    Pending_deletesDao.createTable(db, true);
                case 3:
                    AchievementDao.dropTable(db, true);
                    AchievementDao.createTable(db, true);
                case 6:
                    db.a("CREATE TABLE \"TMP_VAULT\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT NOT NULL ,\"UUID\" TEXT NOT NULL UNIQUE ,\"DATE_SYNCED\" INTEGER,\"GROUP_UUID\" TEXT NOT NULL );");
                    db.a("INSERT INTO \"TMP_VAULT\" (_id, NAME, UUID, DATE_SYNCED, GROUP_UUID) SELECT _id, NAME, UUID, DATE_SYNCED, GROUP_UUID FROM VAULT;");
                    
                    VaultDao.dropTable(db, true);
                    db.a("ALTER TABLE TMP_VAULT RENAME TO VAULT");
                case 7:
                    db.a("ALTER TABLE ACHIEVEMENT ADD " + AchievementDao.Properties.Seen.e + " INTEGER NOT NULL DEFAULT 1;");
                    db.a("ALTER TABLE ACHIEVEMENT ADD " + AchievementDao.Properties.FreshUntil.e + " INTEGER DEFAULT 0;");
                case 8:
                    db.a("ALTER TABLE ACHIEVEMENT ADD " + AchievementDao.Properties.EligibleForDiscount.e + " INTEGER NOT NULL DEFAULT 1;");
        }
    }
}
