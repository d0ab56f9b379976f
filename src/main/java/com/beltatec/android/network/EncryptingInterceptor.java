/*
 * Rewrites OkHttp calls to the API host. For paths in the shared path set, once a transport key is
 * stored, the request's URI, method and headers are sealed into one encrypted header and its body
 * is encrypted. The call is then re-sent as a POST to /encrypted, and the reply's headers, status
 * and body are decrypted back into an ordinary response. Other API calls only gain client-version
 * and device-name headers. Each successful encrypt or decrypt step stores the new nonce the native
 * helper returns. Each API response can update the stored session cookie.
 */
package com.beltatec.android.network;

import android.os.Build;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.analytics.kibana.KibanaEvent;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.interactors.KibanaEventInteractor;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.response.NativeResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptingInterceptor implements Interceptor {
    /**
     * Matches the request's encoded path exactly, so a path that differs only by a trailing slash
     * or encoding is not in the set and takes the plain branch.
     */
    private static HashSet<String> encryptedPaths = new HashSet<>(
            Arrays.asList(BeltatecNetworkServiceImpl.apiPaths)
    );

    @Inject
    NativeHelper tleService;
    @Inject
    AppPreferences sessionStore;

    /**
     * Key read by the helper methods; intercept sets it from preferences inside each synchronized
     * block before they run, so all helper calls in one block use the same key.
     */
    private String sessionKey = "";
    /**
     * Host of the API base URL; request hosts are matched by substring, so any host containing it
     * also counts as the API.
     */
    private final String apiHost = HttpUrl.get(BeltatecNetworkServiceImpl.hostedAt(BeltatecNetworkServiceImpl.API_BASE_URL)).host();
    /**
     * Static and rebuilt by every constructor from the same device values, so all instances send
     * the same string.
     */
    private static String clientVersion;

    public EncryptingInterceptor() {
        BaseApplication.getComponent().inject(this);
        initClientVersion();
    }

    @Override
    public Response intercept(@NonNull final Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Requests with no host, or to any other host, pass through with no added headers and no
        // cookie capture.
        if (StringUtils.isNullOrEmpty(originalRequest.url().host()) ||
                !(originalRequest.url().host().contains(apiHost) ||
                        originalRequest.url().host().contains("staging-backend.vault.example"))
                ) {
            return chain.proceed(originalRequest);
        }

        String path = originalRequest.url().encodedPath();
        String storedKey = sessionStore.getTransportKey();
        // Plain branch: before a transport key exists, or for paths outside the set, the request
        // keeps its URL and body and only gains two headers.
        if (StringUtils.isNullOrEmpty(storedKey) || !encryptedPaths.contains(path)) {
            Request request = chain.request().newBuilder()
                    .addHeader("beltatec-client-version", clientVersion)
                    .addHeader("beltatec-device-name", sessionStore.getDeviceName())
                    .build();
            Response response = chain.proceed(request);
            captureSessionCookie(response);
            return response;
        }

        List<Pair<String, String>> headerList = new ArrayList<>();

        // names() yields each name once and header() returns a single value, so a repeated header
        // contributes one entry.
        for (final String headerName : originalRequest.headers().names()) {
            headerList.add(new Pair<>(headerName, originalRequest.header(headerName)));
        }

        String encryptedHeaders;
        RequestBody encryptedBody;
        // The key and both encryptions share the instance lock, so another thread's intercept
        // cannot change sessionKey between them.
        synchronized (this) {
            sessionKey = storedKey;
            encryptedHeaders = encryptHeaders(originalRequest, headerList);
            encryptedBody = encryptBody(chain.request());
        }
        // Only a body failure aborts the call; a header failure leaves an empty encrypted-headers
        // value and the request is still sent.
        if (encryptedBody == null) {
            throw new IOException("Request body encryption failed");
        }
        // The outgoing request carries only these two headers; all original headers travel inside
        // the encrypted JSON.
        Headers headers = new Headers.Builder()
                .add("encrypted-headers", encryptedHeaders)
                .add("device-id", sessionStore.getDeviceId())
                .build();

        Request request = chain.request().newBuilder()
                .headers(headers)
                .post(encryptedBody)
                .url(originalRequest.url().newBuilder().encodedPath("/encrypted").query(null).build())
                .build();

        Response encryptedResponse = chain.proceed(request);
        Response response;
        // The key is set again because another request may have changed it while this one waited
        // on the network.
        synchronized (this) {
            sessionKey = storedKey;
            response = decryptResponse(encryptedResponse);
        }
        // The cookie is read from the decrypted headers, since the raw reply only held
        // encrypted-headers.
        captureSessionCookie(response);
        return response;
    }

    /*
    encryption functions
    */

    private String encryptHeaders(@NonNull final Request originalRequest,
                                  final List<Pair<String, String>> headerList) {
        // Builds one flat JSON object of uri, method, stored cookie, client version, device name
        // and then each original header, so a header with the same name as a fixed key overwrites
        // it. Returns the ciphertext, or an empty string if JSON building fails or the helper
        // returns a non-200 code, which is logged.
        try {
            // Add Original Request Properties
            JSONObject headerJson = new JSONObject();
            String path = originalRequest.url().encodedPath();
            path = StringUtils.isNullOrEmpty(originalRequest.url().query())? path : path.concat("?").concat(originalRequest.url().query());
            headerJson.put("uri", path);
            headerJson.put("method", originalRequest.method());

            // Add Defined Headers
            headerJson.put("Beltatec-Cookie", sessionStore.getCookie());
            headerJson.put("beltatec-client-version", clientVersion);
            headerJson.put("beltatec-device-name", sessionStore.getDeviceName());

            // Add Other Headers
            if (headerList != null && headerList.size() > 0) {
                for (Pair<String, String> headerItem : headerList) {
                    headerJson.put(headerItem.first, headerItem.second);
                }
            }

            String jsonString = headerJson.toString();
            if (!StringUtils.isNullOrEmpty(jsonString)) {
                NativeResponse response = tleService.encryptTransportMessage(sessionKey, jsonString, true);
                if (response.code == 200) {
                    return extractCiphertext(response.body);
                } else {
                    logFailure(new KibanaEvent("tle_failed", "TLE failed - encryptHeaders. Error: " + response.code));
                }
            }
        } catch (JSONException ignore) {
        }
        return "";
    }

    private RequestBody encryptBody(@NonNull final Request request) {
        // Reads the body into a UTF-8 string and encrypts it, keeping its content type. It returns
        // null on a write failure or a non-200 helper code, which makes intercept throw. A request
        // without a body hits the NullPointerException, and an empty body string skips encryption;
        // both return an empty body with no content type.
        try {
            Request copy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            String body = buffer.readUtf8();
            if (!StringUtils.isNullOrEmpty(body)) {
                NativeResponse response = tleService.encryptTransportMessage(sessionKey, body, false);
                if (response.code == 200) {
                    return RequestBody.create(request.body().contentType(), extractCiphertext(response.body));
                }
                logFailure(new KibanaEvent("tle_failed", "TLE failed - encryptBody. Error: " + response.code));
                return null;
            }
        } catch (IOException e) {
            return null;
        } catch (NullPointerException ignore) {
        }
        return RequestBody.create(null, "");
    }

    private String extractCiphertext(final String requestString) {
        // If the helper's reply is JSON, its new_nonces is stored and its ciphertext field
        // returned (empty when absent); a non-JSON reply is returned unchanged as the ciphertext.
        String ciphertext = requestString;
        try {
            JSONObject json = new JSONObject(requestString);
            sessionStore.setTransportNonce(json.optString("new_nonces"));
            ciphertext = json.optString("ciphertext");
        } catch (JSONException ignore) {
        }
        return ciphertext;
    }

    /*
    decryption functions
     */

    private Response decryptResponse(@NonNull final Response response) {
        // Headers go first so the restored status and headers are in place before the body is
        // swapped.
        Response decryptedHeadersResponse = applyEncryptedHeaders(response);
        return decryptBody(decryptedHeadersResponse);
    }

    private Response applyEncryptedHeaders(@NonNull final Response response) {
        // Replaces the whole header set, including encrypted-headers, with the decrypted message's
        // keys; a status key sets the response code instead of becoming a header. Example:
        // {"status":"404","Content-Type":"application/json"} yields code 404 and one header. A
        // decrypt or parse failure returns the response unchanged.
        Response returnResponse = response;

        JSONObject headerObject = decryptPayload(response.header("encrypted-headers"), true);
        if (headerObject != null) {
            sessionStore.setTransportNonce(headerObject.optString("new_nonces"));
            String messageJson = headerObject.optString("message");
            if (!StringUtils.isNullOrEmpty(messageJson)) {
                try {
                    JSONObject json = new JSONObject(messageJson);
                    Iterator<String> keys = json.keys();
                    ArrayMap<String, String> headersMap = new ArrayMap<>();
                    int status = response.code();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = json.optString(key);
                        if ("status".equals(key)) {
                            status = Integer.valueOf(value);
                        } else {
                            headersMap.put(key, value);
                        }
                    }
                    Headers headers = Headers.of(headersMap);
                    returnResponse = response.newBuilder().code(status).headers(headers).build();
                } catch (JSONException ignore) {
                }
            }
        }

        return returnResponse;
    }

    private Response decryptBody(@NonNull final Response response) {
        Response returnResponse = response;

        try {
            // string() consumes the body, so the response is rebuilt with the raw text at once; if
            // decryption then fails, callers still get that text.
            String rawBody = response.body().string();
            returnResponse = response.newBuilder().body(ResponseBody.create(response.body().contentType(), rawBody)).build();
            JSONObject bodyJson = decryptPayload(rawBody, false);
            if (bodyJson != null) {
                sessionStore.setTransportNonce(bodyJson.optString("new_nonces"));
                // The decrypted message is Base64, decoded with the platform charset; an empty
                // result keeps the raw body.
                String messageJson = new String(Base64.decode(bodyJson.optString("message"), Base64.DEFAULT));
                if (!StringUtils.isNullOrEmpty(messageJson)) {
                    ResponseBody body = ResponseBody.create(response.body().contentType(), messageJson);
                    returnResponse = response.newBuilder().body(body).build();
                }
            }

        } catch (IOException | NullPointerException ignore) {
        }
        return returnResponse;
    }


    /*
    common functions
     */

    private JSONObject decryptPayload(final String inputString, boolean isJsonDecode) {
       // Returns the decrypted JSON, or null on empty input, a non-200 helper code (logged) or a
       // non-JSON result; callers then keep the response as it was.
       if (!StringUtils.isNullOrEmpty(inputString)) {
            NativeResponse response = tleService.decryptTransportMessage(sessionKey, inputString, isJsonDecode);
            if (response.code == 200) {
                try {
                    return new JSONObject(response.body);
                } catch (JSONException ignore) {
                }
            } else {
                logFailure(new KibanaEvent("tle_failed", "TLE failed - decrypt. Error: " + response.code));
            }
        }

        return null;
    }

    private void logFailure(KibanaEvent event) {
        KibanaEventInteractor interactor = new KibanaEventInteractor();
        interactor.send(event, false);
    }

    private void captureSessionCookie(@NonNull final Response response) {
        // Only the first value containing the session marker is stored; if none matches, the
        // stored cookie stays as it was.
        for (final String cookie : response.headers().values("Set-Beltatec-Cookie")) {
            if (cookie.contains("BELTATEC_SESSION_KEY")) {
                sessionStore.setCookie(cookie);
                return;
            }
        }
    }

    private void initClientVersion() {
        // The first listed ABI is the device's preferred one; the string joins an app prefix, SDK
        // level, ABI, maker and model with slashes.
        String abi = Build.SUPPORTED_ABIS[0];

        clientVersion = "a1.4.6/" + Build.VERSION.SDK_INT + "/" + abi + "/" + Build.MANUFACTURER + "/" + Build.MODEL;
    }
}
