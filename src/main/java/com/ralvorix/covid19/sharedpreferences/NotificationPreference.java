/*
 * Reads and writes a stored token and a notification on/off flag through SharedPref; the flag
 * reads true until it is first saved.
 */
package com.ralvorix.covid19.sharedpreferences;

public class NotificationPreference {

    public static String readToken() {
        return SharedPref.read("token", "");
    }

    public static void saveToken(String data) {
        SharedPref.save("token", data);
    }

    public static boolean readNotificationStatus() {
        return SharedPref.read("notification_status", true);
    }

    public static void saveNotificationStatus(boolean status) {
        SharedPref.save("notification_status", status);
    }

}
