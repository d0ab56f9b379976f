/*
 * Stand-in for Google Play Billing Library 1.x (com.android.billingclient:billing), which no served
 * registry offers (Google Maven only; its later 7.x API differs). This host has no Play Store, so the
 * stand-in is a billing service that sells nothing and holds no purchases: it answers unpaid and
 * never grants anything. Only the members the app calls are here.
 * BillingClient: the connection always sets up (OK) and supports subscriptions. SKU details come from
 * the store's catalogue (CATALOGUE, the products the Play Console would list: empty unless the host
 * stocks it), purchases come back as an empty list, and a purchase flow fails with BILLING_UNAVAILABLE
 * through PurchasesUpdatedListener (nothing can be paid for here). Calls made before startConnection or
 * after endConnection answer SERVICE_DISCONNECTED, as in 1.x.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public class BillingClient {
    /** Response codes of Play Billing 1.x. */
    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
    }

    /** The store's catalogue: a product's SKU details JSON (with its "type") by its SKU. */
    public static final Map<String, String> CATALOGUE = new ConcurrentHashMap<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public int isFeatureSupported(String feature) {
        return ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                String json = CATALOGUE.get(sku);
                if (json != null && new SkuDetails(json).getType().equals(params.getSkuType())) {
                    details.add(new SkuDetails(json));
                }
            }
        } catch (JSONException e) {
            responseListener.onSkuDetailsResponse(BillingResponse.SERVICE_UNAVAILABLE, null);
            return;
        }
        responseListener.onSkuDetailsResponse(BillingResponse.OK, details);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<Purchase>());
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int responseCode = ready ? BillingResponse.BILLING_UNAVAILABLE : BillingResponse.SERVICE_DISCONNECTED;
        listener.onPurchasesUpdated(responseCode, null);
        return responseCode;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }
}
