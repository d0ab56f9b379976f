package com.beltatec.android.analytics.hivemind;

/**
 * Base class for events reported to the Hivemind analytics service
 */
public abstract class HivemindEvent {

    //------------------------------------------------------------
    // FIELDS
    //------------------------------------------------------------
    public final long timestamp;

    /**
     * Event type: the string value of the event type known by the hivemind service
     */
    public final String event_type;

    /**
     * The user's platform at the time of the event
     */
    public final String platform;

    /**
     * The user's platform's version
     */
    public final String platform_version;

    /**
     * The client type
     */
    public final String client_type;

    /**
     * Client application's version
     */
    public final String client_version;
    //------------------------------------------------------------
    // END FIELDS
    //------------------------------------------------------------
    /**
     *
     * Hivemind event
     * @param event_type Event type
     */
    public HivemindEvent(String event_type) {
        this.timestamp = System.currentTimeMillis();
        this.event_type = event_type;
        this.platform = "Android";
        this.platform_version = String.valueOf(android.os.Build.VERSION.SDK_INT);
        this.client_type = "App";
        this.client_version = "1.4.6";

    }
}
