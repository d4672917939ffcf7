package com.milavia.app.wildanimalbackgroundchanger.api;

import android.os.Handler;
import android.os.Looper;

import com.milavia.app.wildanimalbackgroundchanger.util.AppSettings;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the web service; callbacks run on the main thread.
 */
public class ApiClient {
    private static OkHttpClient httpClient;

    /**
     * One client for every request: while AppSettings.serverUrl is set, each request goes to
     * that server instead, keeping its path and query.
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl server = HttpUrl.parse(AppSettings.serverUrl);
                if (server != null) {
                    request = request.newBuilder().url(request.url().newBuilder()
                            .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build();
                }
                return chain.proceed(request);
            }).build();
        }
        return httpClient;
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getHttpClient())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }
}
