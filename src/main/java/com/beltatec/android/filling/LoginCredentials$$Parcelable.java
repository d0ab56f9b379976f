/*
 * Parcels a LoginCredentials by writing its inherited Credentials fields followed by username,
 * password and website, with each instance written once per IdentityCollection. writeToParcel and
 * CREATOR each start a new identity map, while the static write and read accept one so nested
 * objects can share it. A repeated instance becomes just its identity number, and read resolves
 * that number back to the object already built.
 */
package com.beltatec.android.filling;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LoginCredentials$$Parcelable implements Parcelable, ParcelWrapper<com.beltatec.android.filling.LoginCredentials> {

    private com.beltatec.android.filling.LoginCredentials loginCredentials;

    public LoginCredentials$$Parcelable(com.beltatec.android.filling.LoginCredentials loginCredentials) {
        this.loginCredentials = loginCredentials;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(loginCredentials, parcel, flags, new IdentityCollection());
    }

    public static void write(com.beltatec.android.filling.LoginCredentials loginCredentials, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this instance has not been written in this map; put assigns its identity, which
        // is written first.
        int identity = identityMap.getKey(loginCredentials);
        if(identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(loginCredentials));
            parcel.writeString(loginCredentials.mUuid);
            parcel.writeString(loginCredentials.mItemUuid);
            parcel.writeString(loginCredentials.mVaultUuid);
            parcel.writeString(loginCredentials.mKeyGenerator);
            // The int marker keeps null distinct from a stored value: -1 alone for null, or 1
            // followed by the long otherwise.
            if(loginCredentials.mDateSynced == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(loginCredentials.mDateSynced);
            }
            // The three login fields come after the item name, matching the last three reads
            // below.
            parcel.writeString(loginCredentials.mItemName);
            parcel.writeString(loginCredentials.mUsername);
            parcel.writeString(loginCredentials.mPassword);
            parcel.writeString(loginCredentials.mWebsite);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.beltatec.android.filling.LoginCredentials getParcel() {
        return loginCredentials;
    }

    public static final Creator<com.beltatec.android.filling.LoginCredentials$$Parcelable> CREATOR = new Creator<com.beltatec.android.filling.LoginCredentials$$Parcelable>() {

        @Override
        public com.beltatec.android.filling.LoginCredentials$$Parcelable createFromParcel(Parcel parcel) {
            return new com.beltatec.android.filling.LoginCredentials$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.beltatec.android.filling.LoginCredentials$$Parcelable[] newArray(int size) {
            return new com.beltatec.android.filling.LoginCredentials$$Parcelable[size];
        }

    } ;

    public static com.beltatec.android.filling.LoginCredentials read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity returns the cached instance, unless it is only reserved, which means
        // the read has looped back into an object it has not finished.
        if(identityMap.containsKey(identity)) {
            if(identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (com.beltatec.android.filling.LoginCredentials) identityMap.get(identity);
            }
        } else {
            // The reserved slot marks this read as in progress until the instance is stored.
            int reservedId = identityMap.reserve();
            // The nine reads run in argument order and must mirror write exactly; a marker below
            // zero skips reading the long.
            com.beltatec.android.filling.LoginCredentials cls = new com.beltatec.android.filling.LoginCredentials(
                    parcel.readString(), /* mUuid */
                    parcel.readString(), /* mItemUuid */
                    parcel.readString(), /* mVaultUuid */
                    parcel.readString(), /* mKeyGenerator */
                    parcel.readInt() < 0 ? null : parcel.readLong(), /* mDateSynced */
                    parcel.readString(), /* mItemName */
                    parcel.readString(), /* mUsername */
                    parcel.readString(), /* mPassword */
                    parcel.readString()); /* mWebsite */
            identityMap.put(reservedId, cls);
            identityMap.put(identity, cls);
            return cls;
        }
    }

}
