/*
 * Holds a status code and body; isSuccessful accepts only code 200.
 */
package com.beltatec.android.response;

import java.net.HttpURLConnection;

public class NativeResponse {
    public int code;
    public String body;

    public boolean isSuccessful(){
        return code == HttpURLConnection.HTTP_OK;
    }
}
