/*
 * Wraps a Credentials so Android can pass it in a Parcel, using the Parceler runtime's
 * IdentityCollection so each instance is written once. writeToParcel and CREATOR start a fresh
 * identity map, while the static write and read take one so that an enclosing object can share it.
 * write and read must handle the same fields in the same order: identity, four strings, a null
 * marker with an optional long, then the item name.
 */
package com.beltatec.android.filling;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Credentials$$Parcelable implements Parcelable, ParcelWrapper<com.beltatec.android.filling.Credentials> {

    private com.beltatec.android.filling.Credentials credentials;

    public Credentials$$Parcelable(com.beltatec.android.filling.Credentials credentials) {
        this.credentials = credentials;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(credentials, parcel, flags, new IdentityCollection());
    }

    public static void write(com.beltatec.android.filling.Credentials credentials, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an instance not yet written. An instance already seen is written
        // as its identity alone, so the reader returns the same object.
        int identity = identityMap.getKey(credentials);
        if(identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(credentials));
            parcel.writeString(credentials.mUuid);
            parcel.writeString(credentials.mItemUuid);
            parcel.writeString(credentials.mVaultUuid);
            parcel.writeString(credentials.mKeyGenerator);
            // A null mDateSynced is written as -1 with no long; otherwise 1 precedes the value.
            if(credentials.mDateSynced == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(credentials.mDateSynced);
            }
            parcel.writeString(credentials.mItemName);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.beltatec.android.filling.Credentials getParcel() {
        return credentials;
    }

    public static final Creator<com.beltatec.android.filling.Credentials$$Parcelable> CREATOR = new Creator<com.beltatec.android.filling.Credentials$$Parcelable>() {

        @Override
        public com.beltatec.android.filling.Credentials$$Parcelable createFromParcel(Parcel parcel) {
            return new com.beltatec.android.filling.Credentials$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.beltatec.android.filling.Credentials$$Parcelable[] newArray(int size) {
            return new com.beltatec.android.filling.Credentials$$Parcelable[size];
        }

    } ;

    public static com.beltatec.android.filling.Credentials read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A reserved identity means this instance is still being built further up the read, so no
        // finished object can be returned.
        if(identityMap.containsKey(identity)) {
            if(identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (com.beltatec.android.filling.Credentials) identityMap.get(identity);
            }
        } else {
            int reservedId = identityMap.reserve();
            // Arguments are evaluated left to right, so the reads follow the write order, and the
            // marker read decides whether a long is consumed.
            com.beltatec.android.filling.Credentials cls = new com.beltatec.android.filling.Credentials(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() < 0 ? null : parcel.readLong(), parcel.readString());
            identityMap.put(reservedId, cls);
            // The instance is stored under both the reserved slot and the written identity, so
            // later back references find it.
            identityMap.put(identity, cls);
            return cls;
        }
    }

}
