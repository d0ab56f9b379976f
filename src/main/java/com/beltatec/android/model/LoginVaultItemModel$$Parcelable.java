/*
 * Converts a LoginVaultItemModel to and from an Android Parcel through static write and read
 * methods that share one layout. The layout is an identity key, a presence flag plus value for
 * update, then six strings. writeToParcel and CREATOR each start a new IdentityCollection, so
 * repeated instances are recognised only inside one call.
 */
package com.beltatec.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

/**
 * Wrapper that lets a login model travel as a Parcelable; getParcel returns the wrapped model.
 */
public class LoginVaultItemModel$$Parcelable implements Parcelable, ParcelWrapper<LoginVaultItemModel>
{

    /**
     * The model that writeToParcel serialises and getParcel returns.
     */
    private LoginVaultItemModel loginVaultItemModel$$0;
    /**
     * Android finds this static field by name when it rebuilds the wrapper from a Parcel.
     */
    @SuppressWarnings("UnusedDeclaration")
    public final static Parcelable.Creator<LoginVaultItemModel$$Parcelable> CREATOR = new Parcelable.Creator<LoginVaultItemModel$$Parcelable>() {


        // Starts with an empty identity map for this read.
        public LoginVaultItemModel$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new LoginVaultItemModel$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        public LoginVaultItemModel$$Parcelable[] newArray(int size) {
            return new LoginVaultItemModel$$Parcelable[size];
        }

    }
    ;

    public LoginVaultItemModel$$Parcelable(LoginVaultItemModel loginVaultItemModel$$2) {
        loginVaultItemModel$$0 = loginVaultItemModel$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(loginVaultItemModel$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * -1 from getKey means the instance is new to this collection.
     */
    public static void write(LoginVaultItemModel loginVaultItemModel$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(loginVaultItemModel$$1);
        if (identity$$0 != -1) {
            // A repeat instance is written as its key only.
            parcel$$1 .writeInt(identity$$0);
        } else {
            // A new key is assigned and written before the fields so read can register the result
            // under it.
            parcel$$1 .writeInt(identityMap$$0 .put(loginVaultItemModel$$1));
            // null is encoded as -1 alone; true is 1, 1 and false is 1, 0.
            if (loginVaultItemModel$$1 .getUpdate() == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(((loginVaultItemModel$$1 .getUpdate()) ? 1 : 0));
            }
            // The order of these six strings is the contract with read.
            parcel$$1 .writeString(loginVaultItemModel$$1 .getItemUuid());
            parcel$$1 .writeString(loginVaultItemModel$$1 .getVaultUuid());
            parcel$$1 .writeString(loginVaultItemModel$$1 .getUuid());
            parcel$$1 .writeString(loginVaultItemModel$$1 .getKeyGenerator());
            parcel$$1 .writeString(loginVaultItemModel$$1 .getMetadata());
            parcel$$1 .writeString(loginVaultItemModel$$1 .getEncryptedContent());
        }
    }

    public int describeContents() {
        return 0;
    }

    public LoginVaultItemModel getParcel() {
        return loginVaultItemModel$$0;
    }

    /**
     * Mirrors write: it reads a key, returns the cached instance if the key is known, or else
     * reads the fields and builds a new model.
     */
    public static LoginVaultItemModel read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A key that is still reserved points at an object whose constructor has not yet
            // returned, so it cannot be handed out.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((LoginVaultItemModel) identityMap$$1 .get(identity$$1));
        }
        LoginVaultItemModel loginVaultItemModel$$7 = null;
        // The slot is reserved before any fields are read, so a nested reference back to this
        // object is caught above.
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
        loginVaultItemModel$$7 = new LoginVaultItemModel(update, itemUuid, vaultUuid, uuid, keyGenerator, metadata, encryptedContent);
        // Storing the object under both the reservation and the wire key fills the reserved slot
        // and lets later references resolve.
        identityMap$$1 .put(reservation$$0, loginVaultItemModel$$7);
        identityMap$$1 .put(identity$$1, loginVaultItemModel$$7);
        return loginVaultItemModel$$7;
    }

}
