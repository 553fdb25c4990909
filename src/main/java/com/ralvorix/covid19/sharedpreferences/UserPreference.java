/*
 * Stores the convicted user id, country and language through SharedPref. Unset values read as 0
 * for the id, "Pakistan" for the country and the Urdu language name for the language, so a saved
 * value equal to its default cannot be told apart from an unset one.
 */
package com.ralvorix.covid19.sharedpreferences;

public class UserPreference {

    public static int readConvictedUserId() {
        return SharedPref.read("convicted_user_id", 0);
    }

    public static void saveConvictedUserId(int data) {
        SharedPref.save("convicted_user_id", data);
    }

    public static String readCountry() {
        return SharedPref.read("country", "Pakistan");
    }

    public static void saveCountry(String data) {
        SharedPref.save("country", data);
    }
    public static String readLanguage() {
        return SharedPref.read("language", "اردو");
    }

    public static void saveLanguage(String data) {
        SharedPref.save("language", data);
    }

}
