/*
 * Saves vault items locally, posts them to the server in one batch, then writes the server's
 * copies back into the database. saveItems turns each request into a VaultItem and saves it. For
 * every non-null result it queues a POST to /vaultitem keyed by the request uuid, then sends the
 * batch through a BatchRequestInteractor created when saveItems is called. The emitted
 * VaultItemsResponse carries the parsed items, a flag taken from the batch's complete field, and
 * its cached flag.
 */
package com.beltatec.android.interactors;

import com.google.gson.Gson;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.networkObjects.BatchRequest;
import com.beltatec.android.networkObjects.BatchResponse;
import com.beltatec.android.networkObjects.VaultItemRequest;
import com.beltatec.android.response.BatchListResponse;
import com.beltatec.android.response.VaultItemsResponse;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.ui.EmptySubscriber;
import com.beltatec.android.vaultItem.VaultItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class VaultItemSaveInteractor {

    @Inject
    VaultItemDatabaseHelper vaultDao;

    @Inject
    NetworkService api;

    public VaultItemSaveInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<VaultItemsResponse> saveItem(VaultItemRequest item, boolean shouldSync) {
        // Wraps the single request in an immutable one-element list and reuses the batch path.
        return saveItems(Collections.singletonList(item), shouldSync);
    }

    public Observable<VaultItemsResponse> saveItems(final List<VaultItemRequest> itemRequests, boolean shouldSync) {
        // Created once per saveItems call, outside the Observable, so repeated subscriptions share
        // it.
        final BatchRequestInteractor batchInteractor = new BatchRequestInteractor();

        return Observable.create(new Observable.OnSubscribe<VaultItemsResponse>() {
            @Override
            public void call(Subscriber<? super VaultItemsResponse> subscriber) {
                doSave(subscriber);
            }

            public void doSave(final Subscriber<? super VaultItemsResponse> subscriber) {
                final List<BatchRequest> requests = new ArrayList<>();
                for (VaultItemRequest item : itemRequests) {
                    VaultItem local = VaultItem.fromRequest(item);
                    vaultDao.saveVaultItem(local);

                    if (local != null) {
                        // The request uuid is the batch entry id; it comes back as response.id and
                        // picks the row to update.
                        requests.add(new BatchRequest("POST", "/vaultitem", item, item.uuid));
                    }
                }

                if (requests.size() == 0) {
                    // With no queued requests, nothing is sent and the response carries no items,
                    // true for its first flag and false for cached.
                    emit(subscriber, null, true, false);
                } else {
                    // Post item
                    batchInteractor.sendRequests(requests).subscribe(new EmptySubscriber<BatchListResponse>() {
                        @Override
                        public void onNext(BatchListResponse batchResponse) {
                            handleResponse(batchResponse);
                        }

                        public void handleResponse(final BatchListResponse batchResponse) {
                            final List<VaultItem> items = new ArrayList<>();

                            for (BatchResponse response : batchResponse.results) {
                                if (response.body != null) {
                                    // Update item in database with correct Item ID
                                    Gson gson = new Gson();
                                    String json = gson.toJson(response.body);
                                    VaultItem newItem = VaultItem.fromJson(json);

                                    // Only items with a sync date of zero or more replace the
                                    // local row. Items that fail this test are still added to the
                                    // emitted list, and so is a null parse result.
                                    if (newItem != null && newItem.getDateSynced() >= 0) {
                                        vaultDao.updateVaultItem(response.id, newItem);
                                    }

                                    items.add(newItem);
                                }
                            }

                            // Emit what we have, even if the upload wasn't complete
                            emit(subscriber, items, !batchResponse.complete, batchResponse.cached);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends one response and completes the subscriber.
     */
    private void emit(final Subscriber subscriber, List<VaultItem> items, boolean complete, boolean cached) {
        subscriber.onNext(new VaultItemsResponse(complete, cached, items));
        subscriber.onCompleted();
    }
}
