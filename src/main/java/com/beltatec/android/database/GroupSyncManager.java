/*
 * Writes server group responses into the group table, one row per uuid. It then passes each
 * group's vaults, with the group's uuid, to the injected VaultDatabaseHelper.
 */
package com.beltatec.android.database;

import org.greenrobot.greendao.DaoException;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.networkObjects.GroupsResponse;

import java.util.List;

public class GroupSyncManager {
	VaultDatabaseHelper vaultSyncer;

	public GroupSyncManager() {
		BaseApplication.getComponent().inject(this);
	}

	/**
	 * A null list or an absent database ends the call with nothing written. Otherwise each group
	 * is updated in place when its uuid exists and inserted when it does not.
	 */
	public void syncGroups(List<GroupsResponse> groups) {
		if(groups == null) {
			return;
		}

		AppDaoSession database = BaseApplication.getDatabase();
		if (database == null) {
			return;
		}
		GroupDao dao = database.getGroupDao();

		for (GroupsResponse group : groups) {
			GroupEntity groupRecord = findGroupByUuid(dao, group.uuid);

			if (groupRecord == null) {
				groupRecord = new GroupEntity();
			}

			groupRecord.setName(group.name);
			groupRecord.setUuid(group.uuid);
			dao.insertOrReplace(groupRecord);

			vaultSyncer.saveVaults(group.vaults, group.uuid);
		}
	}

	public GroupEntity findGroupByUuid(GroupDao dao, String groupUuid) {
		GroupEntity group = null;
		// A DaoException from the query leaves null, which syncGroups treats as a new group.
		try {
			group = dao.queryBuilder().where(GroupDao.Properties.Uuid.eq(groupUuid)).unique();
		}
		catch (DaoException e) {
		}

		return group;
	}

}
