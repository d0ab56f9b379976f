package com.beltatec.android.database;

import b.a.a.d_2;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.networkObjects.GroupsResponse;

import java.util.List;

public class GroupSyncManager {
	VaultSyncHelper vaultSyncer;

	public GroupSyncManager() {
		BaseApplication.getComponent().inject(this);
	}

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
			dao.c(groupRecord);

			vaultSyncer.syncVaults(group.vaults, group.uuid);
		}
	}

	public GroupEntity findGroupByUuid(GroupDao dao, String groupUuid) {
		GroupEntity group = null;
		try {
			group = dao.e().a(GroupDao.Properties.Uuid.a(groupUuid)).c();
		}
		catch (d_2 e) {
		}

		return group;
	}

}
