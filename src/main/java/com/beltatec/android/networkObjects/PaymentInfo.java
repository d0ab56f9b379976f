/*
 * Payment state with a paid-until time in milliseconds; isPaid is true only when that time is set
 * and later than the current clock.
 */
package com.beltatec.android.networkObjects;

import org.parceler.Parcel;

@Parcel
public class PaymentInfo {
    public String product;
    /**
     * Defaults of 0 and false mean unpaid; the full constructor may set any of these to null.
     */
    public Long fullVersionUntil = 0L;
    public Boolean isTrial = false;
    public Long paymentProfileId = 0L;

    public PaymentInfo() {

    }

    public PaymentInfo(String product, Long fullVersionUntil, Boolean isTrial,
                       Long paymentProfileId) {
        this.product = product;
        this.fullVersionUntil = fullVersionUntil;
        this.isTrial = isTrial;
        this.paymentProfileId = paymentProfileId;
    }

    public boolean isPaid() {
        return fullVersionUntil != null && fullVersionUntil > System.currentTimeMillis();
    }
}
