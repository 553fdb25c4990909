package com.ralvorix.covid19.utils;

import android.content.Context;

import com.ralvorix.covid19.R;
import com.ralvorix.covid19.interfaces.WebServiceProxy;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Token login (the password grant whose result goes into App.token). Sends no Authorization
 * header.
 */
public class RetrofitManager2 {

    /**
     * Every call builds a new client and Retrofit instance, with 30-second connect and read
     * timeouts.
     */
    public static WebServiceProxy AuthorizedApis(Context context) {

        OkHttpClient.Builder requestBuilder = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS);

        // Retrofit requires the token_base_url string to end with '/', or building fails.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.token_base_url))
                .client(requestBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(WebServiceProxy.class);
    }
}
