/*
 * Carries success, locked, enabled and verified flags plus a message; the shorter constructors
 * chain into the five-argument one, filling omitted flags with false.
 */
package com.beltatec.android.response;

public class FlaggedResponse {
    public boolean success;
    public boolean locked;
    public boolean enabled;
    public boolean verified;
    public String message;

    public FlaggedResponse(boolean success, boolean locked, boolean enabled, boolean verified, String message){
        this.success = success;
        this.locked = locked;
        this.enabled = enabled;
        this.verified = verified;
        this.message = message;
    }

    public FlaggedResponse(boolean success, boolean locked, boolean enabled, String message){
        this(success, locked, enabled, false, message);
    }

    public FlaggedResponse(boolean locked, boolean enabled, String message){
        this(false, locked, enabled, message);
    }

    /**
     * Chains twice: FlaggedResponse(true, "x") yields success false, locked true, enabled false
     * and verified false.
     */
    public FlaggedResponse(boolean locked, String message){
        this(locked, false, message);
    }

    /**
     * The message is set to an empty string rather than null.
     */
    public FlaggedResponse(boolean locked, boolean verified) {
        this(false, locked, false, verified, "");
    }
}
