/*
 * Tells the server an achievement has been seen, with no result for the caller. Every response is
 * discarded, and network errors and any IOException thrown while starting the call are only
 * logged.
 */
package com.beltatec.android.interactors;

import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.preferences.NetworkService;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Subscriber;

public class MarkAchievementSeenInteractor {
    public final String tag = "MarkAchievementSeenInte";

    @Inject NetworkService api;

    public MarkAchievementSeenInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    /**
     * id is passed unchanged to markAchievementSeen; nothing here checks it.
     */
    public void markSeen(String id) {
        try {
            api.markAchievementAsSeen(id)
                    .subscribe(new Subscriber<Response<Void>>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            Log.e(tag, Log.getStackTraceString(e));
                        }

                        @Override
                        public void onNext(Response<Void> response) {
                            handleResponse(response);
                        }

                        private void handleResponse(Response<Void> response) {
                            //Nothing needs to be done here.
                        }
                    });
        } catch (IOException e) {
            Log.e(tag, Log.getStackTraceString(e));
        }
    }
}
