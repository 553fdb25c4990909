package com.ralvorix.covid19;

import android.content.Context;

import com.ralvorix.covid19.interfaces.WebServiceProxy;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Statistics API. Sends no Authorization header.
 */
public class RetrofitManager {

    public static WebServiceProxy AuthorizedApis(Context context) {
        return create(context.getString(R.string.stats_base_url), new OkHttpClient.Builder());
    }

    /**
     * Every call builds a new client and Retrofit instance, with 30-second connect and read
     * timeouts. Retrofit requires baseUrl to end with '/', or building fails.
     */
    public static WebServiceProxy create(String baseUrl, OkHttpClient.Builder clientBuilder) {
        clientBuilder.readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(WebServiceProxy.class);
    }
}
