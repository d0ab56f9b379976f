/*
 * Stores vault records from network responses and reads them back through the app's greenDAO
 * session. saveVaults looks each vault up by uuid with findVault, overwrites its fields and writes
 * it with insertOrReplace, so a uuid seen before updates its row instead of adding one.
 * getVaultUuids only flattens response data, and getAllVaults returns an empty list rather than
 * null when there is no session or no rows.
 */
package com.beltatec.android.database;

import org.greenrobot.greendao.DaoException;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.networkObjects.GroupsResponse;
import com.beltatec.android.networkObjects.VaultResponse;

import java.util.ArrayList;
import java.util.List;

public class VaultDatabaseHelper {
    /**
     * Save Vaults, creating a record for each vault that is not stored yet.
     */
    public void saveVaults(List<VaultResponse> vaultResponses, String groupUuid) {
        if (vaultResponses != null) {
            AppDaoSession session = BaseApplication.getDatabase();
            // With no database session the call returns without saving anything and without
            // reporting it.
            if (session != null) {
                VaultDao vaultDao = session.getVaultDao();
                for (VaultResponse vaultResponse : vaultResponses) {
                    VaultEntity vault = findVault(vaultDao, vaultResponse.uuid);

                    if (vault == null) {
                        vault = new VaultEntity();
                    }
                    vault.setUuid(vaultResponse.uuid);
                    vault.setName(vaultResponse.name);
                    vault.setDateSynced(vaultResponse.dateSynced);
                    vault.setGroupUuid(groupUuid);

                    vaultDao.insertOrReplace(vault);
                }
            }
        }
    }

    /**
     * unique() throws DaoException when more than one row shares the uuid; that case is mapped to
     * null like a missing row, so saveVaults then creates a new record.
     */
    public VaultEntity findVault(VaultDao vaultDao, String uuid) {
        VaultEntity vault;

        try {
            vault = vaultDao.queryBuilder().where(VaultDao.Properties.Uuid.eq(uuid)).unique();
        } catch (DaoException e) {
            vault = null;
        }

        return vault;
    }

    /**
     * Duplicates are kept and groups with a null vault list are skipped; for two groups holding
     * vaults a, b and b, the result is a, b, b.
     */
    public List<String> getVaultUuids(List<GroupsResponse> userGroups) {
        List<String> vaults = new ArrayList<>();
        if (userGroups != null) {
            for (GroupsResponse groupsResponse : userGroups) {
                if (groupsResponse.vaults != null) {
                    for (VaultResponse vaultResponse : groupsResponse.vaults) {
                        vaults.add(vaultResponse.uuid);
                    }
                }
            }
        }

        return vaults;
    }

    public List<VaultEntity> getAllVaults() {
        List<VaultEntity> vaults;
        AppDaoSession session = BaseApplication.getDatabase();
        if (session != null) {
            vaults = session.getVaultDao().queryBuilder().list();

            if (vaults == null) {
                vaults = new ArrayList<>();
            }
        } else {
            vaults = new ArrayList<>();
        }

        return vaults;
    }
}
