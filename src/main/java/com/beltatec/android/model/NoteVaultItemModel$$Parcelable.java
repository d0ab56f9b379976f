/*
 * Converts a NoteVaultItemModel to and from an Android Parcel. The static write and read must keep
 * one field order: an identity key, an update presence flag with its value, then six strings.
 * writeToParcel and CREATOR each create a fresh IdentityCollection and delegate to them.
 */
package com.beltatec.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper around one note model, handed back by getParcel.
 */
public class NoteVaultItemModel$$Parcelable implements Parcelable, ParcelWrapper<NoteVaultItemModel>
{

    /**
     * The wrapped note; null is not handled here, because write calls getKey and getters on it.
     */
    private NoteVaultItemModel noteVaultItemModel$$0;
    /**
     * Android looks this static field up by name to rebuild the wrapper.
     */
    @SuppressWarnings("UnusedDeclaration")
    public final static Parcelable.Creator<NoteVaultItemModel$$Parcelable> CREATOR = new Parcelable.Creator<NoteVaultItemModel$$Parcelable>() {


        // Each read gets its own identity map.
        public NoteVaultItemModel$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new NoteVaultItemModel$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        public NoteVaultItemModel$$Parcelable[] newArray(int size) {
            return new NoteVaultItemModel$$Parcelable[size];
        }

    }
    ;

    public NoteVaultItemModel$$Parcelable(NoteVaultItemModel noteVaultItemModel$$2) {
        noteVaultItemModel$$0 = noteVaultItemModel$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(noteVaultItemModel$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * A getKey result other than -1 means the instance was already written in this pass.
     */
    public static void write(NoteVaultItemModel noteVaultItemModel$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(noteVaultItemModel$$1);
        if (identity$$0 != -1) {
            // Only the existing key is written for a repeat.
            parcel$$1 .writeInt(identity$$0);
        } else {
            // The newly assigned key goes first so read can map it to the rebuilt object.
            parcel$$1 .writeInt(identityMap$$0 .put(noteVaultItemModel$$1));
            // The encodings are -1 for null, 1, 1 for true and 1, 0 for false.
            if (noteVaultItemModel$$1 .getUpdate() == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(((noteVaultItemModel$$1 .getUpdate()) ? 1 : 0));
            }
            // read consumes these six strings in exactly this order.
            parcel$$1 .writeString(noteVaultItemModel$$1 .getItemUuid());
            parcel$$1 .writeString(noteVaultItemModel$$1 .getVaultUuid());
            parcel$$1 .writeString(noteVaultItemModel$$1 .getUuid());
            parcel$$1 .writeString(noteVaultItemModel$$1 .getKeyGenerator());
            parcel$$1 .writeString(noteVaultItemModel$$1 .getMetadata());
            parcel$$1 .writeString(noteVaultItemModel$$1 .getEncryptedContent());
        }
    }

    public int describeContents() {
        return 0;
    }

    public NoteVaultItemModel getParcel() {
        return noteVaultItemModel$$0;
    }

    /**
     * Returns the cached object for a known key; otherwise it reads the fields in write's order
     * and constructs a new note.
     */
    public static NoteVaultItemModel read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved key means construction of that object is still in progress, so a loop
            // back to it cannot be satisfied.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((NoteVaultItemModel) identityMap$$1 .get(identity$$1));
        }
        NoteVaultItemModel noteVaultItemModel$$7 = null;
        // The reservation marks this object as under construction while its fields are read.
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
        noteVaultItemModel$$7 = new NoteVaultItemModel(update, itemUuid, vaultUuid, uuid, keyGenerator, metadata, encryptedContent);
        // The object is registered under both the reservation and the wire key so that later
        // references to either resolve to it.
        identityMap$$1 .put(reservation$$0, noteVaultItemModel$$7);
        identityMap$$1 .put(identity$$1, noteVaultItemModel$$7);
        return noteVaultItemModel$$7;
    }

}
