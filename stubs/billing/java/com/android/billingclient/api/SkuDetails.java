/*
 * Stand-in for Google Play Billing Library 1.x (com.android.billingclient:billing), which no served
 * registry offers (Google Maven only; its later 7.x API differs). This host has no Play Store, so the
 * stand-in is a billing service that sells nothing and holds no purchases: it answers unpaid and
 * never grants anything. Only the members the app calls are here.
 * SkuDetails: a product's details, read from the store's JSON as in 1.x.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject parsedJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        parsedJson = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }

    public String getType() {
        return parsedJson.optString("type");
    }

    public String getPrice() {
        return parsedJson.optString("price");
    }

    public long getPriceAmountMicros() {
        return parsedJson.optLong("price_amount_micros");
    }

    public String getSubscriptionPeriod() {
        return parsedJson.optString("subscriptionPeriod");
    }

    public String getIntroductoryPrice() {
        return parsedJson.optString("introductoryPrice");
    }

    /** A String in 1.x. */
    public String getIntroductoryPriceAmountMicros() {
        return parsedJson.optString("introductoryPriceAmountMicros");
    }
}
