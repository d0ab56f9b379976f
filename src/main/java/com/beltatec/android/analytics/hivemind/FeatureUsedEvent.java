package com.beltatec.android.analytics.hivemind;

/**
 * Collects data about the features the user is using inside the application
 */
public class FeatureUsedEvent extends HivemindEvent{
    private static final String EVENT_TYPE = "FEATURE_USED";

    /**
     * features used names:
     *     CLICKED_UPGRADE
     *     VIEWED_ACHIEVEMENTS
     *     MALICIOUS_APP_AUTOFILL_WARNING_SHOWN
     *     SUSPICIOUS_APP_AUTOFILL_WARNING_SHOWN
     */
    public enum Feature {
        CLICKED_UPGRADE,
        VIEWED_ACHIEVEMENTS,
        MALICIOUS_APP_AUTOFILL_WARNING_SHOWN,
        SUSPICIOUS_APP_AUTOFILL_WARNING_SHOWN
    }

    public final String feature;

    public FeatureUsedEvent(Feature feature) {
        super(EVENT_TYPE);
        this.feature = feature.name();
    }

    public FeatureUsedEvent(String feature) {
        super(EVENT_TYPE);
        this.feature = feature;
    }
}
