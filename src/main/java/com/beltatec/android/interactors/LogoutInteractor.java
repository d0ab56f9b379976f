/*
 * Logs the user out on the server and then wipes the local session. That covers the database,
 * caches, stored user data, keys and intents, and ends with a logout broadcast. clearSession runs
 * when the network call completes and also after a network error, because onError forwards to
 * onCompleted. Local data is therefore removed whether or not the server call succeeds. An
 * IOException while starting the call clears the session directly and completes the returned
 * Observable.
 */
package com.beltatec.android.interactors;

import android.os.Build;
import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.browser.BrowserHelper;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.helper.VaultItemSearcher;
import com.beltatec.android.inject.SettingsIntents;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.LoginService;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.security.KeyStoreCrypto;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class LogoutInteractor {
    public String tag = "LogoutInteractor";

    @Inject NetworkService api;
    @Inject LoginService keyStore;
    @Inject BrowserHelper browserHelper;
    @Inject KeyStoreCrypto cache;
    @Inject SettingsIntents session;
    @Inject AppPreferences storage;
    @Inject VaultItemSearcher dataCleaner;
    @Inject BroadcastHelper analyticsHelper;

    public LogoutInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<Void> logout() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                try {
                    api.logout()
                            .subscribe(new Subscriber<Response<Void>>() {
                                @Override
                                public void onCompleted() {
                                    clearSession();

                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e(tag, Log.getStackTraceString(e));

                                    onCompleted();
                                }

                                @Override
                                public void onNext(Response<Void> response) {
                                    handleResponse(response);
                                }

                                private void handleResponse(Response<Void> response) {
                                    //Nothing needs to be done here either.
                                }
                            });
                } catch (IOException e) {
                    clearSession();

                    subscriber.onCompleted();
                }
            }
        });
    }

    // Private Methods

    private void clearSession() {
        browserHelper.reset();

        // The database is closed before its file is deleted. The file is found by the current
        // username, so this must run before clearUserData.
        BaseApplication.closeDatabase();
        BaseApplication.deleteDatabaseFile(storage.getOriginalEmailAddress());

        dataCleaner.clearCache();

        // Captured before clearUserData so the key deletions below still have the name, whatever
        // clearUserData leaves in storage.
        String username = storage.getOriginalEmailAddress();
        storage.clearUserPreferences();

        cache.deleteKey(username);

        // Fingerprint keys are deleted only on API 23 (M) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cache.deleteFingerprintKeys(username);
        }

        keyStore.clearIntents();

        // Sent last, once all local data has been removed.
        analyticsHelper.sendIntent(session.createLogoutIntent());
    }
}
