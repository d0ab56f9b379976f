package com.beltatec.android.filling;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.database.ItemCipher;
import com.beltatec.android.networkObjects.VaultItem;

import org.parceler.Parcel;

@Parcel public class Credentials {

    String mUuid;

    String mItemUuid;

    String mKeyGenerator;

    String mVaultUuid;

    Long mDateSynced;

    String mItemName;

    public ItemCipher mVaultItemTableHelper;

    protected Credentials() {
    }

    protected Credentials(VaultItem vaultItem) {
        BaseApplication.getAppComponent().inject(this);
        mUuid = vaultItem.uuid;
        mItemUuid = vaultItem.itemUuid;
        mKeyGenerator = vaultItem.keyGenerator;
        mVaultUuid = vaultItem.vaultUuid;
        mDateSynced = vaultItem.dateSynced;
        mItemName = ItemCipher.decryptField(vaultItem, "name");
    }

    protected Credentials(String uuid,
                       String itemUuid,
                       String vaultUuid,
                       String keyGenerator,
                       Long dateSynced,
                       String itemName) {
        mUuid = uuid;
        mItemUuid = itemUuid;
        mVaultUuid = vaultUuid;
        mKeyGenerator = keyGenerator;
        mDateSynced = dateSynced;
        mItemName = itemName;
    }

    public String getUuid() {
        return mUuid;
    }

    public String getItemUuid() {
        return mItemUuid;
    }

    public String getVaultUuid() {
        return mVaultUuid;
    }

    public String getKeyGenerator() {
        return mKeyGenerator;
    }

    public Long getDateSynced() {
        return mDateSynced;
    }

    public String getItemName() {
        return mItemName;
    }

}
