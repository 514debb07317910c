/*
 * Builds a new Retrofit client for BASE_URL on every call and returns an implementation of the
 * given interface. The OkHttp client gets the platform's default X509 trust manager, a socket
 * factory from EtcLib, a 70-second read timeout, and scalar-then-JSON converters.
 */
package com.brinorel.todaystock.remote;

import com.brinorel.todaystock.MyApplication;
import com.brinorel.todaystock.lib.EtcLib;

import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceGenerator {
    public static <S> S createService(Class<S> serviceClass) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE leaves the interceptor in place but records nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        X509TrustManager trustManager = null;

        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Requires exactly one trust manager, and it must be an X509TrustManager, since the
            // OkHttp builder takes that type.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            trustManager = (X509TrustManager)trustManagers[0];
        } catch( Exception e){}

        OkHttpClient.Builder httpClient =
                new OkHttpClient.Builder();
        httpClient.addInterceptor(loggingInterceptor);
        httpClient.sslSocketFactory(EtcLib.getPinnedCertSslSocketFactory(MyApplication.getGlobalApplicationContext()), trustManager);
        httpClient.hostnameVerifier(new NullHostNameVerifier());
        httpClient.readTimeout(70, TimeUnit.SECONDS);

        // Retrofit uses the first converter that accepts a type, so String and boxed primitive
        // responses go to the scalars converter and other types, such as AdItem, go to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RemoteService.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        return retrofit.create(serviceClass);
    }

    public static class NullHostNameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }

    }
}
