/*
 * Groups event type names as String constants with underscore-separated values; most success types
 * are followed directly by a matching failure or "not enabled" type.
 */
package com.beltatec.android.analytics.kibana;

/**
 * Constants holding all the event types we are tracking
 */
public class KibanaEventType {
    // Vault Unlocked Types
    public static final String VaultUnlock = "vault_unlock";
    /**
     * Failure counterpart of VaultUnlock; its value appends "_failed" to the base name.
     */
    public static final String VaultUnlockFailed = "vault_unlock_failed";

    // Achievement Types
    public static final String AchievementCompleted = "achievement_completed";

    // Beltatec phone types
    public static final String BearOnComputer = "bear_on_computer";
    /**
     * Shares the phone-types group with BearOnComputer, with no failure counterpart.
     */
    public static final String SoftLoggedOut = "soft_logged_out";

    // Accessibility Types
    public static final String AccessibilityServiceEnabled = "accessibility_service_enabled";
    /**
     * Each enabled/not-enabled pair differs only by the "not_" inserted before "enabled".
     */
    public static final String AccessibilityServiceNotEnabled = "accessibility_service_not_enabled";

    // Draw over apps Types
    public static final String DrawingOverOtherAppsEnabled = "drawing_over_other_apps_enabled";
    public static final String DrawingOverOtherAppsNotEnabled = "drawing_over_other_apps_not_enabled";

    // Auto fill Types
    public static final String AutofillServiceEnabled = "autofill_service_enabled";
    public static final String AutofillServiceNotEnabled = "autofill_service_not_enabled";

    /**
     * Stands alone, with no paired failure type.
     */
    public static final String CloseToComputer = "close_to_computer";

    public static final String Login = "log_in";
    public static final String LoginFailed = "log_in_failed";
    /**
     * The login variants keep the base-plus-"_failed" pattern used for VaultUnlock.
     */
    public static final String LoginAfterSoftLogout = "log_in_after_soft_logout";
    public static final String LoginAfterSoftLogoutFailed = "log_in_after_soft_logout_failed";

    // SRP failures
    public static final String CreateAccountSrpFailed = "create_account_SRP_failed";
    /**
     * Its value keeps the "log_in" prefix of the login group, though it is listed under the SRP
     * heading.
     */
    public static final String LoginMigrateToNewDeviceKey = "log_in_migrate_to_new_device_key";

    /**
     * The remaining types are standalone failures with no success counterpart here.
     */
    public static final String TleFailed = "tle_failed";

    public static final String SyncFailed = "sync_failed";

    public static final String KeypairFetchFailed = "keypair_fetch_failed";
}
