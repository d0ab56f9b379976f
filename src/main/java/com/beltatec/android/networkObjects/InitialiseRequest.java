/*
 * Initialisation payload holding the email and the value A, both final.
 */
package com.beltatec.android.networkObjects;

public class InitialiseRequest {

    final String email;
    final String A;

    public InitialiseRequest(String email, String A) {
        this.email = email;
        this.A = A;
    }

}
