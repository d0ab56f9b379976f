/*
 * Holds stage names as String constants, each value equal to its field name and matching a stage
 * listed for StageEvent's stage field.
 */
package com.beltatec.android.analytics.hivemind;

public class StageConstants {
    /**
     * Sits outside the onboarding group here, though StageEvent's list places it between
     * ADD_MY_COMPUTER and SELECT_OTHER_DEVICE.
     */
    public static final String USE_FINGERPRINT = "USE_FINGERPRINT";

    // Onboarding
    public static final String OPENING_SCREEN = "OPENING_SCREEN";
    public static final String CREATE_ACCOUNT_EMAIL = "CREATE_ACCOUNT_EMAIL";
    public static final String CREATE_ACCOUNT_MP = "CREATE_ACCOUNT_MP";
    public static final String CREATE_ACCOUNT_CONFIRM_MP = "CREATE_ACCOUNT_CONFIRM_MP";
    public static final String WRITE_DOWN_BACKUP_KIT = "WRITE_DOWN_BACKUP_KIT";
    public static final String CLOSE_TO_COMPUTER = "CLOSE_TO_COMPUTER";
    public static final String ADD_MY_COMPUTER = "ADD_MY_COMPUTER";
    public static final String SELECT_OTHER_DEVICE = "SELECT_OTHER_DEVICE";
    public static final String DRAW_OVER_PERMISSIONS = "DRAW_OVER_PERMISSIONS";
    public static final String AUTOFILL_PERMISSIONS = "AUTOFILL_PERMISSIONS";
    public static final String ONBOARDING_COMPLETE = "ONBOARDING_COMPLETE";
}
