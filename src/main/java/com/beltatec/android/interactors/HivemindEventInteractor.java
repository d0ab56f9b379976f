/*
 * Sends one analytics event to the server on the io scheduler and returns nothing to the caller.
 * Whether a cookie is stored decides between the authenticated and the unauthenticated endpoint. A
 * non-200 answer is only logged. A 200 for a VaultSnapshotEvent, with a cookie present, records
 * the snapshot time in preferences.
 */
package com.beltatec.android.interactors;

import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.analytics.hivemind.HivemindEvent;
import com.beltatec.android.analytics.hivemind.VaultSnapshotEvent;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.helper.StringUtils;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class HivemindEventInteractor {
    private final String tag = "HivemindEventInteractor";
    @Inject NetworkService apiService;
    @Inject AppPreferences preferences;

    public HivemindEventInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public void sendEvent(final HivemindEvent event) {
        try {
            final Subscriber subscriber = new Subscriber<Response<Void>>() {
                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable e) {
                    Log.e(tag, "Error sending event of type: " + event.event_type);
                    Log.e(tag, Log.getStackTraceString(e));
                }

                @Override
                public void onNext(Response<Void> response) {
                    handleResponse(response);
                }

                void handleResponse(Response<Void> response) {
                    if (response.code() != 200) {
                        Log.e(tag, "Error sending event of type: " + event.event_type + " Response code: " + response.code());
                    } else if (event instanceof VaultSnapshotEvent && !StringUtils.isNullOrEmpty(preferences.getCookie())) {
                        preferences.setLastVaultSnapshotTimestamp(System.currentTimeMillis());
                    }
                }
            };

            // A null or empty cookie routes the event to the no-auth endpoint.
            if (!StringUtils.isNullOrEmpty(preferences.getCookie())) {
                // Subscription and callbacks both run on the io scheduler, so sendEvent does not
                // wait for the network.
                apiService.sendHivemindEvent(event).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(subscriber);
            } else {
                apiService.sendHivemindEventNoAuth(event).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(subscriber);
            }
        } catch (IOException e) {
            Log.e(tag, Log.getStackTraceString(e));
        }
    }
}
