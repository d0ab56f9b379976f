/*
 * Holds a data string and its nonce. They are read from the "data" and "nonce" keys of a JSON
 * object, and toJson writes them back under the same keys.
 */
package com.beltatec.android.nativeObjects;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

//Class representing a ciphertext and nonce pair.
public class SymEncrypted {
    public String TAG = "SymEncrypted";
    private static final String DATA = "data";
    private static final String NONCE = "nonce";
    public String data;
    public String nonce;

    public SymEncrypted() {
    }

    public SymEncrypted(JSONObject encryptedData) {
        data = encryptedData.optString(DATA);
        nonce = encryptedData.optString(NONCE);
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(DATA, data);
            json.put(NONCE, nonce);
            return json;
        } catch (JSONException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        // A JSON error is only logged, and the caller gets null in place of the object.
        return null;
    }
}
