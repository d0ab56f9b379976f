/*
 * Holds one DAO per table for a single session, each built from its own copy of the master's
 * configuration with the requested identity scope. The constructor clones the configs, creates the
 * DAOs on them and registers each DAO under its entity class. The getters hand out the DAOs, and
 * clearAllIdentityScopes empties every scope of cached entities at once.
 */
package com.beltatec.android.database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class AppDaoSession extends AbstractDaoSession {

    private final DaoConfig groupDaoConfig;
    private final DaoConfig vaultDaoConfig;
    private final DaoConfig vaultItemDaoConfig;
    private final DaoConfig keyringDaoConfig;
    private final DaoConfig achievementDaoConfig;
    private final DaoConfig pendingDeletesDaoConfig;

    private final GroupDao groupDao;
    private final VaultDao vaultDao;
    private final Vault_itemDao vaultItemDao;
    private final KeyringDao keyringDao;
    private final AchievementDao achievementDao;
    private final Pending_deletesDao pendingDeletesDao;

    public AppDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope, so entities cached here
        // are not shared with other sessions built from the same master.
        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        vaultDaoConfig = daoConfigMap.get(VaultDao.class).clone();
        vaultDaoConfig.initIdentityScope(type);

        vaultItemDaoConfig = daoConfigMap.get(Vault_itemDao.class).clone();
        vaultItemDaoConfig.initIdentityScope(type);

        keyringDaoConfig = daoConfigMap.get(KeyringDao.class).clone();
        keyringDaoConfig.initIdentityScope(type);

        achievementDaoConfig = daoConfigMap.get(AchievementDao.class).clone();
        achievementDaoConfig.initIdentityScope(type);

        pendingDeletesDaoConfig = daoConfigMap.get(Pending_deletesDao.class).clone();
        pendingDeletesDaoConfig.initIdentityScope(type);

        groupDao = new GroupDao(groupDaoConfig, this);
        vaultDao = new VaultDao(vaultDaoConfig, this);
        vaultItemDao = new Vault_itemDao(vaultItemDaoConfig, this);
        keyringDao = new KeyringDao(keyringDaoConfig, this);
        achievementDao = new AchievementDao(achievementDaoConfig, this);
        pendingDeletesDao = new Pending_deletesDao(pendingDeletesDaoConfig, this);

        // Registration maps each entity class to its DAO, so the session's generic insert, update
        // and delete calls find the right table.
        registerDao(GroupEntity.class, groupDao);
        registerDao(VaultEntity.class, vaultDao);
        registerDao(DbVaultItem.class, vaultItemDao);
        registerDao(KeyringEntity.class, keyringDao);
        registerDao(AchievementRecord.class, achievementDao);
        registerDao(PendingDeleteEntity.class, pendingDeletesDao);
    }
    
    /**
     * Drops cached entity instances in all six scopes, so later queries build fresh objects from
     * the database rows instead of returning earlier instances.
     */
    public void clearAllIdentityScopes() {
        groupDaoConfig.clearIdentityScope();
        vaultDaoConfig.clearIdentityScope();
        vaultItemDaoConfig.clearIdentityScope();
        keyringDaoConfig.clearIdentityScope();
        achievementDaoConfig.clearIdentityScope();
        pendingDeletesDaoConfig.clearIdentityScope();
    }
    
    public GroupDao getGroupDao() {
        return groupDao;
    }

    public VaultDao getVaultDao() {
        return vaultDao;
    }

    public Vault_itemDao getVaultItemDao() {
        return vaultItemDao;
    }

    public KeyringDao getKeyringDao() {
        return keyringDao;
    }

    public AchievementDao getAchievementDao() {
        return achievementDao;
    }

    public Pending_deletesDao getPendingDeletesDao() {
        return pendingDeletesDao;
    }

}
