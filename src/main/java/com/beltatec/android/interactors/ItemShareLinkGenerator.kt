/*
 * Turns a JSON secret into a shareable URL. Only the inner ciphertext is uploaded through
 * networkService. When the server answers 201, the URL is built from webBaseUrl, the returned
 * message id, the nonce and the key. Failures reach the Single as onError.
 */
package com.beltatec.android.interactors

import android.net.Uri
import com.beltatec.android.BaseApplication
import com.beltatec.android.analytics.hivemind.FeatureUsedEvent
import com.beltatec.android.helper.NativeHelper
import com.beltatec.android.networkObjects.SecretMessageRequest
import com.beltatec.android.preferences.NetworkService
import javax.inject.Inject
import org.json.JSONObject
import retrofit2.Response
import rx.Single
import rx.Subscriber

class ItemShareLinkGenerator {
    @Inject
    internal lateinit var helper: NativeHelper

    @Inject
    internal lateinit var networkService: NetworkService

    /**
     * Injection happens here, so helper and networkService are set before createShareLink can be
     * called.
     */
    init {
        BaseApplication.getComponent().inject(this)
    }

    fun createShareLink(secretMessage: String): Single<String> {
        return Single.create(Single.OnSubscribe<String> { subscriber ->

            val secretObj = JSONObject(secretMessage)
            // The key is never sent to the server. It is placed after '#' as the URL fragment,
            // which browsers don't include in HTTP requests.
            val key = secretObj.optString("key")
            val ciphertext = secretObj.optJSONObject("ciphertext")
            val nonce = ciphertext?.optString("nonce") ?: ""
            // If the "ciphertext" object is missing, an empty nonce is used in the URL and empty
            // content is uploaded.
            val ct = ciphertext?.optString("ciphertext")

            networkService.sendSecretMessage(SecretMessageRequest(encryptedContent = ct ?: "")).subscribe(object : Subscriber<Response<String>>() {
                fun handleResponse(response: Response<String>) {
                    // Only 201 counts as success. Any other status, including 200, fails the
                    // Single with that code.
                    if (response.code() != 201) {
                        subscriber.onError(IllegalStateException("Unexpected response code: " + response.code()))

                        return
                    }

                    HivemindEventInteractor().sendEvent(FeatureUsedEvent("item_share_generate_link"))

                    val msgId = response.body()

                    // webBaseUrl is joined directly to "item-share", with no separator added.
                    val url = String.format("%sitem-share?u=%s&n=%s#%s",
                            networkService.webBaseUrl,
                            msgId,
                            Uri.encode(nonce, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~"),
                            key)

                    subscriber.onSuccess(url)
                }

                override fun onNext(response: Response<String>) {
                    handleResponse(response)
                }

                override fun onError(e: Throwable) {
                    subscriber.onError(e)
                }

                // Nothing to do here, because the Single has already ended through onSuccess or
                // onError.
                override fun onCompleted() {}
            })
        })
    }
}
