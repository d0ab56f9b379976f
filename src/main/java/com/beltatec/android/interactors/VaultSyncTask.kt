/*
 * Fetches a threshold value, stores it in prefs and then broadcasts an update intent. The
 * broadcast comes after the store, so receivers read the new value. Network errors are swallowed,
 * and prefs keep their old value.
 */
package com.beltatec.android.interactors

import com.beltatec.android.BaseApplication
import com.beltatec.android.inject.MainIntents
import com.beltatec.android.helper.BroadcastHelper
import com.beltatec.android.preferences.AppPreferences
import com.beltatec.android.preferences.NetworkService
import javax.inject.Inject
import retrofit2.Response
import rx.functions.Action1

class VaultSyncTask {
    @Inject
    internal lateinit var prefs: AppPreferences

    @Inject
    internal lateinit var networkService: NetworkService

    @Inject
    internal lateinit var broadcastHelper: BroadcastHelper

    @Inject
    internal lateinit var vaultFlowController: MainIntents

    init {
        BaseApplication.getComponent().inject(this)
    }

    fun syncVaultState() {
        networkService.getAchievementsDiscountThreshold().subscribe(Action1<Response<String>> { response ->
            runCatching {
                // A 204 stores -1. A null body, which Retrofit returns for non-2xx codes, also
                // stores -1. A non-numeric body makes toInt throw, and runCatching then skips both
                // the store and the broadcast.
                val s = if (response.code() == 204) {
                    -1
                } else {
                    response.body()?.toInt() ?: -1
                }

                prefs.setAchievementsDiscountThreshold(s)

                broadcastHelper.dispatchIntent(vaultFlowController.createDiscountThresholdUpdateIntent(), 1)
            }
        }, Action1<Throwable> {
            // errors are ignored
        })
    }
}
