/*
 * Pairs a success flag with the Keypair it carries, both assigned once in the constructor.
 */
package com.beltatec.android.response;

import com.beltatec.android.nativeObjects.Keypair;

public class KeypairResponse {
    public boolean success;
    public Keypair keypair;

    public KeypairResponse(boolean success, Keypair keypair) {
        this.success = success;
        this.keypair = keypair;
    }
}
