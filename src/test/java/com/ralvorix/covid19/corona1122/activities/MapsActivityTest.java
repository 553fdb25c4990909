/*
 * Drives MapsActivity under Robolectric against a MockWebServer whose dispatcher answers by path
 * suffix. The tests cover the location-permission flow, login, hospital and laboratory markers,
 * their detail dialogs, camera recentring, the login error alert and the back button. Replies are
 * set in answerByPath. A test may overwrite them before building the activity, because the
 * dispatcher reads the shared map on every request. The static helpers find markers as children of
 * the map fragment's view by content description, compare their bitmaps with a drawable scaled to
 * 60 by 60, and read the camera through getMapAsync after idling the main looper.
 */
package com.ralvorix.covid19.corona1122.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.ralvorix.covid19.R;
import com.ralvorix.covid19.ServerTest;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MapsActivityTest extends ServerTest {

    /**
     * The login reply, with token type bearer and access token t1. The hospitals request is
     * expected to send these two joined by a space as its Authorization header.
     */
    static final String TOKEN = "{\"token_type\":\"bearer\",\"access_token\":\"t1\",\"refresh_token\":\"r1\","
            + "\"expires_in\":3600,\"userName\":\"Admin\",\"userEmail\":\"admin@example.com\",\"userId\":7}";
    /**
     * Two hospitals of type 1 and two laboratories of type 2. The colour fields choose the
     * hospitals' marker icons and card texts. Lab 12 has no address or hours, which exercises the
     * fallback texts.
     */
    static final String HOSPITALS = "{\"status\":true,\"data\":["
            + "{\"id\":1,\"name\":\"Mayo\",\"hospitalTypeId\":1,\"hopitalColor\":\"red\",\"ventColor\":\"red\","
            + "\"bedColor\":\"yellow\",\"lat\":31.5,\"long\":74.3,\"date\":\"2020-04-15T09:30:00\"},"
            + "{\"id\":2,\"name\":\"Jinnah\",\"hospitalTypeId\":1,\"hopitalColor\":\"green\",\"ventColor\":\"green\","
            + "\"bedColor\":\"green\",\"lat\":31.4,\"long\":74.2,\"date\":\"2020-04-14T16:45:00\"},"
            + "{\"id\":11,\"name\":\"IPH Lab\",\"hospitalTypeId\":2,\"lat\":31.55,\"long\":74.32,"
            + "\"address\":\"Birdwood Road\",\"startTime\":\"08:00 AM\",\"endTime\":\"08:00 PM\"},"
            + "{\"id\":12,\"name\":\"Town Lab\",\"hospitalTypeId\":2,\"lat\":31.48,\"long\":74.32}]}";

    /** Replies by path suffix; anything else gets a 404. */
    final Map<String, MockResponse> replies = new ConcurrentHashMap<>();

    /**
     * Runs before each test. An entry a test puts afterwards replaces the default for that key,
     * since lookups happen at request time.
     */
    @Before
    public void answerByPath() {
        answer(server, replies);
        replies.put("applogin", json(200, TOKEN));
        replies.put("AllHospitals", json(200, HOSPITALS));
    }

    /**
     * The first entry whose key ends the request path wins, in the map's iteration order. Any path
     * that no key ends gets a bare 404.
     */
    static void answer(MockWebServer server, Map<String, MockResponse> replies) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (Map.Entry<String, MockResponse> reply : replies.entrySet()) {
                    if (request.getPath().endsWith(reply.getKey())) return reply.getValue();
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /**
     * Records the grant on the application's shadow, so later permission checks succeed. It does
     * not answer a pending request; the test does that by calling onRequestPermissionsResult.
     */
    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The view of the fragment with id map. Markers are looked for among its direct children only.
     */
    static ViewGroup mapView(FragmentActivity activity) {
        return (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    /** The marker view of the map stand-in whose title is the given one, or null. */
    static ImageView marker(FragmentActivity activity, String title) {
        // contentEquals is called on the title, so a child whose description is null counts as no
        // match only if the call accepts null. Every child is expected to carry a description.
        ViewGroup map = mapView(activity);
        for (int i = 0; i < map.getChildCount(); i++) {
            if (title.contentEquals(map.getChildAt(i).getContentDescription())) return (ImageView) map.getChildAt(i);
        }
        return null;
    }

    /**
     * The one-element array lets the callback store the map outside the lambda. The callback only
     * runs once the main looper is idled, so map[0] is set before it is read.
     */
    static LatLng camera(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0].getCameraPosition().target;
    }

    /**
     * sameAs compares size, config and pixels. The marker must therefore hold the icon scaled to
     * exactly 60 by 60 without filtering.
     */
    static boolean shows(Activity activity, int icon, ImageView marker) {
        Bitmap expected = ((BitmapDrawable) activity.getResources().getDrawable(icon)).getBitmap();
        return Bitmap.createScaledBitmap(expected, 60, 60, false)
                .sameAs(((BitmapDrawable) marker.getDrawable()).getBitmap());
    }

    /** A tap on a view; ButterKnife ignores the next tap until the main looper has run. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void guestSeesHospitalsAndLaboratoriesAfterPermissionAndFix() throws Exception {
        // setup() runs create, start and resume, during which the activity asks for location
        // permission. The permissions it asked for are then echoed back as granted under request
        // code 103.
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The grant is recorded before the callback, so any permission check the activity makes
        // inside it sees both permissions granted.
        grantLocation();
        activity.onRequestPermissionsResult(103, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The fix starts the login and hospital requests. The wait ends once hospital 1's marker
        // exists.
        fix(31.52, 74.35);
        waitFor(() -> marker(activity, "1") != null);

        // The login form carries the fixed map account name, URL-encoded, so its at sign appears
        // as %40.
        RecordedRequest login = takeRequest("applogin");
        assertTrue(login.getBody().readUtf8().contains("username=mapuser%40service.example"));
        assertEquals("bearer t1", takeRequest("AllHospitals").getHeader("Authorization"));
        // Hospital 1 is red and hospital 2 is green, and these colours choose their icons. Lab 11
        // has no marker while hospitals are shown.
        assertTrue(shows(activity, R.drawable.gps_red, marker(activity, "1")));
        assertTrue(shows(activity, R.drawable.gps_green, marker(activity, "2")));
        assertNull(marker(activity, "11"));
        // The camera centres on the user's fix, not on a hospital.
        assertEquals(31.52, camera(activity).latitude, 1e-9);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.info).getVisibility());
        // The legend is the latest dialog shown. In hospital mode hints 1 and 3 are visible and
        // hint 2 is hidden.
        Dialog legend = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, legend.findViewById(R.id.layout_hint1).getVisibility());
        assertEquals(View.GONE, legend.findViewById(R.id.layout_hint2).getVisibility());
        assertEquals(View.VISIBLE, legend.findViewById(R.id.layout_hint3).getVisibility());

        // Tapping a marker opens its card. ventColor red gives the red ventilator text and colour;
        // bedColor yellow gives the yellow bed text drawn in the orange colour. The date shows
        // only the part before the T.
        marker(activity, "1").performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("Mayo", text(card, R.id.name));
        assertEquals(activity.getString(R.string.ventilator_red), text(card, R.id.ventilators));
        assertEquals(activity.getColor(R.color.red_hospital),
                ((TextView) card.findViewById(R.id.ventilators)).getCurrentTextColor());
        assertEquals(activity.getString(R.string.bed_yellow), text(card, R.id.beds));
        assertEquals(activity.getColor(R.color.orange_hospital),
                ((TextView) card.findViewById(R.id.beds)).getCurrentTextColor());
        assertEquals("2020-04-15", text(card, R.id.date));
        // The navigation button starts a directions intent whose destination is the hospital's lat
        // and long, joined by a comma.
        card.findViewById(R.id.navigation).performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?daddr=31.5,74.3", directions.getDataString());

        // Switching to laboratories removes the hospital markers, draws the lab icon and hides the
        // info button.
        click(activity, R.id.action_laboratories);
        assertNull(marker(activity, "1"));
        assertTrue(shows(activity, R.drawable.lab, marker(activity, "11")));
        assertEquals(View.GONE, activity.findViewById(R.id.info).getVisibility());
        // Lab 11's dialog shows its address and its startTime and endTime joined with " - ".
        marker(activity, "11").performClick();
        Dialog lab = ShadowDialog.getLatestDialog();
        assertEquals("Birdwood Road", text(lab, R.id.address));
        assertEquals("08:00 AM - 08:00 PM", text(lab, R.id.time));
        // Lab 12 lacks those fields. The test reads the same dialog object again, expecting it to
        // be refilled with the fallback texts.
        marker(activity, "12").performClick();
        assertEquals("Address Not Available", text(lab, R.id.address));
        assertEquals("Not Available", text(lab, R.id.time));

        // After a new fix, the pointer button moves the camera to the latest location.
        fix(31.60, 74.40);
        click(activity, R.id.pointer_home);
        assertEquals(31.60, camera(activity).latitude, 1e-9);

        click(activity, R.id.ivBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginRefusedShowsTheServersError() {
        // Replaces the default login reply with a 400 before the activity starts. Permissions are
        // granted up front, so the fix alone starts the login, without any request callback.
        replies.put("applogin", json(400, "{\"error\":\"The user name or password is incorrect.\"}"));
        grantLocation();
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        fix(31.52, 74.35);
        // The server's error field becomes the alert message, and the avi spinner is hidden once
        // the failure is handled.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("The user name or password is incorrect.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.avi).getVisibility());
    }

    /** A denial leaves the request as the last one made: it is not asked again at once. */
    static void denyLocation(FragmentActivity activity) {
        // Answers whatever was last requested with two denials. assertSame then shows that no new
        // request object was recorded in response.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(103, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedPermissionIsNotRequestedAgain() {
        // setup() makes the first permission request, which denyLocation then refuses.
        denyLocation(Robolectric.buildActivity(MapsActivity.class).setup().get());
    }
}
