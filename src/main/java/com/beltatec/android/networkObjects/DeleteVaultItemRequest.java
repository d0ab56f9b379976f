/*
 * Identifies one vault item to delete by its uuid and its vault's uuid.
 */
package com.beltatec.android.networkObjects;

public class DeleteVaultItemRequest {
    public final String uuid;
    public final String vaultUuid;

    public DeleteVaultItemRequest(String uuid, String vaultUuid) {
        this.uuid = uuid;
        this.vaultUuid = vaultUuid;
    }
}
