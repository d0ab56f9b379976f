/*
 * Downloads the favicon archive and hands it to the favicon downloader for extraction. The public
 * observable waits for a subscriber before starting the work, and each response is handled in
 * handleResponse. When the download ends, with success or an error, the icon loader is refreshed
 * and the caller's subscriber completes. Only an IOException raised while starting the call
 * reaches the caller as an error.
 */
package com.beltatec.android.interactors;

import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.icons.IconLoader;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.helper.FaviconDownloader;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class FetchFaviconInteractor {
    public String tag = "FetchFaviconInteractor";
    @Inject NetworkService apiService;
    @Inject AppPreferences preferences;
    @Inject IconLoader faviconCache;
    @Inject FaviconDownloader faviconSaver;

    public FetchFaviconInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<Void> fetchFavicon() {
        return Observable.create((Observable.OnSubscribe<Void>) subscriber -> {
                    fetchFavicon(subscriber);
                }
        );
    }

    private void fetchFavicon(final Subscriber subscriber) {
        try {
            apiService.downloadFavicons().subscribe(new Subscriber<Response<ResponseBody>>() {
                @Override
                public void onCompleted() {
                    // The refresh runs on both the success and the error path, before the caller
                    // is told the work is done.
                    faviconCache.refresh();
                    subscriber.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(tag, Log.getStackTraceString(e));
                    // Network errors are logged and then treated as a normal completion, so the
                    // caller never sees them through onError.
                    onCompleted();
                }

                @Override
                public void onNext(Response<ResponseBody> response) {
                    handleResponse(response);
                }

                void handleResponse(Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        // The timestamp is recorded only for a 200, and before extraction, so it
                        // is set even if extraction fails.
                        preferences.setFaviconsTimestamp(System.currentTimeMillis());
                        faviconSaver.extractFavicons(response.body());
                    }
                }
            });

        } catch (IOException e) {
            Log.e(tag, Log.getStackTraceString(e));
            subscriber.onError(e);
        }
    }
}
