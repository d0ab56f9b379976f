/*
 * Downloads the listed vault items from the server in batches, stores them locally and broadcasts
 * progress. syncBatch builds one POST per item id to /vaultitem/batch and sends them through a
 * BatchRequestInteractor with the extra true flag. Each batch reply is parsed into items and
 * passed to handleBatch. A reply not flagged partial only broadcasts a sync-update intent. A
 * partial reply, or an empty id list, calls finish, which dispatches a sync-complete intent and
 * emits allSaved.
 */
package com.beltatec.android.interactors;

import android.content.Context;

import com.google.gson.Gson;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.networkObjects.BatchRequest;
import com.beltatec.android.networkObjects.BatchResponse;
import com.beltatec.android.networkObjects.SyncVaultItemRequest;
import com.beltatec.android.response.BatchListResponse;
import com.beltatec.android.ui.EmptySubscriber;
import com.beltatec.android.vaultItem.VaultItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class VaultItemSyncInteractor {
    private final String postMethod = "POST";
    private final String batchPath = "/vaultitem/batch";
    /**
     * Starts true and is only ever ANDed with save results, never reset, so one failed save makes
     * every later finish on this instance emit false.
     */
    private boolean allSaved = true;

    @Inject
    Context context;

    @Inject
    BroadcastHelper helper;

    @Inject
    MainIntents store;

    @Inject
    VaultItemDatabaseHelper vaultDao;

    public VaultItemSyncInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<Boolean> syncBatch(final String userId, final List<String> itemIds) {
        final BatchRequestInteractor batchInteractor = new BatchRequestInteractor();

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                doSync(subscriber);
            }

            public void doSync(final Subscriber<? super Boolean> subscriber) {
                final List<BatchRequest> requests = new ArrayList<>();
                for (String itemId : itemIds) {
                    // The item id doubles as the batch entry id, and the request body carries both
                    // the user id and the item id.
                    requests.add(new BatchRequest(postMethod, batchPath, new SyncVaultItemRequest(userId, itemId), itemId));
                }

                if (requests.size() == 0) {
                    // Nothing to download - let's tell the UI we're done downloading
                    finish(subscriber);
                } else {
                    // Download every requested item
                    batchInteractor.sendRequests(requests, true).subscribe(new EmptySubscriber<BatchListResponse>() {
                        @Override
                        public void onNext(BatchListResponse batchResponse) {
                            handleResponse(batchResponse);
                        }

                        public void handleResponse(final BatchListResponse batchResponse) {
                            final List<VaultItem> items = new ArrayList<>();
                            Gson gson = new Gson();

                            for (BatchResponse response : batchResponse.results) {
                                // Entries without status 200 or without a body are skipped
                                // silently, as are entries fromJson cannot parse.
                                if (response.status == 200 && response.body != null) {
                                    String json = gson.toJson(response.body);
                                    VaultItem newItem = VaultItem.fromJson(json);

                                    if (newItem != null) {
                                        items.add(newItem);
                                    }
                                }
                            }

                            // Publish items
                            handleBatch(subscriber, items, batchResponse.partial);
                        }
                    });
                }
            }
        });
    }

    /**
     * synchronized, so two batch replies handled on different threads cannot interleave their
     * updates to allSaved.
     */
    private synchronized void handleBatch(Subscriber subscriber, final List<VaultItem> items, boolean partialDownload) {
        // An empty batch skips the database call and leaves allSaved unchanged.
        if (items.size() > 0) {
            allSaved &= vaultDao.saveVaultItems(items);
        }

        if (partialDownload) {
            finish(subscriber);
        } else {
            helper.sendIntent(store.createSyncUpdateIntent());
        }
    }

    /**
     * The complete intent is dispatched before allSaved is emitted.
     */
    private void finish(Subscriber subscriber) {
        helper.dispatchIntent(store.createSyncCompleteIntent(), 1);
        subscriber.onNext(allSaved);
    }
}
