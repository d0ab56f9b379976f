/*
 * Carries a nonce and a ciphertext string. It is built either from the two values or by parsing a
 * JSON object with the keys "nonce" and "ciphertext", and toJsonString writes it back to that same
 * JSON form.
 */
package com.beltatec.android.nativeObjects;

import org.json.JSONException;
import org.json.JSONObject;

// Holds a nonce and ciphertext pair, read from and written to JSON.
public class EncryptedContent {
    private String nonce;
    private String ciphertext;

    private static final String CIPHERTEXT = "ciphertext";
    private static final String NONCE = "nonce";

    public EncryptedContent(String nonce, String ciphertext) {
        this.nonce = nonce;
        this.ciphertext = ciphertext;
    }

    /**
     * Missing keys become empty strings, because optString returns "" by default. Text that does
     * not parse as a JSON object throws an IllegalArgumentException that wraps the JSONException.
     */
    public EncryptedContent(String content) {
        try {
            JSONObject json = new JSONObject(content);
            this.nonce = json.optString(NONCE);
            this.ciphertext = json.optString(CIPHERTEXT);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Content is not valid JSON", e);
        }
    }

    public String toJsonString() {
        try {
            JSONObject contentJson = new JSONObject();
            contentJson.put(NONCE, nonce);
            contentJson.put(CIPHERTEXT, ciphertext);
            return contentJson.toString();
        } catch (JSONException ignored) {

        }

        // Reached only when building the JSON throws, so callers then get null instead of a
        // string.
        return null;
    }

    public String getNonce() {
        return nonce;
    }

    public String getCiphertext() {
        return ciphertext;
    }
}
