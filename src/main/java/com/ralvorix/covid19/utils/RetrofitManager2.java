package com.ralvorix.covid19.utils;

import android.content.Context;

import com.ralvorix.covid19.R;
import com.ralvorix.covid19.RetrofitManager;
import com.ralvorix.covid19.interfaces.WebServiceProxy;

import okhttp3.OkHttpClient;

/**
 * Token login (the password grant whose result goes into App.token). Sends no Authorization
 * header.
 */
public class RetrofitManager2 {

    public static WebServiceProxy AuthorizedApis(Context context) {
        return RetrofitManager.create(context.getString(R.string.token_base_url), new OkHttpClient.Builder());
    }
}
