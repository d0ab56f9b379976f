package com.beltatec.android.analytics.hivemind;

/**
 * Event reported when a stage is viewed
 */
public class StageEvent extends HivemindEvent {
    private static final String EVENT_TYPE = "STAGE_VIEWED";

    /**
     * Stage names:
     *     OPENING_SCREEN
     *     CREATE_ACCOUNT_EMAIL
     *     CREATE_ACCOUNT_MP
     *     CREATE_ACCOUNT_CONFIRM_MP
     *     WRITE_DOWN_BACKUP_KIT
     *     CLOSE_TO_COMPUTER
     *     ADD_MY_COMPUTER
     *     USE_FINGERPRINT
     *     SELECT_OTHER_DEVICE
     *     DRAW_OVER_PERMISSIONS
     *     AUTOFILL_PERMISSIONS
     *     ONBOARDING_COMPLETE
     */
    public final String stage;

    /**
     * The name of the device
     */
    public final String device_name;

    /**
     * Is it a new account (when signing up)
     */
    public final boolean is_new_account;

    /**
     * Is it a loggin
     */
    public final boolean is_login;

    /**
     * Create a stage event that is neither a new account nor a login
     */
    public StageEvent(String stage, String deviceName) {
        this(stage, deviceName, null);
    }

    /**
     * Create a stage event; newAccount true means a new account, false a login, null neither
     */
    public StageEvent(String stage, String deviceName, Boolean newAccount) {
        super(EVENT_TYPE);
        this.stage = stage;
        this.device_name = deviceName;
        this.is_new_account = newAccount != null && newAccount;
        this.is_login = newAccount != null && !newAccount;
    }
}
