/*
 * Holds the identifying fields of a vault item, copied from a VaultItem or given directly. The
 * fields are package-private, so the Parceler wrapper in this package reads them directly.
 * mDateSynced is a Long that may be null.
 */
package com.beltatec.android.filling;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.vaultItem.VaultItem;

import org.parceler.Parcel;

@Parcel public class Credentials {

    String mUuid;

    String mItemUuid;

    String mKeyGenerator;

    String mVaultUuid;

    Long mDateSynced;

    String mItemName;

    /**
     * Leaves every field null; the username and password constructor of LoginCredentials relies on
     * it.
     */
    protected Credentials() {
    }

    protected Credentials(VaultItem vaultItem) {
        // Injection runs before the fields are copied from the item.
        BaseApplication.getComponent().inject(this);
        mUuid = vaultItem.getUuid();
        mItemUuid = vaultItem.getItemUuid();
        mKeyGenerator = vaultItem.getKeyGenerator();
        mVaultUuid = vaultItem.getVaultUuid();
        mDateSynced = vaultItem.getDateSynced();
        mItemName = vaultItem.getName();
    }

    /**
     * Parameter order matches the order in which Credentials$$Parcelable reads fields from the
     * parcel.
     */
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
