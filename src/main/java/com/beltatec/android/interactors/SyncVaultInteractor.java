/*
 * Pulls the server's view of a user's vault and reconciles the local vault database with it,
 * reporting one ListOrMessageResponse. On HTTP 200 the sync does three things. It prunes items
 * missing from the server when the last recorded sync is old, deletes the items the server lists
 * as deleted, and collects new and removed uuids into one success list. Any other code, a request
 * error or an IOException becomes a failure response with a localized message. Both notify helpers
 * complete the subscriber right after their single onNext.
 */
package com.beltatec.android.interactors;

import android.content.Context;
import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.networkObjects.SyncVaultResponse;
import com.beltatec.android.response.ListOrMessageResponse;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class SyncVaultInteractor {

    /**
     * 180 days in milliseconds. 180*24*60*60 is 15,552,000, which fits in an int, and the trailing
     * 1000L makes the last multiply long, giving 15,552,000,000.
     */
    private final long staleThresholdMillis = 180 * 24 * 60 * 60 * 1000L;

    public String logTag = "SyncVaultInteractor";

    @Inject
    Context context;

    @Inject
    AppPreferences session;

    @Inject
    NetworkService api;

    @Inject
    VaultItemDatabaseHelper vaultDao;

    public SyncVaultInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<ListOrMessageResponse> syncVaults(final String userId) {
        return Observable.create(new Observable.OnSubscribe<ListOrMessageResponse>() {
            @Override
            public void call(Subscriber<? super ListOrMessageResponse> subscriber) {
                doSync(subscriber);
            }

            public void doSync(final Subscriber<? super ListOrMessageResponse> subscriber) {
                try {
                    api.syncVault(userId).subscribe(new Subscriber<Response<SyncVaultResponse>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(logTag, Log.getStackTraceString(e));
                            // The failure is passed on as an ordinary value carrying an offline
                            // message, not as an error.
                            notifyError(subscriber, context.getString(R.string.error_offline_syncing));
                        }

                        @Override
                        public void onNext(Response<SyncVaultResponse> response) {
                            handleResponse(response);
                        }

                        public void handleResponse(Response<SyncVaultResponse> response) {
                            if (response.code() == 200) {
                                SyncVaultResponse syncResponse = response.body();
                                long lastSyncTime = session.getLastSyncTimestamp();
                                // Pruning needs a positive last-sync time and an age of at least
                                // the threshold. A sync 200 days back is pruned, while a stored 0
                                // (no earlier sync) is not.
                                long nowMillis = System.currentTimeMillis();

                                // Check how long it's been since last sync
                                if (lastSyncTime > 0 && (nowMillis - session.getLastSyncTimestamp()) >= staleThresholdMillis) {
                                    // Last sync was at least 180 days ago
                                    vaultDao.deleteMissingVaultItems(userId, syncResponse.vaultItems);
                                }

                                // Delete any items that must be deleted
                                vaultDao.deleteVaultItems(syncResponse.deletedVaultItems);

                                // Save any unknown items
                                List<String> syncedItems = vaultDao.getNewUuids(userId, syncResponse.vaultItems);

                                // And sync any outdated vaults
                                syncedItems.addAll(vaultDao.getRemovedUuids(userId, syncResponse.vaultItems));

                                // The list holds the new uuids first, then the removed ones. It is
                                // extended in place, so the list from getNewUuids must be
                                // modifiable.
                                notifySuccess(subscriber, syncedItems);
                            } else {
                                // Show error with response code
                                notifyError(subscriber, context.getString(R.string.error_syncing_vaults, response.code()));
                            }
                        }
                    });
                } catch (IOException e) {
                    Log.e(logTag, Log.getStackTraceString(e));
                    // Reached when the request cannot be created. The message carries no response
                    // code because none was received.
                    notifyError(subscriber, context.getString(R.string.error_syncing_vaults_no_code));
                }
            }
        });
    }

    /**
     * Emits one failure response and then completes, so each sync gives subscribers exactly one
     * value on this path.
     */
    private void notifyError(final Subscriber subscriber, String errorMessage) {
        subscriber.onNext(new ListOrMessageResponse(false, errorMessage));
        subscriber.onCompleted();
    }

    /**
     * Uses the same one-value-then-complete pattern for success, carrying the uuid list.
     */
    private void notifySuccess(final Subscriber subscriber, List<String> syncedItems) {
        subscriber.onNext(new ListOrMessageResponse(true, syncedItems));
        subscriber.onCompleted();
    }
}
