package com.beltatec.android.database;

import b.a.a.d_2;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.helper.StringUtils;

import java.util.List;

public class PendingDeletesHelper {

	public List<PendingDeleteEntity> getPendingDeletes(String vaultUuid) {
		List<PendingDeleteEntity> results = BaseApplication.getDatabase().getPendingDeletesDao().e().a(Pending_deletesDao.Properties.ParentUuid.a(vaultUuid)).b();
		return results;
	}

	public void queueDeletion(String itemUuid, String vaultUuid) {
		Pending_deletesDao dao = BaseApplication.getDatabase().getPendingDeletesDao();
		PendingDeleteEntity record = findPending(dao, itemUuid);

		if(record == null) {
			record = new PendingDeleteEntity();
		}

		record.setUuid(itemUuid);
		record.setParentUuid(vaultUuid);

		if(isValid(record)) {
			dao.c(record);
		}
	}

	public void cancelDeletion(String itemUuid) {
		Pending_deletesDao dao = BaseApplication.getDatabase().getPendingDeletesDao();
		PendingDeleteEntity record = findPending(dao, itemUuid);

		if(record != null) {
			dao.d(record);
		}
	}

	private PendingDeleteEntity findPending(Pending_deletesDao dao, String itemUuid) {
		PendingDeleteEntity record = null;
		try {
			record = dao.e().a(Pending_deletesDao.Properties.Uuid.a(itemUuid)).c();
		}
		catch(d_2 ex) {
		}
		return record;
	}

	private boolean isValid(PendingDeleteEntity record) {
		return (!StringUtils.isNullOrEmpty((CharSequence) record.getUuid()) &&
			!StringUtils.isNullOrEmpty((CharSequence) record.getParentUuid()));
	}
}
