/*
 * Wraps the feedback network call in an Observable. On subscribe it sends the request body that
 * was built when sendFeedback was called. On a network error, or an IOException thrown while
 * starting the call, the subscriber gets a single null followed by completion.
 */
package com.beltatec.android.interactors;

import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.networkObjects.FeedbackRequest;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class FeedbackInteractor {
    public String tag = "FeedbackInteractor";
    @Inject NetworkService apiService;

    public FeedbackInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<Response<Void>> sendFeedback(final String feedback) {
        // The body is built once, when sendFeedback is called, and reused if the observable is
        // subscribed more than once.
        final FeedbackRequest body = new FeedbackRequest(feedback);

        return Observable.create(new Observable.OnSubscribe<Response<Void>>() {
            @Override
            public void call(final Subscriber subscriber) {
                try {
                    apiService.sendFeedback(body).subscribe(new Subscriber<Response<Void>>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            Log.e(tag, Log.getStackTraceString(e));
                            // Errors arrive as a null value plus completion instead of onError, so
                            // subscribers must check for null rather than rely on an error
                            // callback.
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onNext(Response<Void> response) {
                            handleResponse(response);
                        }

                        void handleResponse(Response<Void> response) {}
                    });

                } catch (IOException e) {
                    // An IOException thrown while creating the call is handled the same way as an
                    // asynchronous error.
                    Log.e(tag, Log.getStackTraceString(e));
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }
}
