/*
 * Sends a list of batch requests to the server in chunks and combines the chunk responses into
 * BatchListResponse values. sendRequests splits the list and starts up to maxConcurrentRequests
 * chunks together through Observable.merge. It starts each queued chunk only when a response
 * arrives, keeping at most five in flight. sendChunk wraps one network call and turns every
 * failure into a null response, so the combining subscriber counts failures as answers instead of
 * stopping. The combined result is emitted once all chunks have answered, or per chunk when
 * pass-through is requested.
 */
package com.beltatec.android.interactors;

import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.networkObjects.BatchRequest;
import com.beltatec.android.networkObjects.BatchResponse;
import com.beltatec.android.networkObjects.SyncVaultItemRequest;
import com.beltatec.android.response.BatchListResponse;
import com.beltatec.android.ui.EmptySubscriber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class BatchRequestInteractor {
    public String tag = "BatchRequestInteractor";
    /**
     * Caps chunks in flight: the first five go out together and the rest wait in a queue.
     */
    private final int maxConcurrentRequests = 5;
    private final int defaultBatchSize = 8;
    /**
     * Chunk size used when the first request carries a SyncVaultItemRequest body; other lists use
     * defaultBatchSize.
     */
    private final int syncBatchSize = 18;
    @Inject NetworkService apiService;

    public BatchRequestInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<BatchListResponse> sendRequests(final List<BatchRequest> requests) {
        return sendRequests(requests, false);
    }

    public Observable<BatchListResponse> sendRequests(final List<BatchRequest> requests, final boolean passThroughEachResponse) {
        return Observable.create(new Observable.OnSubscribe<BatchListResponse>() {
            @Override
            public void call(final Subscriber subscriber) {
                final List<Observable<Response<List<BatchResponse>>>> foregroundCalls = new ArrayList<>();
                final List<Observable<Response<List<BatchResponse>>>> backgroundCalls = new ArrayList<>();
                // Split into chunks; the first few run at once, the rest start one by one as responses arrive
                int batchSize = hasSyncVaultItems(requests) ? syncBatchSize : defaultBatchSize;
                // Example: 100 plain requests at size 8 give 13 chunks (twelve of 8, one of 4),
                // with five sent at once and eight queued. At size 18 they give 6 chunks, five at
                // once and one queued. Chunks are subList views of the caller's list, so that list
                // must not be structurally changed while queued chunks are pending.
                for (int i = 0; i < requests.size(); i += batchSize) {
                    List<BatchRequest> batch = requests.subList(i, Math.min(i + batchSize, requests.size()));
                    Observable<Response<List<BatchResponse>>> call = sendChunk(batch);
                    if (foregroundCalls.size() < maxConcurrentRequests) {
                        foregroundCalls.add(call);
                    } else {
                        backgroundCalls.add(call);
                    }
                }

                // Total chunk count. The combined result is emitted only once this many responses,
                // null or not, have been counted.
                final int callCount = foregroundCalls.size() + backgroundCalls.size();
                Observable.merge(foregroundCalls).subscribe(new EmptySubscriber<Response<List<BatchResponse>>>() {
                    int responseCount = 0;
                    List<BatchResponse> allResponses = new ArrayList<>();

                    // These flags accumulate across all chunks and are never reset, so one failing
                    // chunk is reflected in every later emission.
                    boolean sessionExpired = false;
                    boolean hasErrors = false;

                    @Override
                    public void onNext(Response<List<BatchResponse>> response) {
                        handleResponse(response);
                    }

                    void handleResponse(Response<List<BatchResponse>> response) {
                        // A null response is what sendChunk emits after a network error or an
                        // IOException.
                        if (response == null) {
                            hasErrors = true;
                        } else if (response.body() == null) {
                            hasErrors = true;
                            // An HTTP 401 with no body marks the session as expired.
                            if (response.code() == 401) {
                                sessionExpired = true;
                            }
                        } else if (response.body().size() > 0) {
                            allResponses.addAll(response.body());
                            for (BatchResponse batchResponse : response.body()) {
                                // A 401 status on any single item inside a batch also marks the
                                // session as expired.
                                if (batchResponse.status == 401) {
                                    sessionExpired = true;
                                }
                            }
                        }

                        responseCount++;
                        // Each arriving response starts exactly one queued chunk. That chunk is
                        // subscribed with this same subscriber, so the counters and collected
                        // results stay shared.
                        if (backgroundCalls.size() > 0) {
                            Observable<Response<List<BatchResponse>>> next = backgroundCalls.remove(0);
                            next.subscribe(this);
                        }
                        // True once every chunk has answered; with 13 chunks, the thirteenth
                        // response sets it.
                        boolean requestsComplete = responseCount >= callCount;
                        // In pass-through mode each chunk with a body is forwarded at once, with
                        // the flags so far and whether it was the last. A null or bodiless
                        // response is not forwarded, but if it is the last one, the collected
                        // results are emitted below.
                        if (passThroughEachResponse && response != null && response.body() != null) {
                            subscriber.onNext(new BatchListResponse(response.body(), hasErrors, sessionExpired, requestsComplete));
                        } else if (requestsComplete) {
                            // Exceptions thrown by the downstream onNext are caught here and
                            // logged with the class name of the first request.
                            try {
                                subscriber.onNext(new BatchListResponse(allResponses, hasErrors, sessionExpired));
                            } catch (Exception e) {
                                Log.e(tag, "Batch exception for request type " + requests.get(0).getClass().getSimpleName());
                            }
                        }
                    }
                });
            }
        });
    }


    final Observable<Response<List<BatchResponse>>> sendChunk(final List<BatchRequest> requests) {
        return Observable.create(new Observable.OnSubscribe<Response<List<BatchResponse>>>() {
            @Override
            public void call(final Subscriber subscriber) {
                try {
                    apiService.sendBatch(requests).subscribe(new Subscriber<Response<List<BatchResponse>>>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            Log.e(tag, Log.getStackTraceString(e));
                            // The failure becomes a null onNext rather than onError, so merge
                            // keeps running and the failed chunk still counts toward callCount.
                            subscriber.onNext(null);
                        }

                        @Override
                        public void onNext(Response<List<BatchResponse>> response) {
                            handleResponse(response);
                        }

                        void handleResponse(Response<List<BatchResponse>> response) {
                            // Forwards the raw response whatever its status; status handling
                            // happens in sendRequests.
                            subscriber.onNext(response);
                        }
                    });

                } catch (IOException e) {
                    Log.e(tag, Log.getStackTraceString(e));
                    subscriber.onNext(null);
                }
            }
        });
    }

    /**
     * Precondition: requests must be non-empty, since only the first element's body is inspected.
     * A mixed list is sized by that first element alone.
     */
    final boolean hasSyncVaultItems(List<BatchRequest> requests) {
        Object requestBody = requests.get(0).body;
        return requestBody instanceof SyncVaultItemRequest;
    }
}
