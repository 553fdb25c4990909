/*
 * Shows a map of the user's position and nearby centers, and warns when the user is within an
 * alert radius of one. When the view is created, the map is requested asynchronously and
 * loadCenters starts a polling loop. Each successful reply stores centersBO and calls
 * centersDistance, which clears the map, redraws the user circle and a marker per center, colours
 * the header and circle red or green, and posts a notification for a center in range. A 401
 * detours through getToken, which stores App.token and re-enters loadCenters. locationReceived
 * reruns the same drawing, and all position checks read HomeActivity.curLocation rather than its
 * argument.
 */
package com.ralvorix.covid19.fragment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.maps.android.SphericalUtil;
import com.ralvorix.covid19.App;
import com.ralvorix.covid19.R;
import com.ralvorix.covid19.RetrofitManager1;
import com.ralvorix.covid19.activity.HomeActivity;
import com.ralvorix.covid19.items.CentersBO;
import com.ralvorix.covid19.items.TokenBO;
import com.ralvorix.covid19.utils.Activities;
import com.ralvorix.covid19.utils.NetworkOP;
import com.ralvorix.covid19.utils.RetrofitManager2;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Map;
import java.util.Timer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As the map callback, this fragment sets mMap only once the child SupportMapFragment is ready;
 * until then most drawing steps check mMap for null and skip their map work.
 */
public class RadiusAlertFragment extends Fragment implements OnMapReadyCallback {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private Activity activity;
    /**
     * zoomLevelMin and zoomLevel bound the map's zoom in onMapReady, so zoomLevel (14) is both the
     * maximum zoom and the zoom of every camera move.
     */
    private float zoomLevelMin = 5;
    private float zoomLevel = 14;
    private GoogleMap mMap;

    /**
     * These views are injected by ButterKnife.bind in onViewCreated and are null before then.
     */
    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.header)
    TextView header;
    @BindView(R.id.layout_hint2)
    LinearLayout layoutHint2;
    @BindView(R.id.layout_hint1)
    LinearLayout layoutHint1;

    /**
     * Holds the Handler that posts the next delayed poll; onDestroyView removes its pending
     * callbacks.
     */
    private Handler handler;
    private Timer timer;
    /**
     * This is the user's position circle from the last updateLocationMapMarker call, recoloured
     * red or green by centersDistance; mMap.clear removes it from the map, so it is redrawn on
     * every pass.
     */
    private Circle circle;

    /**
     * Used as the visible channel name in sendNotification.
     */
    public final String CHANNEL = "alert_noti";
    /**
     * Id of the last center that raised a notification, starting at 0; a center in range notifies
     * only when its id differs, so staying near center 7 across polls notifies once, on the first
     * poll that finds it in range.
     */
    private int centerId = 0;

    private int start_thread_time = 10000;
    /**
     * True until the first centers reply or failure of a view; it gates the loader and the
     * first-time error alert, and onViewCreated resets it.
     */
    private boolean isFirstLoad = true;
    /**
     * This lets only the first drawn circle move the camera; nothing sets it back to true, so
     * later views of this fragment do not recentre automatically.
     */
    private boolean isUpdateCamera = true;

    /**
     * South-west corner first, then north-east, as LatLngBounds expects; onMapReady uses it to
     * bound the camera target.
     */
    private LatLngBounds PAKISTAN = new LatLngBounds(new LatLng(23.836287, 60.822681), new LatLng(37.047007, 80.202564));

    public RadiusAlertFragment() {
    }

    /**
     * The parameters go into the argument Bundle so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static RadiusAlertFragment newInstance(String param1, String param2) {
        RadiusAlertFragment fragment = new RadiusAlertFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached host activity serves as Context for resources, network calls and
        // notifications, and onMapReady casts it to HomeActivity.
        activity = getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @OnClick(R.id.pointer_home)
    void onClickPointerHome() {
        // Recentres only once a shared location fix exists in HomeActivity.
        if (HomeActivity.curLocation != null) {
            moveToCurLocation(HomeActivity.curLocation.latitude, HomeActivity.curLocation.longitude);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_radius_alert, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Reset so that a recreated view shows the loader again and treats its first reply as the
        // first load.
        isFirstLoad = true;
        SupportMapFragment mapFragment = ((SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map));
        // onMapReady runs later, but loadCenters starts at once, so an early reply updates the
        // header and hints while drawing nothing, because mMap is still null.
        mapFragment.getMapAsync(this);
        loadCenters();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The polls belong to the view: the pending one is removed, and a reply still on its way
        // is dropped (loadCenters' callbacks check getView()). A new view starts a new loop.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Latest successful centers reply; locationReceived uses it to choose between the full redraw
     * and the plain position circle.
     */
    public CentersBO centersBO;

    /**
     * Delay between polls: 1000 * 5 = 5000 ms, counted from each reply, not from each request.
     */
    private int TIME_OUT = 1000 * 5;
    private String tag = "MY_TAG";

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setMyLocationEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        // The zoom range and target bounds also constrain the later animateCamera calls, not just
        // gestures.
        mMap.setMinZoomPreference(zoomLevelMin);
        mMap.setMaxZoomPreference(zoomLevel);
        mMap.setLatLngBoundsForCameraTarget(PAKISTAN);
        mMap.getUiSettings().setMapToolbarEnabled(false);

        // With no fix yet, asks the activity's location helper to start updates; this cast
        // requires the host to be HomeActivity.
        if (HomeActivity.curLocation == null) {
            ((HomeActivity) activity).locationManagerUtility.startLocationUpdates();
        }
    }

    private void moveToCurLocation(double latitude, double longitude) {
        // Flat view (tilt 0), unlike the 30-degree tilt of the first automatic move in
        // updateLocationMapMarker.
        LatLng latLng = new LatLng(latitude, longitude);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoomLevel)
                .bearing(0)
                .tilt(0)
                .build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * The argument is only checked for null; drawing reads HomeActivity.curLocation. With centers
     * loaded everything is redrawn, otherwise only the position circle.
     */
    public void locationReceived(Location location) {
        if (mMap != null) {
            mMap.clear();
        }
        if (location != null) {
            if (centersBO != null) {
                centersDistance();
            } else {
                updateLocationMapMarker();
            }
        }
    }

    private void updateLocationMapMarker() {
        try {
            if (mMap != null && HomeActivity.curLocation != null) {
                // Radius is in metres: a 300 m green circle, the same distance that triggers
                // quarantine-location alerts in centersDistance.
                circle = mMap.addCircle(new CircleOptions().center(HomeActivity.curLocation).radius(300)
                        .strokeColor(activity.getResources().getColor(R.color.circle_green_stroke))
                        .fillColor(activity.getResources().getColor(R.color.circle_green)));
                if (isUpdateCamera) {
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(HomeActivity.curLocation)
                            .zoom(zoomLevel)
                            .bearing(0)
                            .tilt(30)
                            .build();
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
                // Cleared even when the camera did not move, so only the first drawn circle can
                // move it.
                isUpdateCamera = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each center is classified by centerTypeId: types 3 and 2 alert within 20 m, any other type
     * within 300 m, with distances in metres from SphericalUtil.computeDistanceBetween. A type-2
     * center 15 m away turns the header and circle red, while the same center at 25 m only gets a
     * marker.
     */
    private void centersDistance() {
        if (mMap != null) {
            mMap.clear();
        }
        updateLocationMapMarker();

        // These flags start false on each pass, so the hints and header reflect only the current
        // reply.
        boolean isInAlertRange = false;
        boolean isSelfDeclaredAvailable = false;
        boolean isConfirmedCaseAvailable = false;

        for (CentersBO.Datum data : centersBO.data) {

            LatLng centerLatLng = new LatLng(data.Lat, data.Long);
            // Without a fix every center is skipped, so no markers are drawn, both hints hide and
            // the header ends green.
            if (HomeActivity.curLocation == null) {
                continue;
            }

            if (data.centerTypeId == 3) {
                isSelfDeclaredAvailable = true;
                createMarker(data.Lat, data.Long, "", "Self Declared", R.drawable.ic_person2);
                if (((SphericalUtil.computeDistanceBetween(HomeActivity.curLocation, centerLatLng)) <= 20)) {
                    // sendMyNotification records the new id, so the next poll stays silent for
                    // this center.
                    if (centerId != data.centerId) {
                        sendMyNotification(activity, data.centerId, "Radius Alert", activity.getString(R.string.alert_you_are_not_in_safe_zone));
                    }
                    header.setBackground(activity.getResources().getDrawable(R.drawable.alert_header_red));
                    header.setText(activity.getResources().getString(R.string.alert_you_are_not_in_safe_zone));
                    // circle stays null until updateLocationMapMarker has drawn one with a ready
                    // map and a fix.
                    if (circle != null) {
                        circle.setStrokeColor(activity.getResources().getColor(R.color.circle_red_stroke));
                        circle.setFillColor(activity.getResources().getColor(R.color.circle_red));
                    }
                    isInAlertRange = true;
                }
            } else if (data.centerTypeId == 2) {
                isConfirmedCaseAvailable = true;
                createMarker(data.Lat, data.Long, "", "Confirmed Case", R.drawable.ic_person3);
                if (((SphericalUtil.computeDistanceBetween(HomeActivity.curLocation, centerLatLng)) <= 20)) {
                    if (centerId != data.centerId) {
                        sendMyNotification(activity, data.centerId, "Radius Alert", activity.getString(R.string.alert_you_are_not_in_safe_zone));
                    }
                    header.setBackground(activity.getResources().getDrawable(R.drawable.alert_header_red));
                    header.setText(activity.getResources().getString(R.string.alert_you_are_not_in_safe_zone));
                    if (circle != null) {
                        circle.setStrokeColor(activity.getResources().getColor(R.color.circle_red_stroke));
                        circle.setFillColor(activity.getResources().getColor(R.color.circle_red));
                    }
                    isInAlertRange = true;
                }
            } else {
                // Only this type passes centerName as the marker snippet.
                createMarker(data.Lat, data.Long, data.centerName, "Quarantine Location", R.drawable.ic_person);
                if (((SphericalUtil.computeDistanceBetween(HomeActivity.curLocation, centerLatLng)) <= 300)) {
                    if (centerId != data.centerId) {
                        sendMyNotification(activity, data.centerId, "Radius Alert", activity.getString(R.string.alert_you_are_not_in_safe_zone));
                    }
                    header.setBackground(activity.getResources().getDrawable(R.drawable.alert_header_red));
                    header.setText(activity.getResources().getString(R.string.alert_you_are_not_in_safe_zone));
                    if (circle != null) {
                        circle.setStrokeColor(activity.getResources().getColor(R.color.circle_red_stroke));
                        circle.setFillColor(activity.getResources().getColor(R.color.circle_red));
                    }
                    isInAlertRange = true;
                }
            }
        }

        // A hint shows when its type appears in this reply, whether or not that center is in
        // range.
        if (isSelfDeclaredAvailable) {
            layoutHint1.setVisibility(View.VISIBLE);
        } else {
            layoutHint1.setVisibility(View.GONE);
        }

        if (isConfirmedCaseAvailable) {
            layoutHint2.setVisibility(View.VISIBLE);
        } else {
            layoutHint2.setVisibility(View.GONE);
        }

        // Green is applied once after the loop, so any center in range keeps the red state set
        // inside it.
        if (!isInAlertRange) {
            header.setBackground(activity.getResources().getDrawable(R.drawable.alert_header_green));
            header.setText(activity.getResources().getString(R.string.you_are_in_safe_zone));
            if (circle != null) {
                circle.setStrokeColor(activity.getResources().getColor(R.color.circle_green_stroke));
                circle.setFillColor(activity.getResources().getColor(R.color.circle_green));
            }
        }
        header.setVisibility(View.VISIBLE);
    }

    /**
     * The drawable is scaled to 20 by 52 pixels and must be a BitmapDrawable for the cast; the
     * bitmap is read even when mMap is null, but then no marker is added.
     */
    protected void createMarker(double latitude, double longitude, String snippet, String title, int iconResID) {
        Bitmap bitmap = ((BitmapDrawable) activity.getResources().getDrawable(iconResID)).getBitmap();
        if (mMap != null) {
            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .title(title)
                    .snippet(snippet)
                    .icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap, 20, 52, false))));
        }
    }

    /**
     * Polls centers. A 200 reschedules the next poll after TIME_OUT. A 401 fetches a token, which
     * calls back here. Any other status schedules nothing, so polling stops. Polling also stops
     * when the view is destroyed (onDestroyView).
     */
    private void loadCenters() {
        // The loader appears only for a view's first request; later polls run silently.
        if (isFirstLoad) {
            Activities.hideAvi(avi, false);
        }

        // The request body is a JSON object with userName and password, sent on every poll.
        Map<String, String> jsonParams = new ArrayMap<>();
        jsonParams.put("userName", "ApiUser");
        jsonParams.put("password", "API_PASSWORD_PLACEHOLDER");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(jsonParams).toString());

        // Retrofit on Android runs this callback on the main thread, so views and Handler creation
        // are done there directly.
        Call<CentersBO> call = RetrofitManager1.AuthorizedApis(activity).GetCenters(body);
        call.enqueue(new Callback<CentersBO>() {
            @Override
            public void onResponse(Call<CentersBO> call, Response<CentersBO> response) {
                // Drops a reply that arrives after the view is gone, since the bound views no
                // longer belong to a live layout.
                if (getView() == null) {
                    return;
                }
                // The first 200 hides the loader and the covering view; a first 401 leaves the
                // loader showing while a token is fetched.
                if (response.code() == 200 && isFirstLoad) {
                    Activities.hideAvi(avi, true);
                    view.setVisibility(View.GONE);
                    isFirstLoad = false;
                }
                if (response.code() == 200) {
                    centersBO = response.body();
                    centersDistance();
                    // The Handler is made on the main looper and stored in this field so that
                    // onDestroyView can cancel the next poll.
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            loadCenters();
                        }
                    }, TIME_OUT);
                } else if (response.code() == 401) {
                    getToken();
                }
            }

            @Override
            public void onFailure(Call<CentersBO> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                // A first-load failure alerts and schedules nothing, so polling stops; later
                // failures keep polling and show a snackbar.
                if (isFirstLoad) {
                    NetworkOP.showAlert(activity, t);
                    Activities.hideAvi(avi, true);
                } else {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            loadCenters();
                        }
                    }, TIME_OUT);
                    // A snackbar names the cause: no connection, or a failure while connected.
                    if (!Activities.isNetworkConnected(activity)) {
                        showSnackbar(activity.getResources().getString(R.string.no_internet));
                    } else {
                        showSnackbar(activity.getResources().getString(R.string.invalid_response));
                    }
                }
                isFirstLoad = false;
            }
        });
    }

    private void showSnackbar(String message) {
        // android.R.id.content is the activity's root content view, so the snackbar appears over
        // the whole screen.
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The token from login is stored as tokenType, a space, then accessToken; tokenType "Bearer"
     * with accessToken "x1" gives "Bearer x1".
     */
    private void getToken() {
        Call<TokenBO> call = RetrofitManager2.AuthorizedApis(activity).login("CovidAppUser",
                "TOKEN_PASSWORD_PLACEHOLDER",
                "password");
        call.enqueue(new Callback<TokenBO>() {
            @Override
            public void onResponse(Call<TokenBO> call, Response<TokenBO> response) {
                if (response.code() == 200) {
                    TokenBO tokenBO = response.body();
                    App.token = tokenBO.tokenType + " " + tokenBO.accessToken;
                    // Retries the centers request with the new token. Other statuses hide the
                    // loader and alert, and nothing further is scheduled.
                    loadCenters();
                } else if (response.code() == 401 ||
                        response.code() == 400 || response.code() == 422) {
                    Activities.hideAvi(avi, true);
                    Activities.showInfoDialog(activity, activity.getString(R.string.invalid_response), R.drawable.ic_info_primary);
                } else {
                    Activities.hideAvi(avi, true);
                    Activities.showInfoDialog(activity, activity.getString(R.string.invalid_response), R.drawable.ic_info_primary);
                }
            }

            @Override
            public void onFailure(Call<TokenBO> call, Throwable t) {
                // No retry is scheduled here, so polling stops until the view is recreated.
                Activities.hideAvi(avi, true);
                NetworkOP.showAlert(activity, t);
            }
        });
    }

    /**
     * Posts on the channel named by R.string.radius_notification_channel_id, creating that channel
     * on API 26+ with lights, vibration and the raw notification sound; notification id 0 replaces
     * any earlier id-0 notification from this app.
     */
    private void sendNotification(Context context, String title, String body) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("radiusalert", "yes");
        intent.putExtra("title", title);
        intent.putExtra("message", body);
        // Tapping opens HomeActivity with the radiusalert, title and message extras; FLAG_ONE_SHOT
        // lets this PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + context.getApplicationContext().getPackageName() + "/" + R.raw.notification);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; below that, the builder's sound and priority apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(context.getString(R.string.radius_notification_channel_id), CHANNEL, NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            mChannel.setDescription(body);
            mChannel.enableLights(true);
            mChannel.setLightColor(context.getColor(R.color.colorPrimary));
            mChannel.enableVibration(true);
            // The pattern lists alternating off and on durations in milliseconds, starting with a
            // 100 ms wait.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            mChannel.setSound(defaultSoundUri, audioAttributes);
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, context.getString(R.string.radius_notification_channel_id));
        notificationBuilder.setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentIntent(pendingIntent)
                .setChannelId(context.getString(R.string.radius_notification_channel_id))
                .setPriority(Notification.PRIORITY_LOW);

        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Records centerId before posting, so centersDistance stays silent for this center until
     * another one notifies. Posts on channel CH_ID with id 0, so a new alert replaces the one
     * shown.
     */
    private void sendMyNotification(Context context, int centerId, String title, String body) {
        this.centerId = centerId;
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("radiusalert", "yes");
        intent.putExtra("title", title);
        intent.putExtra("message", body);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);
        Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + context.getApplicationContext().getPackageName() + "/" + R.raw.notification);
        String CHANNEL_ID = "CH_ID";
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setColor(getResources().getColor(R.color.colorPrimary))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(alarmSound)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        // On API 26+ the sound and importance come from the channel, so they are set there and the
        // builder's sound applies only below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && alarmSound != null) {
            notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            // Create the AudioAttributes object
            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            int importance;
            importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
            // Creating an existing channel id keeps that channel's first sound and importance, so
            // later edits here do not reach installed channels.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Testing_Audio", importance);
            // Configure the notification channel.
            mChannel.setSound(alarmSound, att);
            notificationManager.createNotificationChannel(mChannel);
        }
        notificationManager.notify(0, notificationBuilder.build());
    }
}
