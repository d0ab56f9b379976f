/*
 * Initialisation reply: B, work factors, two salts and a device id.
 */
package com.beltatec.android.networkObjects;

import com.beltatec.android.nativeObjects.WorkFactors;

public class InitialiseResponse {

    public String B;
    public WorkFactors work_factors;
    public String salt_slow_hash;
    public String salt_srp;
    public String device_id;

}
