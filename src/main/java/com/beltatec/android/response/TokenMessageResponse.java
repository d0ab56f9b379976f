/*
 * Holds a token with a success flag and message.
 */
package com.beltatec.android.response;

public class TokenMessageResponse {
    public String token;
    public boolean success;
    public String message;

    /**
     * The token field stays null when this constructor is used.
     */
    public TokenMessageResponse(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public TokenMessageResponse(String token, boolean success, String message) {
        this.token = token;
        this.success = success;
        this.message = message;
    }
}
