/*
 * Carries the single m1 value in an immutable field.
 */
package com.beltatec.android.networkObjects;

public class M1Request {

    final String m1;

    public M1Request(String m1) {
        this.m1 = m1;
    }

}
