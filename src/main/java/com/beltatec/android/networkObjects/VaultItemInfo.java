/*
 * Per-item sync info: uuid, item uuid and a nullable reveal flag.
 */
package com.beltatec.android.networkObjects;

public class VaultItemInfo {

    public String uuid;
    public String itemUuid;
    public Boolean shouldBeRevealed;

}
