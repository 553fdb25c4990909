package com.ralvorix.covid19;

import android.app.Application;
import android.content.Context;

public class App extends Application {

    /**
     * Set in onCreate; SharedPref reads the preferences through it.
     */
    public static Context context;

    /**
     * The Authorization value RetrofitManager1 sends, "<tokenType> <accessToken>" once a password
     * grant has succeeded. It starts empty because OkHttp rejects a null header value.
     */
    public static String token = "";

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
