/*
 * Holds one vault key record with its encrypted symmetric key nested inside, and toString renders
 * the fields as JSON-style members without outer braces.
 */
package com.beltatec.android.networkObjects;

public class VaultKey {
    public String id;
    public String uuid;
    public String userId;
    public String vaultUuid;
    public VaultSymmetricKey encryptedSymmetricKey;

    @Override
    public String toString() {
        // id and userId are written unquoted while uuid and vaultUuid are quoted, so an id of "7"
        // renders as "id": 7, .
        String id = ("\"id\": " + this.id + ",");
        String uuid = ("\"uuid\": \"" + this.uuid + "\",");
        String userId = "\"userId\": " + this.userId + ",";
        String vaultKey = "\"vaultUuid\": \"" + this.vaultUuid + "\",";
        // The nested member's body comes from VaultSymmetricKey.toString, wrapped in braces.
        String encryptedKey = ("\"encryptedSymmetricKey\": {" + encryptedSymmetricKey.toString() + "}");

        return (
            id +
                uuid +
                userId +
                vaultKey +
                encryptedKey
        );
    }
}
