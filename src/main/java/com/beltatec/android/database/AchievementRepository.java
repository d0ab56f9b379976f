package com.beltatec.android.database;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.achievements.Achievement;
import com.beltatec.android.achievements.BaseAchievement;
import com.beltatec.android.helper.AchievementRegistry;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.interactors.MarkAchievementCompleteInteractor;
import com.beltatec.android.interactors.MarkAchievementSeenInteractor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AchievementRepository {
	AchievementRegistry definitions;

	AppPreferences notifier;

	public AchievementRepository() {
		BaseApplication.getComponent().inject(this);
	}

	public boolean isCompleted(String achievementId) {
		AchievementRecord record = BaseApplication.getDatabase().getAchievementDao().e().a(AchievementDao.Properties.AchievementId.a(achievementId)).c();
		return record != null && record.isCompleted();
	}

	public AchievementRecord getAchievement(String achievementId) {
		return BaseApplication.getDatabase().getAchievementDao().e().a(AchievementDao.Properties.AchievementId.a(achievementId)).c();
	}

	public void saveAchievement(Achievement def) {
		AchievementDao dao = BaseApplication.getDatabase().getAchievementDao();
		AchievementRecord record = (AchievementRecord) dao.e().a(AchievementDao.Properties.AchievementId.a(def.achievementId)).c();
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
		record.setDismissed(record.getDismissed() == null ? def.completed : record.getDismissed());

		dao.c(record);
	}

	public void unlock(String achievementId) {
		unlock(achievementId, false);
	}

	public void unlock(String achievementId, boolean dismissed) {

		AchievementDao dao = BaseApplication.getDatabase().getAchievementDao();

		if (!isCompleted(achievementId)) {
			notifier.setAchievementsSynced(false);
		}

		AchievementRecord record = dao.e().a(AchievementDao.Properties.AchievementId.a(achievementId)).c();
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

		record.setCompleted(true);
		// Only overwrite the dismissed flag while it is unset or false.
		if (record.getDismissed() == null || !record.getDismissed()) {
			record.setDismissed(dismissed);
		}
		dao.c(record);

		new MarkAchievementCompleteInteractor().markComplete(achievementId);
	}

	public void markSeen(String achievementId) {

		AchievementDao dao = BaseApplication.getDatabase().getAchievementDao();
		AchievementRecord record = dao.e().a(AchievementDao.Properties.AchievementId.a(achievementId)).c();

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
		dao.c(record);

		new MarkAchievementSeenInteractor().markSeen(achievementId);
	}

	public List<AchievementRecord> getAllAchievements() {
		AchievementDao dao = BaseApplication.getDatabase().getAchievementDao();
		List<AchievementRecord> results = dao.e().b();

		if (results == null
				|| results.size() < definitions.getFeaturedIds().size()) {
			Set<String> allAchievements = definitions.getFeaturedIds();

			results = new ArrayList<>();
			for (String achievementKey : allAchievements) {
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

				try {
					dao.b(record);
				}
				catch (Exception ex) {
				}
			}
		}

		return results;
	}

	public List<AchievementRecord> listByCompletedState(boolean completed) {
		List<AchievementRecord> achievements = BaseApplication.getDatabase().getAchievementDao()
		.e().a(AchievementDao.Properties.Completed.a(completed))
		.a()
		.b();

		return achievements;
	}

	public List<AchievementRecord> listOrderedByCompleted(Boolean completed) {
		b.a.a.d.f<AchievementRecord> orderRequest = BaseApplication.getDatabase()
		                                    .getAchievementDao().e();

		if (completed != null) {
			orderRequest.a(AchievementDao.Properties.Completed.a(completed));
		}

		List<AchievementRecord> achievements = orderRequest.b(AchievementDao.Properties.FreshUntil)
		                                       .a(AchievementDao.Properties.Priority)
		                                       .a()
		                                       .b();

		return achievements;
	}

	public List<AchievementRecord> listUnseen() {
		AchievementDao dao = BaseApplication.getDatabase().getAchievementDao();

		StringBuilder inIdList = new StringBuilder(" IN (");
		Set<String> idList = definitions.getFeaturedIds();
		b.a.a.c.d.a(inIdList, idList.size()).append(')');

		List<AchievementRecord> results = dao.e()
		                                  .a(AchievementDao.Properties.Completed.a(true),
		                                     AchievementDao.Properties.Dismissed.a(false),
		                                     new b.a.a.d.h.b_2(AchievementDao.Properties.AchievementId, inIdList.toString(), idList.toArray(new String[idList.size()]))).b();
		return results;
	}

	public List<AchievementRecord> listActiveDiscounts() {
		AchievementDao dao = BaseApplication.getDatabase().getAchievementDao();
		StringBuilder inIdList = new StringBuilder(" IN (");
		Set<String> idList = definitions.getFeaturedIds();

		b.a.a.c.d.a(inIdList, idList.size()).append(')');

		List<AchievementRecord> results = dao.e()
		                                  .a(AchievementDao.Properties.Seen.a(false),
		                                     AchievementDao.Properties.FreshUntil.c(System.currentTimeMillis()),
		                                     new b.a.a.d.h.b_2(AchievementDao.Properties.AchievementId, inIdList.toString(), idList.toArray(new String[idList.size()])))
		                                  .b();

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

		List<AchievementRecord> results = dao.e()
		                                  .a(AchievementDao.Properties.GroupId.a(groupId),
		                                     AchievementDao.Properties.Completed.a(true)).b();
		return results != null && results.size() > 0;
	}

	public boolean isDiscountPending(String achievementId) {
		AchievementRecord record = BaseApplication.getDatabase().getAchievementDao()
		                           .e().a(AchievementDao.Properties.AchievementId.a(achievementId)).c();

		return record != null &&
		       record.isCompleted() &&
		       !record.getDismissed();
	}
}
