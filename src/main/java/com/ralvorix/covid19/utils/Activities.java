package com.ralvorix.covid19.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.wang.avi.AVLoadingIndicatorView;

public class Activities {

    /**
     * hide true hides the loading indicator, false shows it.
     */
    public static void hideAvi(AVLoadingIndicatorView avi, boolean hide) {
        avi.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public static void showInfoDialog(Context context, String msg, int icon) {
        showDialog(context, null, msg, icon);
    }

    /**
     * Shows the helpline: msg is the number, and the title doubles as the call button, which opens
     * the dialer with that number.
     */
    public static void showInfoDialog1(Context context, final Activity activity, String title, final String msg, int icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(title, (dialog, which) -> {
                    dialog.dismiss();
                    activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + msg)));
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        try {
            builder.show();
        } catch (Exception ignored) {
        }
    }

    public static void showNotificationInfoDialog(Context context, String title, String body, int icon) {
        showDialog(context, title, body, icon);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A message with an OK button. An icon of 0 shows none, and an empty title shows no title row.
     * show() is skipped if the activity's window is already gone.
     */
    static void showDialog(Context context, String title, String msg, int icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
        try {
            builder.show();
        } catch (Exception ignored) {
        }
    }
}
