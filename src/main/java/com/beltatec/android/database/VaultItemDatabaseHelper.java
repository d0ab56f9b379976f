package com.beltatec.android.database;

import android.util.Log;

import org.greenrobot.greendao.DaoException;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.helper.NameResolver;
import com.beltatec.android.networkObjects.VaultItemInfo;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.vaultItem.VaultItem;

import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VaultItemDatabaseHelper {

    NativeHelper preferencesManager;
    NameResolver cacheManager;

    public String tag = "VaultItemDatabaseHelper";
    private boolean dirty = false;

    public VaultItemDatabaseHelper() {
        BaseApplication.getComponent().inject(this);
    }

    public boolean saveVaultItems(List<VaultItem> items) {
        boolean result;

        if (items != null) {
            result = upsertVaultItems(items);
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Save a single vault item to the database.
     *
     * @param item the vault item to save
     */
    public void saveVaultItem(VaultItem item) {
        List<VaultItem> items = Collections.singletonList(item);
        upsertVaultItems(items);
    }

    /**
     * Update or insert the range of vault items.
     *
     * @param items the vault items to update or insert.
     * @return true if the save worked, false if there were incomplete items.
     */
    private boolean upsertVaultItems(List<VaultItem> items) {
        boolean success = true;
        Vault_itemDao mDao = BaseApplication.getDatabase().getVaultItemDao();
        if (items != null && items.size() > 0) {
            List<DbVaultItem> dbVaultItems = new ArrayList<>();
            for (VaultItem item : items) {
                DbVaultItem dbVaultItem = findRecordByUuid(mDao, item.getUuid());
                // create the record if it doesn't exist
                if (dbVaultItem == null) {
                    dbVaultItem = new DbVaultItem();
                }

                dbVaultItem.setItemUuid(item.getItemUuid());
                dbVaultItem.setUuid(item.getUuid());
                dbVaultItem.setKeyGenerator(item.getKeyGenerator());
                dbVaultItem.setDateSynced(item.getDateSynced());
                dbVaultItem.setVaultUuid(item.getVaultUuid());
                dbVaultItem.setEncryptedContent(item.getEncryptedContent() != null ? item.getEncryptedContent() : "");
                dbVaultItem.setMetadata(item.buildMetadata());
                dbVaultItem.setPreviousUuid(resolveUuid(mDao, item.getPreviousUuid()));
                if (isRecordComplete(dbVaultItem)) {
                    dbVaultItems.add(dbVaultItem);
                } else {
                    success = false;
                }
            }

            if (dbVaultItems.size() > 0) {
                mDao.insertOrReplaceInTx(dbVaultItems);
                dirty = true;
            }
        }

        return success;
    }

    /**
     * Update the stored vault item with the given uuid from the given VaultItem.
     *
     * @param uuid the uuid of the vault item
     * @param item the VaultItem to save it as
     */
    public void updateVaultItem(String uuid, VaultItem item) {
        Vault_itemDao mDao = BaseApplication.getDatabase().getVaultItemDao();

        DbVaultItem dbVaultItem = findRecordForUpdate(mDao, uuid);
        if (dbVaultItem != null) {
            dbVaultItem.setItemUuid(item.getItemUuid());
            dbVaultItem.setPreviousUuid(item.getPreviousUuid());
            dbVaultItem.setUuid(item.getUuid());
            dbVaultItem.setKeyGenerator(item.getKeyGenerator());
            dbVaultItem.setDateSynced(item.getDateSynced());
            dbVaultItem.setVaultUuid(item.getVaultUuid());
            dbVaultItem.setEncryptedContent(item.getEncryptedContent() != null ? item.getEncryptedContent() : "");
            dbVaultItem.setMetadata(item.buildMetadata());

            mDao.update(dbVaultItem);
            dirty = true;

            resolveUuid(mDao, item.getPreviousUuid());
        }
    }

    /**
     * Resolves the parent uuid to store for an item. If a record exists for the uuid it is deleted and its own
     * parent is resolved; a record with a negative position is replaced by that resolved parent.
     *
     * @param mDao the vault item dao
     * @param uuid the uuid of the folder / vault to find
     * @return a folder uuid to use for the parent.
     */
    public String resolveUuid(Vault_itemDao mDao, String uuid) {
        if (uuid != null) {
            DbVaultItem folder = findRecordByUuid(mDao, uuid);
            if (folder != null) {
                deleteVaultItem(uuid);
                String parentUuid = resolveUuid(mDao, folder.getPreviousUuid());
                uuid = folder.getDateSynced() >= 0 ? uuid : parentUuid;
            }
        }

        return uuid;
    }

    /**
     * Delete this list of vault items.
     *
     * @param info the vaultItemInfo to delete
     */
    public void deleteVaultItems(List<VaultItemInfo> info) {
        for (VaultItemInfo vi : info) {
            deleteVaultItem(vi.uuid);
        }
    }

    /**
     * Delete this vault item.
     *
     * @param uuid the vaultItem uuid
     */
    public void deleteVaultItem(String uuid) {
        if (uuid != null) {
            Vault_itemDao mDao = BaseApplication.getDatabase().getVaultItemDao();
            DbVaultItem dbVaultItem = findRecordByUuid(mDao, uuid);
            if (dbVaultItem != null) {
                mDao.delete(dbVaultItem);
                dirty = true;
            }
        }
    }

    /**
     * Find VaultItems filtered on their position, for one vault or for all vaults.
     *
     * @param vaultUuid the vault uuid to search, or null / empty for all
     * @return the matching VaultItems, or null if there are none
     */
    public List<VaultItem> findVaultItems(String vaultUuid) {
        Vault_itemDao mDao = BaseApplication.getDatabase().getVaultItemDao();

        List<DbVaultItem> results;

        if (StringUtils.isNullOrEmpty(vaultUuid)) {
            // Add all vaults if vaultUuid is null or empty
            results = mDao.queryBuilder().where(Vault_itemDao.Properties.DateSynced.lt(0))
                    .list();
        } else {
            results = mDao.queryBuilder().where(Vault_itemDao.Properties.DateSynced.lt(0),
                    Vault_itemDao.Properties.VaultUuid.eq(vaultUuid))
                    .list();
        }

        List<VaultItem> vaultItems;

        if (results != null && results.size() > 0) {
            vaultItems = new ArrayList<>();
            for (DbVaultItem result : results) {
                vaultItems.add(VaultItem.fromDb(result));
            }
        } else {
            vaultItems = null;
        }

        return vaultItems;
    }

    /**
     * List VaultItems for a specific vault without any level
     *
     * @param vaultUuid the vaultUuid to filter on, or null for all
     * @return a list of all VaultItems matching this vault
     */
    public List<VaultItem> listVaultItems(String vaultUuid) {
        return listSortedVaultItems(vaultUuid, null);
    }

    public List<VaultItem> listSortedVaultItems(String vaultUuid, Comparator<VaultItem> comparator) {
        List<VaultItem> vaultItems;
        AppDaoSession session = BaseApplication.getDatabase();
        if (session != null) {
            Vault_itemDao mDao = session.getVaultItemDao();

            List<DbVaultItem> results;

            if (StringUtils.isNullOrEmpty(vaultUuid)) {
                results = mDao.queryBuilder()
                        .list();
            } else {
                results = mDao.queryBuilder().where(Vault_itemDao.Properties.VaultUuid.eq(vaultUuid))
                        .list();
            }

            if (results != null && results.size() > 0) {
                vaultItems = new ArrayList<>();
                for (DbVaultItem result : results) {
                    vaultItems.add(VaultItem.fromDb(result));
                }
            } else {
                vaultItems = new ArrayList<>();
            }

            if (comparator != null) {
                Collections.sort(vaultItems, comparator);
            }
        } else {
            vaultItems = new ArrayList<>();
        }

        return vaultItems;
    }

    public VaultItem getVaultItem(String uuid) {
        VaultItem result = null;
        Vault_itemDao mDao = BaseApplication.getDatabase().getVaultItemDao();

        DbVaultItem item = findRecordByUuid(mDao, uuid);
        if (item != null) {
            result = VaultItem.fromDb(item);
        }

        return result;
    }

    /**
     * @param uuid the uuid to check
     * @return true if the uuid is the test uuid
     */
    public boolean isTestUuid(String uuid) {
        return StringUtils.areEqual(uuid, "test");
    }

    /**
     * Get the uuids from the response that are not stored for the vault yet.
     *
     * @param vaultUuid the vault to search
     * @param info      the vault items response
     * @return list of new vault items
     */
    public List<String> getNewUuids(String vaultUuid, List<VaultItemInfo> info) {
        AppDaoSession session = BaseApplication.getDatabase();

        List<DbVaultItem> results = session.getVaultItemDao()
                .queryBuilder()
                .where(Vault_itemDao.Properties.VaultUuid.eq(vaultUuid))
                .list();

        Set<String> uuidSet = new HashSet<>();
        List<String> uuids = new ArrayList<>();
        for (DbVaultItem dbVaultItem : results) {
            uuidSet.add(dbVaultItem.getUuid());
        }

        // Collect the uuids that are not stored yet
        for (VaultItemInfo vaultItemInfo : info) {
            if (!uuidSet.contains(vaultItemInfo.uuid)) {
                uuids.add(vaultItemInfo.uuid);
            }
        }

        return uuids;
    }

    /**
     * Maximum number of folder uuids in a single IN clause.
     */
    private static final int ONLY_WHERE_SIZE = 900;


    public List<String> getRemovedUuids(String vaultUuid, List<VaultItemInfo> info) {
        List<String> folders = new ArrayList<>();
        Set<String> itemUuids = new HashSet<>();

        for (VaultItemInfo vaultItemInfo : info) {
            if (vaultItemInfo.shouldBeRevealed != null && vaultItemInfo.shouldBeRevealed) {
                folders.add(vaultItemInfo.uuid);
            } else {
                itemUuids.add(vaultItemInfo.uuid);
            }
        }

        List<String> deleteUuids = new ArrayList<>();
        Vault_itemDao dao = BaseApplication.getDatabase().getVaultItemDao();

        StringBuilder notInItemListParams = new StringBuilder(" IN (");
        SqlUtils.appendPlaceholders(notInItemListParams, itemUuids.size()).append(')');

        // Folder uuids are queried in batches; at least one query runs, even without folders
        int batchCount = (folders.size() - 1) / ONLY_WHERE_SIZE + 1;
        int batch = 0;
        while (batch < batchCount) {
            StringBuilder notInFolderListParams = new StringBuilder(" IN (");
            int start = batch * ONLY_WHERE_SIZE;
            SqlUtils.appendPlaceholders(notInFolderListParams, Math.min(folders.size() - start, ONLY_WHERE_SIZE)).append(')');
            batch++;
            List<String> list = folders.subList(start, Math.min(batch * ONLY_WHERE_SIZE, folders.size()));

            QueryBuilder<DbVaultItem> qb = dao.queryBuilder();
            List<DbVaultItem> vaultItems = qb.where(Vault_itemDao.Properties.VaultUuid.eq(vaultUuid))
                    .whereOr(qb.and(
                            qb.or(
                                    Vault_itemDao.Properties.EncryptedContent.isNull(),
                                    Vault_itemDao.Properties.EncryptedContent.eq("")),
                            new WhereCondition.PropertyCondition(Vault_itemDao.Properties.Uuid, notInFolderListParams.toString(), list.toArray(new String[list.size()]))),
                    qb.and(
                            qb.and(
                                    Vault_itemDao.Properties.EncryptedContent.isNotNull(),
                                    Vault_itemDao.Properties.EncryptedContent.notEq("")),
                            new WhereCondition.PropertyCondition(Vault_itemDao.Properties.Uuid, notInItemListParams.toString(), itemUuids.toArray(new String[itemUuids.size()]))),
                    new WhereCondition[0]
            ).list();

            if (vaultItems != null && vaultItems.size() > 0) {
                for (DbVaultItem item : vaultItems) {
                    deleteUuids.add(item.getUuid());
                }
            }
        }

        return deleteUuids;
    }

    /**
     * Find a login vault item token that matches the host name we are looking for.
     *
     * @param hostname the host we are looking for; i.e. accounts.google.com
     * @return a VaultItem
     */
    public VaultItem findLoginVaultItem(String hostname) {
        VaultItem loginItem = null;

        if (!StringUtils.isNullOrEmpty(hostname)) {
            List<VaultItem> items = listVaultItems(null);

            hostname = hostname.toLowerCase();
            for (VaultItem item : items) {
                if (item instanceof LoginVaultItem) {

                    try {
                        String storedHost = ((LoginVaultItem) item).getWebsite();
                        if (cacheManager.hostMatches(hostname, storedHost)) {
                            loginItem = item;
                            break;
                        }
                    } catch (Exception e) {
                        Log.e(tag, Log.getStackTraceString(e));
                    }

                }
            }
        }

        return loginItem;
    }

    /**
     * Delete vault items from the vault that are missing from the list passed.
     *
     * @param vaultUuid the uuid for the vault to delete items for.
     * @param response  the response list of vault items for the vault uuid given.
     */
    public void deleteMissingVaultItems(String vaultUuid, List<VaultItemInfo> response) {
        Set<String> uuids = new HashSet<>();
        for (VaultItemInfo info : response) {
            uuids.add(info.uuid);
        }

        Vault_itemDao mDao = BaseApplication.getDatabase().getVaultItemDao();
        List<DbVaultItem> items = mDao.queryBuilder().where(
                Vault_itemDao.Properties.DateSynced.ge(0),
                Vault_itemDao.Properties.VaultUuid.eq(vaultUuid)
        ).list();

        for (DbVaultItem item : items) {
            if (!uuids.contains(item.getUuid())) {
                deleteVaultItem(item.getUuid());
            }
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    private DbVaultItem findRecordByUuid(final Vault_itemDao mDao, final String uuid) {
        DbVaultItem dbVaultItem;

        try {
            dbVaultItem = mDao.queryBuilder().where(Vault_itemDao.Properties.Uuid.eq(uuid)).unique();
        } catch (DaoException e) {
            dbVaultItem = null;
        }

        return dbVaultItem;
    }


    private DbVaultItem findRecordForUpdate(final Vault_itemDao mDao, final String uuid) {
        DbVaultItem item;

        try {
            item = mDao.queryBuilder().where(Vault_itemDao.Properties.Uuid.eq(uuid)).unique();
        } catch (DaoException e) {
            item = null;
        }

        return item;
    }

    private boolean isRecordComplete(final DbVaultItem record) {
        return !StringUtils.isNullOrEmpty(record.getUuid()) &&
                !StringUtils.isNullOrEmpty(record.getKeyGenerator()) &&
                !StringUtils.isNullOrEmpty(record.getMetadata()) &&
                !StringUtils.isNullOrEmpty(record.getVaultUuid());
    }

}
