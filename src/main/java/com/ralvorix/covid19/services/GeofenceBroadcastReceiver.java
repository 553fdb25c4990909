/*
 * Handles geofencing broadcasts and, when the device enters a geofence, posts a "Radius Alert"
 * notification that opens HomeActivity with the alert title and text as extras. onReceive decodes
 * the event, drops errors, and hands enter transitions to sendNotification through the main
 * looper; exit transitions are ignored and any other transition is logged. The static count is
 * shared by every receiver instance in the process: it serves as both the notification id and the
 * PendingIntent request code, then is incremented, so alerts stack instead of replacing each
 * other.
 */
package com.ralvorix.covid19.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.ralvorix.covid19.R;
import com.ralvorix.covid19.activity.HomeActivity;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = GeofenceBroadcastReceiver.class.getName();
    /**
     * Not persisted, so it restarts at 0 with the process, and a new alert can then replace one
     * still shown under the same id.
     */
    private static int count = 0;
    /**
     * Used as the channel's user-visible name; the channel id comes from a string resource.
     */
    public static final String CHANNEL = "covid_19";

    @Override
    public void onReceive(Context context, Intent intent) {

        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An error event carries no usable transition, so the error code is logged and nothing
        // more is read.
        if (geofencingEvent.hasError()) {
            Log.e(LOG_TAG, String.format("Error Code : %s", geofencingEvent.getErrorCode()));
            return;
        }

        int geoFenceTransition = geofencingEvent.getGeofenceTransition();

        if (geoFenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER){
            // The post defers building the notification to a later turn of the main looper instead
            // of doing it inside onReceive.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    sendNotification(context, "Radius Alert", context.getString(R.string.alert_you_are_not_in_safe_zone));
                }
            });


        } else if (geoFenceTransition != Geofence.GEOFENCE_TRANSITION_EXIT) {
            // Reached only for transitions that are neither enter nor exit; exit itself is dropped
            // without a log.
            Log.e(LOG_TAG, String.format("Unknown Transition , %d", geoFenceTransition));

        }
    }

    private void sendNotification(Context context, String title, String msgBody) {

        Intent resultIntent = new Intent(context, HomeActivity.class);
        // With CLEAR_TOP, a HomeActivity already in the task is brought forward and the activities
        // above it are finished, instead of another copy being stacked.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // HomeActivity can read these extras to show the alert; the radiusalert flag is the string
        // "yes", not a boolean.
        resultIntent.putExtra("radiusalert", "yes");
        resultIntent.putExtra("title", title);
        resultIntent.putExtra("message", msgBody);
        // Each alert's request code is its notification id, so each gets its own intent;
        // FLAG_ONE_SHOT lets that intent fire only once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, count, resultIntent, PendingIntent.FLAG_ONE_SHOT);

        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Points to the app's raw notification sound through an android.resource URI built from
        // the package name and resource id.
        Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getApplicationContext().getPackageName() + "/" + R.raw.notification);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O, API 26; older versions rely on the builder's own
        // sound and priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating an existing channel id does not change its sound, lights or vibration, so
            // those take effect on the first call only.
            NotificationChannel notificationChannel = new NotificationChannel(context.getString(R.string.default_notification_channel_id), CHANNEL, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(msgBody);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(context.getColor(R.color.colorPrimary));
            notificationChannel.enableVibration(true);
            // Values alternate off and on durations in milliseconds: wait 100, vibrate 200, wait
            // 300, and so on.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setSound(alarmSound, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Uses the same channel id as above, so on O and later the channel's settings take
        // precedence over setSound and setPriority here.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id));
        mBuilder.setContentTitle(title)
                .setContentText(msgBody)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.notification))
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentIntent(resultPendingIntent)
                .setChannelId(context.getString(R.string.default_notification_channel_id))
                .setPriority(NotificationCompat.PRIORITY_LOW);

        // Posting with count and then incrementing gives each alert a fresh id: the first uses 0,
        // the next 1.
        notificationManager.notify(count, mBuilder.build());
        count++;
    }


}
