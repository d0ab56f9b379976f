package com.beltatec.android.filling;

import com.beltatec.android.database.ItemCipher;
import com.beltatec.android.networkObjects.VaultItem;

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

    public LoginCredentials(VaultItem vaultItem) {
        super(vaultItem);
        mUsername = ItemCipher.decryptField(vaultItem, "username");
        mPassword = ItemCipher.decryptPassword(vaultItem);
        mWebsite = ItemCipher.decryptField(vaultItem, "website");
    }

    /**
     * @param username the username
     * @param password the user's password
     */
    public LoginCredentials(String username, String password) {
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
