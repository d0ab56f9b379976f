/*
 * Holds the single m2 value read from a response.
 */
package com.beltatec.android.networkObjects;

public class M1Response {

    public String m2;

}
