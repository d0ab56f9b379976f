/*
 * Holds either an error list or a message, together with a success flag.
 */
package com.beltatec.android.response;

import java.util.List;

public class ListOrMessageResponse {
    public boolean success;
    public List<String> errors;
    public String message;

    /**
     * message becomes an empty string here, while the other constructor leaves errors null.
     */
    public ListOrMessageResponse(boolean success, List<String> errors){
        this.success = success;
        this.errors = errors;
        this.message = "";
    }

    public ListOrMessageResponse(boolean success, String message){
        this.success = success;
        this.errors = null;
        this.message = message;
    }
}
