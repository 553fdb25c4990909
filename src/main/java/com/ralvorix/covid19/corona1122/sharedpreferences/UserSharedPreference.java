package com.ralvorix.covid19.corona1122.sharedpreferences;

import com.ralvorix.covid19.sharedpreferences.SharedPref;

/**
 * The admin session. The keys differ from the app's other preferences ("token" there is the push
 * token).
 */
public class UserSharedPreference {

    /**
     * The Authorization value, "<tokenType> <accessToken>". Empty until one is saved, because
     * OkHttp rejects a null header value.
     */
    public static String readUserToken() {
        return SharedPref.read("user_token", "");
    }

    public static void saveUserToken(String data) {
        SharedPref.save("user_token", data);
    }

    public static String readRefreshToken() {
        return SharedPref.read("refresh_token", "");
    }

    public static void saveRefreshToken(String data) {
        SharedPref.save("refresh_token", data);
    }

    /**
     * The token's lifetime in seconds; 0 until saved.
     */
    public static int readExpire() {
        return SharedPref.read("expires_in", 0);
    }

    public static void saveExpire(int data) {
        SharedPref.save("expires_in", data);
    }

    /**
     * When the token was saved, in milliseconds since the epoch; 0 until saved.
     */
    public static long readTokenDate() {
        return Long.parseLong(SharedPref.read("token_date", "0"));
    }

    /**
     * Saves the current time as the token's date.
     */
    public static void saveTokenDate() {
        SharedPref.save("token_date", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 0 when no user id has been saved.
     */
    public static int readUserID() {
        return SharedPref.read("user_id", 0);
    }

    public static void saveUserID(int data) {
        SharedPref.save("user_id", data);
    }

    public static boolean readIsUserLoggedIn() {
        return SharedPref.read("is_user_logged_in", false);
    }

    public static void saveIsUserLoggedIn(boolean data) {
        SharedPref.save("is_user_logged_in", data);
    }
}
