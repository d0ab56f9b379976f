/*
 * Registers the six DAO classes under schema version 9 and creates AppDaoSession instances that
 * share the master's database and DAO configurations.
 */
package com.beltatec.android.database;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class AppDaoMaster extends AbstractDaoMaster {

    @Override
    public AppDaoSession newSession() {
        // Uses a session-wide identity scope unless a scope type is passed.
        return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AppDaoSession newSession(IdentityScopeType type) {
        return new AppDaoSession(db, type, daoConfigMap);
    }

    public AppDaoMaster(Database db) {
        // Schema version 9 matches the version AppDatabaseHelper opens the database with.
        super(db, 9);
        registerDaoClass(GroupDao.class);
        registerDaoClass(VaultDao.class);
        registerDaoClass(Vault_itemDao.class);
        registerDaoClass(KeyringDao.class);
        registerDaoClass(AchievementDao.class);
        registerDaoClass(Pending_deletesDao.class);
    }
}
