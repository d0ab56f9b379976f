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

import rx.android.schedulers.AndroidSchedulers;
import rx.f_2;
import rx.schedulers.Schedulers;

public class BeltatecNetworkServiceImpl implements NetworkService {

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
        BaseApplication.getComponent().inject(this);

        String baseUrl = getApiBaseUrl();

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        Retrofit clientRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create()) // Used for string responses
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(trustClientFactory.buildClient(baseUrl))
                .build();

        api = clientRetrofit.create(BeltaTecLocalHost.class);

        // Set up dedicated retrofit for S3 communication
        String s3BaseURL = "https://s3.vaultapp.example/";

        Retrofit s3Retrofit = new Retrofit.Builder()
                .baseUrl(s3BaseURL)
                .addConverterFactory(ScalarsConverterFactory.create()) // Used for string responses
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(trustClientFactory.buildClient(s3BaseURL))
                .build();

        s3Api = s3Retrofit.create(S3LocalHost.class);
    }

    @Override
    public f_2<Response<Void>> createAccount2(CreateAccountRequest createAccountRequest) throws IOException {
        return api.createAccount(String.valueOf(Build.VERSION.SDK_INT),
                Build.MANUFACTURER,
                createAccountRequest)
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<InitialiseResponse>> initialise2(InitialiseRequest initialiseRequest) throws IOException {
        return api.initialise(initialiseRequest)
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<M1Response>> submitM1Evidence(Context context, M1Request m1Request) throws IOException {
        return api.m1Evidence(bearConfig.getDeviceId(), m1Request)
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<Keypair>> getKeypair2() throws IOException {
        return api.getKeypair()
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<Void>> loginChanged2() throws IOException {
        return api.loginChanged(bearConfig.getDeviceId())
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<IsAuthenticatedResponse>> isAuthenticated2() throws IOException {
        return api.isAuthenticated()
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<List<GroupsResponse>>> getGroups2() throws IOException {
        return api.getGroups()
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<SyncVaultResponse>> syncVault2(String vaultUuid) throws IOException {
        return api.syncVault(vaultUuid)
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<Void>> updateCredentials2(CreateAccountRequest createAccountRequest) throws IOException {
        return api.updateCredentials(createAccountRequest)
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<List<BatchResponse>>> batch2(List<BatchRequest> requests) throws IOException {
        return api.batch(requests)
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<String>> getTrainingExceptions2() throws IOException {
        return s3Api.getTrainingExceptions()
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<String>> getTrainingWeights2() throws IOException {
        return s3Api.getTrainingWeights()
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<Void>> sendFeedback2(FeedbackRequest feedbackRequest) throws IOException {
        return api.sendFeedback(feedbackRequest)
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }

    @Override
    public f_2<Response<Void>> logout2() throws IOException {
        return api.logout()
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<Void>> sendKibanaEvent2(KibanaEvent event) throws IOException {
        return api.sendKibanaEvent(event)
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<Void>> sendKibanaEventNoAuth2(KibanaEvent event) throws IOException {
        return api.sendKibanaEventNoAuth(event)
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<Void>> sendHivemindEvent2(HivemindEvent event) throws IOException {
        return api.sendHivemindEvent(event)
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<Void>> sendHivemindEventNoAuth2(HivemindEvent event) throws IOException {
        return api.sendHivemindEventNoAuth(event)
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<List<Achievement>>> getAchievements2() throws IOException {
        return api.getAchievements()
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<Void>> markAchievementAsComplete2(String achievementPostId) throws IOException {
        return api.markAchievementAsComplete(achievementPostId)
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<Void>> markAchievementAsSeen2(String achievementPostId) throws IOException {
        return api.markAchievementAsSeen(achievementPostId)
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<String>> getAchievementsDiscountThreshold2() throws IOException {
        return api.getAchievementsDiscountThreshold()
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<AndroidInAppProducts>> getInAppProducts2() throws IOException {
        return api.getInAppProducts("BELTATEC")
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<AndroidPaymentResponse>> verifySignature2(VerifyPaymentRequest verifyPaymentRequest) throws IOException {
        return api.verifySignature(verifyPaymentRequest.getMap())
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<PaymentInfo>> getPaymentInfo2() throws IOException {
        return api.getPaymentInfo()
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<String>> getLoginToken2() throws IOException {
        return api.getLoginToken()
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<Void>> putBearInComputer2() throws IOException {
        return api.putBearInComputer()
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<String>> secretMessage2(SecretMessageRequest secretMessage) throws IOException {
        return api.secretMessage(secretMessage)
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public f_2<Response<ResponseBody>> fetchFavicons2() throws IOException {
        return s3Api.fetchFavicons(bearConfig.getFaviconsModifiedSince())
                .b(Schedulers.io())
                .a(Schedulers.io());
    }


    @Override
    public f_2<Response<ResponseBody>> fetchSuffixList2() throws IOException {
        return s3Api.fetchSuffixList(bearConfig.getSuffixListModifiedSince())
                .b(Schedulers.io())
                .a(Schedulers.io());
    }

    @Override
    public String getApiBaseUrl() {
        return "https://api.vaultapp.example/";
    }

    @Override
    public String getWebBaseUrl() {
        return "https://www.vaultapp.example/";
    }

    public interface BeltaTecLocalHost {
        @POST("/user/create")
        f_2<Response<Void>> createAccount(@Header("os-version") String osVersion,
                                          @Header("device-manufacturer") String deviceManufacturer,
                                          @Body CreateAccountRequest request);

        @POST("/user/login/initialise")
        f_2<Response<InitialiseResponse>> initialise(@Body InitialiseRequest initialiseRequest);

        @POST("/user/login/evidence")
        f_2<Response<M1Response>> m1Evidence(@Header("beltatec-device-id") String deviceId,
                                             @Body M1Request m1Request);

        @GET("/user/keypair")
        f_2<Response<Keypair>> getKeypair();

        @GET("/user/loginChanged")
        f_2<Response<Void>> loginChanged(@Header("beltatec-device-id") String deviceId);

        @GET("/user/authenticated")
        f_2<Response<IsAuthenticatedResponse>> isAuthenticated();

        @GET("/groups")
        f_2<Response<List<GroupsResponse>>> getGroups();

        @GET("/vault/sync")
        f_2<Response<SyncVaultResponse>> syncVault(@Query("vaultUuid") String vaultUuid);

        @GET("/vaultitem")
        f_2<Response<VaultItem>> getVaultItem(@Query("vaultUuid") String vaultUuid, @Query("uuid") String vaultItemUuid);

        @POST("/user/update")
        f_2<Response<Void>> updateCredentials(@Body CreateAccountRequest CreateAccountRequest);

        @POST("/vaultitem")
        f_2<Response<VaultItem>> createVaultItem(@Header("beltatec-request-id") String requestId, @Body VaultItemRequest vaultItemRequest);

        @POST("/vaultitem/delete")
        f_2<Response<Void>> deleteVaultItem(@Body DeleteVaultItemRequest deleteVaultItemRequest);

        @POST("/batch")
        f_2<Response<List<BatchResponse>>> batch(@Body List<BatchRequest> requests);

        @POST("/feedback")
        f_2<Response<Void>> sendFeedback(@Body FeedbackRequest feedbackUl);

        @POST("/user/logout")
        f_2<Response<Void>> logout();

        @POST("/events/add")
        f_2<Response<Void>> sendKibanaEvent(@Body KibanaEvent event);

        @POST("/events/add_unauth")
        f_2<Response<Void>> sendKibanaEventNoAuth(@Body KibanaEvent event);

        @POST("/analytics")
        f_2<Response<Void>> sendHivemindEvent(@Body Object event);

        @POST("/analytics/noauth")
        f_2<Response<Void>> sendHivemindEventNoAuth(@Body Object event);

        @GET("/achievements")
        f_2<Response<List<Achievement>>> getAchievements();

        @POST("/achievements/update")
        f_2<Response<Void>> markAchievementAsComplete(@Query("id") String achievementPostId);

        @POST("/achievements/seen")
        f_2<Response<Void>> markAchievementAsSeen(@Query("id") String achievementPostId);

        @GET("/achievements/discountThreshold")
        f_2<Response<String>> getAchievementsDiscountThreshold();

        @GET("/payment/android/getInAppPurchases")
        f_2<Response<AndroidInAppProducts>> getInAppProducts(@Query("app") String app);

        @FormUrlEncoded
        @POST("/payment/androidReceivedPayment")
        f_2<Response<AndroidPaymentResponse>> verifySignature(@FieldMap Map<String, String> fields);

        @GET("/account/paymentInfo")
        f_2<Response<PaymentInfo>> getPaymentInfo();

        @GET("/account/loginToken")
        f_2<Response<String>> getLoginToken();

        @GET("/onboarding/sendDownloadABear")
        f_2<Response<Void>> putBearInComputer();

        @POST("/secretmessage")
        f_2<Response<String>> secretMessage(@Body SecretMessageRequest body);
    }

    public interface S3LocalHost {

        @GET("/favicons/v1.4/favicons.zip")
        @Streaming
        f_2<Response<ResponseBody>> fetchFavicons(@Header("If-Modified-Since") String modifiedSince);

        @GET("https://publicsuffix.org/list/public_suffix_list.dat")
        @Streaming
        f_2<Response<ResponseBody>> fetchSuffixList(@Header("If-Modified-Since") String modifiedSince);

        @GET("/training/production/exceptions")
        f_2<Response<String>> getTrainingExceptions();

        @GET("/training/production/weights")
        f_2<Response<String>> getTrainingWeights();
    }
}
