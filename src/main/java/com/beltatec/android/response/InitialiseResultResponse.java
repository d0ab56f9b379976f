/*
 * Wraps an InitialiseResponse with a success flag and message, so callers can check the outcome
 * before reading the response object.
 */
package com.beltatec.android.response;

import com.beltatec.android.networkObjects.InitialiseResponse;

public class InitialiseResultResponse {
    public boolean success;
    public String message;
    public InitialiseResponse response;

    public InitialiseResultResponse(boolean success, String message, InitialiseResponse response) {
        this.success = success;
        this.message = message;
        this.response = response;
    }
}
