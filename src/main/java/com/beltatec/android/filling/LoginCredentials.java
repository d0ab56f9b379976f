/*
 * Credentials for a login item, adding username, password and website to the shared item fields.
 * It can be built from raw values, as the parcel reader does, from a LoginVaultItem, or from just
 * a username and password.
 */
package com.beltatec.android.filling;

import com.beltatec.android.vaultItem.LoginVaultItem;

import org.parceler.Parcel;

@Parcel public class LoginCredentials extends Credentials {

    String mUsername;

    String mPassword;

    String mWebsite;

    public LoginCredentials(String uuid,
                            String itemUuid,
                            String vaultUuid,
                            String keyGenerator,
                            Long dateSynced,
                            String itemName,
                            String username,
                            String password,
                            String website) {
        super(uuid, itemUuid, vaultUuid, keyGenerator, dateSynced, itemName);
        mUsername = username;
        mPassword = password;
        mWebsite = website;
    }

    public LoginCredentials(LoginVaultItem vaultItem) {
        super(vaultItem);
        // readContent is called after super has copied the shared item fields and before the
        // getters below.
        vaultItem.readContent();
        mUsername = vaultItem.getUsername();
        mPassword = vaultItem.getPassword();
        mWebsite = vaultItem.getWebsite();
    }

    /**
     * @param username the username
     * @param password the user's password
     */
    public LoginCredentials(String username, String password) {
        // Uses the no-argument super constructor, so every inherited field and mWebsite stay null.
        mUsername = username;
        mPassword = password;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getWebsite() {
        return mWebsite;
    }
}
