/*
 * Holds a single email string read from a response.
 */
package com.beltatec.android.networkObjects;

public class IsAuthenticatedResponse {
    public String email;
}
