package com.ralvorix.covid19;

import android.content.Context;

import com.ralvorix.covid19.interfaces.WebServiceProxy;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Main API. Every request carries App.token as its Authorization header.
 */
public class RetrofitManager1 {

    public static WebServiceProxy AuthorizedApis(Context context) {

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        // The interceptor reads App.token at send time, so a token set after a login takes effect
        // without rebuilding.
        clientBuilder.addInterceptor(chain -> {
            Request request = chain.request();
            request = request.newBuilder().header("Authorization", App.token).build();

            return chain.proceed(request);
        });

        return RetrofitManager.create(context.getString(R.string.api_base_url), clientBuilder);
    }
}
