/*
 * Reads the SRP values from a server JSON object into final fields, once, at construction.
 */
package com.beltatec.android.nativeObjects;

import org.json.JSONObject;

/**
 * Object to model the SRP parameters we receive from the server.
 */
public class SrpParameters {
    public final String salt_slow_hash;
    public final String salt_srp;
    public final String verifier;
    public final WorkFactors work_factors;

    public SrpParameters(final JSONObject srpParams) {
        // Missing string keys fall back to empty strings, and the work factors come from the
        // nested "work_factors" object.
        salt_slow_hash = srpParams.optString("salt_slow_hash", "");
        salt_srp = srpParams.optString("salt_srp", "");
        verifier = srpParams.optString("verifier", "");

        JSONObject workFactors = srpParams.optJSONObject("work_factors");
        work_factors = new WorkFactors(workFactors);
    }
}
