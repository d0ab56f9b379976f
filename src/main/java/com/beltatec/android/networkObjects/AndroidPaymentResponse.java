/*
 * Payment outcome with details; compare result with OK to detect success.
 */
package com.beltatec.android.networkObjects;

public class AndroidPaymentResponse {
    public static final String OK = "OK";
    public String result;
    public String details;

}
