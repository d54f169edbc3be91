/*
 * Caches one ApiService together with the base URL it was built for. Each getApiService call
 * compares the current address with that URL and rebuilds the client and service when they differ.
 * A caller that keeps a returned service keeps using the old address after a change.
 */
package com.jaltevio.lcc.net;

import android.text.TextUtils;

import com.jaltevio.lcc.AppConfig;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService against the server named by the system property "lcc.server", or
 * AppConfig.SERVER_URL when it is not set; rebuilt when that address changes. Every request
 * carries the stored login token in the "Authentication" header.
 */
public final class RetrofitManager {

    private static String baseUrl;
    private static ApiService apiService;

    private RetrofitManager() {
    }

    /**
     * synchronized, so two threads cannot build and store two services at the same time.
     */
    public static synchronized ApiService getApiService() {
        String url = System.getProperty("lcc.server", AppConfig.SERVER_URL);
        // Also true on the first call, when apiService is still null.
        if (apiService == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request.Builder builder = chain.request().newBuilder();
                        // The token is read on every request, not when the client is built, so a
                        // token saved after login is sent without a rebuild.
                        String token = SpDataManager.getToken();
                        if (!TextUtils.isEmpty(token)) {
                            builder.header("Authentication", token);
                        }
                        return chain.proceed(builder.build());
                    })
                    .addInterceptor(new LogInterceptor())
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            // Stored only after building, so the next call with the same address reuses this
            // service.
            baseUrl = url;
        }
        return apiService;
    }
}
