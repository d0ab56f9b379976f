/*
 * Holds a nonce and data pair, and toString writes both as quoted JSON-style members separated by
 * a comma, with no outer braces, for embedding in VaultKey's text.
 */
package com.beltatec.android.networkObjects;

public class VaultSymmetricKey {
    public String nonce;
    public String data;

    @Override
    public String toString() {
        String nonce = "\"nonce\": \"" + this.nonce + "\",";
        String data = "\"data\": \"" + this.data + "\"";
        return (nonce + data);
    }
}
