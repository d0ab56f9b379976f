/*
 * Downloads the suffix list and stores it in the file whose path NameResolver supplies. A 200 body
 * is streamed to a temporary file beside the target and then renamed over it. The stored timestamp
 * moves only when that rename succeeds. Whether the download succeeds or fails, NameResolver is
 * reloaded and the caller completes; only an IOException thrown while starting the call is passed
 * on through onError.
 */
package com.beltatec.android.interactors;

import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.helper.NameResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class FetchSuffixInteractor {
    public String tag = "FetchFetchSuffixInteractor";
    @Inject NetworkService apiService;
    @Inject AppPreferences preferences;
    @Inject NameResolver fileStorage;

    public FetchSuffixInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<Void> fetchSuffix() {
        return Observable.create((Observable.OnSubscribe<Void>) subscriber -> {
                    fetchSuffix(subscriber);
                }
        );
    }

    private void fetchSuffix(final Subscriber subscriber) {
        try {
            apiService.downloadSuffixList().subscribe(new Subscriber<Response<ResponseBody>>() {
                @Override
                public void onCompleted() {
                    // The reload runs on every ending, including after a failed or non-200
                    // download, when the existing file is reloaded unchanged.
                    fileStorage.reload();
                    subscriber.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(tag, Log.getStackTraceString(e));
                    // Errors are logged and then finished the same way as success.
                    onCompleted();
                }

                @Override
                public void onNext(Response<ResponseBody> response) {
                    handleResponse(response);
                }

                void handleResponse(Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        // Copy the downloaded body into the local file
                        int count;
                        // 8 KB copy buffer, reused for every read.
                        byte data[] = new byte[8 * 1024];
                        try {
                            File target = new File(fileStorage.getFilePath());
                            // Writing to a .tmp sibling first keeps a partly written download from
                            // replacing the current file; only a finished copy is renamed over the
                            // target.
                            File temp = new File(target.getPath() + ".tmp");
                            InputStream input = response.body().byteStream();
                            try {
                                OutputStream output = new FileOutputStream(temp);
                                try {
                                    while ((count = input.read(data)) != -1) {
                                        output.write(data, 0, count);
                                    }
                                } finally {
                                    // The finally blocks close the output and then the input, even
                                    // when a read or write throws.
                                    output.close();
                                }
                            } finally {
                                input.close();
                            }
                            // renameTo reports failure by returning false rather than throwing,
                            // and in that case the timestamp is left unchanged.
                            if (temp.renameTo(target)) {
                                preferences.setPublicSuffixListTimestamp(System.currentTimeMillis());
                            }
                        } catch (Exception e) {
                            // Any copy or file error is logged and swallowed; the outer
                            // onCompleted still runs afterwards.
                            Log.e(tag, Log.getStackTraceString(e));
                        }
                    }
                }
            });

        } catch (IOException e) {
            Log.e(tag, Log.getStackTraceString(e));
            subscriber.onError(e);
        }
    }
}
