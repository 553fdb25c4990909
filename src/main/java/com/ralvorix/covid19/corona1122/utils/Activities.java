package com.ralvorix.covid19.corona1122.utils;

import android.content.Context;

import com.ralvorix.covid19.corona1122.sharedpreferences.UserSharedPreference;

/**
 * The app-wide helpers (hideAvi and the dialogs) plus the admin session's own.
 */
public class Activities extends com.ralvorix.covid19.utils.Activities {

    public static void showInfoDialog1(Context context, String msg, int icon) {
        showInfoDialog(context, msg, icon);
    }

    /**
     * Seconds since UserSharedPreference.saveTokenDate(). Very large while no date was saved, so
     * the token then counts as expired.
     */
    public static long secondsSinceTokenSaved() {
        return (System.currentTimeMillis() - UserSharedPreference.readTokenDate()) / 1000;
    }
}
