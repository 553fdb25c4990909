package com.ralvorix.covid19.corona1122.sharedpreferences;

import com.google.gson.Gson;
import com.ralvorix.covid19.sharedpreferences.SharedPref;

/**
 * Objects saved as Gson JSON strings.
 */
public class ObjectSharedPreference {

    /**
     * Saving null stores "null", which reads back as null.
     */
    public static void saveObject(Object object, String key) {
        SharedPref.save(key, new Gson().toJson(object));
    }

    /**
     * Returns null while nothing is saved under the key.
     */
    public static <T> T getObject(Class<T> classOfT, String key) {
        return new Gson().fromJson(SharedPref.read(key, ""), classOfT);
    }
}
