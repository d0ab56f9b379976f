/*
 * Adds username, password and website strings to the autofill credential. The two-argument
 * constructor fills only the username and password, so itemName, keyGenerator and website stay
 * null.
 */
package com.beltatec.android.vaultItem;

import org.parceler.Parcel;

@Parcel
public class LoginAutofillCredential extends AutofillCredential {

    public String username;
    public String password;
    public String website;

    public LoginAutofillCredential(String itemName, String keyGenerator, String username, String password, String website) {
        super(itemName, keyGenerator);
        this.username = username;
        this.password = password;
        this.website = website;
    }

    public LoginAutofillCredential(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
