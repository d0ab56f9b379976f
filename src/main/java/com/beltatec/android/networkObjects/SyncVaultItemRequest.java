/*
 * Names one vault item to sync; the constructor takes the vault uuid first, the reverse of
 * DeleteVaultItemRequest.
 */
package com.beltatec.android.networkObjects;

public class SyncVaultItemRequest {

    public final String uuid;
    public final String vaultUuid;

    public SyncVaultItemRequest(String vaultUuid, String uuid) {
        this.vaultUuid = vaultUuid;
        this.uuid = uuid;
    }

}
