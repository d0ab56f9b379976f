/*
 * Runs one vault sync as a chain of asynchronous steps and reports the outcome to an RxJava
 * subscriber as a StatusMessageResponse. Subscribing to the Observable from startSync calls
 * prepareAndSync, which fetches payment info. Then sendDeletions pushes locally recorded
 * deletions, fetchRemoteChanges asks the server for this vault's changes, uploadChanges applies
 * any listed changes and uploadItems uploads local items, before completeSync and finishSync emit
 * the result. Each step starts the next one from its own onNext callback, so the steps run
 * strictly in that order on io threads. The last sync time in AppPreferences is written by
 * finishSync; the last snapshot time, stored by HivemindEventInteractor once the event is accepted,
 * is read by sendSnapshotEventIfDue to decide whether a daily vault snapshot event is due.
 */
package com.beltatec.android.helper;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.analytics.hivemind.VaultSnapshotEvent;
import com.beltatec.android.database.PendingDeleteEntity;
import com.beltatec.android.database.PendingDeletesHelper;
import com.beltatec.android.database.VaultEntity;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.database.VaultDatabaseHelper;
import com.beltatec.android.inject.VaultItemIntents;
import com.beltatec.android.interactors.AchievementsInteractor;
import com.beltatec.android.interactors.DeleteVaultItemInteractor;
import com.beltatec.android.interactors.HivemindEventInteractor;
import com.beltatec.android.interactors.InAppProductsInteractor;
import com.beltatec.android.interactors.PaymentInfoInteractor;
import com.beltatec.android.interactors.SyncVaultInteractor;
import com.beltatec.android.interactors.VaultItemUploadInteractor;
import com.beltatec.android.interactors.VaultItemSyncInteractor;
import com.beltatec.android.interactors.VaultSyncTask;
import com.beltatec.android.networkObjects.DeleteVaultItemRequest;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.response.ListOrMessageResponse;
import com.beltatec.android.response.StatusMessageResponse;
import com.beltatec.android.ui.EmptySubscriber;
import com.beltatec.android.vaultItem.VaultItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class VaultSyncHelper {

    //region Injected Dependencies
    @Inject AppPreferences syncPrefs;
    /**
     * Builds the sync-complete intent that uploadItems broadcasts when the upload returns a uuid
     * map.
     */
    @Inject VaultItemIntents vaultMapper;
    @Inject BroadcastHelper broadcastHelper;
    /**
     * Source of the local vault items, read both for uploading and for the snapshot counts.
     */
    @Inject VaultItemDatabaseHelper vaultRepository;
    /**
     * Supplies the pending deletions recorded for a vault uuid, read in sendDeletions.
     */
    @Inject PendingDeletesHelper itemDao;
    /**
     * Lists the vaults; syncFirstPending takes the first one it returns.
     */
    @Inject VaultDatabaseHelper pendingRepository;

    //endregion

    private static final int __1_DAY_IN_MS = 24 * 60 * 60 * 1000;

    /**
     * Field injection happens here, so none of the injected fields can be used before the
     * constructor returns.
     */
    public VaultSyncHelper() {
        BaseApplication.getComponent().inject(this);
    }

    /**
     * Syncs only the first vault from getAllVaults, without stopping after remote changes. When
     * that list is null or empty it returns null rather than an Observable, so callers must check
     * before subscribing.
     */
    public Observable<StatusMessageResponse> syncFirstPending() {
        List<VaultEntity> vaults = pendingRepository.getAllVaults();
        if (vaults != null && vaults.size() > 0) {
            return startSync(vaults.get(0).getUuid(), false);
        }
        return null;
    }

    /**
     * Same as startSync with completeAfterDeletions false, so a batch of remote changes is
     * followed by the item upload.
     */
    public Observable<StatusMessageResponse> syncVault(String vaultUuid) {
        return startSync(vaultUuid, false);
    }

    /**
     * The OnSubscribe body only forwards to prepareAndSync, so each subscription starts the whole
     * chain again for that subscriber. The flag travels unchanged down the chain and is read in
     * uploadChanges, under the name completeAfterChanges.
     */
    public Observable<StatusMessageResponse> startSync(final String vaultUuid, final boolean completeAfterDeletions) {
        Observable observable = Observable.create(new Observable.OnSubscribe<StatusMessageResponse>() {
            @Override
            public void call(final Subscriber<? super StatusMessageResponse> subscriber) {
                prepareAndSync(subscriber, vaultUuid, completeAfterDeletions);
            }
        }).publish().autoConnect(2);
        // The EmptySubscriber attached here runs the daily snapshot check on every response it
        // receives, separately from whatever the caller does with the returned Observable.
        observable.subscribe(new EmptySubscriber<StatusMessageResponse>() {
            @Override
            public void onNext(StatusMessageResponse statusMessageResponse) {
                sendSnapshotEventIfDue();
            }
        });

        return observable;
    }

    /**
     * Nothing further runs until fetchPaymentInfo emits a value; only then does onNext start the
     * in-app product request and move on to the deletions.
     */
    private void prepareAndSync(final Subscriber<? super StatusMessageResponse> subscriber, final String vaultUuid,
                                final boolean completeAfterDeletions) {
        Subscriber<Void> subscriber1 = new EmptySubscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {
                // The result of getInAppProducts is not awaited, and the chain does not use it;
                // sendDeletions follows at once.
                new InAppProductsInteractor().getInAppProducts().subscribe(Actions.empty(), Actions.empty());
                sendDeletions(subscriber, vaultUuid, completeAfterDeletions);
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }
        };

        PaymentInfoInteractor paymentInfoInteractor = new PaymentInfoInteractor();
        paymentInfoInteractor.fetchPaymentInfo().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(subscriber1);
    }

    /**
     * Each PendingDeleteEntity becomes a DeleteVaultItemRequest carrying its own uuid and the
     * vault uuid, and all of them go out in one deleteItems call; for example, three pending
     * deletes give one call with three requests. The Boolean that comes back is ignored, and
     * fetchRemoteChanges runs on any emitted value.
     */
    private void sendDeletions(final Subscriber<? super StatusMessageResponse> subscriber, final String vaultUuid,
                               final boolean completeAfterDeletions) {
        Subscriber<Boolean> subscriber1 = new EmptySubscriber<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                fetchRemoteChanges(subscriber, vaultUuid, completeAfterDeletions);
            }
        };

        List<PendingDeleteEntity> pendingDeletes = itemDao.getPendingDeletes(vaultUuid);

        if (pendingDeletes != null && pendingDeletes.size() > 0) {
            List<DeleteVaultItemRequest> requests = new ArrayList<>();
            for(PendingDeleteEntity pendingDelete : pendingDeletes) {
                DeleteVaultItemRequest request = new DeleteVaultItemRequest(pendingDelete.getUuid(), vaultUuid);
                requests.add(request);
            }
            DeleteVaultItemInteractor interactor = new DeleteVaultItemInteractor();
            interactor.deleteItems(requests).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(subscriber1);
        } else {
            // With no pending deletes, whether the list is null or empty, the network call is
            // skipped and fetching starts directly on the current thread.
            fetchRemoteChanges(subscriber, vaultUuid, completeAfterDeletions);
        }
    }

    /**
     * A successful response with a non-empty errors list hands that list to uploadChanges as the
     * remote changes to apply. A successful response with no errors goes straight to uploadItems,
     * carrying result.success. A response that is not successful ends the sync carrying
     * result.message, and that non-empty message keeps finishSync from storing a new sync time.
     */
    private void fetchRemoteChanges(final Subscriber<? super StatusMessageResponse> subscriber, final String vaultUuid, final boolean completeAfterChanges) {
        SyncVaultInteractor interactor = new SyncVaultInteractor();

        Subscriber<ListOrMessageResponse> subscriber1 = new EmptySubscriber<ListOrMessageResponse>() {
            @Override
            public void onNext(ListOrMessageResponse result) {
                if (result.success) {
                    if (result.errors != null && result.errors.size() > 0) {
                        uploadChanges(subscriber, vaultUuid, completeAfterChanges, result.errors);
                    } else {
                        uploadItems(subscriber, result.success);
                    }
                } else {
                    completeSync(subscriber, false, result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }
        };

        interactor.syncVaults(vaultUuid).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(subscriber1);
    }

    /**
     * Applies the remote changes in one syncBatch call. When completeAfterChanges is false, the
     * Boolean from the batch becomes the success flag passed to uploadItems. When it is true, the
     * sync completes with that Boolean as soon as the batch emits, and local items are not
     * uploaded.
     */
    private void uploadChanges(final Subscriber<? super StatusMessageResponse> subscriber, final String vaultUuid,
                               final boolean completeAfterChanges, final List<String> remoteChanges) {
        Subscriber<Boolean> subscriber1 = new EmptySubscriber<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                if (completeAfterChanges) {
                    completeSync(subscriber, result, "");
                } else {
                    uploadItems(subscriber, result);
                }
            }
        };

        VaultItemSyncInteractor interactor = new VaultItemSyncInteractor();
        interactor.syncBatch(vaultUuid, remoteChanges).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(subscriber1);
    }

    /**
     * Uploads every local item from findVaultItems(null) in a single call. The result parameter is
     * the success flag from the earlier step, and it reaches completeSync unchanged. If the upload
     * emits a non-empty uuid map, an intent built from that map is broadcast before the sync
     * completes.
     */
    private void uploadItems(final Subscriber<? super StatusMessageResponse> subscriber, final boolean result) {
        List<VaultItem> vaultItems = vaultRepository.findVaultItems(null);

        if (vaultItems != null && vaultItems.size() > 0) {
            VaultItemUploadInteractor interactor = new VaultItemUploadInteractor();

            Subscriber<HashMap<String, String>> subscriber1 = new EmptySubscriber<HashMap<String, String>>() {
                @Override
                public void onNext(HashMap<String, String> uuidMap) {
                    if (uuidMap != null && uuidMap.size() > 0) {
                        broadcastHelper.sendIntent(vaultMapper.createVaultItemSyncCompleteIntent(uuidMap));
                    }

                    completeSync(subscriber, result, "");
                }
            };

            interactor.uploadItems(vaultItems).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(subscriber1);
        } else {
            // With nothing local to upload, the sync completes at once with the incoming flag.
            completeSync(subscriber, result, "");
        }
    }

    /**
     * Sends the event when no time is stored, which shows as a negative value, or when at least
     * 86,400,000 ms have passed since the last stored snapshot. For example, a snapshot 90,000,000 ms ago
     * sends it and one 3,600,000 ms ago skips it. Only LOGIN, CREDIT_CARD and NOTE items are
     * counted. This method never updates the stored time; only HivemindEventInteractor does that.
     */
    private void sendSnapshotEventIfDue() {
        long lastSent = syncPrefs.getLastVaultSnapshotTimestamp();
        long now = System.currentTimeMillis();
        if (lastSent < 0 || (now - lastSent) >= __1_DAY_IN_MS) {
            int logins = 0;
            int cards = 0;
            int notes = 0;
            for (VaultItem item : vaultRepository.listVaultItems(null)) {
                switch (item.getType()) {
                    case LOGIN:
                        logins++;
                        break;
                    case CREDIT_CARD:
                        cards++;
                        break;
                    case NOTE:
                        notes++;
                        break;
                }
            }
            new HivemindEventInteractor().sendEvent(
                    new VaultSnapshotEvent(logins, cards, notes));
        }
    }

    /**
     * Marks the end of the chain by calling finishSync with syncComplete true.
     */
    private void completeSync(Subscriber<? super StatusMessageResponse> subscriber, boolean result, String message) {
        finishSync(subscriber, result, true, message);
    }

    /**
     * On a complete sync it runs the achievements check and the vault state sync. It also stores
     * the current time, but only when success is true and the message is null or empty (the last
     * sync time the list shows). Each call emits exactly one StatusMessageResponse and
     * then calls onCompleted.
     */
    private void finishSync(Subscriber<? super StatusMessageResponse> subscriber, boolean success, boolean syncComplete,
                            String message) {
        if (syncComplete) {
            new AchievementsInteractor().syncAchievements();
            new VaultSyncTask().syncVaultState();
            if (success && StringUtils.isNullOrEmpty(message)) {
                syncPrefs.setLastSyncTimestamp(System.currentTimeMillis());
            }
        }

        subscriber.onNext(new StatusMessageResponse(success, syncComplete, message));
        subscriber.onCompleted();
    }
}
