/*
 * Status holder built in one of two shapes: a result with verified state, or a failure carrying
 * only a locked flag.
 */
package com.beltatec.android.response;

public class PartialStatusResponse {
    public boolean success;
    public boolean locked;
    public boolean verified;
    public String message;

    public PartialStatusResponse(boolean success, boolean verified, String message){
        this.success = success;
        this.locked = false;
        this.verified = verified;
        this.message = message;
    }

    /**
     * success and verified are forced false here.
     */
    public PartialStatusResponse(boolean locked, String message){
        this.success = false;
        this.locked = locked;
        this.verified = false;
        this.message = message;
    }

}
