/*
 * Reads and updates achievement rows, one per achievement id, on the shared database session from
 * BaseApplication. unlock and markSeen create a row when needed, take its group from the injected
 * registry, write it and then call an interactor. unlock also clears the synced flag in the
 * injected preferences when an achievement first completes. The featured-id queries build an SQL
 * IN clause by hand, and getAllAchievements inserts default rows for featured ids that have none.
 */
package com.beltatec.android.database;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.achievements.Achievement;
import com.beltatec.android.achievements.BaseAchievement;
import com.beltatec.android.helper.AchievementRegistry;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.interactors.MarkAchievementCompleteInteractor;
import com.beltatec.android.interactors.MarkAchievementSeenInteractor;

import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AchievementRepository {
	AchievementRegistry definitions;

	AppPreferences notifier;

	/**
	 * Fills definitions and notifier through the application component; unlock, markSeen and the
	 * list methods use them, so both must be set first.
	 */
	public AchievementRepository() {
		BaseApplication.getComponent().inject(this);
	}

	public boolean isCompleted(String achievementId) {
		AchievementRecord record = BaseApplication.getDatabase().getAchievementDao().queryBuilder().where(AchievementDao.Properties.AchievementId.eq(achievementId)).unique();
		return record != null && record.isCompleted();
	}

	public AchievementRecord getAchievement(String achievementId) {
		return BaseApplication.getDatabase().getAchievementDao().queryBuilder().where(AchievementDao.Properties.AchievementId.eq(achievementId)).unique();
	}

	/**
	 * Copies every field of the definition onto the row with the same achievement id. An existing
	 * row keeps its id, so insertOrReplace overwrites it instead of adding a second row.
	 */
	public void saveAchievement(Achievement def) {
		AchievementDao dao = BaseApplication.getDatabase().getAchievementDao();
		AchievementRecord record = (AchievementRecord) dao.queryBuilder().where(AchievementDao.Properties.AchievementId.eq(def.achievementId)).unique();
		if (record == null) {
			record = new AchievementRecord();
		}

		record.setAchievementId(def.achievementId);
		record.setCompleted(def.completed);
		record.setTimestamp(def.timestamp);
		record.setGroupId(def.groupId);
		record.setPriority(def.priority);
		record.setSeen(def.seen);
		record.setFreshUntil(def.freshUntil);
		record.setEligibleForDiscount(def.eligibleForDiscount);
		// An existing dismissed value is kept. Only a new or unset row takes it from completed, so
		// a definition saved as completed starts dismissed and stays out of listUnseen.
		record.setDismissed(record.getDismissed() == null ? def.completed : record.getDismissed());

		dao.insertOrReplace(record);
	}

	public void unlock(String achievementId) {
		unlock(achievementId, false);
	}

	public void unlock(String achievementId, boolean dismissed) {

		AchievementDao dao = BaseApplication.getDatabase().getAchievementDao();

		// Checked before the row is written, so the synced flag is cleared only when the
		// achievement moves from not completed to completed, not on a repeat unlock.
		if (!isCompleted(achievementId)) {
			notifier.setAchievementsSynced(false);
		}

		AchievementRecord record = dao.queryBuilder().where(AchievementDao.Properties.AchievementId.eq(achievementId)).unique();
		if (record == null) {
			record = new AchievementRecord();
			record.setAchievementId(achievementId);
			record.setTimestamp(System.currentTimeMillis());
			record.setPriority(0);
			BaseAchievement baseAchievement = definitions.getAchievement(achievementId);
			// The group comes from the registry's tracking key, falling back to the achievement id
			// when the registry has no entry.
			record.setGroupId(baseAchievement != null
			                  ? baseAchievement.trackingKey
			                  : achievementId);
		}

		record.setCompleted(true);
		// Only overwrite the dismissed flag while it is unset or false.
		if (record.getDismissed() == null || !record.getDismissed()) {
			record.setDismissed(dismissed);
		}
		dao.insertOrReplace(record);

		// Runs after the row is stored, on every call, including repeats for an already completed
		// achievement.
		new MarkAchievementCompleteInteractor().markComplete(achievementId);
	}

	/**
	 * Sets seen on the achievement's row, creating it the same way unlock does; a row created here
	 * stays not completed and has no dismissed value.
	 */
	public void markSeen(String achievementId) {

		AchievementDao dao = BaseApplication.getDatabase().getAchievementDao();
		AchievementRecord record = dao.queryBuilder().where(AchievementDao.Properties.AchievementId.eq(achievementId)).unique();

		if (record == null) {
			record = new AchievementRecord();
			record.setAchievementId(achievementId);
			record.setTimestamp(System.currentTimeMillis());
			record.setPriority(0);
			BaseAchievement baseAchievement = definitions.getAchievement(achievementId);
			record.setGroupId(baseAchievement != null
			                  ? baseAchievement.trackingKey
			                  : achievementId);
		}

		record.setSeen(true);
		dao.insertOrReplace(record);

		new MarkAchievementSeenInteractor().markSeen(achievementId);
	}

	/**
	 * Returns all rows and tops up featured ids that have no row, but only when the row count is
	 * below the featured count. Example: with 3 rows and 5 featured ids the loop runs, the 3 ids
	 * that already have rows are skipped, and 2 default rows are added.
	 */
	public List<AchievementRecord> getAllAchievements() {
		AchievementDao dao = BaseApplication.getDatabase().getAchievementDao();
		List<AchievementRecord> results = dao.queryBuilder().list();

		if (results == null
				|| results.size() < definitions.getFeaturedIds().size()) {
			Set<String> allAchievements = definitions.getFeaturedIds();

			// Copies the query result into a new list that the loop appends to.
			results = results != null ? new ArrayList<>(results) : new ArrayList<AchievementRecord>();
			for (String achievementKey : allAchievements) {
				if (getAchievement(achievementKey) != null) continue;
				AchievementRecord record = new AchievementRecord();
				record.setAchievementId(achievementKey);
				record.setCompleted(false);
				record.setTimestamp(System.currentTimeMillis());
				record.setPriority(0);
				record.setGroupId(achievementKey);
				record.setDismissed(false);
				record.setSeen(true);
				record.setFreshUntil(0L);
				record.setEligibleForDiscount(true);
				results.add(record);

				// An insert that throws is ignored, and the record is still part of the returned
				// list.
				try {
					dao.insert(record);
				}
				catch (Exception ex) {
				}
			}
		}

		return results;
	}

	public List<AchievementRecord> listByCompletedState(boolean completed) {
		List<AchievementRecord> achievements = BaseApplication.getDatabase().getAchievementDao()
		.queryBuilder().where(AchievementDao.Properties.Completed.eq(completed))
		.build()
		.list();

		return achievements;
	}

	/**
	 * A null argument skips the filter and returns every row. Rows sort by freshUntil newest
	 * first, then by priority ascending; for example freshUntil 500 comes before 0, and with equal
	 * freshUntil a priority of 0 comes before 2.
	 */
	public List<AchievementRecord> listOrderedByCompleted(Boolean completed) {
		QueryBuilder<AchievementRecord> orderRequest = BaseApplication.getDatabase()
		                                    .getAchievementDao().queryBuilder();

		if (completed != null) {
			orderRequest.where(AchievementDao.Properties.Completed.eq(completed));
		}

		List<AchievementRecord> achievements = orderRequest.orderDesc(AchievementDao.Properties.FreshUntil)
		                                       .orderAsc(AchievementDao.Properties.Priority)
		                                       .build()
		                                       .list();

		return achievements;
	}

	public List<AchievementRecord> listUnseen() {
		AchievementDao dao = BaseApplication.getDatabase().getAchievementDao();

		// appendPlaceholders adds one '?' per featured id, so three ids give ' IN (?,?,?)', and
		// the id array supplies the values in the same order.
		StringBuilder inIdList = new StringBuilder(" IN (");
		Set<String> idList = definitions.getFeaturedIds();
		SqlUtils.appendPlaceholders(inIdList, idList.size()).append(')');

		// Matches completed rows whose dismissed is false and whose id is featured. A null
		// dismissed does not equal false in SQL, so such rows are left out.
		List<AchievementRecord> results = dao.queryBuilder()
		                                  .where(AchievementDao.Properties.Completed.eq(true),
		                                     AchievementDao.Properties.Dismissed.eq(false),
		                                     new WhereCondition.PropertyCondition(AchievementDao.Properties.AchievementId, inIdList.toString(), idList.toArray(new String[idList.size()]))).list();
		return results;
	}

	/**
	 * Returns featured rows not yet seen whose freshUntil lies after the current time, using the
	 * same hand-built IN clause as listUnseen.
	 */
	public List<AchievementRecord> listActiveDiscounts() {
		AchievementDao dao = BaseApplication.getDatabase().getAchievementDao();
		StringBuilder inIdList = new StringBuilder(" IN (");
		Set<String> idList = definitions.getFeaturedIds();

		SqlUtils.appendPlaceholders(inIdList, idList.size()).append(')');

		List<AchievementRecord> results = dao.queryBuilder()
		                                  .where(AchievementDao.Properties.Seen.eq(false),
		                                     AchievementDao.Properties.FreshUntil.gt(System.currentTimeMillis()),
		                                     new WhereCondition.PropertyCondition(AchievementDao.Properties.AchievementId, inIdList.toString(), idList.toArray(new String[idList.size()])))
		                                  .list();

		return results;
	}

	public boolean hasUnseen() {
		List<AchievementRecord> results = listUnseen();
		return results != null && results.size() > 0;
	}

	public boolean hasActiveDiscounts() {
		List<AchievementRecord> results = listActiveDiscounts();
		return results != null && results.size() > 0;
	}

	public boolean hasCompletedInGroup(String groupId) {
		AchievementDao dao = BaseApplication.getDatabase().getAchievementDao();

		List<AchievementRecord> results = dao.queryBuilder()
		                                  .where(AchievementDao.Properties.GroupId.eq(groupId),
		                                     AchievementDao.Properties.Completed.eq(true)).list();
		return results != null && results.size() > 0;
	}

	/**
	 * True for a completed row unless dismissed is TRUE; a null dismissed counts as pending, and a
	 * missing row gives false.
	 */
	public boolean isDiscountPending(String achievementId) {
		AchievementRecord record = BaseApplication.getDatabase().getAchievementDao()
		                           .queryBuilder().where(AchievementDao.Properties.AchievementId.eq(achievementId)).unique();

		return record != null &&
		       record.isCompleted() &&
		       !Boolean.TRUE.equals(record.getDismissed());
	}
}
