/*
 * Two lists of vault item info: items present and items deleted.
 */
package com.beltatec.android.networkObjects;

import java.util.ArrayList;

public class SyncVaultResponse {

    public ArrayList<VaultItemInfo> vaultItems;
    public ArrayList<VaultItemInfo> deletedVaultItems;

}
