/*
 * Base data holder for vault items: a nullable update flag and six strings, all set by the
 * constructor and exposed through getters and setters. A factory picks the concrete subclass for
 * an item type string. The Parcelable wrappers write these getters in a fixed order and rebuild
 * items through the annotated constructor, and the subclasses only add static JSON builders.
 */
package com.beltatec.android.model;

import com.beltatec.android.vaultItem.VaultItemType;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class VaultItemModel {

    /**
     * NoteVaultItemModel declares no tag of its own, so it logs under this one.
     */
    public static String TAG = "VaultItemModel";

    /**
     * Boxed so it can be null; the Parcelable wrappers encode null separately from false.
     */
    private Boolean mUpdate;
    private String mItemUuid;
    private String mVaultUuid;
    private String mUuid;
    private String mKeyGenerator;
    private String mMetadata;
    private String mEncryptedContent;

    /**
     * The argument order here is the order in which the wrappers pass fields read from a Parcel.
     */
    @ParcelConstructor
    public VaultItemModel(Boolean update, String itemUuid, String vaultUuid,
                          String uuid, String keyGenerator,
                          String metadata, String encryptedContent) {
        this.mUpdate = update;
        this.mItemUuid = itemUuid;
        this.mVaultUuid = vaultUuid;
        this.mUuid = uuid;
        this.mKeyGenerator = keyGenerator;
        this.mMetadata = metadata;
        this.mEncryptedContent = encryptedContent;
    }

    /**
     * Same as the two-argument form with vaultUuid set to "".
     */
    public static VaultItemModel newInstance(String type) {
        return newInstance("", type);
    }

    /**
     * New items start with update false and empty strings for every field except vaultUuid. Only
     * LOGIN, NOTE and CREDIT_CARD produce an item; any other VaultItemType value returns null.
     */
    public static VaultItemModel newInstance(String vaultUuid, String type) {
        VaultItemModel item;
        // fromString maps the type string to a VaultItemType constant for the switch below.
        switch (VaultItemType.fromString(type)) {
            case LOGIN:
                item = new LoginVaultItemModel(false, "", vaultUuid,"", "", "", "");
                break;
            case NOTE:
                item = new NoteVaultItemModel(false, "", vaultUuid,"", "", "", "");
                break;
            case CREDIT_CARD:
                item = new CreditCardVaultItemModel(false, "", vaultUuid,"", "", "", "");
                break;
            default:
                item = null;
                break;
        }
        return item;
    }

    public Boolean getUpdate() {
        return mUpdate;
    }

    public void setUpdate(Boolean update) {
        this.mUpdate = update;
    }

    public String getItemUuid() {
        return mItemUuid;
    }

    public void setItemUuid(String itemUuid) {
        this.mItemUuid = itemUuid;
    }

    public String getVaultUuid() {
        return mVaultUuid;
    }

    public void setVaultUuid(String vaultUuid) {
        this.mVaultUuid = vaultUuid;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        this.mUuid = uuid;
    }

    public String getKeyGenerator() {
        return mKeyGenerator;
    }

    public void setKeyGenerator(String keyGenerator) {
        this.mKeyGenerator = keyGenerator;
    }

    public String getMetadata() {
        return mMetadata;
    }

    public void setMetadata(String metadata) {
        this.mMetadata = metadata;
    }

    public String getEncryptedContent() {
        return mEncryptedContent;
    }

    public void setEncryptedContent(String encryptedContent) {
        this.mEncryptedContent = encryptedContent;
    }
}
