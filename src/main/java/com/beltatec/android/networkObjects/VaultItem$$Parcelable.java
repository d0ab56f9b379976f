/*
 * Wraps a VaultItem so it can pass through an Android Parcel, writing and reading its eight
 * persisted fields in one fixed order. The write and read methods each take an IdentityCollection
 * that maps instances to integer keys. An item already written in the same pass is emitted as just
 * its key, and it is restored as the same object. writeToParcel starts a fresh collection for each
 * top-level write, and CREATOR starts a fresh one for each top-level read. The order of fields in
 * read must mirror write exactly, so a new field has to go into both methods at the same position.
 */
package com.beltatec.android.networkObjects;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unused")
public class VaultItem$$Parcelable implements Parcelable, ParcelWrapper<VaultItem> {

    private VaultItem vaultItem;

    public VaultItem$$Parcelable(VaultItem vaultItem) {
        this.vaultItem = vaultItem;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(vaultItem, parcel, flags, new IdentityCollection());
    }

    public static void write(VaultItem parcelItem, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means this instance has not been seen in the current pass; any other key
        // is written alone and the fields are skipped.
        int identity = identityMap.getKey(parcelItem);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns the new key, and that key is written before the fields so read can check
            // it first.
            parcel.writeInt(identityMap.put(parcelItem));
            parcel.writeString(parcelItem.itemUuid);
            parcel.writeString(parcelItem.uuid);
            parcel.writeString(parcelItem.vaultUuid);
            parcel.writeString(parcelItem.previousUuid);
            parcel.writeString(parcelItem.keyGenerator);
            parcel.writeString(parcelItem.encryptedContent);
            parcel.writeString(parcelItem.metadata);
            // The nullable Long is written as a marker int, -1 for null or 1 followed by the long;
            // read treats any negative marker as null.
            if (parcelItem.dateSynced == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(parcelItem.dateSynced.longValue());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public VaultItem getParcel() {
        return vaultItem;
    }

    public static final Creator<VaultItem$$Parcelable> CREATOR = new Creator<VaultItem$$Parcelable>() {
        @Override
        public VaultItem$$Parcelable createFromParcel(Parcel parcel) {
            return new VaultItem$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public VaultItem$$Parcelable[] newArray(int size) {
            return new VaultItem$$Parcelable[size];
        }
    };

    public static VaultItem read(Parcel parcel, IdentityCollection identityMap) {
        VaultItem vaultItem;
        // The identity key comes first, matching the order in write.
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key means this item is still being read higher up the call stack, and
            // because the object is built only after all its fields are read, that loop cannot be
            // resolved.
            if (!identityMap.isReserved(identity)) {
                vaultItem = (VaultItem) identityMap.get(identity);
            } else {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            // The key is reserved before the fields are read, so a nested reference back to this
            // identity is caught as a loop.
            int key = identityMap.reserve();
            String itemUuid = parcel.readString();
            String uuid = parcel.readString();
            String vaultUuid = parcel.readString();
            String previousUuid = parcel.readString();
            String keyGenerator = parcel.readString();
            String encryptedContent = parcel.readString();
            String metadata = parcel.readString();
            Long dateSynced = parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong());

            // The synchronization constructor keeps the stored uuid and dateSynced, recomputes the
            // transient search fields from metadata and triggers injection.
            vaultItem = new VaultItem(itemUuid, uuid, vaultUuid, previousUuid, keyGenerator, encryptedContent, metadata, dateSynced);

            // The item is stored under both the reserved key and the identity read from the
            // parcel, so later references to either resolve to this instance.
            identityMap.put(key, vaultItem);
            identityMap.put(identity, vaultItem);
        }
        return vaultItem;
    }
}
