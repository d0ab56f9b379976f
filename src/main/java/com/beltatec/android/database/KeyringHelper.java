/*
 * Gets, stores and removes keyring values by key name, running a fresh unique query on the shared
 * session for each call.
 */
package com.beltatec.android.database;

import com.beltatec.android.BaseApplication;

public class KeyringHelper {

    public String getValue(String keyName) {
        AppDaoSession database = BaseApplication.getDatabase();
        KeyringDao dao = database.getKeyringDao();

        KeyringEntity record = dao.queryBuilder().where(KeyringDao.Properties.KeyName.eq(keyName)).unique();
        
        // A missing key returns an empty string, which callers cannot tell apart from a stored
        // empty value.
        return record != null ? record.getValue() : "";
    }

    public String getSecondaryValue(String keyName) {
        AppDaoSession database = BaseApplication.getDatabase();
        KeyringDao dao = database.getKeyringDao();

        KeyringEntity record = dao.queryBuilder().where(KeyringDao.Properties.KeyName.eq(keyName)).unique();

        return record != null ? record.getSecondaryValue() : "";
    }

    /**
     * The secondary value comes before the main value in the parameters. An existing row for the
     * name is updated in place; otherwise a new row is added.
     */
    public void store(String keyName, String secondaryValue, String keyValue) {

        AppDaoSession database = BaseApplication.getDatabase();
        KeyringDao dao = database.getKeyringDao();

        KeyringEntity record = dao.queryBuilder().where(KeyringDao.Properties.KeyName.eq(keyName)).unique();

        if (record == null) {
            record = new KeyringEntity();
            record.setKeyName(keyName);
        }

        record.setSecondaryValue(secondaryValue);
        record.setValue(keyValue);

        dao.insertOrReplace(record);
    }
    
    /**
     * Does nothing when no row has the name.
     */
    public void remove(String keyName) {
        AppDaoSession database = BaseApplication.getDatabase();
        KeyringDao dao = database.getKeyringDao();

        KeyringEntity record = dao.queryBuilder().where(KeyringDao.Properties.KeyName.eq(keyName)).unique();

        if (record != null) {
            dao.delete(record);
        }
    }
}
