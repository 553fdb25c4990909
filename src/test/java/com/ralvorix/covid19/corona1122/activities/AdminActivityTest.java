/*
 * Robolectric tests for LoginActivity and AdminActivity against a mock web server. The server's
 * fixtures and helpers are shared with MapsActivityTest. answerByPath hands the replies map to
 * MapsActivityTest.answer, and each test adds the endpoint replies it needs. session writes a
 * logged-in admin to the preferences with a chosen token lifetime, and startAdmin grants location,
 * builds the activity and makes a fix. The tests cover login success and failure, refreshing an
 * expired token before the map tabs load, field checks and batch handling for added patients,
 * editing the patient list, logout, and a denied permission.
 */
package com.ralvorix.covid19.corona1122.activities;

import static com.ralvorix.covid19.corona1122.activities.MapsActivityTest.HOSPITALS;
import static com.ralvorix.covid19.corona1122.activities.MapsActivityTest.TOKEN;
import static com.ralvorix.covid19.corona1122.activities.MapsActivityTest.click;
import static com.ralvorix.covid19.corona1122.activities.MapsActivityTest.denyLocation;
import static com.ralvorix.covid19.corona1122.activities.MapsActivityTest.grantLocation;
import static com.ralvorix.covid19.corona1122.activities.MapsActivityTest.marker;
import static com.ralvorix.covid19.corona1122.activities.MapsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ralvorix.covid19.R;
import com.ralvorix.covid19.ServerTest;
import com.ralvorix.covid19.corona1122.items.UserBO;
import com.ralvorix.covid19.corona1122.sharedpreferences.KeysSharedPrefs;
import com.ralvorix.covid19.corona1122.sharedpreferences.ObjectSharedPreference;
import com.ralvorix.covid19.corona1122.sharedpreferences.UserSharedPreference;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AdminActivityTest extends ServerTest {

    /**
     * %s is filled with String.format, giving one patient with id 4. The edit test expects that id
     * back as patientId.
     */
    static final String PATIENTS = "{\"status\":true,\"data\":[{\"id\":4,\"name\":\"%s\",\"contact\":\"03001234567\","
            + "\"address\":\"Model Town\",\"createdDate\":\"2020-04-14T11:20:00\",\"lat\":31.48,\"lng\":74.32}]}";

    final Map<String, MockResponse> replies = new ConcurrentHashMap<>();

    @Before
    public void answerByPath() {
        MapsActivityTest.answer(server, replies);
        // Login replies with TOKEN where t1 is replaced by t2, so the stored token "bearer t2"
        // shows that the reply was used rather than the session's "bearer t1".
        replies.put("applogin", json(200, TOKEN.replace("t1", "t2")));
        replies.put("AllHospitals", json(200, HOSPITALS));
    }

    /** A logged-in admin whose token lives expiresIn seconds from now. */
    static void session(int expiresIn) {
        // The stored user is parsed with Gson from the same TOKEN JSON that login replies are
        // built from.
        UserBO user = new Gson().fromJson(TOKEN, UserBO.class);
        ObjectSharedPreference.saveObject(user, KeysSharedPrefs.USER_INFO_KEY);
        UserSharedPreference.saveUserToken("bearer t1");
        UserSharedPreference.saveRefreshToken("r1");
        // The lifetime is in seconds and counts from the date saved next. The tests expect 10 to
        // trigger a refresh and 3600 to be used as it is.
        UserSharedPreference.saveExpire(expiresIn);
        UserSharedPreference.saveTokenDate();
        UserSharedPreference.saveUserID(7);
        UserSharedPreference.saveIsUserLoggedIn(true);
    }

    private AdminActivity startAdmin() {
        // The grant comes before the activity is built, and the fix after, so the activity starts
        // with permission and then receives a position.
        grantLocation();
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class).setup().get();
        fix(31.52, 74.35);
        return activity;
    }

    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static CharSequence error(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getError();
    }

    static String total(AdminActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_total)).getText().toString();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginOpensAdminAndSavesTheSession() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_email, "admin@example.com");
        type(login, R.id.et_password, "admin123");
        click(login, R.id.btn_login);
        waitFor(() -> login.isFinishing());

        // The body is form-encoded, so the @ in the e-mail is sent as %40.
        assertEquals("username=admin%40example.com&password=admin123&grant_type=password",
                takeRequest("applogin").getBody().readUtf8());
        assertEquals(AdminActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserSharedPreference.readIsUserLoggedIn());
        assertEquals("bearer t2", UserSharedPreference.readUserToken());
        assertEquals("r1", UserSharedPreference.readRefreshToken());
        assertEquals(7, UserSharedPreference.readUserID());
        assertEquals("admin@example.com",
                ObjectSharedPreference.getObject(UserBO.class, KeysSharedPrefs.USER_INFO_KEY).userEmail);

        // With the saved session, a new LoginActivity goes straight to AdminActivity and finishes
        // itself.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(AdminActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginShowsFieldErrorsThenTheServersError() {
        replies.put("applogin", json(400, "{\"error\":\"The user name or password is incorrect.\"}"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_login);
        String required = login.getString(R.string.error_field_required);
        assertEquals(required, error(login, R.id.til_email).toString());
        assertEquals(required, error(login, R.id.til_password).toString());
        // Empty fields are flagged on the TextInputLayouts, and no request is sent.
        assertEquals(0, server.getRequestCount());

        type(login, R.id.et_email, "admin@example.com");
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The user name or password is incorrect.", message());
        assertFalse(login.isFinishing());
        assertFalse(UserSharedPreference.readIsUserLoggedIn());
    }

    @Test
    public void mapTabsRefreshAnExpiredTokenFirst() throws Exception {
        session(10);
        AdminActivity activity = startAdmin();
        // Polls until MapsActivityTest's marker helper finds "1", which shows the hospitals reply
        // has been handled.
        waitFor(() -> marker(activity, "1") != null);

        // The refresh request comes first and uses the session's refresh token r1. The hospitals
        // request then carries the new token.
        String refresh = takeRequest("applogin").getBody().readUtf8();
        assertEquals("username=admin%40example.com&refresh_token=r1&grant_type=refresh_token", refresh);
        assertEquals("bearer t2", takeRequest("AllHospitals").getHeader("Authorization"));
        Dialog legend = ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.GONE, legend.findViewById(R.id.layout_hint2).getVisibility());
        marker(activity, "2").performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("Jinnah", text(card, R.id.name));
        assertEquals(activity.getString(R.string.bed_green), text(card, R.id.beds));

        // Switching to the laboratories tab removes the hospital markers and shows the laboratory
        // ones.
        click(activity, R.id.action_laboratories);
        assertNull(marker(activity, "2"));
        marker(activity, "12").performClick();
        assertEquals("Not Available", text(ShadowDialog.getLatestDialog(), R.id.time));
    }

    @Test
    public void mapTabsUseAFreshTokenAsItIs() throws Exception {
        session(3600);
        AdminActivity activity = startAdmin();
        waitFor(() -> marker(activity, "1") != null);

        assertEquals("bearer t1", takeRequest("AllHospitals").getHeader("Authorization"));
        // Only the hospitals request was made, so a token with 3600 seconds left is not refreshed.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void addPatientChecksTheFieldsInOrder() {
        session(3600);
        AdminActivity activity = startAdmin();
        click(activity, R.id.action_add_patient);
        assertEquals("Administrator Admin (admin@example.com)",
                ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        // Each row holds name, contact, CNIC, location, the id name of the one layout expected to
        // show an error, and that error. Rows 3 and 5 leave contact empty without an error, and
        // row 4 reaches the CNIC format check only after a valid contact.
        String[][] steps = {
                {"", "12", "", "", "til_name", activity.getString(R.string.error_field_required)},
                {"Ali", "12", "", "", "til_contact", activity.getString(R.string.contact_invalid)},
                {"Ali", "", "", "", "til_cnic", activity.getString(R.string.error_field_required)},
                {"Ali", "03001234567", "35201", "", "til_cnic", activity.getString(R.string.cnic_invalid)},
                {"Ali", "", "3520112345671", "", "til_location", activity.getString(R.string.error_field_required)}};
        for (String[] step : steps) {
            type(activity, R.id.et_name, step[0]);
            type(activity, R.id.et_contact, step[1]);
            type(activity, R.id.et_cnic, step[2]);
            type(activity, R.id.et_location, step[3]);
            click(activity, R.id.btn_add);
            // Turns the id name from the row into its R.id value, so it can be compared with each
            // layout.
            int shown = activity.getResources().getIdentifier(step[4], "id", activity.getPackageName());
            for (int til : new int[]{R.id.til_name, R.id.til_contact, R.id.til_cnic, R.id.til_location}) {
                CharSequence error = error(activity, til);
                // Every other layout must have no error, so only the first failing field is
                // flagged. The id name serves as the assertion message.
                assertEquals(step[4], til == shown ? step[5] : "", error == null ? "" : error.toString());
            }
        }
        // None of the attempts added a patient.
        assertEquals("0", total(activity));
    }

    /** Geocoder that names the place it is asked about. */
    @Implements(Geocoder.class)
    public static class NamingGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            // The address line is a fixed prefix followed by the coordinates, so a fix at 31.52,
            // 74.35 gives text ending in "31.52,74.35".
            address.setAddressLine(0, "Mall Road " + latitude + "," + longitude);
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi", shadows = NamingGeocoder.class)
    public void batchOfPatientsIsAddedCheckedDeletedAndSubmitted() throws Exception {
        session(3600);
        // The server reports one CNIC as not added, and the test expects it listed in the final
        // message.
        replies.put("SavePatient", json(200,
                "{\"status\":true,\"msg\":\"1 patient(s) saved.\",\"notAdded\":[\"3520112345671\"]}"));
        AdminActivity activity = startAdmin();
        click(activity, R.id.action_add_patient);
        // Tapping the location field fills it from the geocoder at the last fix.
        click(activity, R.id.et_location);
        assertEquals("Mall Road 31.52,74.35", ((EditText) activity.findViewById(R.id.et_location)).getText().toString());

        // The fourth CNIC repeats the first, so it is refused with cnic_exist and the total stays
        // at 3.
        for (String cnic : new String[]{"3520112345671", "3520112345672", "3520112345673", "3520112345671"}) {
            type(activity, R.id.et_name, "Ali");
            type(activity, R.id.et_cnic, cnic);
            click(activity, R.id.btn_add);
        }
        assertEquals(activity.getString(R.string.cnic_exist), error(activity, R.id.til_cnic).toString());
        assertEquals("3", total(activity));
        RecyclerView batch = activity.findViewById(R.id.rv_patients);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, batch.getChildCount());

        // After the first delete the former third row moves to position 1, so two deletes at
        // position 1 leave only the first patient.
        batch.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        confirm();
        batch.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        confirm();
        assertEquals("1", total(activity));
        assertEquals(1, batch.getAdapter().getItemCount());

        click(activity, R.id.btn_submit);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String sent = takeRequest("SavePatient").getBody().readUtf8();
        // The exact body holds only the remaining patient, with an empty contact and the userId
        // saved by session.
        assertEquals("[{\"name\":\"Ali\",\"lat\":31.52,\"lng\":74.35,\"contact\":\"\",\"cnic\":\"3520112345671\","
                + "\"address\":\"Mall Road 31.52,74.35\",\"userId\":7}]", sent);
        // The message joins the server's msg with a count line and one line per CNIC in notAdded.
        assertEquals("1 patient(s) saved.\n1 Record Exist\nCNIC: 3520112345671\n", message());
        assertEquals("0", total(activity));
        assertEquals(0, batch.getAdapter().getItemCount());

        // An empty batch shows no_patients after submit.
        click(activity, R.id.btn_submit);
        assertEquals(activity.getString(R.string.no_patients), message());
    }

    @Test
    public void patientListIsLoadedAndAnEditIsSentAndReloaded() throws Exception {
        session(3600);
        replies.put("AllPatients", json(200, String.format(PATIENTS, "Ahmed")));
        replies.put("UpdatePatient", json(200, "{\"status\":true,\"msg\":\"Patient updated.\"}"));
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class).setup().get();
        click(activity, R.id.action_patient_list);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getChildCount() == 1);
        // The list request sends only the userId saved by session.
        assertEquals("{\"userId\":7}", takeRequest("AllPatients").getBody().readUtf8());
        assertEquals("Ahmed", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.btn_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_name)).setText("");
        edit.findViewById(R.id.tv_done).performClick();
        assertEquals(activity.getString(R.string.error_field_required),
                ((TextInputLayout) edit.findViewById(R.id.til_name)).getError().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("Ahmed Ali");
        ((EditText) edit.findViewById(R.id.et_contact)).setText("0300");
        edit.findViewById(R.id.tv_done).performClick();
        assertEquals(activity.getString(R.string.contact_invalid),
                ((TextInputLayout) edit.findViewById(R.id.til_contact)).getError().toString());
        ((EditText) edit.findViewById(R.id.et_contact)).setText("03007654321");
        // The reply is swapped before the final save, so the reload after the update shows the new
        // name.
        replies.put("AllPatients", json(200, String.format(PATIENTS, "Ahmed Ali")));
        edit.findViewById(R.id.tv_done).performClick();
        waitFor(() -> "Ahmed Ali".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.name)).getText()));

        String update = takeRequest("UpdatePatient").getBody().readUtf8();
        // Checked with contains, so the order of the fields in the update body does not matter.
        assertTrue(update, update.contains("\"patientId\":4") && update.contains("\"name\":\"Ahmed Ali\"")
                && update.contains("\"contact\":\"03007654321\"") && update.contains("\"userId\":7"));
        assertEquals("Patient updated.", message());
        assertFalse(edit.isShowing());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        session(3600);
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class).setup().get();
        click(activity, R.id.logout);
        confirm();

        assertFalse(UserSharedPreference.readIsUserLoggedIn());
        // After logout the token reads as an empty string and the stored user object is gone.
        assertEquals("", UserSharedPreference.readUserToken());
        assertNull(ObjectSharedPreference.getObject(UserBO.class, KeysSharedPrefs.USER_INFO_KEY));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionIsNotRequestedAgain() {
        session(3600);
        // MapsActivityTest's denyLocation runs its denied-permission checks on an admin activity.
        denyLocation(Robolectric.buildActivity(AdminActivity.class).setup().get());
    }
}
