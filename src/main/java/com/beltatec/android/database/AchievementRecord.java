/*
 * Holds one achievement row as plain fields with getters and setters, which AchievementRepository
 * reads and writes through the achievement DAO. The full constructor takes values in field order,
 * with seen, freshUntil and eligibleForDiscount last. The empty constructor leaves id null, so an
 * insert gets a new row.
 */
package com.beltatec.android.database;

public class AchievementRecord {

	private Long id;

	private String achievementId;

	private Long timestamp;

	private boolean completed;

	/**
	 * Nullable. AchievementRepository.saveAchievement treats null as unset and fills it from the
	 * completed flag, while listUnseen only matches false.
	 */
	private Boolean dismissed;

	private String groupId;

	/**
	 * Sorted ascending after freshUntil, so among rows with the same freshUntil a priority of 0
	 * comes before 1.
	 */
	private Integer priority;

	public AchievementRecord(Long id, String achievementId, Long timestamp,
			boolean completed, Boolean dismissed, String groupId, Integer priority,
			boolean seen, long freshUntil, boolean eligibleForDiscount) {
		this.id = id;
		this.achievementId = achievementId;
		this.timestamp = timestamp;
		this.completed = completed;
		this.dismissed = dismissed;
		this.groupId = groupId;
		this.priority = priority;
		this.seen = seen;
		this.freshUntil = freshUntil;
		this.eligibleForDiscount = eligibleForDiscount;
	}

	public AchievementRecord() {
	}

	private boolean seen;

	/**
	 * Milliseconds, compared with System.currentTimeMillis in listActiveDiscounts and sorted
	 * descending in listOrderedByCompleted; 0 sorts after any positive value and is never in the
	 * future.
	 */
	private long freshUntil;

	private boolean eligibleForDiscount;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAchievementId() {
		return this.achievementId;
	}

	public void setAchievementId(String achievementId) {
		this.achievementId = achievementId;
	}

	public Long getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isCompleted() {
		return this.completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public Boolean getDismissed() {
		return this.dismissed;
	}

	public void setDismissed(Boolean dismissed) {
		this.dismissed = dismissed;
	}

	public String getGroupId() {
		return this.groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public Integer getPriority() {
		return this.priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public boolean isSeen() {
		return seen;
	}

	public void setSeen(boolean seen) {
		this.seen = seen;
	}

	public long getFreshUntil() {
		return freshUntil;
	}

	public void setFreshUntil(long freshUntil) {
		this.freshUntil = freshUntil;
	}

	public boolean isEligibleForDiscount() {
		return eligibleForDiscount;
	}

	public void setEligibleForDiscount(boolean eligibleForDiscount) {
		this.eligibleForDiscount = eligibleForDiscount;
	}
}
