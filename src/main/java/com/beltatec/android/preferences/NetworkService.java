/*
 * Declares every HTTP call the app makes to its backend. Each call returns an Observable of a
 * Retrofit Response, so callers read the status code themselves instead of receiving non-2xx
 * replies as errors. The interactors follow one pattern: call, subscribe, and treat
 * HttpURLConnection.HTTP_OK with a usable body as success. Anything else, or a thrown IOException,
 * counts as failure. getWebBaseUrl and getApiBaseUrl are the only members that return plain values.
 */
package com.beltatec.android.preferences;

import android.content.Context;

import com.beltatec.android.achievements.Achievement;
import com.beltatec.android.analytics.hivemind.HivemindEvent;
import com.beltatec.android.analytics.kibana.KibanaEvent;
import com.beltatec.android.nativeObjects.Keypair;
import com.beltatec.android.networkObjects.AndroidInAppProducts;
import com.beltatec.android.networkObjects.AndroidPaymentResponse;
import com.beltatec.android.networkObjects.BatchRequest;
import com.beltatec.android.networkObjects.BatchResponse;
import com.beltatec.android.networkObjects.CreateAccountRequest;
import com.beltatec.android.networkObjects.FeedbackRequest;
import com.beltatec.android.networkObjects.GroupsResponse;
import com.beltatec.android.networkObjects.InitialiseRequest;
import com.beltatec.android.networkObjects.InitialiseResponse;
import com.beltatec.android.networkObjects.IsAuthenticatedResponse;
import com.beltatec.android.networkObjects.M1Request;
import com.beltatec.android.networkObjects.M1Response;
import com.beltatec.android.networkObjects.PaymentInfo;
import com.beltatec.android.networkObjects.SecretMessageRequest;
import com.beltatec.android.networkObjects.SyncVaultResponse;
import com.beltatec.android.networkObjects.VerifyPaymentRequest;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

public interface NetworkService {
    /**
     * Every request method declares IOException, so callers must catch it around the call itself
     * as well as handling onError in the subscriber.
     */
    Observable<Response<Void>> loginChanged() throws IOException;

    Observable<Response<Void>> putBearInComputer() throws IOException;

    /**
     * PinVerifier compares the email in this response body with the stored current address.
     */
    Observable<Response<IsAuthenticatedResponse>> fetchAuthenticationStatus() throws IOException;

    Observable<Response<InitialiseResponse>> initialise(InitialiseRequest request) throws IOException;

    /**
     * Calls typed Response<Void> return no body; only the status code reports the outcome.
     */
    Observable<Response<Void>> logout() throws IOException;

    Observable<Response<Void>> markAchievementAsComplete(String achievementPostId) throws IOException;

    Observable<Response<M1Response>> sendM1Request(Context context, M1Request request) throws IOException;

    Observable<Response<Void>> createAccount(CreateAccountRequest request) throws IOException;

    Observable<Response<Void>> updateCredentials(CreateAccountRequest request) throws IOException;

    /**
     * KeypairFetchRequest treats any 200 as success and passes the body on without checking it.
     */
    Observable<Response<Keypair>> fetchKeypair() throws IOException;

    Observable<Response<List<GroupsResponse>>> fetchGroups() throws IOException;

    Observable<Response<Void>> markAchievementAsSeen(String achievementPostId) throws IOException;

    Observable<Response<Void>> sendFeedback(FeedbackRequest request) throws IOException;

    Observable<Response<String>> sendSecretMessage(SecretMessageRequest request) throws IOException;

    Observable<Response<AndroidPaymentResponse>> verifyPayment(VerifyPaymentRequest request) throws IOException;

    Observable<Response<PaymentInfo>> fetchPaymentInfo() throws IOException;

    Observable<Response<SyncVaultResponse>> syncVault(String vaultUuid) throws IOException;

    Observable<Response<List<BatchResponse>>> sendBatch(List<BatchRequest> batchRequests) throws IOException;

    Observable<Response<String>> getTrainingExceptions() throws IOException;

    String getWebBaseUrl();

    String getApiBaseUrl();

    Observable<Response<String>> getTrainingWeights() throws IOException;

    /**
     * These two return the raw okhttp ResponseBody, which the caller must read and close.
     */
    Observable<Response<ResponseBody>> downloadSuffixList() throws IOException;

    Observable<Response<ResponseBody>> downloadFavicons() throws IOException;

    Observable<Response<List<Achievement>>> fetchAchievements() throws IOException;

    Observable<Response<String>> getAchievementsDiscountThreshold() throws IOException;

    Observable<Response<AndroidInAppProducts>> fetchInAppProducts() throws IOException;

    Observable<Response<String>> getLoginToken() throws IOException;

    Observable<Response<Void>> sendHivemindEventNoAuth(HivemindEvent event) throws IOException;

    Observable<Response<Void>> sendKibanaEvent(KibanaEvent event) throws IOException;

    Observable<Response<Void>> sendHivemindEvent(HivemindEvent event) throws IOException;

    Observable<Response<Void>> sendKibanaEventNoAuth(KibanaEvent event) throws IOException;
}
