/*
 * Holds the integer memory and operation limits of a key derivation, read from and written to a
 * JSON object under "memlimit" and "opslimit".
 */
package com.beltatec.android.nativeObjects;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

//Class representing the memory and operation limits of a key derivation.
public class WorkFactors {
    public String TAG = "WorkFactors";
    public static final String MEMLIMIT = "memlimit";
    public static final String OPSLIMIT = "opslimit";
    public int memlimit;
    public int opslimit;

    /**
     * optInt yields 0 for an absent key, so {"memlimit": 8192} gives memlimit 8192 and opslimit 0.
     */
    public WorkFactors(JSONObject workFactorsJson) {
        this.memlimit = workFactorsJson.optInt(MEMLIMIT);
        this.opslimit = workFactorsJson.optInt(OPSLIMIT);
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(MEMLIMIT, memlimit);
            json.put(OPSLIMIT, opslimit);
            return json;
        } catch (JSONException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }
}
