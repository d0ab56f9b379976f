/*
 * Fetches the account keypair from the server and wraps the outcome in a KeypairResponse, so a
 * subscriber receives one result and then completion instead of an error. Network errors, thrown
 * IOExceptions and non-200 codes all become a failure result with a null keypair; only a 200 code
 * carries the body. The constructor must inject api before fetchKeypair's stream is subscribed.
 */
package com.beltatec.android.interactors;

import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.nativeObjects.Keypair;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.response.KeypairResponse;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class KeypairFetchRequest {
    public String tag = "KeypairInteractor";

    NetworkService api;

    public KeypairFetchRequest() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<KeypairResponse> fetchKeypair() {
        return Observable.create(new Observable.OnSubscribe<KeypairResponse>() {

            @Override
            public void call(final Subscriber<? super KeypairResponse> subscriber) {
                try {
                    api.fetchKeypair().subscribe(new Subscriber<Response<Keypair>>() {
                        @Override
                        public void onNext(Response<Keypair> response) {
                            handleResponse(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(tag, Log.getStackTraceString(e));
                            emitFailure(subscriber, false);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        // A 200 counts as success even when the body is null, so subscribers
                        // should check the keypair as well as the flag.
                        public void handleResponse(Response<Keypair> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK) {
                                emitKeypairResult(subscriber, true, response.body());
                            } else {
                                emitFailure(subscriber, false);
                            }
                        }
                     });
                } catch (IOException e) {
                    Log.e(tag, Log.getStackTraceString(e));
                    emitFailure(subscriber, false);
                }
            }
        });
    }

    private void emitFailure(Subscriber subscriber, boolean success) {
        emitKeypairResult(subscriber, success, null);
    }

    /**
     * Every path through fetchKeypair ends here, so the stream always finishes after a single
     * KeypairResponse.
     */
    private void emitKeypairResult(Subscriber subscriber, boolean success, Keypair keypair) {
        subscriber.onNext(new KeypairResponse(success, keypair));
        subscriber.onCompleted();
    }

}
