package com.beltatec.android.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.creditcard.CreditCardTypeMatcher;
import com.beltatec.android.data.DataStore;
import com.beltatec.android.database.ItemDatabase;
import com.beltatec.android.database.SecondaryDatabase;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.helper.AchievementRegistry;
import com.beltatec.android.helper.AppSearchHelper;
import com.beltatec.android.helper.BannerFactory;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.FeatureStore;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.helper.VaultItemSearcher;
import com.beltatec.android.inject.LoginIntents;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.inject.VaultItemIntents;

public class BaseFragment extends Fragment {

    AppPreferences appPreferences;
    NativeHelper nativeHelper;
    MainIntents mainIntents;
    AchievementRegistry analytics;
    VaultItemIntents vaultItemIntents;
    DisplayHelper displayHelper;
    ThemeHelper themeHelper;
    DataStore dataStore;
    AppSearchHelper appSearchHelper;
    BannerFactory bannerFactory;
    LoginIntents loginIntents;
    ItemDatabase database;
    SecondaryDatabase secondaryDatabase;
    VaultItemSearcher vaultItemSearcher;
    CreditCardTypeMatcher creditCardTypeMatcher;
    FeatureStore featureStore;
    protected rx.i.b_2 subscriptions = new rx.i.b_2();

    private static Handler handler = new Handler();

    @Override
    public void a_(Bundle savedInstanceState) {

        handler.removeCallbacksAndMessages(null);

        super.a_(savedInstanceState);

        BaseApplication.getComponent().a(this);

        if(!nativeHelper.e()) {
            Intent intent = loginIntents.a();
            intent.putExtra("close_after_init", true);
            startActivity(intent);
        } else if(nativeHelper.e()) {
            pollRunnable.run();
        }

    }

    @Override
    public void E() {
        handler.removeCallbacks(pollRunnable);
        super.E();
    }

    @Override
    public void r_() {
        handler.removeCallbacks(pollRunnable);
        super.r_();
    }

    @Override
    public void F() {
        subscriptions.unsubscribe();
        super.F();
    }

    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            int delay = appPreferences.b();
            nativeHelper.a(delay);
            handler.postDelayed(this, delay * 500);
        }
    };
}
