/*
 * Keeps a queue of item deletions, one row per item uuid, grouped by parent vault uuid for
 * listing.
 */
package com.beltatec.android.database;

import org.greenrobot.greendao.DaoException;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.helper.StringUtils;

import java.util.List;

public class PendingDeletesHelper {

	public List<PendingDeleteEntity> getPendingDeletes(String vaultUuid) {
		List<PendingDeleteEntity> results = BaseApplication.getDatabase().getPendingDeletesDao().queryBuilder().where(Pending_deletesDao.Properties.ParentUuid.eq(vaultUuid)).list();
		return results;
	}

	/**
	 * Queueing an item that is already queued reuses its row, so the parent uuid is replaced
	 * rather than a second row added.
	 */
	public void queueDeletion(String itemUuid, String vaultUuid) {
		Pending_deletesDao dao = BaseApplication.getDatabase().getPendingDeletesDao();
		PendingDeleteEntity record = findPending(dao, itemUuid);

		if(record == null) {
			record = new PendingDeleteEntity();
		}

		record.setUuid(itemUuid);
		record.setParentUuid(vaultUuid);

		// Nothing is stored when either uuid is null or empty.
		if(isValid(record)) {
			dao.insertOrReplace(record);
		}
	}

	public void cancelDeletion(String itemUuid) {
		Pending_deletesDao dao = BaseApplication.getDatabase().getPendingDeletesDao();
		PendingDeleteEntity record = findPending(dao, itemUuid);

		if(record != null) {
			dao.delete(record);
		}
	}

	/**
	 * A DaoException from the query is ignored and gives null, so queueDeletion adds a new row and
	 * cancelDeletion does nothing.
	 */
	private PendingDeleteEntity findPending(Pending_deletesDao dao, String itemUuid) {
		PendingDeleteEntity record = null;
		try {
			record = dao.queryBuilder().where(Pending_deletesDao.Properties.Uuid.eq(itemUuid)).unique();
		}
		catch(DaoException ex) {
		}
		return record;
	}

	private boolean isValid(PendingDeleteEntity record) {
		return (!StringUtils.isNullOrEmpty((CharSequence) record.getUuid()) &&
			!StringUtils.isNullOrEmpty((CharSequence) record.getParentUuid()));
	}
}
