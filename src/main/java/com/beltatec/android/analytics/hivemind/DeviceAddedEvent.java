package com.beltatec.android.analytics.hivemind;

/**
 * Event reported when a device is added
 */
public class DeviceAddedEvent extends HivemindEvent {
    private static final String EVENT_TYPE = "DEVICE_ADDED";

    public DeviceAddedEvent() {
        super(EVENT_TYPE);
    }
}
