/*
 * Loads in-app subscription products and picks monthly or yearly offers from them, launching
 * purchases and restores through the injected feature store. loadSkus wraps a fresh
 * InAppProductsInteractor in an emitter-based observable. The pickers pass along a flag from
 * hasAvailableSlots, which compares the completed achievement count with the discount threshold in
 * preferences. Dialogs go through the dialog manager, keyed by this class name.
 */
package com.beltatec.android.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;

import com.android.billingclient.api.SkuDetails;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.helper.FeatureStore;
import com.beltatec.android.interactors.InAppProductsInteractor;

import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SubscriptionPresenter {
    NetworkService skuProvider;
    FeatureStore purchaseHelper;
    AppPreferences appSettings;
    DialogManager dialogManager;
    AchievementRepository vaultDatabase;

    public SubscriptionPresenter() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<List<SkuDetails>> loadSkus() {
        // Each subscriber runs this body again and creates its own interactor; BUFFER holds
        // product lists that arrive before downstream requests them.
        Observable observable = Observable.create(new Action1<Emitter<List<SkuDetails>>>() {
            @Override
            public void call(Emitter<List<SkuDetails>> listEmitter) {
                fetchProducts(listEmitter);
            }

            public void fetchProducts(Emitter<List<SkuDetails>> emitter) {
                InAppProductsInteractor inAppInteractor = new InAppProductsInteractor();
                inAppInteractor.getInAppProducts().subscribe(new Action1<List<SkuDetails>>() {
                    @Override
                    public void call(List<SkuDetails> skuDetailses) {
                        emitProducts(skuDetailses);
                    }

                    public void emitProducts(List<SkuDetails> skuDetailses) {
                        emitter.onNext(skuDetailses);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
        // Both subscription and delivery happen on the io scheduler, so callers that touch views
        // must switch threads themselves.
        return observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    public void saveSku(String sku) {
        vaultDatabase.unlock(sku, true);
    }

    public Uri getSupportUri() {
        return Uri.parse("https://vaultapp.example/support/");
    }

    public SkuDetails findMonthlySku(List<SkuDetails> products) {
        // P1M is the ISO 8601 period for one month; findYearlySku passes P1Y for one year.
        return purchaseHelper.findSkuDetails(products, "P1M", hasAvailableSlots());
    }

    public SkuDetails findYearlySku(List<SkuDetails> products) {
        return purchaseHelper.findSkuDetails(products, "P1Y", hasAvailableSlots());
    }

    public String getPurchaseToken() {
        return appSettings.getDiscountText();
    }

    public void launchPurchase(Activity activity, SkuDetails sku) {
        purchaseHelper.launchPurchaseFlow(activity, sku.getSku());
    }

    public void restorePurchases() {
        purchaseHelper.restorePurchases();
    }

    public void showDialog(Dialog dialog) {
        dialogManager.show(SubscriptionPresenter.class.getName(), dialog);
    }

    public void dismissDialog() {
        dialogManager.dismiss(SubscriptionPresenter.class.getName());
    }

    private boolean hasAvailableSlots() {
        // True only when the threshold is positive and the completed count has reached it:
        // threshold 5 with 6 completed gives true, and threshold 0 always gives false.
        return appSettings.getAchievementsDiscountThreshold() > 0 && appSettings.getAchievementsDiscountThreshold() <= vaultDatabase.listByCompletedState(true).size();
    }
}
