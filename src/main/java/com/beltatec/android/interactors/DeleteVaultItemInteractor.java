/*
 * Deletes vault items on the server through the batch interactor while keeping a local queue of
 * pending deletions. Each item is queued locally before any request is sent. A queue entry is
 * cancelled only for an item the server answers with status 200, so items that fail stay queued.
 * The result is a Boolean sent through emitResult, which completes the stream right after.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.database.PendingDeletesHelper;
import com.beltatec.android.networkObjects.BatchRequest;
import com.beltatec.android.networkObjects.BatchResponse;
import com.beltatec.android.networkObjects.DeleteVaultItemRequest;
import com.beltatec.android.response.BatchListResponse;
import com.beltatec.android.ui.EmptySubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class DeleteVaultItemInteractor {
    private final String httpMethod = "POST";
    /**
     * Each item becomes a POST to this path, with the item's uuid as the batch id that comes back
     * in BatchResponse.id.
     */
    private final String path = "/vaultitem/delete";

    @Inject NetworkService apiService;
    @Inject VaultItemDatabaseHelper itemDatabase;
    @Inject PendingDeletesHelper vaultDatabase;

    public DeleteVaultItemInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<Boolean> deleteItem(final DeleteVaultItemRequest item) {
        return deleteItems(Collections.singletonList(item));
    }

    public Observable<Boolean> deleteItems(final List<DeleteVaultItemRequest> items) {
        // A new batch interactor is created each time deleteItems is called, not on each
        // subscribe.
        final BatchRequestInteractor batchRequestTask = new BatchRequestInteractor();
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber subscriber) {
                final List<BatchRequest> batches = new ArrayList<>();
                for (DeleteVaultItemRequest item : items) {
                    batches.add(new BatchRequest(httpMethod, path, item, item.uuid));
                    // Queued before sending, so an item whose request fails stays recorded as
                    // pending.
                    vaultDatabase.queueDeletion(item.uuid, item.vaultUuid);
                }
                // An empty list returns true at once without touching the network, which also
                // keeps sendRequests from reading the first element of an empty list.
                if (batches.size() == 0) {
                    emitResult(subscriber, true);
                } else {
                    batchRequestTask.sendRequests(batches).subscribe(new EmptySubscriber<BatchListResponse>() {
                        // Starts true and can only become false; one non-200 item makes the result
                        // false even if the others succeeded.
                        boolean success = true;

                        @Override
                        public void onNext(BatchListResponse result) {
                            handleResponse(result);
                        }

                        void handleResponse(BatchListResponse result) {
                            for (BatchResponse batchResponse : result.results) {
                                if (batchResponse.status == 200) {
                                    // Relies on the batch id being the item uuid given when the
                                    // request was built.
                                    vaultDatabase.cancelDeletion(batchResponse.id);
                                } else {
                                    success = false;
                                }
                            }

                            emitResult(subscriber, success && !result.complete);
                        }
                    });
                }
            }
        });
    }

    /**
     * Pairs the value with onCompleted, so each call ends the stream.
     */
    private void emitResult(Subscriber subscriber, boolean result) {
        subscriber.onNext(result);
        subscriber.onCompleted();
    }
}
