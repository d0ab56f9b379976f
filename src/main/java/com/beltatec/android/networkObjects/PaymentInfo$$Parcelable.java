/*
 * Writes PaymentInfo to an Android Parcel and reads it back through the Parceler runtime. An
 * identity map records each object handled in one pass, so an object met again is stored only as
 * its id. write and read must walk the fields in the same order: product, then fullVersionUntil,
 * isTrial and paymentProfileId. Each nullable field is prefixed by an int marker.
 */
package com.beltatec.android.networkObjects;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PaymentInfo$$Parcelable implements Parcelable, ParcelWrapper<PaymentInfo> {
    private PaymentInfo paymentInfo$$0;

    /**
     * Parcel entry point; each top-level read starts with a fresh identity map.
     */
    public static final Creator<PaymentInfo$$Parcelable> CREATOR
            = new Creator<PaymentInfo$$Parcelable>() {
        @Override
        public PaymentInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new PaymentInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public PaymentInfo$$Parcelable[] newArray(int size) {
            return new PaymentInfo$$Parcelable[size];
        }
    };

    public PaymentInfo$$Parcelable(PaymentInfo paymentInfo$$2) {
        paymentInfo$$0 = paymentInfo$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(paymentInfo$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(PaymentInfo paymentInfo$$1, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A known object writes only its id. A new one is registered and then written; a null
        // field writes -1, otherwise 1 and the value, so isTrial true becomes the ints 1,1 and
        // null a single -1.
        int identity = identityMap.getKey(paymentInfo$$1);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(paymentInfo$$1));
            parcel.writeString(paymentInfo$$1.product);
            if (paymentInfo$$1.fullVersionUntil == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(paymentInfo$$1.fullVersionUntil);
            }

            if (paymentInfo$$1.isTrial == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(paymentInfo$$1.isTrial ? 1 : 0);
            }

            if (paymentInfo$$1.paymentProfileId == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(paymentInfo$$1.paymentProfileId);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PaymentInfo getParcel() {
        return paymentInfo$$0;
    }

    public static PaymentInfo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known id returns the shared instance, unless it is still only reserved, meaning that
        // object is mid-construction and cannot be resolved.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (PaymentInfo) identityMap.get(identity);
        } else {
            PaymentInfo paymentInfo$$3;

            // The key is reserved before the fields are read, so a nested reference back to this
            // object is caught by the check above.
            int key = identityMap.reserve();

            String product = parcel.readString();
            // Each marker int is read first; any negative value means null and no value follows.
            Long fullVersionUntil = parcel.readInt() < 0 ? null : parcel.readLong();
            Boolean isTrial = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
            Long paymentProfileId = parcel.readInt() < 0 ? null : parcel.readLong();

            paymentInfo$$3 = new PaymentInfo(product, fullVersionUntil, isTrial, paymentProfileId);

            // Stored under both the reserved key and the written id, so later references to either
            // resolve to this instance.
            identityMap.put(key, paymentInfo$$3);
            identityMap.put(identity, paymentInfo$$3);
            return paymentInfo$$3;
        }
    }
}
