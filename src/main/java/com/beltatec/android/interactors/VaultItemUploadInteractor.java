/*
 * Uploads vault items that have no matching stored copy and maps local ids to the ids the server
 * returns. uploadItems queues a POST to /vaultitem for each item whose item uuid is null or has no
 * database row. For the others it re-saves the stored row, then sends the queue as one batch. Each
 * 201 reply with a body is parsed, written over the local row and recorded in an id map. complete
 * then broadcasts a sync-complete intent and emits the map, or null.
 */
package com.beltatec.android.interactors;

import com.google.gson.Gson;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.networkObjects.BatchRequest;
import com.beltatec.android.networkObjects.BatchResponse;
import com.beltatec.android.networkObjects.VaultItemRequest;
import com.beltatec.android.response.BatchListResponse;
import com.beltatec.android.ui.EmptySubscriber;
import com.beltatec.android.vaultItem.VaultItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class VaultItemUploadInteractor {
    private final String postMethod = "POST";
    private final String vaultItemPath = "/vaultitem";

    @Inject
    VaultItemDatabaseHelper vaultDao;

    @Inject
    BroadcastHelper helper;

    @Inject
    MainIntents store;

    public VaultItemUploadInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<HashMap<String, String>> uploadItems(final List<VaultItem> items) {
        // Created along with the Observable, not once per subscription.
        final BatchRequestInteractor batchInteractor = new BatchRequestInteractor();

        return Observable.create(new Observable.OnSubscribe<HashMap<String, String>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, String>> subscriber) {
                doUpload(subscriber);
            }

            public void doUpload(final Subscriber<? super HashMap<String, String>> subscriber) {
                final List<BatchRequest> requests = new ArrayList<>();
                for (VaultItem item : items) {
                    System.out.println(item.getItemUuid());
                    // An item whose item uuid is null is always uploaded. One whose item uuid
                    // already has a database row is not sent, and that row is saved again instead.
                    if (item.getItemUuid() == null || vaultDao.getVaultItem(item.getItemUuid()) == null) {
                        // The request is tagged with the item's local uuid, which comes back as
                        // response.id and becomes a key of the id map.
                        requests.add(new BatchRequest(postMethod, vaultItemPath, new VaultItemRequest(item), item.getUuid()));
                    } else {
                        vaultDao.saveVaultItem(vaultDao.getVaultItem(item.getItemUuid()));
                    }
                }

                // When no item needed uploading, null is emitted after the complete intent, the
                // same as for a finished batch.
                if (requests.size() == 0) {
                    // Nothing to upload - let's tell the UI we're done uploading
                    completeEmpty(subscriber);
                } else {
                    // Upload every changed item in a batch
                    batchInteractor.sendRequests(requests).subscribe(new EmptySubscriber<BatchListResponse>() {
                        @Override
                        public void onNext(BatchListResponse batchResponse) {
                            handleResponse(batchResponse);
                        }

                        public void handleResponse(final BatchListResponse batchResponse) {
                            final HashMap<String, String> localToItemIdMap = new HashMap<>();

                            for (BatchResponse response : batchResponse.results) {
                                // Only 201 counts as created; any other status leaves the local
                                // row and the map untouched.
                                if (response.status == 201 && response.body != null) {
                                    // Update every item that succeeded in the vault database
                                    Gson gson = new Gson();
                                    String json = gson.toJson(response.body);
                                    VaultItem newItem = VaultItem.fromJson(json);

                                    // A parsed item with a negative sync date is skipped, so its
                                    // id is absent from the map.
                                    if (newItem != null && newItem.getDateSynced() >= 0) {
                                        // Map the request id to the id of the returned item
                                        localToItemIdMap.put(response.id, newItem.getUuid());
                                        vaultDao.updateVaultItem(response.id, newItem);
                                    }
                                }
                            }

                            // Publish the id map, or null when the batch is complete
                            complete(subscriber, batchResponse.complete ? null : localToItemIdMap);
                        }
                    });
                }
            }
        });
    }

    private void completeEmpty(Subscriber subscriber) {
        complete(subscriber, null);
    }

    /**
     * Both the empty path and the upload path end here, so listeners get the sync-complete intent
     * either way.
     */
    private void complete(Subscriber subscriber, HashMap<String, String> localToServerIds) {
        helper.sendIntent(store.createSyncCompleteIntent());
        subscriber.onNext(localToServerIds);
    }
}
