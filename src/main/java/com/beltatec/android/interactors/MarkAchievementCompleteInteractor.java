/*
 * Tells the server an achievement is complete. On a 200 it records an achievement_completed
 * KibanaEvent on the instant path and sends an AchievementEarnedEvent through
 * HivemindEventInteractor. Nothing is returned: other status codes are ignored, and network errors
 * and IOException are only logged.
 */
package com.beltatec.android.interactors;

import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.analytics.hivemind.AchievementEarnedEvent;
import com.beltatec.android.analytics.kibana.KibanaEvent;
import com.beltatec.android.preferences.NetworkService;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Subscriber;

public class MarkAchievementCompleteInteractor {
    public final String tag = "MarkAchievementComplete";

    @Inject NetworkService api;

    public MarkAchievementCompleteInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public void markComplete(final String id) {
        try {
            // Both event interactors are created before the request and captured by the
            // subscriber, even when the response is not a 200 and they go unused.
            final KibanaEventInteractor kibanaInteractor = new KibanaEventInteractor();
            final HivemindEventInteractor hivemindInteractor = new HivemindEventInteractor();

            api.markAchievementAsComplete(id)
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
                            if (response.code() == 200) {
                                // The id is appended to the event text, e.g. id "42" gives
                                // "Achievement Completed. Id: 42".
                                kibanaInteractor.log(new KibanaEvent("achievement_completed", "Achievement Completed. Id: " + id));

                                hivemindInteractor.sendEvent(new AchievementEarnedEvent(id));
                            }
                        }
                    });
        } catch (IOException e) {
            Log.e(tag, Log.getStackTraceString(e));
        }
    }
}
