package com.beltatec.android.database;

import java.util.Map;

public class AppDaoSession extends b.a.a.c_2 {

    private final b.a.a.c.a_2 groupDaoConfig;
    private final b.a.a.c.a_2 vaultDaoConfig;
    private final b.a.a.c.a_2 vaultItemDaoConfig;
    private final b.a.a.c.a_2 keyringDaoConfig;
    private final b.a.a.c.a_2 achievementDaoConfig;
    private final b.a.a.c.a_2 pendingDeletesDaoConfig;

    private final GroupDao groupDao;
    private final VaultDao vaultDao;
    private final Vault_itemDao vaultItemDao;
    private final KeyringDao keyringDao;
    private final AchievementDao achievementDao;
    private final Pending_deletesDao pendingDeletesDao;

    public AppDaoSession(b.a.a.a.b_2 db, b.a.a.b.d type, Map<Class<? extends b.a.a.a_2<?, ?>>, b.a.a.c.a_2>
            daoConfigMap) {
        super(db);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).a();
        groupDaoConfig.a(type);

        vaultDaoConfig = daoConfigMap.get(VaultDao.class).a();
        vaultDaoConfig.a(type);

        vaultItemDaoConfig = daoConfigMap.get(Vault_itemDao.class).a();
        vaultItemDaoConfig.a(type);

        keyringDaoConfig = daoConfigMap.get(KeyringDao.class).a();
        keyringDaoConfig.a(type);

        achievementDaoConfig = daoConfigMap.get(AchievementDao.class).a();
        achievementDaoConfig.a(type);

        pendingDeletesDaoConfig = daoConfigMap.get(Pending_deletesDao.class).a();
        pendingDeletesDaoConfig.a(type);

        groupDao = new GroupDao(groupDaoConfig, this);
        vaultDao = new VaultDao(vaultDaoConfig, this);
        vaultItemDao = new Vault_itemDao(vaultItemDaoConfig, this);
        keyringDao = new KeyringDao(keyringDaoConfig, this);
        achievementDao = new AchievementDao(achievementDaoConfig, this);
        pendingDeletesDao = new Pending_deletesDao(pendingDeletesDaoConfig, this);

        a(GroupEntity.class, groupDao);
        a(VaultEntity.class, vaultDao);
        a(DbVaultItem.class, vaultItemDao);
        a(KeyringEntity.class, keyringDao);
        a(AchievementRecord.class, achievementDao);
        a(PendingDeleteEntity.class, pendingDeletesDao);
    }
    
    public void clearAllIdentityScopes() {
        groupDaoConfig.b().a();
        vaultDaoConfig.b().a();
        vaultItemDaoConfig.b().a();
        keyringDaoConfig.b().a();
        achievementDaoConfig.b().a();
        pendingDeletesDaoConfig.b().a();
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
