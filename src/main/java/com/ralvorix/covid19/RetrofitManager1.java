package com.ralvorix.covid19;

import android.content.Context;

import com.ralvorix.covid19.interfaces.WebServiceProxy;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Main API. Every request carries App.token as its Authorization header.
 */
public class RetrofitManager1 {

    /**
     * Every call builds a new client and Retrofit instance, with 30-second connect and read
     * timeouts.
     */
    public static WebServiceProxy AuthorizedApis(Context context) {

        OkHttpClient.Builder requestBuilder = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS);

        // The interceptor reads App.token at send time, so a token set after a login takes effect
        // without rebuilding.
        requestBuilder.addInterceptor(chain -> {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder().header("Authorization", App.token);

            request = builder.build();

            return chain.proceed(request);
        });

        // Retrofit requires the api_base_url string to end with '/', or building fails.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .client(requestBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(WebServiceProxy.class);
    }
}
