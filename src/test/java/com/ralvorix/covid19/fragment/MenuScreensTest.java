/*
 * Drives HomeActivity's menu screens under Robolectric against a MockWebServer whose dispatcher
 * answers each exact path from a queue of replies, handing them out in turn and repeating the last
 * one. The tests cover several areas: the notification switch and its retries after a 404 (token
 * re-registration) or a 401 (login renewal), the failure alerts, the video list, the two web pages
 * with the language toggle, and the native assessment chat placed in the activity's container.
 * Each test clears App.token, sets its replies and calls startHome, which waits for the start-up
 * push token registration before any screen is opened. Replies set after the dispatcher is
 * installed still apply, because it reads the map on every request.
 */
package com.ralvorix.covid19.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvorix.covid19.App;
import com.ralvorix.covid19.R;
import com.ralvorix.covid19.ServerTest;
import com.ralvorix.covid19.activity.HomeActivity;
import com.ralvorix.covid19.sharedpreferences.NotificationPreference;
import com.ralvorix.covid19.sharedpreferences.UserPreference;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The notifications, videos, web page and native assessment screens, driven from HomeActivity. */
public class MenuScreensTest extends ServerTest {

    /**
     * Maps an exact request path to its queue of replies. The types are concurrent because the
     * dispatcher reads them on the server's thread while tests write from the test thread.
     */
    private final Map<String, Queue<MockResponse>> replies = new ConcurrentHashMap<>();
    /**
     * Set by startHome. Every helper below reads views from it, so startHome must run first.
     */
    private HomeActivity home;

    /** Answers a path with the given replies in turn; the last one repeats. */
    private void reply(String path, MockResponse... responses) {
        // A later call for the same path replaces the whole queue rather than appending to it.
        Queue<MockResponse> queue = new ConcurrentLinkedQueue<>();
        for (MockResponse r : responses) queue.add(r);
        replies.put(path, queue);
    }

    /**
     * A successful login reply. The Authorization headers checked below are "bearer " followed by
     * the given access token.
     */
    private static MockResponse token(String accessToken) {
        return json(200, "{\"token_type\":\"bearer\",\"access_token\":\"" + accessToken + "\"}");
    }

    @Before
    public void answerByPath() {
        // App.token is static, so it is cleared to keep a token from an earlier test from being
        // reused.
        App.token = "";
        reply("/api/token", token("t1"));
        reply("/api/SaveToken", json(200, "{\"success\":true}"));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths must match exactly. An unknown path gets a 404 with an empty JSON object
                // as its body.
                Queue<MockResponse> queue = replies.get(request.getPath());
                if (queue == null) return json(404, "{}");
                // poll removes the head while more than one reply remains, and peek keeps the last
                // one. Replies a, b therefore give a, then b on every later request.
                return queue.size() > 1 ? queue.poll() : queue.peek();
            }
        });
    }

    /** Starts the app and waits for its start-up push token registration. */
    private void startHome() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Consumes the start-up SaveToken request, so a later body("SaveToken") reads the
        // re-registration made during the test.
        takeRequest("SaveToken");
        // The notification tests send the stored push token, so startHome waits until one is
        // saved.
        waitFor(() -> !NotificationPreference.readToken().isEmpty());
    }

    /**
     * Row positions used here: 3 is the web assessment, 4 notifications, 5 chatbot, 6 videos. The
     * row is scrolled into view so its holder gets bound, and after the tap the looper is idled so
     * the screen switch completes.
     */
    private void openMenuRow(int position) {
        RecyclerView menu = home.findViewById(R.id.rvBottomMenu);
        menu.scrollToPosition(position);
        waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Parses the body of the next request matching the suffix as a JSON object.
     */
    private JSONObject body(String pathSuffix) throws Exception {
        return new JSONObject(takeRequest(pathSuffix).getBody().readUtf8());
    }

    /**
     * Returns null when there is no alert or the latest one was dismissed. Waits can then tell a
     * fresh alert from an old one.
     */
    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    /**
     * Opens the notifications row and flips the switch. The update is sent asynchronously, so
     * callers wait for its outcome.
     */
    private SwitchCompat toggleNotifications() {
        openMenuRow(4);
        SwitchCompat switchNotification = home.findViewById(R.id.switchNotification);
        switchNotification.performClick();
        return switchNotification;
    }

    private String notificationLabel() {
        return ((TextView) home.findViewById(R.id.tvNotification)).getText().toString();
    }

    @Test
    public void notificationSwitchSendsTheTokenAndSavesTheNewStatus() throws Exception {
        // The saved status starts off, so one tap sends status true together with the stored push
        // token.
        NotificationPreference.saveNotificationStatus(false);
        reply("/api/UpdateNotification", json(200, "{\"success\":true}"));
        startHome();
        openMenuRow(4);
        SwitchCompat switchNotification = home.findViewById(R.id.switchNotification);
        assertFalse(switchNotification.isChecked());
        assertEquals(home.getString(R.string.notification_off_title), notificationLabel());

        switchNotification.performClick();
        JSONObject sent = body("UpdateNotification");
        // The switch is disabled while the update is in flight. Being enabled again means the
        // reply was handled.
        waitFor(switchNotification::isEnabled);

        assertEquals(NotificationPreference.readToken(), sent.getString("token"));
        assertTrue(sent.getBoolean("status"));
        assertTrue(NotificationPreference.readNotificationStatus());
        assertEquals(home.getString(R.string.notification_on_title), notificationLabel());
    }

    @Test
    public void unknownTokenIsRegisteredAgainBeforeTheRetry() throws Exception {
        // A 404 first, then success. After the 404 the app registers the token again and only then
        // retries the update.
        reply("/api/UpdateNotification", json(404, "{\"success\":false}"), json(200, "{\"success\":true}"));
        startHome();
        String pushToken = NotificationPreference.readToken();
        // Stores a stale token. The first update sends it, and the registration then swaps it for
        // the push token.
        NotificationPreference.saveToken("old-token");

        SwitchCompat switchNotification = toggleNotifications();
        // Requests arrive in this order: the update with the old token, SaveToken with oldtoken
        // and newtoken, then the retried update with the new token.
        assertEquals("old-token", body("UpdateNotification").getString("token"));
        JSONObject registration = body("SaveToken");
        assertEquals("old-token", registration.getString("oldtoken"));
        assertEquals(pushToken, registration.getString("newtoken"));
        JSONObject retry = body("UpdateNotification");
        waitFor(switchNotification::isEnabled);

        // The switch starts on here, so the toggle sends status false. Off is saved only once the
        // retry succeeds.
        assertEquals(pushToken, retry.getString("token"));
        assertFalse(retry.getBoolean("status"));
        assertFalse(NotificationPreference.readNotificationStatus());
        assertEquals(home.getString(R.string.notification_off_title), notificationLabel());
    }

    @Test
    public void expiredLoginIsRenewedBeforeTheRetry() throws Exception {
        // Login t1 serves start-up and t2 the renewal. The update gets a 401 first, then success.
        reply("/api/token", token("t1"), token("t2"));
        reply("/api/UpdateNotification", json(401, "{}"), json(200, "{\"success\":true}"));
        startHome();

        SwitchCompat switchNotification = toggleNotifications();
        assertEquals("bearer t1", takeRequest("UpdateNotification").getHeader("Authorization"));
        // After the 401 the app logs in again, and the retried update carries the renewed token.
        takeRequest("/api/token");
        String retryAuthorization = takeRequest("UpdateNotification").getHeader("Authorization");
        waitFor(switchNotification::isEnabled);

        assertEquals("bearer t2", retryAuthorization);
        assertFalse(NotificationPreference.readNotificationStatus());
    }

    @Test
    public void networkFailurePutsTheSwitchBackAndAlerts() throws Exception {
        // The dropped connection makes the update fail outright. The switch goes back to checked
        // and is re-enabled, the saved status stays on, and the invalid-response alert shows.
        reply("/api/UpdateNotification", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        startHome();

        SwitchCompat switchNotification = toggleNotifications();
        waitFor(() -> home.getString(R.string.invalid_response).equals(alertMessage()));

        assertTrue(switchNotification.isChecked());
        assertTrue(switchNotification.isEnabled());
        assertTrue(NotificationPreference.readNotificationStatus());
        assertEquals(home.getString(R.string.notification_on_title), notificationLabel());
    }

    /** Two toggles that both fail: each time the switch goes back on, is enabled again and an alert shows. */
    private void twoTogglesFail() throws Exception {
        for (int i = 0; i < 2; i++) {
            SwitchCompat switchNotification = toggleNotifications();
            // Waiting on both conditions lets the second round start only after the first failure
            // is fully handled.
            waitFor(() -> switchNotification.isEnabled() && home.getString(R.string.invalid_response).equals(alertMessage()));
            assertTrue(switchNotification.isChecked());
            assertEquals(home.getString(R.string.notification_on_title), notificationLabel());
            // Dismissing makes alertMessage return null until the next round's alert appears.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
    }

    @Test
    public void aRejectedUpdateOrLoginPutsTheSwitchBackAndAlerts() throws Exception {
        // Start-up takes login t1, leaving the 400 for any renewal. The first toggle's update gets
        // a 500. The second gets a 401, whose renewal login is then refused. Both rounds end in
        // the same alert.
        reply("/api/token", token("t1"), json(400, "{}"));
        reply("/api/UpdateNotification", json(500, "{}"), json(401, "{}"));
        startHome();
        twoTogglesFail();
    }

    @Test
    public void aFailedTokenRegistrationPutsTheSwitchBackAndAlerts() throws Exception {
        reply("/api/UpdateNotification", json(404, "{}"));
        // Every update gets a 404, so each toggle tries to register the token again. Start-up
        // takes the success reply. The first re-registration gets a 500, and each later one a
        // connection dropped after the request.
        reply("/api/SaveToken", json(200, "{\"success\":true}"), json(500, "{}"),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        startHome();
        twoTogglesFail();
    }

    @Test
    public void videosListShowsTitlesAndThumbnailsAndATapPlaysTheVideo() throws Exception {
        // Two videos: url holds the video id and iframe the title shown in the row.
        reply("/api/GetVideos", json(200, "{\"success\":true,\"data\":["
                + "{\"id\":1,\"url\":\"vidA\",\"iframe\":\"Wash hands\"},{\"id\":2,\"url\":\"vidB\",\"iframe\":\"Masks\"}]}"));
        startHome();
        openMenuRow(6);
        RecyclerView videos = home.findViewById(R.id.rvVideos);
        // Waits until both rows exist and row 1's loading indicator is gone, meaning its thumbnail
        // was loaded.
        waitFor(() -> videos.getChildCount() == 2
                && videos.getChildAt(1).findViewById(R.id.indicator).getVisibility() == View.GONE);

        View row = videos.getChildAt(1);
        assertEquals("Masks", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.video_thumbnail_image_view)).getDrawable());
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon).getVisibility());
        // A tap starts an ACTION_VIEW intent for a watch URL built from the row's video id.
        row.performClick();

        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.youtube.com/watch?v=vidB", play.getDataString());
    }

    @Test
    public void chatbotAndAssessmentPagesLoadAndTheLanguageToggleSwitchesTheAssessment() throws Exception {
        startHome();
        TextView tvLanguage = home.findViewById(R.id.tvLanguage);
        // Row 5 loads the chatbot URL and hides the language toggle.
        openMenuRow(5);
        assertEquals(home.getString(R.string.chatbot_url), lastLoadedUrl());
        assertEquals(View.GONE, tvLanguage.getVisibility());

        // Row 3 loads the Urdu assessment URL and shows the toggle, labelled with the name of
        // Urdu.
        openMenuRow(3);
        assertEquals(home.getString(R.string.assessment_url_ur), lastLoadedUrl());
        assertEquals(View.VISIBLE, tvLanguage.getVisibility());
        assertEquals("اردو", tvLanguage.getText().toString());

        // A tap saves English as the language, relabels the toggle and reloads the English
        // assessment URL.
        click(R.id.tvLanguage);
        assertEquals("English", UserPreference.readLanguage());
        assertEquals("English", tvLanguage.getText().toString());
        assertEquals(home.getString(R.string.assessment_url_en), lastLoadedUrl());
    }

    private String lastLoadedUrl() {
        return shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    // ---- the native assessment, hosted by a caller in HomeActivity's container ----

    private void openAssessment() throws Exception {
        // The assessment's option lists. Each option view takes its item id from this reply, so 1
        // to 3, 11 to 12, 21 to 22 and 31 to 32 serve as view ids below.
        reply("/api/GetAll", json(200, "{\"success\":true,\"data\":{"
                + "\"syntoms\":[{\"id\":1,\"name\":\"Cough\"},{\"id\":2,\"name\":\"Sore throat\"},{\"id\":3,\"name\":\"None\"}],"
                + "\"fevers\":[{\"id\":11,\"name\":\"No fever\"},{\"id\":12,\"name\":\"High fever\"}],"
                + "\"preconditions\":[{\"id\":21,\"name\":\"Diabetes\"},{\"id\":22,\"name\":\"No condition\"}],"
                + "\"contact_histories\":[{\"id\":31,\"name\":\"Travelled\"},{\"id\":32,\"name\":\"No contact\"}]}}"));
        startHome();
        // The test places the fragment in the container itself, rather than going through a menu
        // row. The wait ends once its yes button is shown.
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, CoronaAssessmentFragment.newInstance("", ""), "assessment").commit();
        waitFor(() -> home.findViewById(R.id.yes) != null && home.findViewById(R.id.yes).getVisibility() == View.VISIBLE);
    }

    /** Options carry the server's item ids, so they are looked up inside the fragment. */
    private View option(int itemId) {
        return home.findViewById(R.id.container).findViewById(itemId);
    }

    private void tap(int itemId) {
        option(itemId).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private boolean ticked(int itemId) {
        return ((CheckBox) option(itemId)).isChecked();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void assessmentChatLeadsToTheSummaryAndConfirmShowsTheResult() throws Exception {
        reply("/api/GetAssessmentResult", json(200, "{\"success\":true,\"data\":\"Low risk.\"}"));
        openAssessment();
        // Yes, then Male. The gender answer and the age question are added to the chat together.
        click(R.id.yes);
        click(R.id.male);
        // the answer and the age question show at once
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.rvChat)).getAdapter().getItemCount());
        ((TextView) home.findViewById(R.id.etAge)).setText("34");
        click(R.id.done1);
        // None (3) clears the other symptoms, and ticking another symptom clears None. Taps 1, 3,
        // 2, 1 go {1}, {3}, {2}, {2, 1}, so Sore throat and Cough remain, in tap order.
        tap(1);
        tap(3);
        assertFalse(ticked(1));
        tap(2);
        assertFalse(ticked(3));
        tap(1);
        click(R.id.btnConfirmSymptom);
        // Option 12 becomes the feverId sent with the report.
        tap(12);
        // No condition (22) clears Diabetes (21), leaving only 22.
        tap(21);
        tap(22);
        assertFalse(ticked(21));
        click(R.id.btnConfirmCondition);
        tap(31);
        click(R.id.btnConfirmContact);

        // The summary lists the answers, with symptoms joined by newlines in tap order.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutProfile).getVisibility());
        assertEquals("Male", text(R.id.gender));
        assertEquals("Age 34", text(R.id.age));
        assertEquals("Sore throat\nCough", text(R.id.symptoms));
        assertEquals("No condition", text(R.id.medicalHistory));
        assertEquals("Travelled", text(R.id.contactHistory));

        // Confirming sends the ids as arrays in selection order. The server's data string is then
        // shown as an alert.
        click(R.id.btnConfirmReport);
        JSONObject sent = body("GetAssessmentResult");
        assertEquals("[2,1]", sent.getJSONArray("symptomId").toString());
        assertEquals("[22]", sent.getJSONArray("preConditionId").toString());
        assertEquals("[31]", sent.getJSONArray("contactHistorieId").toString());
        assertEquals(12, sent.getInt("feverId"));
        waitFor(() -> "Low risk.".equals(alertMessage()));

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Re-evaluate hides the summary and restarts the chat, leaving only its first two items.
        click(R.id.btnReEvaluate);
        assertEquals(View.GONE, home.findViewById(R.id.layoutProfile).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.yes).getVisibility());
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.rvChat)).getAdapter().getItemCount());
    }

    @Test
    public void invalidCnicOrPassportShowsItsAlert() throws Exception {
        openAssessment();
        // No step of the chat shows these fields; they are shown here as the done button expects.
        home.findViewById(R.id.done).setVisibility(View.VISIBLE);
        // A value in CNIC form that the app rejects, so the done button raises the invalid CNIC
        // alert.
        home.findViewById(R.id.etCNIC).setVisibility(View.VISIBLE);
        ((TextView) home.findViewById(R.id.etCNIC)).setText("35201-1234567-1");
        click(R.id.done);
        assertEquals(home.getString(R.string.invalid_cnic), alertMessage());

        home.findViewById(R.id.etCNIC).setVisibility(View.GONE);
        // With CNIC hidden and passport shown, the passport value is checked instead and rejected
        // too. The gender buttons stay hidden, so the chat did not move on.
        home.findViewById(R.id.etPassport).setVisibility(View.VISIBLE);
        ((TextView) home.findViewById(R.id.etPassport)).setText("A1234567");
        click(R.id.done);
        assertEquals(home.getString(R.string.invalid_passport), alertMessage());
        assertEquals(View.GONE, home.findViewById(R.id.male).getVisibility());
    }
}
