/*
 * Snapshots a vault item's identifiers, encrypted content and built metadata into a request. It
 * sets a minimum client version when a login item has an OTP.
 */
package com.beltatec.android.networkObjects;

import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.vaultItem.VaultItem;

public class VaultItemRequest {

    public final String uuid;
    public final String itemUuid;
    public final String vaultUuid;
    public final String keyGenerator;
    public final String previousUuid;
    public final String encryptedContent;
    public final String metadata;

    private String versionMinimum;

    public VaultItemRequest(VaultItem item) {

        uuid = item.getUuid();
        itemUuid = item.getItemUuid();
        vaultUuid = item.getVaultUuid();
        keyGenerator = item.getKeyGenerator();
        previousUuid = item.getPreviousUuid();
        encryptedContent = item.getEncryptedContent();
        metadata = item.buildMetadata();

        // Decrypt Content if Not Decrypted
        boolean isDecrypted = item.getNotesLoaded();
        // Content is loaded only to read the OTP; the fields above were copied first, so they hold
        // the item's state from before loading.
        if (!isDecrypted) {
            item.readContent();
        }

        if(item instanceof LoginVaultItem && !StringUtils.isNullOrEmpty(((LoginVaultItem) item).getOtp())) {
            // Require 1.4 if OTP is set
            this.versionMinimum = "a1.4.0";
        }

        // Restore the encrypted state if it was decrypted here
        if (!isDecrypted) {
            // Clears only what this constructor loaded, leaving an already-loaded item as it was.
            item.clearContent();
        }
    }

}
