/*
 * Builds a client event record from a title and optional body, capturing device details at
 * construction: the current time in milliseconds, the SDK level, manufacturer and model, a fixed
 * version string, and the first supported ABI.
 */
package com.beltatec.android.analytics.kibana;

/**
 * An event recorded to Kibana, along with device information
 */
public class KibanaEvent {
    final Long date;

    /**
     * Event title info
     */
    final String title;

    /**
     * Event body info
     */
    final String body;

    final String type;
    final String platform;
    final String os_version;
    final String manufacturer;
    final String version;
    final String architecture;

    public KibanaEvent(String title) {
        // The one-argument form stores an empty body rather than null.
        this(title, "");
    }

    public KibanaEvent(String title, String body) {
        this.date = System.currentTimeMillis();
        this.title = title;
        this.body = body;
        this.type = "CLIENT_EVENT";
        this.platform = "android";
        this.os_version = String.valueOf(android.os.Build.VERSION.SDK_INT);
        this.manufacturer = android.os.Build.MANUFACTURER + "/" + android.os.Build.MODEL;
        this.version = "1.4.6";
        String[] cpuAbi = android.os.Build.SUPPORTED_ABIS;
        // SUPPORTED_ABIS lists the device's ABIs in preference order, so index 0 is its preferred
        // ABI.
        this.architecture = cpuAbi[0];
    }
}
