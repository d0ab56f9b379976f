package com.beltatec.android.analytics.hivemind;

/**
 * Event reported when an achievement is earned
 */
public class AchievementEarnedEvent extends HivemindEvent {
    private static final String EVENT_TYPE = "ACHIEVEMENT_EARNED";

    /**
     * The achievement_id of the achievement earned
     */
    public final String achievement_id;

    public AchievementEarnedEvent(String achievement_id) {
        super(EVENT_TYPE);
        this.achievement_id = achievement_id;
    }
}
