/*
 * Exposes the app's backend and file-host calls as RxJava Observables of Retrofit responses. The
 * constructor injects its dependencies, then builds two Retrofit instances, one for the API host
 * and one for the S3 host. Each uses an OkHttp client that TrustClientFactory builds for its base
 * URL, and the generated interfaces are stored in static fields. Each public method forwards to
 * one interface call, adding headers taken from Build or AppPreferences, and chooses the threads
 * for work and delivery. When the API_URL_PROPERTY system property is set, hostedAt moves the API,
 * S3 and suffix-list URLs onto that property's scheme, host and port.
 */
package com.beltatec.android.network;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.achievements.Achievement;
import com.beltatec.android.analytics.hivemind.HivemindEvent;
import com.beltatec.android.analytics.kibana.KibanaEvent;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.nativeObjects.Keypair;
import com.beltatec.android.networkObjects.AndroidInAppProducts;
import com.beltatec.android.networkObjects.AndroidPaymentResponse;
import com.beltatec.android.networkObjects.BatchRequest;
import com.beltatec.android.networkObjects.BatchResponse;
import com.beltatec.android.networkObjects.CreateAccountRequest;
import com.beltatec.android.networkObjects.DeleteVaultItemRequest;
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
import com.beltatec.android.networkObjects.VaultItemRequest;
import com.beltatec.android.networkObjects.VerifyPaymentRequest;
import com.beltatec.android.vaultItem.VaultItem;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

public class BeltatecNetworkServiceImpl implements NetworkService {

    /** System property holding the backend's base URL; unset, the hosts are the ones written below. */
    public static final String API_URL_PROPERTY = "beltatec.api.url";
    /**
     * In this class it is read through getApiBaseUrl, which passes it through hostedAt so that the
     * property can replace its host.
     */
    public static final String API_BASE_URL = "https://api.vaultapp.example/";

    /**
     * These are static, so every constructor call rebuilds both interfaces and replaces them for
     * all instances; the latest construction decides which clients every instance uses.
     */
    private static BeltaTecLocalHost api;
    private static S3LocalHost s3Api;
    public static final String[] apiPaths = new String[]{"/user/keypair",
            "/user/update",
            "/user/authenticated",
            "/groups",
            "/vault/sync",
            "/vaultitem",
            "/vaultitem/delete",
            "/batch",
            "/feedback",
            "/user/logout",
            "/achievements",
            "/achievements/update",
            "/achievements/seen",
            "/achievements/discountThreshold",
            "/events/add",
            "/analytics",
            "/onboarding/sendDownloadABear",
            "/account/paymentInfo",
            "/account/loginToken"};

    @Inject
    TrustClientFactory trustClientFactory;

    @Inject
    AppPreferences bearConfig;

    public BeltatecNetworkServiceImpl() {
        // Must run first, because trustClientFactory and bearConfig stay null until the component
        // fills them, and the Retrofit set-up below calls trustClientFactory.buildClient.
        BaseApplication.getComponent().inject(this);

        String baseUrl = getApiBaseUrl();

        // When decoding API responses, lenient Gson accepts JSON that strict parsing rejects, such
        // as unquoted names or single-quoted strings.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Retrofit asks converter factories in the order they were added. String, primitive and
        // boxed return types, such as getLoginToken's String, are therefore read as plain text by
        // the scalars converter, and every other body type falls through to Gson. The client is
        // built for baseUrl so that its TLS set-up matches the API host.
        Retrofit clientRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create()) // Used for string responses
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(trustClientFactory.buildClient(baseUrl))
                .build();

        api = clientRetrofit.create(BeltaTecLocalHost.class);

        // Set up dedicated retrofit for S3 communication
        String s3BaseURL = hostedAt("https://s3.vaultapp.example/");

        // There is no Gson converter here, so S3LocalHost methods can only return String, other
        // scalar types or a raw ResponseBody. Its client is built for s3BaseURL, so its trust
        // set-up follows that host and not the API host.
        Retrofit s3Retrofit = new Retrofit.Builder()
                .baseUrl(s3BaseURL)
                .addConverterFactory(ScalarsConverterFactory.create()) // Used for string responses
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(trustClientFactory.buildClient(s3BaseURL))
                .build();

        s3Api = s3Retrofit.create(S3LocalHost.class);
    }

    @Override
    public Observable<Response<Void>> createAccount(CreateAccountRequest createAccountRequest) throws IOException {
        // Sends the SDK level as text, so an SDK_INT of 30 becomes the header os-version: 30,
        // together with the device manufacturer header.
        return api.createAccount(String.valueOf(Build.VERSION.SDK_INT),
                Build.MANUFACTURER,
                createAccountRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<InitialiseResponse>> initialise(InitialiseRequest initialiseRequest) throws IOException {
        // Both subscription and delivery run on the IO scheduler. Subscribers of this method and
        // of most others here must therefore switch threads themselves before touching views;
        // sendFeedback is the one method that delivers on the main thread.
        return api.initialise(initialiseRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<M1Response>> sendM1Request(Context context, M1Request m1Request) throws IOException {
        // The device id from AppPreferences goes in the beltatec-device-id header next to the JSON
        // body.
        return api.m1Evidence(bearConfig.getDeviceId(), m1Request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<Keypair>> fetchKeypair() throws IOException {
        // Gson decodes the body into Keypair's public fields, whose names match the JSON keys.
        return api.getKeypair()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<Void>> loginChanged() throws IOException {
        // Sends the same device id header as sendM1Request, on a GET to /user/loginChanged.
        return api.loginChanged(bearConfig.getDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<IsAuthenticatedResponse>> fetchAuthenticationStatus() throws IOException {
        return api.isAuthenticated()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<List<GroupsResponse>>> fetchGroups() throws IOException {
        return api.getGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<SyncVaultResponse>> syncVault(String vaultUuid) throws IOException {
        // vaultUuid is sent in the query string as ?vaultUuid=…, and Retrofit omits the parameter
        // when the value is null.
        return api.syncVault(vaultUuid)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<Void>> updateCredentials(CreateAccountRequest createAccountRequest) throws IOException {
        // Posts the same body type as account creation, but to /user/update.
        return api.updateCredentials(createAccountRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<List<BatchResponse>>> sendBatch(List<BatchRequest> requests) throws IOException {
        // Sends the whole list as one JSON array and expects one JSON array of results back.
        return api.batch(requests)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<String>> getTrainingExceptions() throws IOException {
        // Goes through the S3 interface, so the body arrives as raw text through the scalars
        // converter.
        return s3Api.getTrainingExceptions()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<String>> getTrainingWeights() throws IOException {
        return s3Api.getTrainingWeights()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<Void>> sendFeedback(FeedbackRequest feedbackRequest) throws IOException {
        // Unlike the other methods, this one delivers results on the Android main thread, so a
        // subscriber may update the UI directly.
        return api.sendFeedback(feedbackRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<Void>> logout() throws IOException {
        return api.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<Void>> sendKibanaEvent(KibanaEvent event) throws IOException {
        // The NoAuth variant below posts the same body to /events/add_unauth instead of
        // /events/add.
        return api.sendKibanaEvent(event)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<Void>> sendKibanaEventNoAuth(KibanaEvent event) throws IOException {
        return api.sendKibanaEventNoAuth(event)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<Void>> sendHivemindEvent(HivemindEvent event) throws IOException {
        // The interface declares the event as Object, so Gson serialises it by its runtime class.
        return api.sendHivemindEvent(event)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<Void>> sendHivemindEventNoAuth(HivemindEvent event) throws IOException {
        return api.sendHivemindEventNoAuth(event)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<List<Achievement>>> fetchAchievements() throws IOException {
        return api.getAchievements()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<Void>> markAchievementAsComplete(String achievementPostId) throws IOException {
        // The id is sent as the id query parameter, and the POST carries an empty body.
        return api.markAchievementAsComplete(achievementPostId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<Void>> markAchievementAsSeen(String achievementPostId) throws IOException {
        return api.markAchievementAsSeen(achievementPostId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<String>> getAchievementsDiscountThreshold() throws IOException {
        // The result type is String, so the scalars converter returns the body text without
        // parsing it.
        return api.getAchievementsDiscountThreshold()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<AndroidInAppProducts>> fetchInAppProducts() throws IOException {
        // Always sends the fixed query ?app=BELTATEC.
        return api.getInAppProducts("BELTATEC")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<AndroidPaymentResponse>> verifyPayment(VerifyPaymentRequest verifyPaymentRequest) throws IOException {
        // The request's map is sent as form-urlencoded fields, and Retrofit rejects a null key or
        // value in that map.
        return api.verifySignature(verifyPaymentRequest.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<PaymentInfo>> fetchPaymentInfo() throws IOException {
        return api.getPaymentInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<String>> getLoginToken() throws IOException {
        // Plain-text body, read by the scalars converter.
        return api.getLoginToken()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<Void>> putBearInComputer() throws IOException {
        // A GET whose response body is not decoded, as the result type is Void.
        return api.putBearInComputer()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<String>> sendSecretMessage(SecretMessageRequest secretMessage) throws IOException {
        // Sends a JSON body and receives a plain-text answer.
        return api.secretMessage(secretMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<ResponseBody>> downloadFavicons() throws IOException {
        // The stored timestamp goes in If-Modified-Since, so the server may answer 304 with no
        // body when the zip is unchanged, and a null timestamp omits the header. Because the call
        // is marked Streaming, the caller must read and close the ResponseBody.
        return s3Api.fetchFavicons(bearConfig.getFaviconsTimestamp())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }


    @Override
    public Observable<Response<ResponseBody>> downloadSuffixList() throws IOException {
        // The absolute URL passed through @Url replaces the S3 base for this call. With the
        // property set, hostedAt keeps only the path /list/public_suffix_list.dat and puts it on
        // the property's host.
        return s3Api.fetchSuffixList(hostedAt("https://publicsuffix.org/list/public_suffix_list.dat"), bearConfig.getPublicSuffixListTimestamp())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public String getApiBaseUrl() {
        // Returns API_BASE_URL, or with the property set, the root of the property's host.
        return hostedAt(API_BASE_URL);
    }

    /**
     * The URL as written, or the same path on the backend that {@link #API_URL_PROPERTY} names.
     */
    public static String hostedAt(String writtenUrl) {
        // The property is read on every call, so setting or clearing it affects later calls,
        // although the Retrofit instances keep the bases they were built with.
        String base = System.getProperty(API_URL_PROPERTY);
        return base == null ? writtenUrl : HttpUrl.get(base).resolve(HttpUrl.get(writtenUrl).encodedPath()).toString();
    }

    @Override
    public String getWebBaseUrl() {
        // This value is fixed and does not go through hostedAt, so the property does not change
        // it.
        return "https://www.vaultapp.example/";
    }

    /**
     * Every path begins with /, so Retrofit resolves it from the host root and drops any path
     * segment in the base URL. Wrapping results in Response makes non-2xx replies arrive as values
     * with their status, not as errors.
     */
    public interface BeltaTecLocalHost {
        @POST("/user/create")
        Observable<Response<Void>> createAccount(@Header("os-version") String osVersion,
                                          @Header("device-manufacturer") String deviceManufacturer,
                                          @Body CreateAccountRequest request);

        @POST("/user/login/initialise")
        Observable<Response<InitialiseResponse>> initialise(@Body InitialiseRequest initialiseRequest);

        @POST("/user/login/evidence")
        Observable<Response<M1Response>> m1Evidence(@Header("beltatec-device-id") String deviceId,
                                             @Body M1Request m1Request);

        @GET("/user/keypair")
        Observable<Response<Keypair>> getKeypair();

        @GET("/user/loginChanged")
        Observable<Response<Void>> loginChanged(@Header("beltatec-device-id") String deviceId);

        @GET("/user/authenticated")
        Observable<Response<IsAuthenticatedResponse>> isAuthenticated();

        @GET("/groups")
        Observable<Response<List<GroupsResponse>>> getGroups();

        @GET("/vault/sync")
        Observable<Response<SyncVaultResponse>> syncVault(@Query("vaultUuid") String vaultUuid);

        @GET("/vaultitem")
        Observable<Response<VaultItem>> getVaultItem(@Query("vaultUuid") String vaultUuid, @Query("uuid") String vaultItemUuid);

        @POST("/user/update")
        Observable<Response<Void>> updateCredentials(@Body CreateAccountRequest CreateAccountRequest);

        /**
         * The caller supplies the beltatec-request-id header value on each call.
         */
        @POST("/vaultitem")
        Observable<Response<VaultItem>> createVaultItem(@Header("beltatec-request-id") String requestId, @Body VaultItemRequest vaultItemRequest);

        @POST("/vaultitem/delete")
        Observable<Response<Void>> deleteVaultItem(@Body DeleteVaultItemRequest deleteVaultItemRequest);

        @POST("/batch")
        Observable<Response<List<BatchResponse>>> batch(@Body List<BatchRequest> requests);

        @POST("/feedback")
        Observable<Response<Void>> sendFeedback(@Body FeedbackRequest feedbackUl);

        @POST("/user/logout")
        Observable<Response<Void>> logout();

        @POST("/events/add")
        Observable<Response<Void>> sendKibanaEvent(@Body KibanaEvent event);

        @POST("/events/add_unauth")
        Observable<Response<Void>> sendKibanaEventNoAuth(@Body KibanaEvent event);

        @POST("/analytics")
        Observable<Response<Void>> sendHivemindEvent(@Body Object event);

        @POST("/analytics/noauth")
        Observable<Response<Void>> sendHivemindEventNoAuth(@Body Object event);

        @GET("/achievements")
        Observable<Response<List<Achievement>>> getAchievements();

        @POST("/achievements/update")
        Observable<Response<Void>> markAchievementAsComplete(@Query("id") String achievementPostId);

        @POST("/achievements/seen")
        Observable<Response<Void>> markAchievementAsSeen(@Query("id") String achievementPostId);

        @GET("/achievements/discountThreshold")
        Observable<Response<String>> getAchievementsDiscountThreshold();

        @GET("/payment/android/getInAppPurchases")
        Observable<Response<AndroidInAppProducts>> getInAppProducts(@Query("app") String app);

        @FormUrlEncoded
        @POST("/payment/androidReceivedPayment")
        Observable<Response<AndroidPaymentResponse>> verifySignature(@FieldMap Map<String, String> fields);

        @GET("/account/paymentInfo")
        Observable<Response<PaymentInfo>> getPaymentInfo();

        @GET("/account/loginToken")
        Observable<Response<String>> getLoginToken();

        @GET("/onboarding/sendDownloadABear")
        Observable<Response<Void>> putBearInComputer();

        @POST("/secretmessage")
        Observable<Response<String>> secretMessage(@Body SecretMessageRequest body);
    }

    /**
     * These methods resolve against the S3 base, except fetchSuffixList, which resolves against a
     * full URL passed at call time.
     */
    public interface S3LocalHost {

        /**
         * Fixed, versioned path; with Streaming the zip body is not buffered in memory.
         */
        @GET("/favicons/v1.4/favicons.zip")
        @Streaming
        Observable<Response<ResponseBody>> fetchFavicons(@Header("If-Modified-Since") String modifiedSince);

        @GET
        @Streaming
        Observable<Response<ResponseBody>> fetchSuffixList(@Url String url, @Header("If-Modified-Since") String modifiedSince);

        @GET("/training/production/exceptions")
        Observable<Response<String>> getTrainingExceptions();

        @GET("/training/production/weights")
        Observable<Response<String>> getTrainingWeights();
    }
}
