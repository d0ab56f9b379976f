/*
 * Pairs a success flag with a list of error strings; the list is stored as given, without copying.
 */
package com.beltatec.android.response;

import java.util.List;

public class FlagErrorsResponse {
    public boolean success;
    public List<String> errors;

    public FlagErrorsResponse(boolean success, List<String> errors) {
        this.success = success;
        this.errors = errors;
    }
}
