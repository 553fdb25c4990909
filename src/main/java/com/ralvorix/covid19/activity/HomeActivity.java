/*
 * Runs the app's main screen. A horizontal bottom menu built by initVariables reports taps to
 * getSelectedBottomMenuItem, which swaps a fragment into R.id.container and shows or hides the
 * header icons. On creation it requests a server token; when that succeeds it fetches the Firebase
 * instance token and registers it with the server. It also checks for an immediate Play in-app
 * update. Location fixes arrive through onLocationReceived and are stored in the static
 * curLocation; the first fix sets the country, later fixes are reported for a registered user and
 * passed on to a visible RadiusAlertFragment. A two-step dialog registers the user (form, then
 * PIN) and saves the returned id in UserPreference, and changeUpdateLayout reads that id to pick
 * which icon to show.
 */
package com.ralvorix.covid19.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralvorix.covid19.App;
import com.ralvorix.covid19.R;
import com.ralvorix.covid19.RetrofitManager1;
import com.ralvorix.covid19.adapter.AdapterBottomMenuItem;
import com.ralvorix.covid19.corona1122.activities.LoginActivity;
import com.ralvorix.covid19.corona1122.activities.MapsActivity;
import com.ralvorix.covid19.fragment.AwarenessVideosFragment;
import com.ralvorix.covid19.fragment.DashboardFragment;
import com.ralvorix.covid19.fragment.RadiusAlertFragment;
import com.ralvorix.covid19.fragment.WashHandFragment;
import com.ralvorix.covid19.fragment.WebViewFragment;
import com.ralvorix.covid19.interfaces.BottomMenuItemListener;
import com.ralvorix.covid19.interfaces.WebServiceProxy;
import com.ralvorix.covid19.items.BottomMenuItem;
import com.ralvorix.covid19.items.RecoveredConvictedUserBO;
import com.ralvorix.covid19.items.SaveConvictedUserBO;
import com.ralvorix.covid19.items.TokenBO;
import com.ralvorix.covid19.items.UpdatedConvictedUserBO;
import com.ralvorix.covid19.sharedpreferences.NotificationPreference;
import com.ralvorix.covid19.sharedpreferences.UserPreference;
import com.ralvorix.covid19.utils.Activities;
import com.ralvorix.covid19.utils.AlertOP;
import com.ralvorix.covid19.utils.Helper;
import com.ralvorix.covid19.utils.LocationManagerUtility;
import com.ralvorix.covid19.utils.NetworkOP;
import com.ralvorix.covid19.utils.RetrofitManager2;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity implements BottomMenuItemListener, LocationManagerUtility.LocationUpdate {

    @BindView(R.id.rvBottomMenu)
    RecyclerView rvBottomMenu;

    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.right)
    ImageView right;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.ivEmergency)
    ImageView ivEmergency;

    @BindView(R.id.ivPakNigehban)
    ImageView ivPakNigehban;

    @BindView(R.id.ivPrivacy)
    ImageView ivPrivacy;

    @BindView(R.id.ivConvicted)
    ImageView ivConvicted;

    @BindView(R.id.ivRecovered)
    ImageView ivRecovered;

    @BindView(R.id.tvLanguage)
    TextView tvLanguage;


    /**
     * Rebuilt on every initVariables call, so it always reflects the most recently selected
     * position.
     */
    private AdapterBottomMenuItem adapterBottomMenuItem;
    /**
     * onClickLeft and onClickRight read the visible item positions from this manager to decide
     * where to scroll.
     */
    private LinearLayoutManager horizontalLayoutManagaer;
    /**
     * Created first in onCreate because onStart and onResume read its mGoogleApiClient, and
     * onActivityResult restarts its updates.
     */
    public LocationManagerUtility locationManagerUtility;

    /**
     * Static and shared by every instance of this activity. It stays null until the first non-null
     * fix, and the registration form refuses to submit while it is null.
     */
    public static LatLng curLocation;

    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;

    /**
     * Static. Holds the id returned by SaveConvictedUser so the PIN listener can send it with the
     * code; it is written to UserPreference only after the code is verified.
     */
    static int userId;

    /**
     * Assigned only in checkInAppUpdate. onResume uses it only on the same API-level branch, so it
     * is set by then.
     */
    AppUpdateManager appUpdateManager;
    /**
     * Makes setCountry run once per activity instance. It becomes true even when the Geocoder
     * lookup fails, so the lookup is not retried.
     */
    boolean isCountrySet = false;

    /**
     * Sets up views and location, opens the dashboard, then reacts to launch extras. The radius
     * alert extra can override the dashboard that was just opened.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        // Must exist before onStart connects its client, which happens right after onCreate
        // returns.
        locationManagerUtility = new LocationManagerUtility(this, savedInstanceState);

        // Position 0 is the dashboard entry in the list built by initVariables, so the highlighted
        // item matches the fragment opened on the next line.
        initVariables(0);
        getSelectedBottomMenuItem("dashboard", getString(R.string.menu_item1_header));

        // Asynchronous. App.token is filled in only when the response arrives, and that response
        // is also what triggers Firebase token registration.
        getToken();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            checkInAppUpdate();
        } else checkAppUpdate();

        // A notification launch carries title and message extras, which are shown in an info
        // dialog on top of the dashboard.
        if (getIntent().hasExtra("pushnotification")) {
            popUpAlert(getIntent().getStringExtra("title"), getIntent().getStringExtra("message"));
        }

        // Position 2 is radius_alert in the menu list. String.matches needs a whole-string match,
        // and "Pakistan" has no regex metacharacters, so this is an exact comparison with the
        // stored country. Any other stored value falls back to the dashboard.
        if (getIntent().hasExtra("radiusalert")) {
            if (UserPreference.readCountry().matches("Pakistan")) {
                initVariables(2);
                getSelectedBottomMenuItem("radius_alert", getString(R.string.menu_item3_header));
            } else {
                Activities.showInfoDialog(this, getString(R.string.not_pakistan), R.drawable.ic_info_primary);

                initVariables(0);
                getSelectedBottomMenuItem("dashboard", getString(R.string.menu_item1_header));
            }
        }
    }


    /**
     * Asks Play Core for update info. The immediate flow starts only when an update is available,
     * Play reports a staleness day count (the value is null when unknown) and the immediate type
     * is allowed. Request code 2 is used for that flow.
     */
    private void checkInAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(
                appUpdateInfo -> {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && appUpdateInfo.clientVersionStalenessDays() != null
                            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo, AppUpdateType.IMMEDIATE, this, 2);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Used in place of the in-app update check below Lollipop. Its body is empty, so those devices
     * get no update prompt.
     */
    private void checkAppUpdate() {
    }

    /**
     * Binds the header icon clicks and rebuilds the bottom menu with selectedPosition highlighted.
     * It is called again from fallback paths, so each step replaces earlier state instead of
     * adding to it.
     */
    private void initVariables(int selectedPosition) {

        ivEmergency.setOnClickListener(view -> Activities.showInfoDialog1(HomeActivity.this, this, getString(R.string.call_us), getString(R.string.helpline), R.drawable.ic_emergency_call));

        // Shows the same guest/login choice as the pak_nighayban menu case: guest opens
        // MapsActivity and login opens LoginActivity. The two copies must be changed together.
        ivPakNigehban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(HomeActivity.this, R.style.Theme_Dialog);
                dialog.setContentView(R.layout.dialog_pak_nigheban);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                AppCompatButton tvGuest = dialog.findViewById(R.id.tv_guest);
                TextView tvLogin = dialog.findViewById(R.id.tv_login);
                tvGuest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        startActivity(new Intent(HomeActivity.this, MapsActivity.class));
                    }
                });

                tvLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                    }
                });
                // Any exception from show() is swallowed, so the tap then has no visible effect.
                try {
                    dialog.show();
                } catch (Exception e) {
                }
            }
        });


        // List order sets the adapter positions (0 dashboard, 1 pak_nighayban, 2 radius_alert, and
        // so on). onCreate passes 2 for the radius alert, so reordering the list means updating
        // that index.
        ArrayList<BottomMenuItem> bottomMenuItemArrayList = new ArrayList<>();
        bottomMenuItemArrayList.add(new BottomMenuItem("dashboard", getString(R.string.menu_item1),
                getString(R.string.menu_item1_header)));
        bottomMenuItemArrayList.add(new BottomMenuItem("pak_nighayban", getString(R.string.menu_item9),
                getString(R.string.menu_item9_header)));
        bottomMenuItemArrayList.add(new BottomMenuItem("radius_alert", getString(R.string.menu_item3),
                getString(R.string.menu_item3_header)));
        bottomMenuItemArrayList.add(new BottomMenuItem("corona_assessment", getString(R.string.menu_item7),
                getString(R.string.menu_item7_header)));
        bottomMenuItemArrayList.add(new BottomMenuItem("wash_hand", getString(R.string.menu_item6),
                getString(R.string.menu_item6_header)));
        bottomMenuItemArrayList.add(new BottomMenuItem("corona_chatbot", getString(R.string.menu_item5),
                getString(R.string.menu_item5_header)));
        bottomMenuItemArrayList.add(new BottomMenuItem("awareness_videos", getString(R.string.menu_item4),
                getString(R.string.menu_item4_header)));

        // The activity implements BottomMenuItemListener, and its getSelectedBottomMenuItem
        // handles the selections from this adapter.
        adapterBottomMenuItem = new AdapterBottomMenuItem(R.layout.adapter_bottom_menu_item, this, bottomMenuItemArrayList, this, selectedPosition);
        horizontalLayoutManagaer = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rvBottomMenu.setLayoutManager(horizontalLayoutManagaer);
        rvBottomMenu.setAdapter(adapterBottomMenuItem);
        DividerItemDecoration itemDecor = new DividerItemDecoration(rvBottomMenu.getContext(), DividerItemDecoration.HORIZONTAL);
        // Repeated initVariables calls would otherwise stack a new divider on each rebuild and
        // thicken the separators.
        if (rvBottomMenu.getItemDecorationCount() == 0) {
            rvBottomMenu.addItemDecoration(itemDecor);
        }

    }


    @OnClick(R.id.ivPrivacy)
    void onClickPrivacy() {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }

    /**
     * The dialog is not cancelable, so only Close or Done dismisses it. Done calls recoveredUser,
     * which closes the dialog before its request is sent.
     */
    @OnClick(R.id.ivRecovered)
    void onClickRecovered() {
        Dialog dialog = new Dialog(HomeActivity.this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_recovered_convicted_user);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        TextView tvClose = dialog.findViewById(R.id.tv_close);
        TextView tvDone = dialog.findViewById(R.id.tv_done);

        tvClose.setOnClickListener(view -> dialog.dismiss());
        tvDone.setOnClickListener(view -> recoveredUser(dialog));

        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Runs a three-stage dialog: layout1 asks yes/no, layout2 shows the name, CNIC and cell
     * fields, and layout_code takes the PIN. Done posts the form; a successful response moves the
     * dialog to the PIN stage, and a verified PIN stores the id and switches the header icon.
     */
    @OnClick(R.id.ivConvicted)
    void onClickConvicted() {
        Dialog dialog = new Dialog(HomeActivity.this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_save_convicted_user);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        LinearLayout layout_info = dialog.findViewById(R.id.layout_info);
        AppCompatEditText etName = dialog.findViewById(R.id.etName);
        AppCompatEditText etCellNO = dialog.findViewById(R.id.etCellNo);
        AppCompatEditText etCNIC = dialog.findViewById(R.id.etCNIC);
        TextView hint = dialog.findViewById(R.id.hint);

        LinearLayout layout_code = dialog.findViewById(R.id.layout_code);

        LinearLayout layout1 = dialog.findViewById(R.id.layout1);
        LinearLayout layout2 = dialog.findViewById(R.id.layout2);

        TextView tvNo = dialog.findViewById(R.id.tv_no);
        TextView tvYes = dialog.findViewById(R.id.tv_yes);

        AVLoadingIndicatorView avi1 = dialog.findViewById(R.id.avi1);

        tvNo.setOnClickListener(view -> dialog.dismiss());

        TextView tvContactNo = dialog.findViewById(R.id.tvContactNo);

        // Yes only moves from the question to the form. Nothing is sent until Done.
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                etName.setVisibility(View.VISIBLE);
                etCellNO.setVisibility(View.VISIBLE);
                etCNIC.setVisibility(View.VISIBLE);
            }
        });

        TextView tvClose = dialog.findViewById(R.id.tv_close);
        TextView tvDone = dialog.findViewById(R.id.tv_done);

        tvClose.setOnClickListener(view -> dialog.dismiss());

        // Checks the fields in a fixed order and posts the form to SaveConvictedUser only when
        // every check passes.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {

                // The checks form an else-if chain, so only the first failure is reported.
                // Example: with both name and CNIC empty, s becomes just "Enter your Name".
                String s = "";
                boolean isError = false;

                if (TextUtils.isEmpty(etName.getText().toString())) {
                    s = s + "" + "Enter your Name";
                    isError = true;
                } else if (TextUtils.isEmpty(etCNIC.getText().toString())) {
                    s = s + "" + "Enter your CNIC";
                    isError = true;
                } else if (!Helper.isValidCnic(etCNIC.getText().toString())) {
                    s = s + "" + "CNIC length must be 13 digits";
                    isError = true;
                } else if (TextUtils.isEmpty(etCellNO.getText().toString())) {
                    s = s + "" + "Enter Cell No.";
                    isError = true;
                } else if (curLocation == null) {
                    s = s + "" + "Waiting for your location";
                    isError = true;
                }

                if (isError) {
                    AlertOP.showAlert(HomeActivity.this, "", s);
                } else {
                    // Every value is a String, so the JSON body carries lat and lng as strings.
                    // For example, latitude 31.5 is sent as "31.5".
                    WebServiceProxy authorizedApis = RetrofitManager1.AuthorizedApis(HomeActivity.this);
                    final Map<String, String> params = new ArrayMap<>();
                    params.put("name", etName.getText().toString());
                    params.put("cnic", etCNIC.getText().toString());
                    params.put("contactNo", etCellNO.getText().toString());
                    params.put("lat", curLocation.latitude + "");
                    params.put("lng", curLocation.longitude + "");
                    params.put("typeId", "3");
                    params.put("userName", "ApiUser");
                    params.put("password", "YOUR_API_PASSWORD");
                    JSONObject jsonObject = new JSONObject(params);
                    // The dialog's loading indicator is switched by hideAvi with false before the
                    // request and with true in both callbacks.
                    Activities.hideAvi(avi1, false);
                    authorizedApis.SaveConvictedUser(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new Callback<SaveConvictedUserBO>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(Call<SaveConvictedUserBO> call, Response<SaveConvictedUserBO> response) {
                            Activities.hideAvi(avi1, true);
                            if (response.code() == 200) {
                                SaveConvictedUserBO saveConvictedUserBO = response.body();

                                // success true moves the dialog to the code stage: the form and
                                // hint are hidden, layout_code is shown, and tvContactNo displays
                                // the entered number.
                                if (saveConvictedUserBO.success) {
                                    tvContactNo.setText(etCellNO.getText().toString());
                                    layout_info.setVisibility(View.GONE);
                                    layout2.setVisibility(View.GONE);
                                    etName.setVisibility(View.GONE);
                                    etCellNO.setVisibility(View.GONE);
                                    etCNIC.setVisibility(View.GONE);
                                    hint.setVisibility(View.GONE);
                                    layout_code.setVisibility(View.VISIBLE);
                                    // Kept only in the static field at this point. Nothing is
                                    // written to preferences until the PIN is verified.
                                    userId = saveConvictedUserBO.id;
                                } else {
                                    Activities.showInfoDialog(HomeActivity.this, saveConvictedUserBO.msg, R.drawable.ic_cancel);
                                }
                            } else if (response.code() == 401) {
                            } else {

                                // Other status codes show the error body's toString() in an info
                                // dialog.
                                Activities.showInfoDialog(HomeActivity.this, response.errorBody().toString(), R.drawable.ic_cancel);

                            }
                        }

                        @Override
                        public void onFailure(Call<SaveConvictedUserBO> call, Throwable t) {
                            NetworkOP.showAlert(HomeActivity.this, t);
                            Activities.hideAvi(avi1, true);

                        }
                    });


                }
            }
        });


        PinEntryEditText pinEntry = dialog.findViewById(R.id.txt_pin_entry);
        // The PIN library calls this when the entry is filled. The code is sent with the static
        // userId from the save step, written as a decimal string.
        pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {
                WebServiceProxy authorizedApis = RetrofitManager1.AuthorizedApis(HomeActivity.this);
                final Map<String, String> params = new ArrayMap<>();
                params.put("id", "" + userId);
                params.put("code", str.toString());
                JSONObject jsonObject = new JSONObject(params);
                Activities.hideAvi(avi1, false);
                authorizedApis.VerifyConvictedUser(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new Callback<SaveConvictedUserBO>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<SaveConvictedUserBO> call, Response<SaveConvictedUserBO> response) {
                        Activities.hideAvi(avi1, true);
                        if (response.code() == 200) {
                            SaveConvictedUserBO saveConvictedUserBO = response.body();

                            // Verification success saves the id. From then on changeUpdateLayout
                            // shows the recovered icon, and onLocationReceived reports each new
                            // fix through updateUser.
                            if (saveConvictedUserBO.success) {
                                dialog.dismiss();
                                UserPreference.saveConvictedUserId(userId);
                                changeUpdateLayout();
                            } else {
                                Activities.showInfoDialog(HomeActivity.this, saveConvictedUserBO.msg, R.drawable.ic_cancel);
                            }
                        } else if (response.code() == 401) {
                        } else {

                            Activities.showInfoDialog(HomeActivity.this, response.errorBody().toString(), R.drawable.ic_cancel);

                        }
                    }


                    @Override
                    public void onFailure(Call<SaveConvictedUserBO> call, Throwable t) {
                        NetworkOP.showAlert(HomeActivity.this, t);
                        Activities.hideAvi(avi1, true);

                    }
                });

            }
        });


        // tv_close1 is the close control of the code stage, separate from tv_close on the form.
        TextView tvCancle = dialog.findViewById(R.id.tv_close1);

        tvCancle.setOnClickListener(view -> dialog.dismiss());

        try {
            dialog.show();
        } catch (Exception e) {
        }
    }


    /**
     * Switches the stored language between the two values and reopens the corona_assessment web
     * view after saving. Any other stored value leaves everything unchanged.
     */
    @OnClick(R.id.tvLanguage)
    void onClickLanguage() {

        if (UserPreference.readLanguage().matches("اردو")) {
            UserPreference.saveLanguage("English");
            tvLanguage.setText("English");
            openFragment(WebViewFragment.newInstance("corona_assessment", ""), "corona_assessment");

        } else if (UserPreference.readLanguage().matches("English")) {
            UserPreference.saveLanguage("اردو");
            tvLanguage.setText("اردو");
            openFragment(WebViewFragment.newInstance("corona_assessment", ""), "corona_assessment");
        }
    }

    /**
     * Called by the menu adapter and by this class. The title is set first, even on paths that
     * fall back to the dashboard. Each case chooses the fragment and the header icons; a key with
     * no case only changes the title.
     */
    @Override
    public void getSelectedBottomMenuItem(String bottomMenuKey, String headerTitle) {
        tvTitle.setText(headerTitle);
        switch (bottomMenuKey) {
            case "dashboard":
                openFragment(DashboardFragment.newInstance("", ""), bottomMenuKey);
                ivEmergency.setVisibility(View.VISIBLE);
                ivPakNigehban.setVisibility(View.VISIBLE);
                ivConvicted.setVisibility(View.GONE);
                ivRecovered.setVisibility(View.GONE);
                tvLanguage.setVisibility(View.GONE);
                break;
            // Opens the login/guest dialog but replaces no fragment and changes no icons, so the
            // previous screen stays under the new title.
            case "pak_nighayban":
                Dialog dialog = new Dialog(HomeActivity.this, R.style.Theme_Dialog);
                dialog.setContentView(R.layout.dialog_pak_nigheban);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView tvGuest = dialog.findViewById(R.id.tv_guest);
                TextView tvLogin = dialog.findViewById(R.id.tv_login);
                tvGuest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        startActivity(new Intent(HomeActivity.this, MapsActivity.class));
                    }
                });

                tvLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                    }
                });
                try {
                    dialog.show();
                } catch (Exception e) {
                }
                break;
            case "corona_chatbot":
                openFragment(WebViewFragment.newInstance(bottomMenuKey, ""), bottomMenuKey);
                ivEmergency.setVisibility(View.GONE);
                ivPakNigehban.setVisibility(View.GONE);
                ivConvicted.setVisibility(View.GONE);
                ivRecovered.setVisibility(View.GONE);
                tvLanguage.setVisibility(View.GONE);
                break;
            case "corona_assessment":
                openFragment(WebViewFragment.newInstance(bottomMenuKey, ""), bottomMenuKey);
                ivEmergency.setVisibility(View.GONE);
                ivPakNigehban.setVisibility(View.GONE);
                ivConvicted.setVisibility(View.GONE);
                ivRecovered.setVisibility(View.GONE);
                tvLanguage.setVisibility(View.GONE);
                break;
            case "wash_hand":
                openFragment(WashHandFragment.newInstance("", ""), bottomMenuKey);
                ivEmergency.setVisibility(View.GONE);
                ivPakNigehban.setVisibility(View.GONE);
                ivConvicted.setVisibility(View.GONE);
                ivRecovered.setVisibility(View.GONE);
                tvLanguage.setVisibility(View.GONE);
                break;
            case "awareness_videos":
                openFragment(AwarenessVideosFragment.newInstance("", ""), bottomMenuKey);
                ivEmergency.setVisibility(View.GONE);
                ivPakNigehban.setVisibility(View.GONE);
                ivConvicted.setVisibility(View.GONE);
                ivRecovered.setVisibility(View.GONE);
                tvLanguage.setVisibility(View.GONE);
                break;
            // Country-gated. For any other stored country it shows an info dialog, rebuilds the
            // menu at position 0 and recurses with "dashboard". The recursion ends because the
            // dashboard case has no gate.
            case "radius_alert":

                if (UserPreference.readCountry().matches("Pakistan")) {
                    tvLanguage.setVisibility(View.GONE);
                    // May only request permission or open location settings, depending on the
                    // device state, instead of showing the fragment.
                    callRadiusAlert();
                } else {
                    Activities.showInfoDialog(this, getString(R.string.not_pakistan), R.drawable.ic_info_primary);

                    initVariables(0);
                    getSelectedBottomMenuItem("dashboard", getString(R.string.menu_item1_header));
                }
                break;
            // Gated like radius_alert. This key is not in the list built by initVariables, so the
            // menu built there never sends it.
            case "covid_tracker":

                if (UserPreference.readCountry().matches("Pakistan")) {
                    openFragment(WebViewFragment.newInstance(bottomMenuKey, ""), bottomMenuKey);
                    ivEmergency.setVisibility(View.GONE);
                    ivPakNigehban.setVisibility(View.GONE);
                    ivConvicted.setVisibility(View.GONE);
                    ivRecovered.setVisibility(View.GONE);
                    tvLanguage.setVisibility(View.GONE);
                } else {
                    Activities.showInfoDialog(this, getString(R.string.not_pakistan), R.drawable.ic_info_primary);

                    initVariables(0);
                    getSelectedBottomMenuItem("dashboard", getString(R.string.menu_item1_header));
                }
                break;
        }
    }

    /**
     * The tag matters: onLocationReceived looks up "radius_alert" by tag to forward location
     * fixes. commitAllowingStateLoss lets the transaction run even after state is saved, but the
     * change can be lost when the activity is restored.
     */
    private void openFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Scrolls one item back from the first visible item. When the first visible position is
     * already 0, it hides the left arrow and scrolls to the start.
     */
    @OnClick(R.id.left)
    public void onClickLeft() {
        if (horizontalLayoutManagaer.findFirstVisibleItemPosition() > 0) {
            rvBottomMenu.smoothScrollToPosition(horizontalLayoutManagaer.findFirstVisibleItemPosition() - 1);
        } else {
            left.setVisibility(View.GONE);
            rvBottomMenu.smoothScrollToPosition(0);
        }
    }

    /**
     * Scrolls one past the last visible item; for example, with items 0 to 3 visible it targets 4.
     * The left arrow is shown again because there is now something to scroll back to.
     */
    @OnClick(R.id.right)
    public void onClickRight() {
        rvBottomMenu.smoothScrollToPosition(horizontalLayoutManagaer.findLastVisibleItemPosition() + 1);
        left.setVisibility(View.VISIBLE);
    }

    /**
     * Called only after getToken succeeds, so App.token is already set when SetToken runs. A
     * failure is only logged.
     */
    private void callFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(instanceIdResult -> {
                    String newToken = instanceIdResult.getToken();
                    sendRegistrationToServer(newToken);
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.i("FireBaseToken", "onFailure : " + e.toString());
                    }
                });
    }

    /**
     * Sends the previously saved token together with the new one. The new token is saved only on a
     * 200, so after a failure the next attempt still sends the older token as oldtoken.
     */
    private void sendRegistrationToServer(String newToken) {


        final Map<String, String> params = new ArrayMap<>();
        params.put("oldtoken", NotificationPreference.readToken());
        params.put("newtoken", newToken);
        params.put("userName", "ApiUser");
        params.put("password", "YOUR_API_PASSWORD");

        JSONObject jsonObject = new JSONObject(params);

        // A failure is ignored. Because getToken runs in every onCreate, registration is attempted
        // again on the next launch.
        RetrofitManager1.AuthorizedApis(this).SetToken(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    NotificationPreference.saveToken(newToken);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Logs in through the second Retrofit manager. Non-200 responses are ignored; a network
     * failure hides the main indicator and shows an alert.
     */
    private void getToken() {
        RetrofitManager2.AuthorizedApis(this).login("CovidAppUser", "YOUR_LOGIN_PASSWORD", "password").enqueue(new Callback<TokenBO>() {
            @Override
            public void onResponse(Call<TokenBO> call, Response<TokenBO> response) {
                if (response.code() == 200) {
                    TokenBO tokenBO = response.body();
                    // Joins the token type and the access token with a space. For example, type
                    // "bearer" and token "abc" give "bearer abc".
                    App.token = tokenBO.tokenType + " " + tokenBO.accessToken;
                    callFirebaseToken();
                } else if (response.code() == 401) {
                } else if (response.code() == 400) {

                } else if (response.code() == 422) {

                } else {

                }
            }

            @Override
            public void onFailure(Call<TokenBO> call, Throwable t) {
                Activities.hideAvi(avi, true);
                NetworkOP.showAlert(HomeActivity.this, t);
            }
        });
    }


    /**
     * Only request code 1 is handled: on RESULT_OK, location updates restart. Results with request
     * code 2 from the update flow take no action here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the location settings change request.
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.i("RadiusAlert", "User agreed to make required location settings changes.");
                        locationManagerUtility.startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.i("RadiusAlert", "User chose not to make required location settings changes.");
                        break;
                }
                break;
        }
    }

    /**
     * Has three outcomes: show the fragment, send the user to location settings, or request
     * permissions. After a grant, onRequestPermissionsResult calls back in; after visiting
     * settings, the user has to pick the menu item again.
     */
    private void callRadiusAlert() {
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                openFragment(RadiusAlertFragment.newInstance("", ""), "radius_alert");
                ivEmergency.setVisibility(View.GONE);
                ivPakNigehban.setVisibility(View.GONE);
                // Shows one of the convicted or recovered icons, depending on whether a user id is
                // stored.
                changeUpdateLayout();
            } else {
                Toast.makeText(this, "Turn on location", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            requestPermissions();
        }
    }

    /**
     * Request code 103 is the value onRequestPermissionsResult matches.
     */
    private void requestPermissions() {
        ActivityCompat.requestPermissions(
                this,
                new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION},
                103
        );
    }

    /**
     * Either the GPS or the network provider is enough.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(this.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
        );
    }

    /**
     * Both coarse and fine location must be granted.
     */
    private boolean checkPermissions() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103) {
            // Only the first result is checked. callRadiusAlert then checks both permissions again
            // and asks once more if either is still missing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callRadiusAlert();
            }
        }
    }

    /**
     * A non-zero stored id means a registered user: show recovered and hide convicted. A zero id
     * means the reverse.
     */
    public void changeUpdateLayout() {
        if (UserPreference.readConvictedUserId() != 0) {
            ivRecovered.setVisibility(View.VISIBLE);
            ivConvicted.setVisibility(View.GONE);
        } else {
            ivRecovered.setVisibility(View.GONE);
            ivConvicted.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With hide false, it goes back to the id-based choice instead of simply showing both icons.
     */
    public void hideConvictedOption(boolean hide) {
        if (hide) {
            ivRecovered.setVisibility(View.GONE);
            ivConvicted.setVisibility(View.GONE);
        } else changeUpdateLayout();
    }

    private void popUpAlert(String title, String body) {
        Activities.showNotificationInfoDialog(this, title, body, R.drawable.ic_hand_wash);
    }

    /**
     * Called for every location fix while a user id is stored. The map holds Objects, so the id
     * goes out as a JSON number while lat and lng are strings. The response is not acted on.
     */
    public void updateUser(double lat, double lng) {
        WebServiceProxy authorizedApis = RetrofitManager1.AuthorizedApis(HomeActivity.this);
        final Map<String, Object> params = new ArrayMap<>();
        params.put("id", UserPreference.readConvictedUserId());
        params.put("lat", lat + "");
        params.put("lng", lng + "");
        params.put("typeId", "3");
        params.put("userName", "ApiUser");
        params.put("password", "YOUR_API_PASSWORD");
        JSONObject jsonObject = new JSONObject(params);
        authorizedApis.UpdateConvictedUser(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new Callback<UpdatedConvictedUserBO>() {
            @Override
            public void onResponse(Call<UpdatedConvictedUserBO> call, Response<UpdatedConvictedUserBO> response) {
                if (response.code() == 200) {
                } else if (response.code() == 401) {
                } else {

                }
            }

            @Override
            public void onFailure(Call<UpdatedConvictedUserBO> call, Throwable t) {

            }
        });
    }

    /**
     * Closes the dialog before sending the request. On success it resets the stored id to 0, which
     * brings back the convicted icon and stops updateUser calls from onLocationReceived. A
     * response with success false changes nothing.
     */
    private void recoveredUser(Dialog dialog) {


        dialog.dismiss();

        WebServiceProxy authorizedApis = RetrofitManager1.AuthorizedApis(HomeActivity.this);
        final Map<String, Object> params = new ArrayMap<>();
        params.put("id", UserPreference.readConvictedUserId());
        params.put("userName", "ApiUser");
        params.put("password", "YOUR_API_PASSWORD");
        JSONObject jsonObject = new JSONObject(params);
        authorizedApis.RemovedConvictedUser(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new Callback<RecoveredConvictedUserBO>() {
            @Override
            public void onResponse(Call<RecoveredConvictedUserBO> call, Response<RecoveredConvictedUserBO> response) {
                if (response.code() == 200) {
                    RecoveredConvictedUserBO recoveredConvictedUserBO = response.body();
                    if (recoveredConvictedUserBO.success) {
                        UserPreference.saveConvictedUserId(0);
                        changeUpdateLayout();
                    }

                } else if (response.code() == 401) {
                } else {
                }
            }

            @Override
            public void onFailure(Call<RecoveredConvictedUserBO> call, Throwable t) {
                NetworkOP.showAlert(HomeActivity.this, t);
            }
        });
    }

    /**
     * Callback from LocationManagerUtility. A null location skips the store, country and update
     * steps, but it is still forwarded to a radius alert fragment if one is attached.
     */
    @Override
    public void onLocationReceived(Location location) {
        if (location != null) {

            curLocation = new LatLng(location.getLatitude(), location.getLongitude());

            // Runs only on the first fix, because setCountry sets isCountrySet.
            if (!isCountrySet) setCountry(location.getLatitude(), location.getLongitude());

            if (UserPreference.readConvictedUserId() != 0) {
                updateUser(location.getLatitude(), location.getLongitude());
            }
        }
        // Non-null only while the radius alert fragment added with that tag is attached. The
        // header icons are then refreshed against the stored country on every fix.
        RadiusAlertFragment radiusAlertFragment = (RadiusAlertFragment) getSupportFragmentManager().findFragmentByTag("radius_alert");
        if (radiusAlertFragment != null) {
            radiusAlertFragment.locationReceived(location);
            if (UserPreference.readCountry().matches("Pakistan")) {
                hideConvictedOption(false);
            } else hideConvictedOption(true);
        }
    }

    /**
     * Takes the country name of the first of up to five Geocoder results. Any exception, such as
     * an empty result list or a failed lookup, stores "Pakistan" instead.
     */
    private void setCountry(double latitude, double longitude) {
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 5);
            UserPreference.saveCountry(addresses.get(0).getCountryName());
        } catch (Exception e) {
            e.printStackTrace();
            UserPreference.saveCountry("Pakistan");
        }
        isCountrySet = true;
    }


    /**
     * Restarts location updates if the client is connected and updates were requested. On Lollipop
     * and above it also resumes an immediate update that is already in progress, using request
     * code 2 again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (locationManagerUtility.mGoogleApiClient.isConnected() && locationManagerUtility.mRequestingLocationUpdates) {
            locationManagerUtility.startLocationUpdates();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(
                    appUpdateInfo -> {
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                            try {
                                appUpdateManager.startUpdateFlowForResult(
                                        appUpdateInfo, AppUpdateType.IMMEDIATE, this, 2);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else checkAppUpdate();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects the location client on every start. onResume checks this connection before
        // restarting updates.
        locationManagerUtility.mGoogleApiClient.connect();
    }

}
