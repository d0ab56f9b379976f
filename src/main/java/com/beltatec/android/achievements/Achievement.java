/*
 * Plain data holder for one achievement's state: whether it is completed and seen, its timestamp
 * and freshUntil time, its group and priority, and a discount flag. The constructor sets every
 * field once, and all fields stay public for direct change.
 */
package com.beltatec.android.achievements;

public class Achievement {

	public String achievementId;
	public boolean completed;
	public long timestamp;
	public String groupId;
	public int priority;
	public boolean seen;
	public long freshUntil;
	public boolean eligibleForDiscount;
	
	public Achievement (String achievementId, boolean completed, long timestamp, String groupId, int priority, boolean seen, long freshUntil, boolean eligibleForDiscount) {
		this.achievementId = achievementId;
		this.completed = completed;
		this.timestamp = timestamp;
		this.groupId = groupId;
		this.priority = priority;
		this.seen = seen;
		this.freshUntil = freshUntil;
		this.eligibleForDiscount = eligibleForDiscount;
	}

}
