/*
 * Parcels a plain VaultItemModel using the same layout as the subclass wrappers: an identity key,
 * a nullable update flag, then six strings. writeToParcel and CREATOR each make a new
 * IdentityCollection and delegate to the static write and read. read always constructs a base
 * VaultItemModel, so this wrapper does not restore the subclass of a written object.
 */
package com.beltatec.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for the base model; getParcel returns what was wrapped or read.
 */
public class VaultItemModel$$Parcelable implements Parcelable, ParcelWrapper<VaultItemModel>
{

    /**
     * The model written by writeToParcel.
     */
    private VaultItemModel vaultItemModel$$0;
    /**
     * Android finds this static field by name to recreate the wrapper.
     */
    @SuppressWarnings("UnusedDeclaration")
    public final static Parcelable.Creator<VaultItemModel$$Parcelable> CREATOR = new Parcelable.Creator<VaultItemModel$$Parcelable>() {


        // A fresh identity map is used for every top-level read.
        public VaultItemModel$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new VaultItemModel$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        public VaultItemModel$$Parcelable[] newArray(int size) {
            return new VaultItemModel$$Parcelable[size];
        }

    }
    ;

    public VaultItemModel$$Parcelable(VaultItemModel vaultItemModel$$2) {
        vaultItemModel$$0 = vaultItemModel$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(vaultItemModel$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * -1 from getKey means the instance has not been written in this pass.
     */
    public static void write(VaultItemModel vaultItemModel$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(vaultItemModel$$1);
        if (identity$$0 != -1) {
            // A repeat instance is written as its key only.
            parcel$$1 .writeInt(identity$$0);
        } else {
            // The new key precedes the fields so read can register the object under it.
            parcel$$1 .writeInt(identityMap$$0 .put(vaultItemModel$$1));
            // null is written as -1 alone; otherwise 1, then 1 for true or 0 for false.
            if (vaultItemModel$$1 .getUpdate() == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(((vaultItemModel$$1 .getUpdate()) ? 1 : 0));
            }
            // These six strings must stay in the same order that read uses.
            parcel$$1 .writeString(vaultItemModel$$1 .getItemUuid());
            parcel$$1 .writeString(vaultItemModel$$1 .getVaultUuid());
            parcel$$1 .writeString(vaultItemModel$$1 .getUuid());
            parcel$$1 .writeString(vaultItemModel$$1 .getKeyGenerator());
            parcel$$1 .writeString(vaultItemModel$$1 .getMetadata());
            parcel$$1 .writeString(vaultItemModel$$1 .getEncryptedContent());
        }
    }

    public int describeContents() {
        return 0;
    }

    public VaultItemModel getParcel() {
        return vaultItemModel$$0;
    }

    /**
     * A known key returns the cached object; otherwise the fields are read in write's order.
     */
    public static VaultItemModel read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved key means that object is still being constructed, so the loop is
            // reported.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((VaultItemModel) identityMap$$1 .get(identity$$1));
        }
        VaultItemModel vaultItemModel$$7 = null;
        // The slot is reserved before fields are read.
        int reservation$$0 = identityMap$$1 .reserve();
        Boolean update;
        // A negative flag gives null; otherwise only a following 1 reads as true.
        if (parcel$$3 .readInt() < 0) {
            update = null;
        } else {
            update = parcel$$3 .readInt()==1;
        }
        String itemUuid = parcel$$3 .readString();
        String vaultUuid = parcel$$3 .readString();
        String uuid = parcel$$3 .readString();
        String keyGenerator = parcel$$3 .readString();
        String metadata = parcel$$3 .readString();
        String encryptedContent = parcel$$3 .readString();
        vaultItemModel$$7 = new VaultItemModel(update, itemUuid, vaultUuid, uuid, keyGenerator, metadata, encryptedContent);
        // Both entries are needed: one fills the reservation and one maps the wire key for later
        // lookups.
        identityMap$$1 .put(reservation$$0, vaultItemModel$$7);
        identityMap$$1 .put(identity$$1, vaultItemModel$$7);
        return vaultItemModel$$7;
    }

}
