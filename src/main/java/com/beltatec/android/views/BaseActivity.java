package com.beltatec.android.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.filling.webview.AutofillJavascriptInterface;
import com.beltatec.android.helper.ClipboardHelper;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.inject.LoginIntents;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.preferences.AppPreferences;

/**
 * The base activity for all Beltatec activities.
 */
public abstract class BaseActivity extends AppCompatActivity {
    //Context and display helper
    Context context;
    DisplayHelper settingsHelper;


    //Dependencies
    ThemeHelper themeManager;
    NativeHelper vaultLockManager;
    AutofillJavascriptInterface fillingService;
    ClipboardHelper helper;
    AppPreferences timeoutPolicy;
    LoginIntents initIntentFactory;
    MainIntents preferencesStore;
    protected rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    //Activity instance tracking
    private static boolean otherActivityOpen; //For non-browser activities
    private static boolean browserActivityOpen; //For browser activities
    private static String otherActivityName = "";
    private static String browserActivityName = "";
    private static boolean otherActivityDuplicate;
    private static boolean browserActivityDuplicate;

    //Handling timeouts
    private long lastInteractionTime;
    private int inactivityTimeout;
    private final Runnable timeoutRefresher = new Runnable() {
        @Override
        public void run() {
            inactivityTimeout = timeoutPolicy.getInitTimeout();
            vaultLockManager.changeInitTimeout(inactivityTimeout);
            mainHandler.postDelayed(this, inactivityTimeout * 500); //Refreshing the timeout
        }
    };
    private final Runnable lockRunnable = new Runnable() {
        @Override
        public void run() {
            vaultLockManager.wipeKeyring();
        }
    };
    private final Runnable inactivityCheck = new Runnable() {
        @Override
        public void run() {
            long since = System.currentTimeMillis() - lastInteractionTime;
            long timeout = Math.max(60, inactivityTimeout) * 1000;
            if (since > timeout) {
                vaultLockManager.wipeKeyring();
                redirectToInit();
            } else {
                mainHandler.postDelayed(this, timeout - since);
            }
        }
    };

    //Handling theming
    private int currentTheme;

    //Initializing the activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseActivity.clearHandlerCallbacks();
        super.onCreate(savedInstanceState);
        BaseApplication.getComponent().inject(this);

        setTheme(themeManager.getThemeResource(getThemeStyle()));
        currentTheme = themeManager.getThemeMode();

        //Disallowing screenshots and recents previews
        if (!BaseApplication.isEncryptionDisabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        //Tracking activity open status
        if (isBrowserActivity()) {
            if (browserActivityOpen) {
                browserActivityDuplicate = true;
            } else {
                browserActivityOpen = true;
            }
            browserActivityName = getClass().getSimpleName();
        } else {
            if (otherActivityOpen) {
                otherActivityDuplicate = true;
            } else {
                otherActivityOpen = true;
            }
            otherActivityName = getClass().getSimpleName();
        }
    }

    //Initializing activity launching
    @Override
    protected void onResume() {
        BaseActivity.clearHandlerCallbacks();
        super.onResume();

        if (currentTheme != themeManager.getThemeMode()) {
            currentTheme = themeManager.getThemeMode();
            recreate();
        }

        if (!getIntent().getBooleanExtra("omit_from_init_checks", false)) {
            if (!vaultLockManager.isInitialized()) { //If the vault is not unlocked - we need to redirect to init in order to unlock the app
                redirectToInit();
            } else if (vaultLockManager.isInitialized()) { //If the vault is unlocked, refresh the inactivity timeout timer
                timeoutRefresher.run();
                mainHandler.postDelayed(inactivityCheck, Math.max(60, inactivityTimeout) * 1000);
                lastInteractionTime = System.currentTimeMillis();
            }
        }

        //Tracking activity open status
        if (isBrowserActivity()) {
            if (browserActivityOpen && !browserActivityName.equals(this.getClass().getSimpleName())) {
                browserActivityDuplicate = true;
            } else {
                browserActivityOpen = true;
            }
            browserActivityName = getClass().getSimpleName();
        } else {
            if (otherActivityOpen && !otherActivityName.equals(this.getClass().getSimpleName())) {
                otherActivityDuplicate = true;
            } else {
                otherActivityOpen = true;
            }
            otherActivityName = getClass().getSimpleName();
        }
    }

    //(Sometimes) locking the vault
    @Override
    public void onPause() {
        mainHandler.removeCallbacks(timeoutRefresher);
        mainHandler.removeCallbacks(inactivityCheck);
        //This intent extra delays the vault lock
        if (getIntent().getBooleanExtra("delay_vault_lock", false)) {
            vaultLockManager.changeInitTimeout(Math.max(300, inactivityTimeout));
        } else if (timeoutPolicy.isLockOnPause()) {
            mainHandler.postDelayed(lockRunnable, 5000); //Locking the vault 5 seconds after onPause()
        }
        super.onPause();
    }

    //Stopping activity-related runnables
    @Override
    protected void onStop() {
        mainHandler.removeCallbacks(timeoutRefresher);
        mainHandler.removeCallbacks(inactivityCheck);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();

        //Tracking activity open status
        if (isBrowserActivity()) {
            if (!browserActivityDuplicate) {
                browserActivityOpen = false;
            }
            browserActivityDuplicate = false;
        } else {
            if (!otherActivityDuplicate) {
                otherActivityOpen = false;
            }
            otherActivityDuplicate = false;
        }

        //If no tracked activity is open, lock the vault
        if (!otherActivityOpen && !browserActivityOpen) {
            lockRunnable.run();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        lastInteractionTime = System.currentTimeMillis();
    }


    //Child classes can override this to change their theme
    protected ThemeHelper.ThemeStyle getThemeStyle() {
        return ThemeHelper.ThemeStyle.NORMAL;
    }

    //Hides the base activity action bar
    protected void hideActionBar() {
        getSupportActionBar().hide();
    }

    //In case of logout or vault timeout, this method lets the Activity redirect to the init activity
    private void redirectToInit() {
        Intent initIntent = initIntentFactory.createLoginIntent();
        initIntent.putExtra("close_after_init", true);
        startActivity(initIntent);
        onInitLaunched();
    }
    //Child classes can override this to react to the init activity being launched
    protected void onInitLaunched() {

    }


    //A runnable queue-clearing method
    public static void clearHandlerCallbacks() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public static Handler mainHandler = new Handler();

    //Checks if the current activity is a browser activity
    private boolean isBrowserActivity() {
        return this instanceof com.beltatec.android.views.BrowserActivity || this instanceof BrowserTabsActivity || this instanceof BrowserAcknowledgementsActivity;
    }
}
