/*
 * Stand-in for Google Play Billing Library 1.x (com.android.billingclient:billing), which no served
 * registry offers (Google Maven only; its later 7.x API differs). This host has no Play Store, so the
 * stand-in is a billing service that sells nothing and holds no purchases: it answers unpaid and
 * never grants anything. Only the members the app calls are here.
 * SkuDetailsParams: the product ids and type a details query is asked for.
 */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    private List<String> skusList;
    private String skuType;

    public List<String> getSkusList() {
        return skusList;
    }

    public String getSkuType() {
        return skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
