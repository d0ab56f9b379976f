/*
 * Base fragment that receives shared helpers by injection and, while the native helper reports it
 * is initialized, keeps passing the configured init timeout to that helper on a repeating timer.
 * On create it either opens the login screen with close_after_init set or starts the timer. Resume
 * restarts the timer, and pause and stop remove it. Subscriptions that subclasses add are released
 * on destroy.
 */
package com.beltatec.android.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.creditcard.CreditCardTypeMatcher;
import com.beltatec.android.database.VaultDatabaseHelper;
import com.beltatec.android.database.VaultItemDatabaseHelper;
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
    AppSearchHelper appSearchHelper;
    BannerFactory bannerFactory;
    LoginIntents loginIntents;
    VaultDatabaseHelper vaultRepository;
    VaultItemDatabaseHelper passwordRepository;
    VaultItemSearcher vaultItemSearcher;
    CreditCardTypeMatcher creditCardTypeMatcher;
    FeatureStore featureStore;
    /**
     * Subclasses add their Rx subscriptions here, and onDestroy unsubscribes them all. Anything
     * added after that is unsubscribed at once.
     */
    protected rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * Static, so every instance shares one Handler, bound to the looper of the thread that loads
     * the class.
     */
    private static Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Clears every pending callback on the shared handler, including timers scheduled by other
        // instances, before this fragment starts its own.
        handler.removeCallbacksAndMessages(null);

        super.onCreate(savedInstanceState);

        BaseApplication.getComponent().inject(this);

        // Not initialized: opens the login screen with close_after_init set instead of starting
        // the timer.
        if(!nativeHelper.isInitialized()) {
            Intent intent = loginIntents.createLoginIntent();
            intent.putExtra("close_after_init", true);
            startActivity(intent);
        } else if(nativeHelper.isInitialized()) {
            pollRunnable.run();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(nativeHelper.isInitialized()) {
            // Removing first keeps a single scheduled run for this fragment, because run always
            // posts itself again.
            handler.removeCallbacks(pollRunnable);
            pollRunnable.run();
        }
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(pollRunnable);
        super.onPause();
    }

    @Override
    public void onStop() {
        handler.removeCallbacks(pollRunnable);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    /**
     * Reads the timeout on every tick, so a changed preference applies from the next tick. It
     * passes the value to the native helper, then reposts itself after delay * 500 ms. For
     * example, a value of 4 gives a 2000 ms interval, and 0 reposts immediately.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            int delay = appPreferences.getInitTimeout();
            nativeHelper.changeInitTimeout(delay);
            handler.postDelayed(this, delay * 500);
        }
    };
}
