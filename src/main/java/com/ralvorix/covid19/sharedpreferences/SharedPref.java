/*
 * Provides typed wrappers over the app's default SharedPreferences, reached through the static
 * App.context, which must be non-null before any call. Each read returns the given default when
 * the key is missing. Each save writes one key and commits synchronously, blocking until the data
 * is on disk. Reading a key as a type other than the one it was saved with throws
 * ClassCastException.
 */
package com.ralvorix.covid19.sharedpreferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralvorix.covid19.App;

public class SharedPref {

    public static boolean read(String key, boolean defVal) {
        return PreferenceManager.getDefaultSharedPreferences(App.context).getBoolean(key, defVal);
    }

    public static void save(String key, boolean data) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.context).edit();
        editor.putBoolean(key, data);
        editor.commit();
    }

    public static String read(String key, String defVal) {
        return PreferenceManager.getDefaultSharedPreferences(App.context).getString(key, defVal);
    }

    public static void save(String key, String data) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.context).edit();
        editor.putString(key, data);
        editor.commit();
    }

    public static int read(String key, int defVal) {
        return PreferenceManager.getDefaultSharedPreferences(App.context).getInt(key, defVal);
    }

    public static void save(String key, int data) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.context).edit();
        editor.putInt(key, data);
        editor.commit();
    }

}
