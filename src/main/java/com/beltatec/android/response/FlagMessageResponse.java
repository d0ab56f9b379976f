/*
 * Holds a success flag and a message string, both set once by the constructor.
 */
package com.beltatec.android.response;

public class FlagMessageResponse {
    public boolean success;
    public String message;

    public FlagMessageResponse(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
