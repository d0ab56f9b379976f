/*
 * Builds OkHttp clients whose TLS trust depends on the base URL. HostChecker sorts an https URL
 * into one that uses the platform's default certificate store or one that uses TrustKit's trust
 * manager and socket factory for vaultapp.example, and plain http URLs get no TLS set-up. Trust
 * managers, socket factories and one base client are created on first need and cached in fields,
 * so later calls share them. Each returned client derives from the cached base, which holds the
 * redirect, timeout and hostname rules, and adds its own EncryptingInterceptor and socket factory.
 * The injected HostChecker must be set before buildClient handles an https URL.
 */
package com.beltatec.android.network;

import android.content.Context;
import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.helper.HostChecker;
import com.datatheorem.android.trustkit.TrustKit;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

public final class TrustClientFactory {

    private X509TrustManager defaultTrustManager;
    private X509TrustManager beltatecTrustManager;

    private SSLSocketFactory defaultSocketFactory;
    private SSLSocketFactory beltatecSocketFactory;

    private OkHttpClient client;

    @Inject
    HostChecker hostMatcher;

    @Inject
    Context context;

    /**
     * Any exception from the component or from loading the default trust manager is rethrown as a
     * RuntimeException, so construction either completes fully or fails.
     */
    public TrustClientFactory() {
        try {
            BaseApplication.getComponent().inject(this);

            this.defaultTrustManager = loadDefaultTrustManager();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private X509TrustManager trustManagerFor(final TrustSource source) {
        switch (source) {
            case BELTATEC:
                // taken when first needed: TrustKit answers only for a domain it knows
                if (beltatecTrustManager == null) {
                    beltatecTrustManager = TrustKit.getInstance().getTrustManager("vaultapp.example");
                }
                return beltatecTrustManager;
            default:
                // DEFAULT returns the manager that the constructor loaded.
                return defaultTrustManager;
        }
    }

    private SSLSocketFactory socketFactoryFor(final X509TrustManager trustManager, final TrustSource trustSource)
            throws NoSuchAlgorithmException, KeyManagementException {
        // A fresh TLSv1.2 context is set up with the given manager on every call, but only the
        // first DEFAULT call keeps its factory; later calls return the cached one.
        final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");

        sslContext.init(null, new TrustManager[]{trustManager}, null);

        switch (trustSource) {
            case BELTATEC:
                if (this.beltatecSocketFactory == null) {
                    // For BELTATEC the result is TrustKit's own factory for vaultapp.example,
                    // cached on first use and independent of the context built above.
                    this.beltatecSocketFactory = TrustKit.getInstance().getSSLSocketFactory("vaultapp.example");
                }

                return beltatecSocketFactory;
            default:
                if (this.defaultSocketFactory == null) {
                    this.defaultSocketFactory = sslContext.getSocketFactory();
                }

                return defaultSocketFactory;
        }
    }

    public OkHttpClient buildClient(final String baseUrl) {
        try {
            final SSLSocketFactory sslSocketFactory;
            final X509TrustManager trustManager;

            // a plain http base (the backend stand-in on this machine) needs no TLS set-up
            final boolean tls = !baseUrl.startsWith("http:");
            if (!tls) {
                trustManager = null;
                sslSocketFactory = null;
            } else if (hostMatcher.isPublicSuffixSource(baseUrl)) {
                trustManager = trustManagerFor(TrustSource.DEFAULT);
                sslSocketFactory = socketFactoryFor(trustManager, TrustSource.DEFAULT);
            } else if (hostMatcher.isBackendHost(baseUrl)) {
                trustManager = trustManagerFor(TrustSource.BELTATEC);
                sslSocketFactory = socketFactoryFor(trustManager, TrustSource.BELTATEC);
            } else {
                throw new RuntimeException("Unknown host (" + baseUrl + ") used in trust creation.");
            }

            // The base client is built once and shared, so later calls reuse these settings
            // whatever their URL. Redirects are not followed, so a 3xx response reaches the caller
            // as it is, and reads and writes time out after one minute.
            if (client == null) {
                client = new OkHttpClient.Builder()
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(final String hostname, final SSLSession session) {
                            OkHostnameVerifier verifier = OkHostnameVerifier.INSTANCE;

                            // Both checks must pass: OkHttp's standard match of the hostname
                            // against the certificate, and acceptance of the hostname by one of
                            // the two HostChecker tests. Any other host is refused.
                            if (verifier != null
                                    && verifier.verify(hostname, session)) {
                                if (hostMatcher.isPublicSuffixSource(hostname)) {
                                    Log.i("BearTrust", "Regular trust enabled - S3");
                                    return true;
                                } else if (hostMatcher.isBackendHost(hostname)) {
                                    Log.i("BearTrust", "Certificate checker trust enabled");
                                    return true;
                                } else {
                                    Log.e("BearTrust", "Failed to verify hostname");
                                    return false;
                                }
                            } else {
                                Log.e("BearTrust", "OkHostnameVerifier is null");
                                return false;
                            }
                        }
                    })
                    .build();
            }

            // newBuilder shares the base client's pool and settings, so each call adds only a new
            // EncryptingInterceptor and, for https, the chosen socket factory and trust manager.
            final OkHttpClient.Builder builder = client
                .newBuilder()
                .addInterceptor(new EncryptingInterceptor());
            if (tls) {
                builder.sslSocketFactory(sslSocketFactory, trustManager);
            }
            return builder.build();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private X509TrustManager loadDefaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default set of trusted
        // certificates.
        trustManagerFactory.init((KeyStore) null);

        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

        // Only the first manager is used, and it must be an X509TrustManager; otherwise an
        // IllegalStateException lists what came back.
        if (trustManagers[0] instanceof X509TrustManager == false) {
            throw new IllegalStateException("Unexpected trust managers:"
                + Arrays.toString(trustManagers));
        }

        return (X509TrustManager) trustManagers[0];
    }

    private enum TrustSource {
        BELTATEC,
        DEFAULT;
    }
}
