/*
 * Robolectric tests that drive HomeActivity against a mock web server. setUp installs a dispatcher
 * that answers each request from the replies map, keyed by the last path segment of the request.
 * Each test first puts its replies and preferences in place, then starts the activity through the
 * start helpers, then acts through menu rows, dialogs and clicks. The start helpers set the
 * permission and provider state before the activity is built, and they drain the main looper
 * afterwards. The tests cover location fixes and the country lookup, the radius alert row's
 * checks, self-declaring and recovering, and the notification a geofence broadcast posts.
 */
package com.ralvorix.covid19.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.Geofence;

import com.ralvorix.covid19.R;
import com.ralvorix.covid19.ServerTest;
import com.ralvorix.covid19.services.GeofenceBroadcastReceiver;
import com.ralvorix.covid19.sharedpreferences.UserPreference;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeLocationTest extends ServerTest {

    /**
     * Both location permissions are granted together, and the same array is passed as the
     * permissions in the simulated result for request code 103.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * The dispatcher reads this map on the mock server's own thread while tests write to it, so a
     * concurrent map is used. A reply must be in place before the activity makes the matching
     * call.
     */
    private final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // curLocation is static, so a fix from an earlier test would otherwise carry over. The
        // wait-for-location test depends on it starting as null.
        HomeActivity.curLocation = null;
        replies.put("token", json(200, "{\"access_token\":\"t\",\"token_type\":\"Bearer\"}"));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The key is the text after the last slash, so a request to /api/VerifyUser looks
                // up "VerifyUser". A query string would stay part of the key.
                MockResponse reply = replies.get(path.substring(path.lastIndexOf('/') + 1));
                // Endpoints a test did not set up get a 404 with an empty JSON object, so the
                // request still receives a reply.
                return reply != null ? reply : json(404, "{}");
            }
        });
    }

    private HomeActivity start(boolean granted, boolean locationOn) {
        return start(granted, locationOn, new Intent(app, HomeActivity.class));
    }

    private HomeActivity start(boolean granted, boolean locationOn, Intent intent) {
        // Permissions are only added here. Passing false leaves any grant made earlier in the same
        // test in place.
        if (granted) shadowOf(app).grantPermissions(LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers follow locationOn, so false means neither GPS nor network is enabled when
        // the activity checks.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, locationOn);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Runs the tasks posted to the main looper during startup before the test inspects any
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A Geocoder that places every position in the country set here. */
    @Implements(Geocoder.class)
    public static class CountryGeocoder {
        /**
         * Static and read at call time, so a test can change the country between two fixes and the
         * next lookup sees the new value.
         */
        static String country;

        /**
         * Ignores the coordinates and maxResults and always returns one address that carries only
         * the country name.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setCountryName(country);
            return Collections.singletonList(address);
        }
    }

    /**
     * Position is the adapter position. Position 2 is the third row, menu_item3 in HomeStartTest's
     * order, which opens the radius alert. This throws a NullPointerException if that row has no
     * laid-out view holder.
     */
    private static void clickMenuRow(HomeActivity activity, int position) {
        RecyclerView menu = activity.findViewById(R.id.rvBottomMenu);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Paths of the requests the server got so far. */
    private List<String> paths() throws InterruptedException {
        List<String> paths = new ArrayList<>();
        RecordedRequest request;
        while ((request = server.takeRequest(300, TimeUnit.MILLISECONDS)) != null) paths.add(request.getPath());
        return paths;
    }

    private static void enterCode(Dialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.txt_pin_entry)).setText(code);
        // Advances the looper clock by one second, so tasks posted with a delay of up to that long
        // run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String alertMessage() {
        // Reads the latest alert dialog and throws if none has been shown yet.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    @Config(shadows = CountryGeocoder.class)
    public void locationFixesSetThePositionAskTheCountryOnceAndSendTheDeclaredUsersPosition() throws Exception {
        // A saved declared-user id of 7 is what makes a fix send UpdateConvictedUser, and this id
        // must appear in the body.
        UserPreference.saveConvictedUserId(7);
        CountryGeocoder.country = "India";
        start(true, true);

        fix(31.5, 74.25);
        assertEquals(31.5, HomeActivity.curLocation.latitude, 0);
        assertEquals(74.25, HomeActivity.curLocation.longitude, 0);
        assertEquals("India", UserPreference.readCountry());
        JSONObject sent = new JSONObject(takeRequest("UpdateConvictedUser").getBody().readUtf8());
        assertEquals(7, sent.getInt("id"));
        // The coordinates are sent as strings, not as JSON numbers.
        assertEquals("31.5", sent.getString("lat"));
        assertEquals("74.25", sent.getString("lng"));

        // The geocoder now answers Nepal, but the saved country must stay India. This shows the
        // country is looked up only on the first fix.
        CountryGeocoder.country = "Nepal";
        fix(32.0, 75.0);
        assertEquals("India", UserPreference.readCountry());
        // 32.0 is sent as "32.0", the way Java prints a double.
        assertEquals("32.0", new JSONObject(takeRequest("UpdateConvictedUser").getBody().readUtf8()).getString("lat"));
    }

    @Test
    public void aFixWhoseCountryIsUnknownCountsAsPakistanAndSendsNothingWithoutADeclaredUser() throws Exception {
        UserPreference.saveCountry("India");
        start(true, true);

        fix(31.5, 74.25);
        assertEquals("Pakistan", UserPreference.readCountry());
        assertFalse(paths().stream().anyMatch(p -> p.endsWith("UpdateConvictedUser")));
    }

    @Test
    public void radiusAlertRowAsksForLocationPermissionAndOpensTheScreenOnceGranted() {
        HomeActivity activity = start(false, true);

        clickMenuRow(activity, 2);
        // Without the grant, the row only requests permission with code 103 and does not open the
        // screen yet.
        assertEquals(103, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("radius_alert"));

        shadowOf(app).grantPermissions(LOCATION);
        // Simulates the user granting permission by calling the result callback directly after
        // adding the grant to the shadow.
        activity.onRequestPermissionsResult(103, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("radius_alert"));
        assertEquals(activity.getString(R.string.menu_item3_header), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivConvicted).getVisibility());
    }

    @Test
    public void radiusAlertRowWithLocationOffOpensTheSettingsAndOutsidePakistanReturnsToTheDashboard() {
        // With location off, the row shows a toast and starts the location settings screen instead
        // of opening the alert.
        HomeActivity activity = start(true, false);
        clickMenuRow(activity, 2);
        assertEquals("Turn on location", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("radius_alert"));

        // A second activity in the same test, now with location on and India saved. The row shows
        // the not_pakistan alert and falls back to the dashboard tag and title.
        UserPreference.saveCountry("India");
        activity = start(true, true);
        clickMenuRow(activity, 2);
        assertEquals(activity.getString(R.string.not_pakistan), alertMessage());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("radius_alert"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dashboard"));
        assertEquals(activity.getString(R.string.menu_item1_header), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
    }

    /**
     * Makes a fix first so a location is known. It then opens the row, taps the convicted icon and
     * confirms with tv_yes. The form fields used later live in this same dialog.
     */
    private Dialog openDeclaration(HomeActivity activity) {
        fix(31.5, 74.25);
        clickMenuRow(activity, 2);
        click(activity.getWindow().getDecorView(), R.id.ivConvicted);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), R.id.tv_yes);
        return dialog;
    }

    private static void fill(Dialog dialog, String name, String cnic, String cell) {
        ((EditText) dialog.findViewById(R.id.etName)).setText(name);
        ((EditText) dialog.findViewById(R.id.etCNIC)).setText(cnic);
        ((EditText) dialog.findViewById(R.id.etCellNo)).setText(cell);
        // tv_done submits the form, and the looper is drained so that validation alerts appear
        // before the test reads them.
        click(dialog.getWindow().getDecorView(), R.id.tv_done);
    }

    @Test
    public void selfDeclaringSendsTheDetailsThenTheCodeAndSwapsTheIconForRecovered() throws Exception {
        // The id 42 returned here must later come back in VerifyUser and be saved as the
        // declared-user id.
        replies.put("SaveConvictedUser", json(200, "{\"success\":true,\"id\":42}"));
        replies.put("VerifyUser", json(200, "{\"success\":true}"));
        HomeActivity activity = start(true, true);
        Dialog dialog = openDeclaration(activity);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.etName).getVisibility());

        fill(dialog, "Ali", "3520112345671", "03001234567");
        JSONObject sent = new JSONObject(takeRequest("SaveConvictedUser").getBody().readUtf8());
        assertEquals("Ali", sent.getString("name"));
        assertEquals("3520112345671", sent.getString("cnic"));
        assertEquals("03001234567", sent.getString("contactNo"));
        assertEquals("31.5", sent.getString("lat"));
        assertEquals("74.25", sent.getString("lng"));
        // The save reply arrives off the main thread, so the test polls until the code entry
        // layout becomes visible.
        waitFor(() -> dialog.findViewById(R.id.layout_code).getVisibility() == View.VISIBLE);
        assertEquals("03001234567", ((TextView) dialog.findViewById(R.id.tvContactNo)).getText().toString());

        enterCode(dialog, "1234");
        sent = new JSONObject(takeRequest("VerifyUser").getBody().readUtf8());
        // The id is sent as the string "42", even though the save reply carried it as a number.
        assertEquals("42", sent.getString("id"));
        assertEquals("1234", sent.getString("code"));
        waitFor(() -> !dialog.isShowing());
        assertEquals(42, UserPreference.readConvictedUserId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivRecovered).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivConvicted).getVisibility());
    }

    @Test
    public void selfDeclaringShowsTheFirstFaultOfTheFieldsAndTheServersMessageForAWrongCode() throws Exception {
        replies.put("SaveConvictedUser", json(200, "{\"success\":true,\"id\":42}"));
        replies.put("VerifyUser", json(200, "{\"success\":false,\"msg\":\"Wrong code\"}"));
        HomeActivity activity = start(true, true);
        Dialog dialog = openDeclaration(activity);

        // Each fill fixes the earlier fault and leaves a later one, so the alerts show the order
        // of the checks: name, CNIC presence, CNIC length, cell number.
        fill(dialog, "", "", "");
        assertEquals("Enter your Name", alertMessage());
        fill(dialog, "Ali", "", "");
        assertEquals("Enter your CNIC", alertMessage());
        // The dashed form has 13 characters but only 12 digits, and it is still refused with the
        // length message.
        fill(dialog, "Ali", "35201-1234567", "");
        assertEquals("CNIC length must be 13 digits", alertMessage());
        fill(dialog, "Ali", "3520112345671", "");
        assertEquals("Enter Cell No.", alertMessage());
        // None of the rejected submits reached the server.
        assertFalse(paths().stream().anyMatch(p -> p.endsWith("SaveConvictedUser")));

        fill(dialog, "Ali", "3520112345671", "03001234567");
        waitFor(() -> dialog.findViewById(R.id.layout_code).getVisibility() == View.VISIBLE);
        enterCode(dialog, "9999");
        // A reply with success false shows the server's msg, keeps the dialog open and leaves the
        // saved id at 0.
        waitFor(() -> alertMessage().equals("Wrong code"));
        assertTrue(dialog.isShowing());
        assertEquals(0, UserPreference.readConvictedUserId());
    }

    @Test
    public void selfDeclaringBeforeAnyLocationFixAsksToWaitForIt() throws Exception {
        // No fix is made here, so curLocation is still null from setUp when the form is submitted.
        HomeActivity activity = start(true, true);
        clickMenuRow(activity, 2);
        click(activity.getWindow().getDecorView(), R.id.ivConvicted);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), R.id.tv_yes);
        fill(dialog, "Ali", "3520112345671", "03001234567");
        assertEquals("Waiting for your location", alertMessage());
        assertFalse(paths().stream().anyMatch(p -> p.endsWith("SaveConvictedUser")));
    }

    @Test
    public void recoveringSendsTheIdClearsItAndSwapsTheIconBack() throws Exception {
        replies.put("RemovedConvictedUser", json(200, "{\"success\":true}"));
        // A saved id makes the activity show the recovered icon, which opens the recover dialog
        // with its own tv_done.
        UserPreference.saveConvictedUserId(42);
        HomeActivity activity = start(true, true);
        clickMenuRow(activity, 2);
        click(activity.getWindow().getDecorView(), R.id.ivRecovered);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_done);

        assertEquals(42, new JSONObject(takeRequest("RemovedConvictedUser").getBody().readUtf8()).getInt("id"));
        waitFor(() -> UserPreference.readConvictedUserId() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivConvicted).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivRecovered).getVisibility());
    }

    private static Intent geofenceEvent(String key, int value) {
        // An explicit intent to the receiver carrying a single int extra, sent without going
        // through location services.
        return new Intent(RuntimeEnvironment.getApplication(), GeofenceBroadcastReceiver.class).putExtra(key, value);
    }

    @Test
    public void aGeofenceEntryPostsTheRadiusAlertThatOpensHomeOnTheRadiusAlert() {
        app.sendBroadcast(geofenceEvent("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER));
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Radius Alert", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals(app.getString(R.string.alert_you_are_not_in_safe_zone), shadowOf(posted.get(0)).getContentText().toString());
        // The channel is loud enough to play the alert's sound and vibration.
        assertTrue(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(posted.get(0).getChannelId()).getImportance() >= NotificationManager.IMPORTANCE_DEFAULT);
        // getSavedIntent gives the intent wrapped inside the notification's PendingIntent.
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());

        // Starting the activity with that intent must open the radius alert screen directly.
        HomeActivity activity = start(true, true, opens);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("radius_alert"));
    }

    @Test
    public void aGeofenceExitOrErrorPostsNothing() {
        app.sendBroadcast(geofenceEvent("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_EXIT));
        // This broadcast carries an enter transition together with an error code, so the error
        // must stop it from posting.
        app.sendBroadcast(geofenceEvent("gms_error_code", 1000).putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
