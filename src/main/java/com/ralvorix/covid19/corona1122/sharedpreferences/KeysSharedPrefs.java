package com.ralvorix.covid19.corona1122.sharedpreferences;

public class KeysSharedPrefs {

    /**
     * The logged-in admin's UserBO, saved as JSON.
     */
    public static final String USER_INFO_KEY = "user_info";
}
