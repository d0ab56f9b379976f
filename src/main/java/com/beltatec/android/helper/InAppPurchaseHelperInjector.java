/*
 * Static setters for FeatureStore's package-private collaborators: the sync helper used after a
 * verified purchase, the broadcaster for sync intents, and the intent factory. refreshSubscription
 * uses all three, so each must be set before it runs.
 */
package com.beltatec.android.helper;

import com.beltatec.android.inject.MainIntents;

public final class InAppPurchaseHelperInjector {

    public static void setProductLoader(FeatureStore instance, VaultSyncHelper loader) {
        instance.productLoader = loader;
    }

    public static void setEventTracker(FeatureStore instance, BroadcastHelper eventTracker) {
        instance.eventTracker = eventTracker;
    }

    public static void setSubscriptionState(FeatureStore instance, MainIntents subscriptionState) {
        instance.subscriptionState = subscriptionState;
    }
}
