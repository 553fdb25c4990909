/*
 * Drives HomeActivity against MockWebServer: each test starts the activity with Robolectric, runs
 * the main looper until responses are handled, then checks views, dialogs and started intents.
 * Replies come from a map keyed by exact request path, which answer() fills before every test with
 * a token login, a token save and statistics; a test overwrites an entry to change one reply, and
 * any other path gets 404. Small helpers read view text, the latest alert's message and bottom
 * menu rows, and pull() performs a swipe-to-refresh gesture.
 */
package com.ralvorix.covid19.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvorix.covid19.App;
import com.ralvorix.covid19.R;
import com.ralvorix.covid19.ServerTest;
import com.ralvorix.covid19.corona1122.activities.LoginActivity;
import com.ralvorix.covid19.corona1122.activities.MapsActivity;
import com.ralvorix.covid19.sharedpreferences.NotificationPreference;
import com.ralvorix.covid19.sharedpreferences.UserPreference;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HomeActivityTest extends ServerTest {

    /** The dashboard's figure views, in the order of the JSON keys that stats() fills. */
    private static final int[] FIGURES = {R.id.tvConfirmCases, R.id.tvTotalDeaths, R.id.tvTotalRecovered,
            R.id.tv24HoursCases, R.id.tv24HoursDeaths, R.id.tvCritical, R.id.tvPunjab, R.id.tvSindh,
            R.id.tvICT, R.id.tvAJK, R.id.tvGB, R.id.tvKPK, R.id.tvBalochistan};

    /**
     * The dispatcher reads this map on the server's thread while tests write to it on the test
     * thread, hence the concurrent map.
     */
    private final Map<String, MockResponse> replies = new ConcurrentHashMap<>();

    @Before
    public void answer() {
        // Reset because the field is static and would keep a previous test's login; the no-network
        // test relies on it staying "".
        App.token = "";
        // The launch test expects App.token to be "bearer abc", the token type and access token
        // joined by a space.
        replies.put("/api/token", json(200, "{\"token_type\":\"bearer\",\"access_token\":\"abc\",\"expires_in\":60}"));
        replies.put("/api/SaveToken", json(200, "{}"));
        replies.put("/api/statistics", json(200, stats(100)));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The key is the full request path, so a path carrying a query string would not
                // match and would get the 404.
                MockResponse reply = replies.get(request.getPath());
                return reply != null ? reply : json(404, "{}");
            }
        });
    }

    /** Statistics whose 13 figures are base+1 .. base+13, in the order of FIGURES. */
    private static String stats(int base) {
        String[] keys = {"cases", "deaths", "recovered", "today_cases", "today_deaths", "critical",
                "punjab", "sindh", "ict", "ajk", "gb", "kp", "balochistan"};
        StringBuilder data = new StringBuilder("{\"data\":{");
        for (int i = 0; i < keys.length; i++) {
            // The separator at index 6 opens the nested provinces object instead of a comma. With
            // base 100 this gives
            // {"data":{"cases":101,...,"critical":106,"provinces":{"punjab":107,...,"balochistan":113}}},
            // and the three closing braces end provinces, data and the root.
            data.append(i == 6 ? ",\"provinces\":{" : i > 0 ? "," : "")
                    .append('"').append(keys[i]).append("\":").append(base + i + 1);
        }
        return data.append("}}}").toString();
    }

    private static HomeActivity start() {
        return start(new Intent());
    }

    private static HomeActivity start(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String latestMessage() {
        // Throws if no alert has been shown yet, so callers first wait for one or click something
        // that opens it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static TextView row(HomeActivity activity, int position) {
        RecyclerView menu = activity.findViewById(R.id.rvBottomMenu);
        // Only rows that are laid out have a view holder; for any other position this returns null
        // and the cast fails, so tests use rows near the start of the menu.
        return (TextView) menu.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void launchLogsInAndSendsTheFirebaseToken() throws Exception {
        // Seeds a previous Firebase token; the wait ends once the app has stored a new one.
        NotificationPreference.saveToken("old-token");
        start();
        waitFor(() -> !NotificationPreference.readToken().equals("old-token"));

        assertEquals("bearer abc", App.token);
        // takeRequest discards requests to other paths, so the login must be taken before
        // SaveToken: taking them the other way round would throw the login request away.
        String login = takeRequest("/api/token").getBody().readUtf8();
        assertTrue(login, login.contains("grant_type=password"));
        RecordedRequest save = takeRequest("/api/SaveToken");
        // The save carries the login's token, so it was sent only after the login had been
        // answered.
        assertEquals("bearer abc", save.getHeader("Authorization"));
        JSONObject body = new JSONObject(save.getBody().readUtf8());
        assertEquals("old-token", body.getString("oldtoken"));
        assertEquals(NotificationPreference.readToken(), body.getString("newtoken"));
        assertFalse(body.getString("newtoken").isEmpty());
    }

    @Test
    public void dashboardShowsTheFiguresAndPullToRefreshLoadsThemAgain() throws Exception {
        HomeActivity activity = start();
        // stats(100) gives FIGURES[i] the text 101 + i, for example tvBalochistan at index 12
        // shows 113.
        waitFor(() -> text(activity, R.id.tvConfirmCases).equals("101"));
        for (int i = 0; i < FIGURES.length; i++) {
            assertEquals(String.valueOf(101 + i), text(activity, FIGURES[i]));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView).getVisibility());

        // A new statistics reply with base 200; after the pull, 201 and 213 show that both the
        // first and the last figure were reloaded.
        replies.put("/api/statistics", json(200, stats(200)));
        pull(activity.findViewById(R.id.rvSwipeRefresh));
        waitFor(() -> text(activity, R.id.tvConfirmCases).equals("201"));
        assertEquals("213", text(activity, R.id.tvBalochistan));
    }

    /**
     * Drags down across the refresh layout. Robolectric runs the spinner's animation without
     * drawing, so the end of it, which calls the refresh listener, is signalled to the spinner
     * (the layout's ImageView) by hand.
     */
    private static void pull(ViewGroup layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Down at y 20, then moves in 10 px steps to y 320, all stamped with the same time, then
        // up at 320.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 30; y <= 320; y += 10) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 320, 0));
        // onAnimationEnd is not public, so it is reached through reflection and called on every
        // ImageView child of the layout.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageView) end.invoke(layout.getChildAt(i));
        }
    }

    @Test
    public void dashboardShowsTheTimeoutDialogOn504() {
        // The test expects a 504 from statistics to show the connection timeout message and keep
        // the figures hidden.
        replies.put("/api/statistics", json(504, "{}"));
        HomeActivity activity = start();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(activity.getString(R.string.connection_timeout), latestMessage());
        assertEquals(View.GONE, activity.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void withoutNetworkTheLoginAndTheDashboardShowTheNoInternetAlert() throws Exception {
        // With the server shut down, both the login and the statistics calls fail to connect,
        // which NetworkOP reports as no internet, so exactly two dialogs are waited for.
        server.shutdown();
        HomeActivity activity = start();
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);

        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertEquals(activity.getString(R.string.no_internet),
                    shadowOf((AlertDialog) dialog).getMessage().toString());
        }
        assertEquals("", App.token);
        assertEquals(View.GONE, activity.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void aMenuTapSelectsTheRowSetsTheHeaderAndOpensItsScreen() {
        HomeActivity activity = start();
        // Row 3 is the fourth menu entry; assertSelected then checks that rows 0 to 2 are all
        // unselected, while row 3 itself is not inspected.
        row(activity, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // This entry's header is menu_item7_header, its fragment tag is corona_assessment, and the
        // emergency icon is hidden on its screen.
        assertEquals(activity.getString(R.string.menu_item7_header), text(activity, R.id.tvTitle));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("corona_assessment"));
        assertEquals(View.GONE, activity.findViewById(R.id.ivEmergency).getVisibility());
        assertSelected(activity, 3);
    }

    /** Only the given row is bold on the primary colour; the others are light on the bar colour. */
    private static void assertSelected(HomeActivity activity, int selected) {
        // Only positions 0 to 2 are checked, since rows further on may not be laid out.
        for (int i = 0; i < 3; i++) {
            TextView row = row(activity, i);
            assertEquals(ResourcesCompat.getFont(activity, i == selected ? R.font.calibrib : R.font.calibril),
                    row.getTypeface());
            assertEquals(activity.getResources().getColor(i == selected ? R.color.colorPrimary : R.color.bottom_bar_color),
                    ((ColorDrawable) row.getBackground()).getColor());
        }
    }

    @Test
    public void theArrowsScrollTheMenu() {
        HomeActivity activity = start();
        LinearLayoutManager layout = (LinearLayoutManager) ((RecyclerView) activity.findViewById(R.id.rvBottomMenu)).getLayoutManager();
        View left = activity.findViewById(R.id.left);

        // Idling for a second of looper time lets the smooth scroll finish before the first
        // visible position is read.
        activity.findViewById(R.id.right).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        assertEquals(View.VISIBLE, left.getVisibility());

        left.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, layout.findFirstVisibleItemPosition());
        // A further left click while already at position 0 hides the left arrow without any
        // idling.
        left.performClick();
        assertEquals(View.GONE, left.getVisibility());
    }

    @Test
    public void theEmergencyIconDialsTheHelpline() {
        HomeActivity activity = start();
        activity.findViewById(R.id.ivEmergency).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The helpline number is the dialog message, and the positive button dials it by prefixing
        // tel:.
        assertEquals("1166", latestMessage());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1166", dial.getDataString());
    }

    @Test
    public void thePrivacyIconOpensThePrivacyPage() {
        HomeActivity activity = start();
        activity.findViewById(R.id.ivPrivacy).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());

        // The privacy activity is built from the captured intent to check that its WebView loads
        // privacy_policy_url.
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, next).setup().get();
        WebView page = privacy.findViewById(R.id.webView);
        assertEquals(activity.getString(R.string.privacy_policy_url), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void pakNigehbanIconAndMenuRowOfferTheGuestMapAndTheLogin() {
        HomeActivity activity = start();
        // The icon and menu row 1 open the same chooser; both choices close it first, then guest
        // starts MapsActivity and login starts LoginActivity.
        activity.findViewById(R.id.ivPakNigehban).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.tv_guest).performClick();
        assertFalse(chooser.isShowing());
        assertEquals(MapsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row(activity, 1).performClick();
        chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.tv_login).performClick();
        assertFalse(chooser.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushNotificationStartShowsItsTitleAndMessage() {
        // The pushnotification flag makes the activity show the title and message extras in an
        // alert right at start.
        start(new Intent().putExtra("pushnotification", true).putExtra("title", "Wash hands").putExtra("message", "Now"));

        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wash hands", shadowOf(popup).getTitle().toString());
        assertEquals("Now", latestMessage());
    }

    @Test
    public void aRadiusAlertStartInPakistanOpensTheRadiusAlert() {
        // Both location permissions are granted and the GPS provider is enabled; no country is
        // saved here, while the next test saves India to reach the other branch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) App.context.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HomeActivity activity = start(new Intent().putExtra("radiusalert", true));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("radius_alert"));
        // The radius alert belongs to menu row 2, whose header is menu_item3_header.
        assertEquals(activity.getString(R.string.menu_item3_header), text(activity, R.id.tvTitle));
        assertSelected(activity, 2);
    }

    @Test
    public void aRadiusAlertStartOutsidePakistanShowsTheNoticeAndTheDashboard() {
        UserPreference.saveCountry("India");
        HomeActivity activity = start(new Intent().putExtra("radiusalert", true));
        shadowOf(Looper.getMainLooper()).idle();

        // Outside Pakistan the not_pakistan notice is shown and the activity falls back to the
        // dashboard at row 0 with its header.
        assertEquals(activity.getString(R.string.not_pakistan), latestMessage());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("radius_alert"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dashboard"));
        assertEquals(activity.getString(R.string.menu_item1_header), text(activity, R.id.tvTitle));
        assertSelected(activity, 0);
    }
}
