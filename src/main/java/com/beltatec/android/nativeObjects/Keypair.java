/*
 * Models a keypair response as a public key string plus three nested parts: a salted ciphertext, a
 * nonce-and-ciphertext pair and the key-derivation limits. The JSONObject constructor hands each
 * nested object to that part's own constructor, and toString reassembles the parts under the same
 * keys.
 */
package com.beltatec.android.nativeObjects;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

//Class representing the keypair returned by /user/keypair.
public class Keypair {
    public String TAG = "Keypair";
    public static final String PK = "pk";
    public static final String SKENCRYPTED = "skencrypted";
    public static final String SYMENCRYPTED = "symencrypted";
    public static final String WORK_FACTORS = "work_factors";
    /**
     * These field names equal the key constants, so a field-name mapper, such as the Gson
     * converter that decodes /user/keypair in BeltatecNetworkServiceImpl, fills them from the same
     * keys.
     */
    public String pk;
    public SKEncrypted skencrypted;
    public SymEncrypted symencrypted;
    public WorkFactors work_factors;

    public Keypair() {
    }

    public Keypair(JSONObject keypairJson) {
        pk = keypairJson.optString(PK, "");
        skencrypted = new SKEncrypted(keypairJson.optJSONObject(SKENCRYPTED));
        symencrypted = new SymEncrypted(keypairJson.optJSONObject(SYMENCRYPTED));
        work_factors = new WorkFactors(keypairJson.optJSONObject(WORK_FACTORS));
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put(PK, pk);
            json.put(SKENCRYPTED, skencrypted.toJson());
            json.put(SYMENCRYPTED, symencrypted.toJson());
            json.put(WORK_FACTORS, work_factors.toJson());
            return json.toString();
        } catch (JSONException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        // On a JSON error the stack trace is logged and an empty string is returned instead of
        // null.
        return "";
    }
}
