/*
 * Drives the upgrade screen's billing on Robolectric's main looper. SubscriptionPresenter.loadSkus
 * must emit exactly one empty product list, and neither the monthly nor the yearly lookup may find
 * a product. A FeatureStore with a recording listener then starts two purchase flows, one of them
 * after disconnect. A restore must still leave the stored paid flag false. Callbacks are posted to
 * the main looper, so every step idles it before checking what was heard.
 */
package com.beltatec.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.android.billingclient.api.SkuDetails;
import com.beltatec.android.presenter.SubscriptionPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The upgrade screen's billing (SubscriptionPresenter, FeatureStore) against the billing stand-in: nothing is sold. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseStateTest {

    @Test
    public void upgradeFindsNothingForSaleAndPurchasesLeaveTheAccountUnpaid() throws InterruptedException {
        // the upgrade screen loads the backend's products, then their store details
        SubscriptionPresenter presenter = new SubscriptionPresenter();
        // A synchronized list, so an emission added from whichever thread the observable delivers
        // on is visible to the polling loop.
        List<List<SkuDetails>> loaded = Collections.synchronizedList(new ArrayList<>());
        presenter.loadSkus().subscribe(loaded::add);
        // Polls for up to ten seconds; if nothing arrives, the next assertion fails instead of the
        // test hanging.
        runMainLooperUntil(() -> !loaded.isEmpty());
        // Exactly one emission, and it is an empty list, not an error or several batches.
        assertEquals(Collections.singletonList(Collections.emptyList()), loaded);
        assertNull(presenter.findMonthlySku(loaded.get(0)));
        assertNull(presenter.findYearlySku(loaded.get(0)));

        // a purchase flow started anyway is refused, also after the client was disconnected, and grants nothing
        FeatureStore store = new FeatureStore();
        List<String> heard = new ArrayList<>();
        // The listener appends one label per callback, so the assertion below checks both which
        // callbacks came and their order.
        store.setStatusListener(listener(heard));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        store.launchPurchaseFlow(activity, "beltatec_premium_monthly");
        // Runs the posted billing callbacks so they are recorded before the client is
        // disconnected.
        ShadowLooper.idleMainLooper();
        store.disconnect();
        store.launchPurchaseFlow(activity, "beltatec_premium_yearly");
        ShadowLooper.idleMainLooper();
        // Each launch reports billingUnavailable followed by setupFinished; the second pair shows
        // a disconnected store still answers a purchase the same way.
        assertEquals(Arrays.asList("billingUnavailable", "setupFinished", "billingUnavailable", "setupFinished"), heard);

        presenter.restorePurchases();
        ShadowLooper.idleMainLooper();
        // A new PreferenceStoreImpl reads the persisted paid flag, not state held by the
        // presenter.
        assertFalse(new PreferenceStoreImpl(RuntimeEnvironment.getApplication()).isPaidUser());
    }

    /**
     * Returns when the condition holds or after ten seconds, without failing by itself; running
     * the main looper lets tasks posted to it deliver their results.
     */
    private static void runMainLooperUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * Maps each BillingListener callback to a fixed label in the shared list.
     */
    private static BillingHelper.BillingListener listener(final List<String> heard) {
        return new BillingHelper.BillingListener() {
            @Override public void onSetupFinished() { heard.add("setupFinished"); }
            @Override public void onError(String message) { heard.add("purchased " + message); }
            @Override public void onFailed() { heard.add("failed"); }
            @Override public void onItemAlreadyOwned() { heard.add("alreadyOwned"); }
            @Override public void onServiceUnavailable() { heard.add("serviceUnavailable"); }
            @Override public void onBillingUnavailable() { heard.add("billingUnavailable"); }
            @Override public void onUserCancelled() { heard.add("userCancelled"); }
        };
    }
}
