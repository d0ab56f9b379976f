/*
 * Holds a data string with its nonce and salt. They are copied from a JSON object's "data",
 * "nonce" and "salt" keys, and toJson writes them back under those same keys.
 */
package com.beltatec.android.nativeObjects;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

//Class representing a ciphertext with its nonce and salt.
public class SKEncrypted {
    public String TAG = "SKEncrypted";
    private static final String DATA = "data";
    private static final String NONCE = "nonce";
    private static final String SALT = "salt";
    public String data;
    public String nonce;
    public String salt;

    public SKEncrypted() {
    }

    /**
     * Each absent key yields an empty string, because optString returns "" by default.
     */
    public SKEncrypted(JSONObject encryptedData) {
        data = encryptedData.optString(DATA);
        nonce = encryptedData.optString(NONCE);
        salt = encryptedData.optString(SALT);
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(DATA, data);
            json.put(NONCE, nonce);
            json.put(SALT, salt);
            return json;
        } catch (JSONException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        // Null signals that building the JSON failed; the error is only logged.
        return null;
    }
}
