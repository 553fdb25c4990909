package com.ralvorix.covid19.utils;

import android.content.Context;

public class AlertOP {

    /**
     * A plain message with an OK button and no icon; an empty title shows no title row.
     */
    public static void showAlert(Context context, String title, String msg) {
        Activities.showDialog(context, title, msg, 0);
    }
}
