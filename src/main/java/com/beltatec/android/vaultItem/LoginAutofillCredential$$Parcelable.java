/*
 * Wraps a LoginAutofillCredential as a Parcelable. Writing puts an identity id into the parcel,
 * then the inherited itemName and keyGenerator, then username, password and website. Reading
 * rebuilds the object through the five-argument constructor, taking the strings in that same
 * order. An IdentityCollection maps a repeated id back to the single instance already built.
 */
package com.beltatec.android.vaultItem;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Generated code from Parceler - do not modify!
 */
public class LoginAutofillCredential$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<LoginAutofillCredential>
{

    private LoginAutofillCredential item;
    public static final Parcelable.Creator<LoginAutofillCredential$$Parcelable> CREATOR = new Parcelable.Creator<LoginAutofillCredential$$Parcelable>() {


        @Override
        public LoginAutofillCredential$$Parcelable createFromParcel(Parcel parcel) {
            return new LoginAutofillCredential$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public LoginAutofillCredential$$Parcelable[] newArray(int size) {
            return new LoginAutofillCredential$$Parcelable[size] ;
        }

    }
    ;

    public LoginAutofillCredential$$Parcelable(LoginAutofillCredential item) {
        this.item = item;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(item, parcel, flags, new org.parceler.IdentityCollection());
    }

    /**
     * An instance already written in this pass gets only its id. Otherwise it is registered and
     * all five strings follow it, so any change to the field order here must also be made in read.
     */
    public static void write(LoginAutofillCredential item, Parcel parcel, int flags, org.parceler.IdentityCollection identity) {
        int _reg = identity.getKey(item);
        if (_reg != - 1) {
            parcel.writeInt(_reg);
        } else {
            parcel.writeInt(identity.put(item));
            parcel.writeString(item.itemName);
            parcel.writeString(item.keyGenerator);
            parcel.writeString(item.username);
            parcel.writeString(item.password);
            parcel.writeString(item.website);
        }
    }

    @Override
    public LoginAutofillCredential getParcel() {
        return item;
    }

    public static LoginAutofillCredential read(Parcel parcel, org.parceler.IdentityCollection identity) {
        int _reg = parcel.readInt();
        // A reserved id belongs to an object that is still under construction, so meeting it again
        // is an instance loop and deserialization stops with an exception.
        if (identity.containsKey(_reg)) {
            if (identity.isReserved(_reg)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (LoginAutofillCredential) identity.get(_reg);
        } else {
            int _cmp = identity.reserve();
            LoginAutofillCredential item;
            // Java evaluates arguments from left to right, so the five readString calls fill
            // itemName, keyGenerator, username, password and website in the order they were
            // written.
            item = new LoginAutofillCredential(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
            identity.put(_cmp, item);
            identity.put(_reg, item);
            return item;
        }
    }

    public int describeContents() {
        return  0;
    }

}
