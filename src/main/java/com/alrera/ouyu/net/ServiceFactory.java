/*
 * Hands out Retrofit service proxies from one shared Retrofit instance. The instance is rebuilt
 * when the stored "base_url" differs from the one it was built with, so a new setting takes effect
 * on the next getService call.
 */
package com.alrera.ouyu.net;

import com.hyphenate.easeui.utils.SPUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. The server's address is the "base_url" setting, BaseApi.BASE_URL
 * when unset.
 */
public class ServiceFactory {

    private static Retrofit retrofit;
    private static String baseUrl;

    public static <T> T getService(Class<T> service) {
        // Each call creates a new proxy, and proxies made earlier keep using the instance they
        // came from.
        return retrofit().create(service);
    }

    /**
     * Synchronized so that two threads cannot both rebuild the instance and leave retrofit and
     * baseUrl out of step.
     */
    private static synchronized Retrofit retrofit() {
        String url = SPUtils.get("base_url", BaseApi.BASE_URL).toString();
        if (retrofit == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new BaseInterceptor(new HashMap<String, String>()))
                    .connectTimeout(BaseApi.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(BaseApi.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(BaseApi.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .build();
            // Retrofit throws if the base URL does not end in "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            // The URL is recorded only after the build succeeds, so a failed build is tried again
            // on the next call.
            baseUrl = url;
        }
        return retrofit;
    }
}
