/*
 * Status holder with success, locked, verified and message; no constructor sets deleted or
 * archived, so they stay false unless assigned later.
 */
package com.beltatec.android.response;

public class OptionsResponse {
    public boolean success;
    public boolean locked;
    public boolean deleted;
    public boolean archived;
    public boolean verified;
    public String message;

    /**
     * Delegates with verified set to false.
     */
    public OptionsResponse(boolean success, boolean locked, String message){
        this(success, locked, false, message);
    }

    public OptionsResponse(boolean success, boolean locked, boolean verified, String message) {
        this.success = success;
        this.locked = locked;
        this.verified = verified;
        this.message = message;
    }
}
