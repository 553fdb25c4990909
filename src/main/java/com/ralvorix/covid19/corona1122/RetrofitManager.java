/*
 * Builds a Retrofit proxy for `WebServiceProxy`. The base URL comes from a string resource, Gson
 * converts the bodies, and connect and read timeouts are 30 seconds. An interceptor adds the
 * stored user token as the `Authorization` header on every request.
 */
package com.ralvorix.covid19.corona1122;

import android.content.Context;

import com.ralvorix.covid19.R;
import com.ralvorix.covid19.corona1122.interfaces.WebServiceProxy;
import com.ralvorix.covid19.corona1122.sharedpreferences.UserSharedPreference;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    /**
     * Each call builds a new OkHttp client and Retrofit instance; nothing is cached between calls.
     */
    public static WebServiceProxy AuthorizedApis(Context context) {

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS);


        clientBuilder.addInterceptor(chain -> {
            Request request = chain.request();
            // The token is read when each request is sent, not when the proxy is built, so a later
            // token change affects later calls. `header` replaces any `Authorization` value the
            // request already had.
            request = request.newBuilder().header("Authorization", UserSharedPreference.readUserToken()).build();

            return chain.proceed(request);
        });

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.bse_url))
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(WebServiceProxy.class);
    }
}
