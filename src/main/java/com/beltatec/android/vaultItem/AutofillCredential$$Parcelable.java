/*
 * Wraps an AutofillCredential as an Android Parcelable. Writing puts an identity id into the
 * parcel, then itemName and keyGenerator; reading takes them back in the same order. Each
 * top-level write or read gets its own IdentityCollection, so an instance that appears twice is
 * written once and then only by id, and is rebuilt as one shared object.
 */
package com.beltatec.android.vaultItem;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Generated code from Parceler - do not modify!
 */
public class AutofillCredential$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<AutofillCredential>
{

    private AutofillCredential item;
    public static final Parcelable.Creator<AutofillCredential$$Parcelable> CREATOR = new Parcelable.Creator<AutofillCredential$$Parcelable>() {


        @Override
        public AutofillCredential$$Parcelable createFromParcel(Parcel parcel) {
            return new AutofillCredential$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public AutofillCredential$$Parcelable[] newArray(int size) {
            return new AutofillCredential$$Parcelable[size] ;
        }

    }
    ;

    public AutofillCredential$$Parcelable(AutofillCredential item) {
        this.item = item;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(item, parcel, flags, new org.parceler.IdentityCollection());
    }

    /**
     * getKey returns -1 for an instance not yet written into this parcel. In that case the
     * instance is registered and its new id is written before both strings, and read must consume
     * them in exactly this order. An instance that was already written gets only its id.
     */
    public static void write(AutofillCredential item, Parcel parcel, int flags, org.parceler.IdentityCollection identity) {
        int _reg = identity.getKey(item);
        if (_reg != - 1) {
            parcel.writeInt(_reg);
        } else {
            parcel.writeInt(identity.put(item));
            parcel.writeString(item.itemName);
            parcel.writeString(item.keyGenerator);
        }
    }

    @Override
    public AutofillCredential getParcel() {
        return item;
    }

    /**
     * A known id returns the object already built for it. A reserved id means that object is still
     * being constructed, so reaching it again is a cycle and raises an exception. A new id
     * reserves a slot, reads both strings into the constructor, and stores the result under both
     * the reserved key and the read id.
     */
    public static AutofillCredential read(Parcel parcel, org.parceler.IdentityCollection identity) {
        int _reg = parcel.readInt();
        if (identity.containsKey(_reg)) {
            if (identity.isReserved(_reg)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (AutofillCredential) identity.get(_reg);
        } else {
            int _cmp = identity.reserve();
            AutofillCredential item;
            item = new AutofillCredential(parcel.readString(), parcel.readString());
            identity.put(_cmp, item);
            identity.put(_reg, item);
            return item;
        }
    }

    public int describeContents() {
        return  0;
    }

}
