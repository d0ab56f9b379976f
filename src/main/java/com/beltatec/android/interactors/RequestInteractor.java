/*
 * Fires one request through the injected network service and throws the reply away, only logging
 * errors. The service is injected in the constructor, so execute can run right after construction,
 * and nothing is returned to the caller.
 */
package com.beltatec.android.interactors;

import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.preferences.NetworkService;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Subscriber;

public class RequestInteractor {
    public String logTag = "PutBearInComputerIntera";

    @Inject
    NetworkService api;

    public RequestInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public void execute() {
        try {
            api.putBearInComputer().subscribe(new Subscriber<Response<Void>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Network failures stop here and are only logged; the caller is never told of
                    // them.
                    Log.e(logTag, Log.getStackTraceString(e));
                }

                @Override
                public void onNext(Response<Void> response) {
                    handleResponse(response);
                }

                public void handleResponse(Response<Void> response) {
                    // The response is not used
                }
            });
        } catch (IOException e) {
            // Ignored
        }
    }
}
