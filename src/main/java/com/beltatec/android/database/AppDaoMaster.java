package com.beltatec.android.database;

public class AppDaoMaster extends b.a.a.b_2 {

    @Override
    public AppDaoSession a() {
        return new AppDaoSession(a, b.a.a.b.d.Session, c);
    }

    public AppDaoMaster(b.a.a.a.b_2 db) {
        super(db, 9);
        a(GroupDao.class);
        a(VaultDao.class);
        a(Vault_itemDao.class);
        a(KeyringDao.class);
        a(AchievementDao.class);
        a(Pending_deletesDao.class);
    }
}
