/*
 * Fetches groups from the server, applies them locally and reports a status flag plus a list of
 * strings taken from the mapper. On a response, VaultDatabaseHelper.getVaultUuids runs on the body
 * before GroupSyncManager stores it. Each path ends with a single FlagErrorsResponse followed by
 * completion.
 */
package com.beltatec.android.interactors;

import android.content.Context;
import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.database.GroupSyncManager;
import com.beltatec.android.database.VaultDatabaseHelper;
import com.beltatec.android.networkObjects.GroupsResponse;
import com.beltatec.android.response.FlagErrorsResponse;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class GroupsInteractor {
    public String tag = "GroupsInteractor";
    @Inject Context context;
    @Inject NetworkService apiService;
    @Inject GroupSyncManager groupsDatabase;
    @Inject VaultDatabaseHelper groupsMapper;

    public GroupsInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<FlagErrorsResponse> getGroups(final boolean flag) {
        return Observable.create(new Observable.OnSubscribe<FlagErrorsResponse>() {
            @Override
            public void call(final Subscriber subscriber) {
                try {
                    apiService.fetchGroups().subscribe(new Subscriber<Response<List<GroupsResponse>>>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            Log.e(tag, Log.getStackTraceString(e));
                            emitGroups(subscriber, true, null);
                        }

                        @Override
                        public void onNext(Response<List<GroupsResponse>> response) {
                            handleResponse(response);
                        }

                        void handleResponse(Response<List<GroupsResponse>> response) {
                            // The list is computed from the body before syncGroups stores that
                            // same body, and the caller's flag is passed through unchanged as the
                            // status.
                            List<String> decryptionErrors = groupsMapper.getVaultUuids(response.body());
                            groupsDatabase.syncGroups(response.body());
                            emitGroups(subscriber, flag, decryptionErrors);
                        }
                    });

                } catch (IOException e) {
                    Log.e(tag, Log.getStackTraceString(e));
                    emitGroups(subscriber, false, null);
                }
            }
        });
    }

    /**
     * Each path ends here: one FlagErrorsResponse, then completion.
     */
    private void emitGroups(Subscriber subscriber, boolean status, List<String> errors) {
        subscriber.onNext(new FlagErrorsResponse(status, errors));
        subscriber.onCompleted();
    }
}
