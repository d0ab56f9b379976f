/*
 * Holds success and locked flags with a message, all set once by the single constructor.
 */
package com.beltatec.android.response;

public class StatusMessageResponse {
    public boolean success;
    public boolean locked;
    public String message;

    public StatusMessageResponse(boolean success, boolean locked, String message){
        this.success = success;
        this.locked = locked;
        this.message = message;
    }
}
