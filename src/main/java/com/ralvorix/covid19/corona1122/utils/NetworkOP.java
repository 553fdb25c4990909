/*
 * Adds the logout step that resets the admin session to its empty defaults.
 */
package com.ralvorix.covid19.corona1122.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralvorix.covid19.corona1122.activities.LoginActivity;
import com.ralvorix.covid19.corona1122.sharedpreferences.KeysSharedPrefs;
import com.ralvorix.covid19.corona1122.sharedpreferences.ObjectSharedPreference;
import com.ralvorix.covid19.corona1122.sharedpreferences.UserSharedPreference;

/**
 * The app-wide showAlert plus the admin session's logout.
 */
public class NetworkOP extends com.ralvorix.covid19.utils.NetworkOP {

    /**
     * Clears the saved session and replaces the current screen with LoginActivity.
     */
    public static void unAuthenticatedUser(Context context, Activity activity) {
        // The token is reset to "" rather than null, because it becomes a header value. The saved
        // user object becomes "null", which reads back as null.
        UserSharedPreference.saveIsUserLoggedIn(false);
        UserSharedPreference.saveUserToken("");
        UserSharedPreference.saveRefreshToken("");
        UserSharedPreference.saveExpire(0);
        UserSharedPreference.saveUserID(0);
        ObjectSharedPreference.saveObject(null, KeysSharedPrefs.USER_INFO_KEY);

        // The activity is started on the given context, and then the given activity is finished,
        // so Back cannot reopen the signed-out screen.
        context.startActivity(new Intent(context, LoginActivity.class));
        activity.finish();
    }
}
