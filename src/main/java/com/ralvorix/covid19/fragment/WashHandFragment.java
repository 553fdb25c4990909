/*
 * Shows a switch that turns push notifications on or off on the server, with a label and a loading
 * indicator. Toggling the switch disables it and posts the stored push token with the wanted
 * status. A 200 saves that status locally and redraws the switch from it. A 404 registers a fresh
 * Firebase token and a 401 logs in for a new App.token; either path repeats the status post on
 * success. Every failing path ends in putSwitchBack, which redraws from the saved status and
 * re-enables the switch.
 */
package com.ralvorix.covid19.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralvorix.covid19.App;
import com.ralvorix.covid19.R;
import com.ralvorix.covid19.RetrofitManager1;
import com.ralvorix.covid19.items.NotificationUpdateBO;
import com.ralvorix.covid19.items.TokenBO;
import com.ralvorix.covid19.sharedpreferences.NotificationPreference;
import com.ralvorix.covid19.utils.Activities;
import com.ralvorix.covid19.utils.NetworkOP;
import com.ralvorix.covid19.utils.RetrofitManager2;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WashHandFragment extends Fragment {

    /**
     * Both are read from the fragment arguments in onCreate and stay null when the fragment has no
     * arguments.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Loading indicator around each status request; it is hidden again on success or by
     * putSwitchBack.
     */
    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;

    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Null until ButterKnife binds it in onViewCreated, so setCheckBox and the listener must not
     * run before that.
     */
    @BindView(R.id.switchNotification)
    SwitchCompat switchNotification;

    /**
     * Captured in onCreate; the network callbacks use it later for strings, the API clients and
     * dialogs.
     */
    private Activity activity;
    /**
     * Shows the on or off title for the saved status, set in setCheckBox.
     */
    @BindView(R.id.tvNotification)
    TextView tvNotification;


    public WashHandFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go into a Bundle rather than fields so the fragment manager can restore them when
     * it recreates the fragment.
     */
    public static WashHandFragment newInstance(String param1, String param2) {
        WashHandFragment fragment = new WashHandFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_wash_hand, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because setCheckBox and initSwitchListner both use the bound
        // views.
        ButterKnife.bind(this, view);
        setCheckBox();
        initSwitchListner();
    }

    private void initSwitchListner() {
        switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Disabled while a request is in flight so a second toggle cannot start another.
                // It is re-enabled once the request and its retries succeed or fail.
                switchNotification.setEnabled(false);
                setNotificationStatus(isChecked);
            }
        });
    }

    /**
     * Sends the stored push token and the wanted status. A 404 re-registers the token and a 401
     * logs in again; each calls this method again once it succeeds. Any other code puts the switch
     * back to the saved status.
     */
    private void setNotificationStatus(boolean status) {
        // hideAvi is called with false when the request starts and with true on each path that
        // ends it.
        Activities.hideAvi(avi, false);

        // The map becomes one JSON object, so status true is sent as "status":true next to the
        // token and the fixed account fields.
        Map<String, Object> jsonParams = new ArrayMap<>();
        // This is the token last saved by callFirebaseToken; after a re-registration the retry
        // reads the new one.
        jsonParams.put("token", NotificationPreference.readToken());
        jsonParams.put("status", status);
        jsonParams.put("userName", "YOUR_API_USER");
        jsonParams.put("password", "YOUR_API_PASSWORD");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), (new JSONObject(jsonParams)).toString());


        // The call is asynchronous; the switch stays disabled until one of the branches below
        // finishes.
        RetrofitManager1.AuthorizedApis(activity).SetNotificationStatus(body).enqueue(new Callback<NotificationUpdateBO>() {
            @Override
            public void onResponse(Call<NotificationUpdateBO> call, Response<NotificationUpdateBO> response) {

                if (response.code() == 200) {
                    Activities.hideAvi(avi, true);
                    switchNotification.setEnabled(true);
                    // Saved before setCheckBox, which reads this saved value back to draw the
                    // label and switch.
                    NotificationPreference.saveNotificationStatus(status);
                    setCheckBox();
                } else if (response.code() == 404) {

                    // Example: the user turns notifications on, the server answers 404, a new
                    // token is registered, and this method runs again with status true.
                    callFirebaseToken(status);
                } else if (response.code() == 401) {

                    // After a 401, getToken logs in, stores the new App.token and repeats this
                    // same request.
                    getToken(status);
                } else {
                    // Any other code, such as 500, leaves the saved status unchanged and puts the
                    // switch back to it.
                    putSwitchBack();
                    Activities.showInfoDialog(activity, activity.getString(R.string.invalid_response), R.drawable.ic_info_primary);
                }

            }

            @Override
            public void onFailure(Call<NotificationUpdateBO> call, Throwable t) {
                // A network or parsing failure ends like a bad status code, but the alert is built
                // from the exception.
                putSwitchBack();
                NetworkOP.showAlert(activity, t);
            }

        });
    }

    /** After a failed request: the switch shows the saved status again and can be toggled. */
    private void putSwitchBack() {
        setCheckBox();
        switchNotification.setEnabled(true);
        Activities.hideAvi(avi, true);
    }

    /**
     * Draws from the saved status, not from the switch's own state; for example, after a failed
     * attempt to turn notifications on, a saved false gives the off title and an unchecked switch.
     */
    private void setCheckBox() {
        String notficationMsg;
        if (NotificationPreference.readNotificationStatus()) {
            notficationMsg = activity.getResources().getString(R.string.notification_on_title);
            tvNotification.setText(notficationMsg);
        } else {
            notficationMsg = activity.getResources().getString(R.string.notification_off_title);
            tvNotification.setText(notficationMsg);
        }

        // The listener is off while the switch takes the saved status, so putting it back sends
        // no request.
        switchNotification.setOnCheckedChangeListener(null);
        switchNotification.setChecked(NotificationPreference.readNotificationStatus());
        initSwitchListner();
    }


    /**
     * Gets the current Firebase instance ID token; only its success path goes on to register it
     * with the server.
     */
    private void callFirebaseToken(boolean status) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
            String mToken = instanceIdResult.getToken();
            // Order matters: sendRegistrationToServer reads the stored token as oldtoken before
            // saveToken runs, so saving first would send the new token as both old and new.
            sendRegistrationToServer(mToken, status);
            NotificationPreference.saveToken(mToken);
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Failing to get a token ends the attempt; the switch returns to the saved status
                // and an alert is shown.
                Log.i("FireBaseToken", "onFailure : " + e.toString());
                putSwitchBack();
                NetworkOP.showAlert(activity, e);

            }
        });
    }

    /**
     * Sends the stored token and the new one together, so the server can replace the old entry; on
     * 200 the status post is retried with the token that callFirebaseToken has saved by then.
     */
    private void sendRegistrationToServer(String mToken, boolean status) {
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("oldtoken", NotificationPreference.readToken());
        jsonParams.put("newtoken", mToken);
        jsonParams.put("userName", "YOUR_API_USER");
        jsonParams.put("password", "YOUR_API_PASSWORD");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), (new JSONObject(jsonParams)).toString());

        RetrofitManager1.AuthorizedApis(activity).SetToken(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only an accepted token leads to a retry of the status update.
                if (response.code() == 200) {
                    setNotificationStatus(status);
                } else {
                    putSwitchBack();
                    Activities.showInfoDialog(activity, activity.getString(R.string.invalid_response), R.drawable.ic_info_primary);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure puts the switch back to the saved status, as in the update.
                putSwitchBack();
                NetworkOP.showAlert(activity, t);
            }
        });
    }


    private void getToken(boolean status) {
        // Logs in with form fields and grant type "password"; on 200 App.token becomes tokenType,
        // a space and accessToken, e.g. "Bearer abc", before the status post is retried.
        RetrofitManager2.AuthorizedApis(activity).login("YOUR_LOGIN_USER", "YOUR_LOGIN_PASSWORD", "password").enqueue(new Callback<TokenBO>() {
            @Override
            public void onResponse(Call<TokenBO> call, Response<TokenBO> response) {
                if (response.code() == 200) {
                    TokenBO tokenBO = response.body();
                    App.token = tokenBO.tokenType + " " + tokenBO.accessToken;
                    setNotificationStatus(status);
                } else if (response.code() == 401 || response.code() == 400 || response.code() == 422) {
                    putSwitchBack();
                    Activities.showInfoDialog(activity, activity.getString(R.string.invalid_response), R.drawable.ic_info_primary);
                } else {
                    response.code();
                    putSwitchBack();
                    Activities.showInfoDialog(activity, activity.getString(R.string.invalid_response), R.drawable.ic_info_primary);
                }

            }

            @Override
            public void onFailure(Call<TokenBO> call, Throwable t) {
                putSwitchBack();
                NetworkOP.showAlert(activity, t);
            }
        });
    }
}
