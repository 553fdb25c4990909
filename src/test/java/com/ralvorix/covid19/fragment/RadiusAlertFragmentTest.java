/*
 * Drives the radius alert screen, opened from HomeActivity's bottom menu, under Robolectric
 * against a MockWebServer that answers by the last path segment from a queue of replies. Centers
 * are placed a given number of metres due north of the user. The tests check what the fragment
 * derives from them: the circle, marker icons, header, legend and notifications. They also cover
 * polling every five seconds of looper time, a new login after a 401, the failure alert and
 * snackbar, and polling stopping when another screen is shown. The fragment's circle, map and
 * centers list are read by reflection.
 */
package com.ralvorix.covid19.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.ralvorix.covid19.App;
import com.ralvorix.covid19.R;
import com.ralvorix.covid19.ServerTest;
import com.ralvorix.covid19.activity.HomeActivity;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class RadiusAlertFragmentTest extends ServerTest {

    /**
     * The user's position in every test, supplied by open() as the location fix.
     */
    private static final double LAT = 31.5, LNG = 74.3;
    /** Degrees of latitude in one metre. */
    private static final double DEGREES_PER_METRE = 1 / 111_195.0;
    /**
     * Keyed by the last path segment. Each deque hands out its replies in order and repeats the
     * last one.
     */
    private final Map<String, Deque<MockResponse>> replies = new ConcurrentHashMap<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow is used to count and read the posted notifications.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private HomeActivity activity;

    @Before
    public void setUp() {
        // curLocation is static, so it is cleared to keep a location from an earlier test out of
        // use before the fix.
        HomeActivity.curLocation = null;
        App.token = "";
        reply("token", json(200, "{\"access_token\":\"t\",\"token_type\":\"Bearer\"}"));
        server.setDispatcher(new Dispatcher() {
            @Override
            public synchronized MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The text after the last slash picks the queue, so "token" and "GetCenters" match
                // whatever prefix the paths have.
                Deque<MockResponse> queue = replies.get(path.substring(path.lastIndexOf('/') + 1));
                if (queue == null) return json(404, "{}");
                return queue.size() > 1 ? queue.poll() : queue.peek();
            }
        });
    }

    /** The replies to a path, in turn; the last one repeats. */
    private void reply(String path, MockResponse... responses) {
        // Replaces any earlier queue for the path. List.of rejects null replies.
        replies.put(path, new ArrayDeque<>(List.of(responses)));
    }

    /** One center per {id, type, metres north of the user}. */
    private static MockResponse centers(int[]... centers) {
        // Each entry is named C plus its id and shifted north by c[2] metres. Example: {1, 1, 250}
        // gives centerId 1, type 1 and Lat 31.5 + 250 / 111195, about 31.502248, with Long 74.3.
        StringBuilder data = new StringBuilder();
        for (int[] c : centers) {
            // A comma is put before every entry except the first.
            data.append(data.length() == 0 ? "" : ",").append("{\"centerId\":").append(c[0]).append(",\"centerTypeId\":").append(c[1])
                    .append(",\"centerName\":\"C").append(c[0]).append("\",\"Lat\":").append(LAT + c[2] * DEGREES_PER_METRE).append(",\"Long\":").append(LNG).append("}");
        }
        return json(200, "{\"success\":true,\"data\":[" + data + "]}");
    }

    /** Opens the radius alert screen with the user at LAT, LNG; the first centers request is sent. */
    private void open() throws InterruptedException {
        // Permissions and an enabled GPS provider are set before the activity starts, so it can
        // use location at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Consumes the start-up login, so the token queue's next reply serves any renewal.
        takeRequest("token");
        fix(LAT, LNG);
        RecyclerView menu = activity.findViewById(R.id.rvBottomMenu);
        // Row 2 opens the radius alert screen. poll() then takes its first GetCenters request.
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        poll();
    }

    private RecordedRequest poll() throws InterruptedException {
        // Runs the posted work, including the request, before waiting for it to arrive.
        shadowOf(Looper.getMainLooper()).idle();
        return takeRequest("GetCenters");
    }

    private RecordedRequest nextPoll() throws InterruptedException {
        // Advances the looper clock by five seconds, the gap between polls, then takes the next
        // request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return poll();
    }

    /**
     * Searches the whole window by content description, which holds the center type's title.
     */
    private List<ImageView> markers(String title) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        List<ImageView> markers = new ArrayList<>();
        for (View view : found) markers.add((ImageView) view);
        return markers;
    }

    /** Which drawable the marker's image was made from (Robolectric's legacy bitmaps keep it). */
    private static String icon(ImageView marker) {
        return shadowOf(((BitmapDrawable) marker.getDrawable()).getBitmap()).getDescription();
    }

    /** The header's text once the centers reply has been drawn. */
    private String header() {
        // The header is shown only once a centers reply has been drawn, so reading it doubles as a
        // wait.
        TextView header = activity.findViewById(R.id.header);
        waitFor(() -> header.getVisibility() == View.VISIBLE);
        return header.getText().toString();
    }

    /** A field of the screen's fragment: its circle or its map. */
    private Object field(String name) throws Exception {
        // Reads a private field of the fragment tagged radius_alert. Renaming the field breaks
        // these tests.
        Field field = RadiusAlertFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity.getSupportFragmentManager().findFragmentByTag("radius_alert"));
    }

    private Circle circle() throws Exception {
        return (Circle) field("circle");
    }

    private LatLng camera() throws Exception {
        return ((GoogleMap) field("mMap")).getCameraPosition().target;
    }

    private boolean legendShows(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theScreenShowsTheCirclePollsTheCentersAndAlertsNearOne() throws Exception {
        // Type 1 at 250 m is inside the 300 m limit, while type 3 at 2000 m and type 2 at 3000 m
        // are far. The screen therefore warns, draws the circle red and posts one notification.
        reply("GetCenters", centers(new int[]{1, 1, 250}, new int[]{2, 3, 2000}, new int[]{3, 2, 3000}));
        open();

        assertEquals(app.getString(R.string.alert_you_are_not_in_safe_zone), header());
        // Writing centersBO with Java serialization throws unless the object is serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(field("centersBO"));
        Circle circle = circle();
        assertEquals(LAT, circle.getCenter().latitude, 0);
        assertEquals(LNG, circle.getCenter().longitude, 0);
        // The circle is centred exactly on the user, with a radius of 300 m.
        assertEquals(300, circle.getRadius(), 0);
        assertEquals(app.getColor(R.color.circle_red), circle.getFillColor());
        // Type 1 has the Quarantine Location title and person icon, type 3 Self Declared and
        // person2, type 2 Confirmed Case and person3.
        assertTrue(icon(markers("Quarantine Location").get(0)).contains("/ic_person scaled"));
        assertTrue(icon(markers("Self Declared").get(0)).contains("/ic_person2 scaled"));
        assertTrue(icon(markers("Confirmed Case").get(0)).contains("/ic_person3 scaled"));
        assertTrue(legendShows(R.id.layout_hint1) && legendShows(R.id.layout_hint2));
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Radius Alert", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());

        // A repeat poll with the same reply still shows one Self Declared marker, so old markers
        // are replaced, not added to.
        nextPoll();
        assertEquals(1, markers("Self Declared").size());
    }

    @Test
    public void nearnessCountsWithin20mForDeclaredAndConfirmedCasesAnd300mOtherwiseAndNotifiesOncePerCenter() throws Exception {
        // The replies in turn: type 3 at 40 m and type 1 at 400 m, both outside their limits. Then
        // type 2 at 10 m, inside 20 m. Then that center plus type 3 at 900 m, which repeats.
        reply("GetCenters", centers(new int[]{1, 3, 40}, new int[]{2, 1, 400}),
                centers(new int[]{3, 2, 10}), centers(new int[]{3, 2, 10}, new int[]{4, 3, 900}));
        open();
        // Nothing is near, so the header says safe, the circle is green and nothing is notified.
        assertEquals(app.getString(R.string.you_are_in_safe_zone), header());
        assertEquals(app.getColor(R.color.circle_green), circle().getFillColor());
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(legendShows(R.id.layout_hint1));
        assertFalse(legendShows(R.id.layout_hint2));

        // Center 3 is within 20 m, so the header warns, the circle turns red and one notification
        // is posted.
        nextPoll();
        waitFor(() -> legendShows(R.id.layout_hint2));
        assertEquals(app.getString(R.string.alert_you_are_not_in_safe_zone), header());
        assertEquals(app.getColor(R.color.circle_red), circle().getFillColor());
        assertEquals(1, shadowOf(notifications).size());
        assertFalse(legendShows(R.id.layout_hint1));
        assertTrue(legendShows(R.id.layout_hint2));

        // Clearing the notifications shows whether center 3 alerts again. It does not, since each
        // center notifies once, though the header still warns.
        notifications.cancelAll();
        nextPoll();
        waitFor(() -> legendShows(R.id.layout_hint1));
        assertEquals(app.getString(R.string.alert_you_are_not_in_safe_zone), header());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void thePointerRecentresOnTheUser() throws Exception {
        // No centers at all: an empty data array.
        reply("GetCenters", centers());
        open();
        header();
        assertEquals(LAT, camera().latitude, 0);

        // A new fix leaves the camera where it was. The pointer button then recentres it on the
        // latest location.
        fix(LAT + 0.01, LNG + 0.01);
        assertEquals(LAT, camera().latitude, 0);
        activity.findViewById(R.id.pointer_home).performClick();
        assertEquals(LAT + 0.01, camera().latitude, 0);
        assertEquals(LNG + 0.01, camera().longitude, 0);
    }

    @Test
    public void a401LogsInAgainAndPollsAgain() throws Exception {
        // Login t serves start-up and t2 the renewal. The first GetCenters gets a 401, and the
        // next a confirmed case 5000 m away.
        reply("token", json(200, "{\"access_token\":\"t\",\"token_type\":\"Bearer\"}"),
                json(200, "{\"access_token\":\"t2\",\"token_type\":\"Bearer\"}"));
        reply("GetCenters", json(401, "{}"), centers(new int[]{1, 2, 5000}));
        open();
        // The renewal login posts a password grant form.
        assertTrue(takeRequest("token").getBody().readUtf8().contains("grant_type=password"));
        // The retried poll carries the new token, with the token type as the server sent it.
        assertEquals("Bearer t2", poll().getHeader("Authorization"));
        waitFor(() -> markers("Confirmed Case").size() == 1);
        // Polling carries on after the retry.
        nextPoll();
    }

    @Test
    public void theFirstFailureShowsAnAlertAndLaterOnesASnackbarAndARetry() throws Exception {
        // Every centers reply is unparsable, so the first poll fails.
        reply("GetCenters", json(200, "not json"));
        open();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.invalid_response),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the first failure, five seconds pass with no further GetCenters request: polling
        // has stopped and only the alert shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (RecordedRequest r; (r = server.takeRequest(300, TimeUnit.MILLISECONDS)) != null; ) {
            assertFalse(r.getPath().endsWith("GetCenters"));
        }

        // Reopening with good, bad, good replies: the first draws the header, the failed second
        // poll shows a snackbar instead of an alert, and polling continues.
        reply("GetCenters", centers(), json(200, "not json"), centers());
        RecyclerView menu = activity.findViewById(R.id.rvBottomMenu);
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        poll();
        header();
        nextPoll();
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(app.getString(R.string.invalid_response), snackbar.getText().toString());
        nextPoll();
    }

    @Test
    public void leavingTheScreenStopsItsPolls() throws Exception {
        reply("GetCenters", centers());
        open();
        header();
        RecyclerView menu = activity.findViewById(R.id.rvBottomMenu);
        // Row 0 switches to another screen. Ten seconds of looper time then bring no GetCenters
        // request.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (RecordedRequest r; (r = server.takeRequest(300, TimeUnit.MILLISECONDS)) != null; ) {
            assertFalse(r.getPath().endsWith("GetCenters"));
        }
    }

    @Test
    public void aRejectedLoginHidesTheSpinnerAndAlerts() throws Exception {
        // The start-up login succeeds, and the renewal after the 401 gets a 400. The spinner
        // inside the container is then hidden and the invalid-response alert shows.
        reply("token", json(200, "{\"access_token\":\"t\",\"token_type\":\"Bearer\"}"), json(400, "{}"));
        reply("GetCenters", json(401, "{}"));
        open();
        View avi = activity.findViewById(R.id.container).findViewById(R.id.avi);
        waitFor(() -> avi.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.invalid_response),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
