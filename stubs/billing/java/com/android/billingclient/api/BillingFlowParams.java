/*
 * Stand-in for Google Play Billing Library 1.x (com.android.billingclient:billing), which no served
 * registry offers (Google Maven only; its later 7.x API differs). This host has no Play Store, so the
 * stand-in is a billing service that sells nothing and holds no purchases: it answers unpaid and
 * never grants anything. Only the members the app calls are here.
 * BillingFlowParams: the product and type a purchase flow is asked for.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    private String sku;
    private String skuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
