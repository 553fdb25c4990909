package com.ralvorix.covid19.utils;

import android.content.Context;

import com.ralvorix.covid19.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetworkOP {

    /**
     * Tells a failed call's cause: no connection, a timeout, or any other failure (an unreadable
     * reply included) as an invalid response.
     */
    public static void showAlert(Context context, Throwable t) {
        if (t instanceof UnknownHostException || t instanceof ConnectException) {
            Activities.showInfoDialog(context, context.getString(R.string.no_internet), R.drawable.ic_info_primary);
        } else if (t instanceof SocketTimeoutException) {
            Activities.showInfoDialog(context, context.getString(R.string.connection_timeout), R.drawable.ic_timeout);
        } else {
            Activities.showInfoDialog(context, context.getString(R.string.invalid_response), R.drawable.ic_info_primary);
        }
    }
}
