/*
 * Drives an administrator screen with three jobs: it shows hospitals and laboratories as map
 * markers, collects new patients into a local batch that is submitted in one request, and lists
 * and edits patients already stored on the server. Startup runs through location. onCreate asks
 * for location permission, the first non-null fix from LocationManagerUtility requests the map,
 * and onMapReady refreshes the access token when it is near expiry before loading the facilities.
 * The patient list, reload and submit paths repeat that same expiry check, store any new tokens,
 * and then run their own request. The bottom tabs swap panels inside this one activity and share
 * curLocation, the marker colour flags, and the pending patient batch with its running total.
 */
package com.ralvorix.covid19.corona1122.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ralvorix.covid19.R;
import com.ralvorix.covid19.corona1122.RetrofitManager;
import com.ralvorix.covid19.corona1122.adapters.AdapterNewPatients;
import com.ralvorix.covid19.corona1122.adapters.AdapterPatients;
import com.ralvorix.covid19.corona1122.interfaces.PatientListener;
import com.ralvorix.covid19.corona1122.items.HospitalBO;
import com.ralvorix.covid19.corona1122.items.Patient;
import com.ralvorix.covid19.corona1122.items.PatientBO;
import com.ralvorix.covid19.corona1122.items.SavePatientBO;
import com.ralvorix.covid19.corona1122.items.UpdatePatientBO;
import com.ralvorix.covid19.corona1122.items.UserBO;
import com.ralvorix.covid19.corona1122.sharedpreferences.KeysSharedPrefs;
import com.ralvorix.covid19.corona1122.sharedpreferences.ObjectSharedPreference;
import com.ralvorix.covid19.corona1122.sharedpreferences.UserSharedPreference;
import com.ralvorix.covid19.corona1122.utils.Activities;
import com.ralvorix.covid19.corona1122.utils.Helper;
import com.ralvorix.covid19.corona1122.utils.KeyboardOp;
import com.ralvorix.covid19.corona1122.utils.LocationManagerUtility;
import com.ralvorix.covid19.corona1122.utils.NetworkOP;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminActivity extends FragmentActivity implements LocationManagerUtility.LocationUpdate, OnMapReadyCallback, PatientListener {
    /**
     * Read from shared preferences when the instance is built, before onCreate. The refresh
     * handlers below declare a local userBO, so this field keeps the stored email and name that
     * are used for refresh calls and for the add-patient header.
     */
    UserBO userBO = ObjectSharedPreference.getObject(UserBO.class, KeysSharedPrefs.USER_INFO_KEY);
    private GoogleMap mMap;
    /**
     * hospitalDialog and laboratoryDialog are built once in setDialogs and refilled on each marker
     * tap. infoDialog is rebuilt each time the legend is shown.
     */
    private Dialog hospitalDialog, laboratoryDialog, infoDialog;
    /**
     * Southwest corner first, then northeast, as LatLngBounds requires. onMapReady uses it to keep
     * the camera target inside this box.
     */
    private LatLngBounds PAKISTAN = new LatLngBounds(
            new LatLng(23.836287, 60.822681), new LatLng(37.047007, 80.202564));
    /**
     * The minimum and maximum are applied as zoom preferences in onMapReady. The middle value, 12,
     * is the zoom that moveToCurLocation animates to.
     */
    private float zoomLevelMin = 5;
    private float zoomLevel = 12;
    private float zoomLevelMax = 18;

    /**
     * Both lists stay null until a successful facility response, when getHospitals fills them by
     * type. setHospitals, setLaboratories and the marker click listeners iterate them.
     */
    List<HospitalBO.Datum> hospitalData;
    List<HospitalBO.Datum> laboratoryData;

    /**
     * Set by setHospitalMarkers for each colour drawn, and reset to false whenever the map is
     * redrawn. Laboratory markers never set them, so all three stay false in the laboratory view.
     * The legend dialogs and setToolbarInfo read them.
     */
    boolean greenExist,yellowExist,redExist;

    /**
     * Ensures getMapAsync is requested only once, on the first non-null location.
     */
    private boolean isFirstFix=true;

    private LocationManagerUtility locationManagerUtility;
    /**
     * Kept so that onRequestPermissionsResult can call initPermission again with the same state.
     */
    Bundle savedInstance;

    List<Address> addresses;
    Geocoder geocoder;
    /**
     * Null until the first fix, then replaced on every fix. It is used to centre the camera, as
     * the coordinates of each new patient, and for the address lookup.
     */
    private LatLng curLocation;
    /**
     * The batch of patients added on the form but not yet submitted. It is handed to
     * AdapterNewPatients, checked for duplicate CNICs, and serialised by submitServerRequest.
     */
    private List<Patient> patientList = new ArrayList<>();
    private AdapterNewPatients adapterNewPatients;
    /**
     * While true, the next add builds the batch adapter through showRecyclerView. Once false, each
     * add is checked against the batch for a duplicate CNIC. Nothing sets it back to true.
     */
    private boolean isFirstPatient = true;
    /**
     * Count shown in tvTotal. It goes up on each accepted add, down on each confirmed delete, and
     * back to 0 after a 200 submit response.
     */
    int total = 0;

    @BindView(R.id.content)
    RelativeLayout content;
    @BindView(R.id.addPatient)
    ScrollView addPatient;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rv_patients)
    RecyclerView rvPatients;
    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;
    @BindView(R.id.et_name)
    AppCompatEditText etName;
    @BindView(R.id.et_contact)
    AppCompatEditText etContact;
    @BindView(R.id.et_cnic)
    AppCompatEditText etCnic;
    @BindView(R.id.et_location)
    AppCompatEditText etLocation;
    @BindView(R.id.til_name)
    TextInputLayout tilName;
    @BindView(R.id.til_contact)
    TextInputLayout tilContact;
    @BindView(R.id.til_cnic)
    TextInputLayout tilCnic;
    @BindView(R.id.til_location)
    TextInputLayout tilLocation;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.info)
    ImageView info;
    @BindView(R.id.bottom_navigation)
    LinearLayout bottomNavigation;
    @BindView(R.id.action_hospitals)
    LinearLayout actionHospitals;
    @BindView(R.id.action_laboratories)
    LinearLayout actionLaboratories;
    @BindView(R.id.action_add_patient)
    LinearLayout actionAddPatient;
    @BindView(R.id.action_patient_list)
    LinearLayout actionPatientList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        ButterKnife.bind(this);

        // initPermission uses the bound loader view, so ButterKnife.bind has to run first.
        initPermission(savedInstanceState);
        savedInstance = savedInstanceState;

        setDialogs();
    }

    /**
     * Builds the two full-screen, title-less marker dialogs with a translucent background. The
     * marker click listeners look up and refill their child views on every tap.
     */
    private void setDialogs()
    {
        hospitalDialog = new Dialog(AdminActivity.this);
        hospitalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hospitalDialog.setContentView(R.layout.dialog_hospital_card1);
        hospitalDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hospitalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialogTransparentBg)));

        laboratoryDialog = new Dialog(AdminActivity.this);
        laboratoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        laboratoryDialog.setContentView(R.layout.dialog_laboratory_card);
        laboratoryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        laboratoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialogTransparentBg)));
    }

    /**
     * Reached only through getMapAsync in onLocationReceived, so curLocation is already set here.
     * The method configures gestures and bounds, then loads facilities, refreshing the token first
     * when needed.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);

        // Shows the device's location dot, while the built-in recentre button stays disabled; the
        // pointer_home click handler does that job instead.
        mMap.setMyLocationEnabled(true);

        mMap.setMinZoomPreference(zoomLevelMin);
        mMap.setMaxZoomPreference(zoomLevelMax);
        mMap.setLatLngBoundsForCameraTarget(PAKISTAN);
        mMap.getUiSettings().setMapToolbarEnabled(false);

        // Refreshes the token first when Activities.secondsSinceTokenSaved() has come within 10 of
        // the stored expiry or passed it. For example, with an expiry of 3600 the refresh
        // starts at 3590.
        if (Activities.secondsSinceTokenSaved() >= (UserSharedPreference.readExpire() - 10)) {
            // Exchanges the stored refresh token for new tokens, passing the user's email and the
            // grant type refresh_token.
            Call<UserBO> refreshCall = RetrofitManager.AuthorizedApis(AdminActivity.this).refreshToken(
                    userBO.userEmail, UserSharedPreference.readRefreshToken(), "refresh_token");
            refreshCall.enqueue(new Callback<UserBO>() {
                @Override
                public void onResponse(Call<UserBO> call, Response<UserBO> response) {
                    // On 200 the new tokens are stored before the facility request is made, so
                    // that request uses them. saveTokenDate restarts the clock that
                    // secondsSinceTokenSaved measures.
                    if (response.code() == 200) {
                        UserBO userBO = response.body();
                        //save-user-token-dependencies
                        UserSharedPreference.saveIsUserLoggedIn(true);
                        // Token type and access token are joined by one space; for example, type
                        // Bearer and token abc are stored as "Bearer abc".
                        UserSharedPreference.saveUserToken(userBO.tokenType + ' ' + userBO.accessToken);
                        UserSharedPreference.saveRefreshToken(userBO.refreshToken);
                        UserSharedPreference.saveExpire(userBO.expiresIn);
                        UserSharedPreference.saveTokenDate();
                        getHospitals();
                    } else if (response.code() == 401) {
                        Activities.hideAvi(avi, true);
                        Activities.showInfoDialog1(AdminActivity.this, response.message(), R.drawable.ic_info_primary);
                    } else if (response.code() == 404) {
                        Activities.hideAvi(avi, true);
                        Activities.showInfoDialog1(AdminActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                    } else if (response.code() == 422) {
                        Activities.hideAvi(avi, true);
                        Activities.showInfoDialog1(AdminActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                    } else {
                        Activities.hideAvi(avi, true);
                        Activities.showInfoDialog1(AdminActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                    }
                }

                @Override
                public void onFailure(Call<UserBO> call, Throwable t) {
                    // A transport failure, such as no connection, also stops here without loading
                    // facilities.
                    Activities.hideAvi(avi, true);
                    NetworkOP.showAlert(AdminActivity.this, t);
                }
            });
        } else {
            getHospitals();
        }
    }

    /**
     * Loads all facilities in one call and sorts them by type into hospitals and laboratories. It
     * then draws the hospitals, reveals the bottom navigation, and opens the colour legend.
     */
    private void getHospitals() {

        Call<HospitalBO> call = RetrofitManager.AuthorizedApis(this).getHospitals();
        call.enqueue(new Callback<HospitalBO>() {
            @Override
            public void onResponse(Call<HospitalBO> call, Response<HospitalBO> response) {
                // The loader is hidden for every response before the status code is examined.
                Activities.hideAvi(avi, true);
                // A 200 whose status flag is false changes nothing: the map stays empty and the
                // bottom navigation stays as it was. A 422 and codes other than 200, 401 and 404
                // also end silently.
                if (response.raw().code() == 200) {
                    HospitalBO serviceResponse = response.body();
                    if (serviceResponse.status) {
                        // Both lists are replaced rather than appended to, so a repeat call leaves
                        // no duplicate markers.
                        hospitalData = new ArrayList<>();
                        laboratoryData = new ArrayList<>();

                        // Each entry goes to at most one list. For example, entries of type 1, 2
                        // and 3 become a hospital, a laboratory, and nothing.
                        for(HospitalBO.Datum datum : serviceResponse.data)
                        {
                            //Hospital
                            if(datum.hospitalTypeId == 1)
                            {
                                hospitalData.add(datum);
                            }

                            //Laboratory
                            else if(datum.hospitalTypeId == 2)
                            {
                                laboratoryData.add(datum);
                            }
                        }

                        // Must run before the legend is built, because drawing the hospital
                        // markers is what sets the colour flags read below.
                        setHospitals();
                        bottomNavigation.setVisibility(View.VISIBLE);

                        // Same legend as OnClickInfo builds. A row is hidden for each colour with
                        // no marker; for example, with only red and green hospitals, the yellow
                        // row (hint2) is hidden.
                        infoDialog = new Dialog(AdminActivity.this, R.style.Theme_Dialog1);
                        infoDialog.setContentView(R.layout.dialog_map_info);
                        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        infoDialog.setCancelable(true);
                        LinearLayout hint1Layout = infoDialog.findViewById(R.id.layout_hint1);
                        LinearLayout hint2Layout = infoDialog.findViewById(R.id.layout_hint2);
                        LinearLayout hint3Layout = infoDialog.findViewById(R.id.layout_hint3);

                        if(!greenExist)
                            hint1Layout.setVisibility(View.GONE);
                        if(!yellowExist)
                            hint2Layout.setVisibility(View.GONE);
                        if(!redExist)
                            hint3Layout.setVisibility(View.GONE);

                        TextView tv_close = infoDialog.findViewById(R.id.tv_close);
                        tv_close.setOnClickListener(view -> infoDialog.dismiss());

                        // Any exception from show is swallowed, so this response handler still
                        // returns normally.
                        try {
                            infoDialog.show();
                        } catch (Exception ignored) {
                        }
                    }
                } else if (response.code() == 422) {

                } else if (response.code() == 401) {
                    Activities.showInfoDialog1(AdminActivity.this, response.message(), R.drawable.ic_info_primary);
                } else if (response.code() == 404) {
                    Activities.showInfoDialog1(AdminActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                }
            }

            @Override
            public void onFailure(Call<HospitalBO> call, Throwable t) {
                Activities.hideAvi(avi, true);
                NetworkOP.showAlert(AdminActivity.this, t);
            }
        });
    }

    /**
     * Redraws the map in hospital mode. All markers are removed, the flags are reset and rebuilt
     * from hospitalData, the info icon is updated, the hospital click listener replaces whatever
     * listener was set, and the camera returns to the device position. hospitalData must already
     * be filled.
     */
    private void setHospitals()
    {
        content.setVisibility(View.VISIBLE);
        mMap.clear();

        greenExist = false;
        yellowExist = false;
        redExist = false;

        for(HospitalBO.Datum datum : hospitalData)
        {
            setHospitalMarkers(datum);
        }

        setToolbarInfo(true);
        setHospitalClickListener();
        // curLocation is set before the map is requested and is only ever replaced with a new
        // value, so it is non-null once the map exists.
        moveToCurLocation(curLocation.latitude, curLocation.longitude);
    }

    /**
     * The marker title carries the facility id as text, such as "42". The click listeners parse it
     * back to find the entry.
     */
    private void setHospitalMarkers(HospitalBO.Datum datum) {

        // String.matches tests the whole string as a regular expression, so only exactly "red",
        // "yellow" or "green" match. A value like "Red" gets no marker and sets no flag.
        if (datum.hopitalColor.matches("red")) {
            createMarker(datum.lat, datum._long, "" + datum.id, "", R.drawable.gps_red);
            redExist = true;
        } else if (datum.hopitalColor.matches("yellow")) {
            createMarker(datum.lat, datum._long, "" + datum.id, "", R.drawable.gps_yellow);
            yellowExist = true;
        } else if (datum.hopitalColor.matches("green")) {
            createMarker(datum.lat, datum._long, "" + datum.id, "", R.drawable.gps_green);
            greenExist = true;
        }
    }

    /**
     * Laboratories all use the same lab icon whatever their colour fields hold, and they do not
     * touch the colour flags.
     */
    private void setLaboratoryMarkers(HospitalBO.Datum datum) {

        createMarker(datum.lat, datum._long, "" + datum.id, "", R.drawable.lab);;
    }

    /**
     * Hides the legend icon when no coloured hospital marker was drawn. As a result it is hidden
     * in the laboratory view and shown in the hospital view when at least one colour matched.
     */
    private void setToolbarInfo(boolean fromHospitalTap)
    {
        if(!greenExist && !yellowExist && !redExist)
        {
            info.setVisibility(View.GONE);
        }
        else
            info.setVisibility(View.VISIBLE);
    }

    /**
     * Installs the hospital tap handler on the map, replacing any laboratory handler. It finds the
     * entry whose id equals the tapped marker's title and fills and shows the shared hospital
     * dialog.
     */
    private void setHospitalClickListener() {
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                for(HospitalBO.Datum datum : hospitalData)
                {
                    // Titles come only from createMarker, which writes a facility id, so the text
                    // parses as an int.
                    int select_id = Integer.valueOf(marker.getTitle());
                    if(datum.id == select_id)
                    {
                        // The dialog is shared between taps. A colour field outside red, yellow
                        // and green, or a null date, leaves that view showing what the previous
                        // tap put there.
                        TextView name = hospitalDialog.findViewById(R.id.name);
                        TextView ventilators = hospitalDialog.findViewById(R.id.ventilators);
                        TextView date = hospitalDialog.findViewById(R.id.date);
                        final TextView beds = hospitalDialog.findViewById(R.id.beds);
                        ImageView icon = hospitalDialog.findViewById(R.id.icon);
                        ImageView navigation = hospitalDialog.findViewById(R.id.navigation);
                        name.setText(datum.name);

                        if (datum.hopitalColor.matches("red")) {
                            icon.setImageResource(R.drawable.gps_red);
                        } else if (datum.hopitalColor.matches("yellow")) {
                            icon.setImageResource(R.drawable.gps_yellow);
                        } else if (datum.hopitalColor.matches("green")) {
                            icon.setImageResource(R.drawable.gps_green);
                        }

                        if (datum.ventColor.matches("red")) {
                            ventilators.setText(getString(R.string.ventilator_red));
                            ventilators.setTextColor(getResources().getColor(R.color.red_hospital));
                        } else if (datum.ventColor.matches("yellow")) {
                            ventilators.setText(getString(R.string.ventilator_yellow));
                            ventilators.setTextColor(getResources().getColor(R.color.orange_hospital));
                        } else if (datum.ventColor.matches("green")) {
                            ventilators.setText(getString(R.string.ventilator_green));
                            ventilators.setTextColor(getResources().getColor(R.color.green_hospital));
                        }

                        if (datum.bedColor.matches("red")) {
                            beds.setText(getString(R.string.bed_red));
                            beds.setTextColor(getResources().getColor(R.color.red_hospital));
                        } else if (datum.bedColor.matches("yellow")) {
                            beds.setText(getString(R.string.bed_yellow));
                            beds.setTextColor(getResources().getColor(R.color.orange_hospital));
                        } else if (datum.bedColor.matches("green")) {
                            beds.setText(getString(R.string.bed_green));
                            beds.setTextColor(getResources().getColor(R.color.green_hospital));
                        }

                        if (datum.date != null)
                        {
                            // Keeps the first ten characters of the date text. A non-null value
                            // shorter than ten characters throws StringIndexOutOfBoundsException.
                            date.setText(datum.date.substring(0,10));
                        }

                        // Re-set on each tap so that the button navigates to the marker just
                        // tapped. The destination in the URL is its latitude and longitude joined
                        // by a comma; for example, 31.5 and 74.3 give "31.5,74.3".
                        navigation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://maps.google.com/maps?daddr=" + marker.getPosition().latitude + ","
                                                    + marker.getPosition().longitude));
                                    // If no installed app can handle the VIEW intent, the
                                    // resulting exception is swallowed and nothing opens.
                                    startActivity(intent);
                                }
                                catch (Exception ignored)
                                {}
                            }
                        });

                        // A tap anywhere on the dialog's root view closes it.
                        hospitalDialog.findViewById(R.id.parent_view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hospitalDialog.dismiss();
                            }
                        });

                        hospitalDialog.show();
                        break;
                    }
                }
                // Returning true marks the tap as handled, so the map does not apply its default
                // marker behaviour, such as opening an info window or centring on the marker.
                return true;
            }
        });
    }

    /**
     * Laboratory counterpart of setHospitalClickListener. It searches laboratoryData by the parsed
     * title and fills the shared laboratory dialog with name, address and opening hours.
     */
    private void setLaboratoryClickListener() {
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                for(HospitalBO.Datum datum : laboratoryData)
                {
                    int select_id = Integer.valueOf(marker.getTitle());
                    if(datum.id == select_id)
                    {
                        TextView name = laboratoryDialog.findViewById(R.id.name);
                        TextView address = laboratoryDialog.findViewById(R.id.address);
                        TextView time = laboratoryDialog.findViewById(R.id.time);
                        ImageView navigation = laboratoryDialog.findViewById(R.id.navigation);
                        name.setText(datum.name);

                        // address is cast to String, and a null address gets fixed placeholder
                        // text.
                        if(datum.address != null)
                            address.setText((String)datum.address);
                        else
                            address.setText("Address Not Available");

                        // Hours are shown only when both ends are present; for example, "09:00"
                        // and "17:00" display as "09:00 - 17:00".
                        if(datum.startTime != null && datum.endTime != null)
                            time.setText(datum.startTime + " - " + datum.endTime);
                        else
                            time.setText("Not Available");

                        navigation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://maps.google.com/maps?daddr=" + marker.getPosition().latitude + ","
                                                    + marker.getPosition().longitude));
                                    startActivity(intent);
                                }
                                catch (Exception ignored)
                                {}
                            }
                        });

                        laboratoryDialog.findViewById(R.id.parent_view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                laboratoryDialog.dismiss();
                            }
                        });

                        laboratoryDialog.show();
                        break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Redraws the map in laboratory mode. The flags are reset, and lab markers never set them, so
     * setToolbarInfo hides the legend icon here. The laboratory click listener replaces the
     * hospital one.
     */
    private void setLaboratories()
    {
        content.setVisibility(View.VISIBLE);
        mMap.clear();

        greenExist = false;
        yellowExist = false;
        redExist = false;

        for(HospitalBO.Datum datum : laboratoryData)
        {
            setLaboratoryMarkers(datum);
        }

        setToolbarInfo(true);

        setLaboratoryClickListener();
        moveToCurLocation(curLocation.latitude, curLocation.longitude);
    }

    @OnClick(R.id.pointer_home)
    void onClickPointerHome() {
        // Does nothing before the first location fix.
        if(curLocation != null) {
            moveToCurLocation(curLocation.latitude, curLocation.longitude);
        }
    }

    /**
     * The drawable must be a bitmap resource, because the cast to BitmapDrawable happens before
     * anything else. The bitmap is scaled to 60 by 60 pixels without filtering. With no map yet,
     * nothing is added, and any exception from addMarker is swallowed.
     */
    protected void createMarker(double latitude, double longitude, String title, String snippet, int drawable) {
        BitmapDrawable bitmapdraw = (BitmapDrawable)getResources().getDrawable(drawable);
        Bitmap b = bitmapdraw.getBitmap();
        if (mMap != null) {
            try {
                mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(latitude, longitude))
                        .title(title)
                        .icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(b, 60, 60, false))));
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Animates to the given point at zoom 12, with bearing 0 (north up) and tilt 0 (flat view).
     */
    private void moveToCurLocation(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(zoomLevel).bearing(0).tilt(0).build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 is handled. On RESULT_OK location updates start; on RESULT_CANCELED
        // the outcome is only logged, and other result codes are ignored.
        switch (requestCode) {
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
     * Each call builds a new LocationManagerUtility and calls hideAvi with false, the counterpart
     * of the true calls made when requests finish. If either location permission is missing, both
     * are requested together under code 103.
     */
    private void initPermission(Bundle savedInstanceState) {
        locationManagerUtility = new LocationManagerUtility(this, savedInstanceState);
        Activities.hideAvi(avi, false);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 103);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 103, the code initPermission uses, is handled.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 103:
                // The arrays are parallel, so index i of grantResults is the result for
                // permissions[i]. With both permissions granted, the loop body runs twice and
                // location updates are started twice.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                // mGoogleApiClient is a static field of LocationManagerUtility.
                                // When it is not connected, or updates were not requested, the
                                // client is connected before updates start.
                                if (LocationManagerUtility.mGoogleApiClient.isConnected() && locationManagerUtility.mRequestingLocationUpdates) {
                                    locationManagerUtility.startLocationUpdates();
                                } else {
                                    LocationManagerUtility.mGoogleApiClient.connect();
                                    locationManagerUtility.startLocationUpdates();
                                }
                            }
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            // On a denial that the system would show again (not "don't ask
                            // again"), the permission is requested again through initPermission,
                            // which also builds a new LocationManagerUtility.
                            initPermission(savedInstance);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Null locations are ignored. Each fix updates curLocation, but only the first one triggers
     * map loading; later fixes do not move the camera.
     */
    @Override
    public void onLocationReceived(Location location) {
        if (location != null) {
            curLocation = new LatLng(location.getLatitude(), location.getLongitude());
            if (isFirstFix) {
                isFirstFix = false;
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates restart on resume only when the client is already connected and the utility's
        // flag asks for them.
        if (LocationManagerUtility.mGoogleApiClient.isConnected() && locationManagerUtility.mRequestingLocationUpdates) {
            locationManagerUtility.startLocationUpdates();
        }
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
        // The shared client is connected on every start; onStop and onPause leave it as it is.
        LocationManagerUtility.mGoogleApiClient.connect();
    }

    /**
     * After the user confirms, NetworkOP.unAuthenticatedUser is called with this activity as both
     * arguments. Choosing no only closes the dialog.
     */
    @OnClick(R.id.logout)
    public void OnClickLogout() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.logout_dialog))
                .setPositiveButton(getResources().getString(R.string.yes), (dialog, which) -> {
                    dialog.dismiss();
                    NetworkOP.unAuthenticatedUser(this, this);
                })
                .setNegativeButton(getResources().getString(R.string.no), (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Rebuilds the legend from the flags as they stand. In hospital view it reflects the colours
     * drawn; after setLaboratories all three rows are hidden, although the icon is also hidden
     * there.
     */
    @OnClick(R.id.info)
    public void OnClickInfo() {
        infoDialog = new Dialog(this, R.style.Theme_Dialog1);
        infoDialog.setContentView(R.layout.dialog_map_info);
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        infoDialog.setCancelable(true);
        LinearLayout hint1Layout = infoDialog.findViewById(R.id.layout_hint1);
        LinearLayout hint2Layout = infoDialog.findViewById(R.id.layout_hint2);
        LinearLayout hint3Layout = infoDialog.findViewById(R.id.layout_hint3);

        if(!greenExist)
            hint1Layout.setVisibility(View.GONE);
        if(!yellowExist)
            hint2Layout.setVisibility(View.GONE);
        if(!redExist)
            hint3Layout.setVisibility(View.GONE);

        TextView tv_close = infoDialog.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(view -> infoDialog.dismiss());

        try {
            infoDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Each tab handler highlights its own tab, greys the other three, and hides the panels it does
     * not use. This one redraws from the cached hospitalData without a network call.
     */
    @OnClick(R.id.action_hospitals)
    public void OnClickHospitals() {
        tvTitle.setText(getString(R.string.menu_hospitals));
        actionHospitals.setBackground(getDrawable(R.drawable.active_layout_bg));
        actionLaboratories.setBackground(getDrawable(R.drawable.inactive_layout_bg));
        actionAddPatient.setBackground(getDrawable(R.drawable.inactive_layout_bg));
        actionPatientList.setBackground(getDrawable(R.drawable.inactive_layout_bg));
        addPatient.setVisibility(View.GONE);
        rvList.setVisibility(View.GONE);
        setHospitals();
    }

    /**
     * Redraws from the cached laboratoryData; no new request is made.
     */
    @OnClick(R.id.action_laboratories)
    void OnClickLaboratories() {
        tvTitle.setText(getString(R.string.menu_laboratories));
        actionHospitals.setBackground(getDrawable(R.drawable.inactive_layout_bg));
        actionLaboratories.setBackground(getDrawable(R.drawable.active_layout_bg));
        actionAddPatient.setBackground(getDrawable(R.drawable.inactive_layout_bg));
        actionPatientList.setBackground(getDrawable(R.drawable.inactive_layout_bg));
        addPatient.setVisibility(View.GONE);
        rvList.setVisibility(View.GONE);
        setLaboratories();
    }

    /**
     * Shows the entry form over the map. The header reads "Administrator", the stored user name,
     * and the email in brackets, and text watchers are attached to the four fields on each tap.
     */
    @OnClick(R.id.action_add_patient)
    public void OnClickAddPatient() {
        tvTitle.setText(getString(R.string.menu_add_patient));
        actionHospitals.setBackground(getDrawable(R.drawable.inactive_layout_bg));
        actionLaboratories.setBackground(getDrawable(R.drawable.inactive_layout_bg));
        actionAddPatient.setBackground(getDrawable(R.drawable.active_layout_bg));
        actionPatientList.setBackground(getDrawable(R.drawable.inactive_layout_bg));
        addPatient.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        rvList.setVisibility(View.GONE);
        info.setVisibility(View.GONE);
        tvName.setText("Administrator " + userBO.userName + " (" + userBO.userEmail + ")");
        textWatcher();
    }

    /**
     * Shows the loader, then loads the server's patient list, refreshing the token first if it is
     * within 10 seconds of expiry or past it. The list view becomes visible only after a 200
     * response.
     */
    @OnClick(R.id.action_patient_list)
    void OnClickViewPatients() {
        tvTitle.setText(getString(R.string.menu_patient_list));
        actionHospitals.setBackground(getDrawable(R.drawable.inactive_layout_bg));
        actionLaboratories.setBackground(getDrawable(R.drawable.inactive_layout_bg));
        actionAddPatient.setBackground(getDrawable(R.drawable.inactive_layout_bg));
        actionPatientList.setBackground(getDrawable(R.drawable.active_layout_bg));
        addPatient.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        info.setVisibility(View.GONE);

        setUpRecyclerView();

        KeyboardOp.hide(AdminActivity.this);
        Activities.hideAvi(avi, false);

        if (Activities.secondsSinceTokenSaved() >= (UserSharedPreference.readExpire() - 10)) {
            Call<UserBO> refreshCall = RetrofitManager.AuthorizedApis(AdminActivity.this).refreshToken(
                    userBO.userEmail, UserSharedPreference.readRefreshToken(), "refresh_token");
            refreshCall.enqueue(new Callback<UserBO>() {
                @Override
                public void onResponse(Call<UserBO> call, Response<UserBO> response) {
                    // As in onMapReady, a 200 stores the new tokens before the dependent request,
                    // here getPatients.
                    if (response.code() == 200) {
                        UserBO userBO = response.body();
                        //save-user-token-dependencies
                        UserSharedPreference.saveIsUserLoggedIn(true);
                        UserSharedPreference.saveUserToken(userBO.tokenType + ' ' + userBO.accessToken);
                        UserSharedPreference.saveRefreshToken(userBO.refreshToken);
                        UserSharedPreference.saveExpire(userBO.expiresIn);
                        UserSharedPreference.saveTokenDate();
                        getPatients();
                    } else if (response.code() == 401) {
                        Activities.hideAvi(avi, true);
                        Activities.showInfoDialog1(AdminActivity.this, response.message(), R.drawable.ic_info_primary);
                    } else if (response.code() == 404) {
                        Activities.hideAvi(avi, true);
                        Activities.showInfoDialog1(AdminActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                    } else if (response.code() == 422) {
                        Activities.hideAvi(avi, true);
                        Activities.showInfoDialog1(AdminActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                    } else {
                        Activities.hideAvi(avi, true);
                        Activities.showInfoDialog1(AdminActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                    }
                }

                @Override
                public void onFailure(Call<UserBO> call, Throwable t) {
                    Activities.hideAvi(avi, true);
                    NetworkOP.showAlert(AdminActivity.this, t);
                }
            });
        } else {
            getPatients();
        }
    }

    //SETTING REYCLER VIEW
    private void setUpRecyclerView() {
        // Sets a fresh vertical layout manager each time the list tab is opened.
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Repeats the list tab's token check and patient load without switching panels. It is used
     * after a successful patient edit so the list shows the change.
     */
    private void reloadPatients() {
        KeyboardOp.hide(AdminActivity.this);
        Activities.hideAvi(avi, false);

        if (Activities.secondsSinceTokenSaved() >= (UserSharedPreference.readExpire() - 10)) {
            Call<UserBO> refreshCall = RetrofitManager.AuthorizedApis(AdminActivity.this).refreshToken(
                    userBO.userEmail, UserSharedPreference.readRefreshToken(), "refresh_token");
            refreshCall.enqueue(new Callback<UserBO>() {
                @Override
                public void onResponse(Call<UserBO> call, Response<UserBO> response) {
                    if (response.code() == 200) {
                        UserBO userBO = response.body();
                        //save-user-token-dependencies
                        UserSharedPreference.saveIsUserLoggedIn(true);
                        UserSharedPreference.saveUserToken(userBO.tokenType + ' ' + userBO.accessToken);
                        UserSharedPreference.saveRefreshToken(userBO.refreshToken);
                        UserSharedPreference.saveExpire(userBO.expiresIn);
                        UserSharedPreference.saveTokenDate();
                        getPatients();
                    } else if (response.code() == 401) {
                        Activities.hideAvi(avi, true);
                        Activities.showInfoDialog1(AdminActivity.this, response.message(), R.drawable.ic_info_primary);
                    } else if (response.code() == 404) {
                        Activities.hideAvi(avi, true);
                        Activities.showInfoDialog1(AdminActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                    } else if (response.code() == 422) {
                        Activities.hideAvi(avi, true);
                        Activities.showInfoDialog1(AdminActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                    } else {
                        Activities.hideAvi(avi, true);
                        Activities.showInfoDialog1(AdminActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                    }
                }

                @Override
                public void onFailure(Call<UserBO> call, Throwable t) {
                    Activities.hideAvi(avi, true);
                    NetworkOP.showAlert(AdminActivity.this, t);
                }
            });
        } else {
            getPatients();
        }
    }

    /**
     * Posts the stored user id as a JSON object with a single userId key. On 200, a null data
     * field leaves the current list untouched, and a 422 or an unlisted code ends silently.
     */
    private void getPatients() {

        Map<String, Object> params = new ArrayMap<>();
        params.put("userId", UserSharedPreference.readUserID());
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"), new JSONObject(params).toString());

        Call<PatientBO> call = RetrofitManager.AuthorizedApis(this).getPatients(body);
        call.enqueue(new Callback<PatientBO>() {
            @Override
            public void onResponse(Call<PatientBO> call, Response<PatientBO> response) {
                Activities.hideAvi(avi, true);
                if (response.raw().code() == 200) {
                    PatientBO serviceResponse = response.body();
                    if (serviceResponse.data != null) {
                        populatePatientList(serviceResponse.data);
                    }

                } else if (response.code() == 422) {

                } else if (response.code() == 401) {
                    Activities.showInfoDialog1(AdminActivity.this, response.message(), R.drawable.ic_info_primary);
                } else if (response.code() == 404) {
                    Activities.showInfoDialog1(AdminActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                }
            }

            @Override
            public void onFailure(Call<PatientBO> call, Throwable t) {
                Activities.hideAvi(avi, true);
                NetworkOP.showAlert(AdminActivity.this, t);
            }
        });
    }

    /**
     * Builds a new adapter for every load, passing this activity as the PatientListener so that a
     * row selection reaches getSelectedPatient.
     */
    public void populatePatientList(List<PatientBO.Datum> patientList) {
        rvList.setAdapter(new AdapterPatients(patientList, this, this));
        rvList.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.et_location)
    void onClickLocation() {
        // Before the first fix there is no position to look up, so the tap does nothing.
        if (curLocation != null) {
            setAddress();
        }
    }

    /**
     * Fills the location field with the first address line of at most one result for the device
     * position. getFromLocation blocks until it returns, and here it runs in the click handler. On
     * an IOException or an empty result the field keeps its text.
     */
    private void setAddress() {
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(curLocation.latitude, curLocation.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                String address = addresses.get(0).getAddressLine(0);
                etLocation.setText(address);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void textWatcher() {
        Helper.addTextWatcher(tilName, etName);
        Helper.addTextWatcher(tilContact, etContact);
        Helper.addTextWatcher(tilCnic, etCnic);
        Helper.addTextWatcher(tilLocation, etLocation);
    }


    /**
     * Validates the form and appends one patient to the local batch; nothing is sent to the server
     * here.
     */
    @OnClick(R.id.btn_add)
    void onClickAdd() {
        // Errors from the previous attempt are cleared first, so only the current one shows.
        tilName.setError("");
        tilContact.setError("");
        tilCnic.setError("");
        tilLocation.setError("");

        String name = etName.getText().toString();
        String contact = etContact.getText().toString();
        String cnic = etCnic.getText().toString();
        String location = etLocation.getText().toString();

        boolean cancel = false;
        TextInputLayout focusView = null;

        // Checks run in order, and only the first failure is flagged. For example, with a name
        // given, contact empty and CNIC empty, only the CNIC required error appears. Contact is
        // optional but must be valid when given.
        if (TextUtils.isEmpty(name)) {
            cancel = true;
            focusView = tilName;
            tilName.setErrorEnabled(true);
            tilName.setError(getString(R.string.error_field_required));
        } else if (!TextUtils.isEmpty(contact) && !Helper.isValidContact(contact)) {
            cancel = true;
            focusView = tilContact;
            tilContact.setErrorEnabled(true);
            tilContact.setError(getString(R.string.contact_invalid));
        } else if (TextUtils.isEmpty(cnic)) {
            cancel = true;
            focusView = tilCnic;
            tilCnic.setErrorEnabled(true);
            tilCnic.setError(getString(R.string.error_field_required));
        } else if (!Helper.isValidCnic(cnic)) {
            cancel = true;
            focusView = tilCnic;
            tilCnic.setErrorEnabled(true);
            tilCnic.setError(getString(R.string.cnic_invalid));
        } else if (TextUtils.isEmpty(location)) {
            cancel = true;
            focusView = tilLocation;
            tilLocation.setErrorEnabled(true);
            tilLocation.setError(getString(R.string.error_field_required));
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // The patient's coordinates are the device position, not a position derived from the
            // typed location text.
            Patient patient = new Patient(name, curLocation.latitude, curLocation.longitude,
                    contact, cnic, location, UserSharedPreference.readUserID());
            if (!isFirstPatient) {
                boolean exists = false;

                // The entered CNIC is used as a regular expression against each stored CNIC. For
                // digits and dashes this behaves as an exact comparison. A match shows the
                // cnic_exist error and the patient is not added.
                for (Patient item : patientList) {
                    if (item.cnic.matches(cnic)) {
                        exists = true;
                        tilCnic.setErrorEnabled(true);
                        tilCnic.setError(getString(R.string.cnic_exist));
                        tilCnic.requestFocus();
                        break;
                    }
                }
                if (!exists) {
                    patientList.add(patient);
                    // clearFields leaves the location text in place, so the next patient can reuse
                    // it.
                    clearFields();
                    adapterNewPatients.notifyDataSetChanged();
                    ++total;
                    tvTotal.setText(total + "");
                }

            } else {
                // The first add skips the duplicate check, since the batch is empty, and builds
                // the batch adapter before it is used.
                patientList.add(patient);
                showRecyclerView();
                isFirstPatient = false;
                clearFields();
                ++total;
                tvTotal.setText(total + "");
            }
        }
    }

    @OnClick(R.id.btn_submit)
    void onClickSubmit() {
        // With no adapter yet, or an empty batch, only the no_patients message is shown.
        if (adapterNewPatients != null && adapterNewPatients.getItemCount() >= 1) {
            KeyboardOp.hide(AdminActivity.this);
            Activities.hideAvi(avi, false);

            if (Activities.secondsSinceTokenSaved() >= (UserSharedPreference.readExpire() - 10)) {
                Call<UserBO> refreshCall = RetrofitManager.AuthorizedApis(AdminActivity.this).refreshToken(
                        userBO.userEmail, UserSharedPreference.readRefreshToken(), "refresh_token");
                refreshCall.enqueue(new Callback<UserBO>() {
                    @Override
                    public void onResponse(Call<UserBO> call, Response<UserBO> response) {
                        if (response.code() == 200) {
                            UserBO userBO = response.body();
                            //save-user-token-dependencies
                            UserSharedPreference.saveIsUserLoggedIn(true);
                            UserSharedPreference.saveUserToken(userBO.tokenType + ' ' + userBO.accessToken);
                            UserSharedPreference.saveRefreshToken(userBO.refreshToken);
                            UserSharedPreference.saveExpire(userBO.expiresIn);
                            UserSharedPreference.saveTokenDate();
                            submitServerRequest();
                        } else if (response.code() == 401) {
                            Activities.hideAvi(avi, true);
                            Activities.showInfoDialog1(AdminActivity.this, response.message(), R.drawable.ic_info_primary);
                        } else if (response.code() == 404) {
                            Activities.hideAvi(avi, true);
                            Activities.showInfoDialog1(AdminActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                        } else if (response.code() == 422) {
                            Activities.hideAvi(avi, true);
                            Activities.showInfoDialog1(AdminActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                        } else {
                            Activities.hideAvi(avi, true);
                            Activities.showInfoDialog1(AdminActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserBO> call, Throwable t) {
                        Activities.hideAvi(avi, true);
                        NetworkOP.showAlert(AdminActivity.this, t);
                    }
                });
            } else {
                submitServerRequest();
            }
        } else {
            Activities.showInfoDialog1(AdminActivity.this, getString(R.string.no_patients), R.drawable.ic_info_primary);
        }
    }

    /**
     * Clears name, contact and CNIC; the location field is left as it is.
     */
    private void clearFields() {
        etCnic.setText("");
        etContact.setText("");
        etName.setText("");
    }

    private void showRecyclerView() {
        // The adapter and delete listener are built only once, unless rvPatients has lost its
        // adapter.
        if (adapterNewPatients == null || rvPatients.getAdapter() == null) {
            rvPatients.setLayoutManager(new LinearLayoutManager(this));
            rvPatients.setItemAnimator(new DefaultItemAnimator());
            adapterNewPatients = new AdapterNewPatients(patientList, this);
            rvPatients.setAdapter(adapterNewPatients);
            setListeners();
        }
    }

    private void setListeners() {
        adapterNewPatients.setClickListener(new AdapterNewPatients.NewPatientListener() {
            @Override
            public void onDeleteChild(final int position) {
                // Deletion needs confirmation; on yes the adapter removes the row at that position
                // and the total drops by one.
                new AlertDialog.Builder(AdminActivity.this)
                        .setMessage(getResources().getString(R.string.delete_dialog))
                        .setPositiveButton(getResources().getString(R.string.yes), (dialog, which) -> {
                            adapterNewPatients.removeItem(position);

                            dialog.dismiss();
                            --total;
                            tvTotal.setText(total + "");
                        })
                        .setNegativeButton(getResources().getString(R.string.no), (dialog, which) -> dialog.dismiss()).show();
            }

            @Override
            public void onEditChild(final int position) {
            }
        });
    }

    /**
     * Serialises the whole pending batch with Gson as a JSON array and posts it. On a 200 the
     * batch, the three text fields and the total are cleared whatever the status flag says; other
     * codes keep the batch for another try.
     */
    private void submitServerRequest() {
        Gson gson = new Gson();
        String json = gson.toJson(patientList);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"), json);

        Call<SavePatientBO> call = RetrofitManager.AuthorizedApis(this).savePatient(body);
        call.enqueue(new Callback<SavePatientBO>() {
            @Override
            public void onResponse(Call<SavePatientBO> call, Response<SavePatientBO> response) {
                Activities.hideAvi(avi, true);
                if (response.code() == 200) {
                    SavePatientBO serviceResponse = response.body();
                    if (serviceResponse.status) {
                        String msg = "";
                        // Builds a suffix listing CNICs the server did not add. For example, two
                        // entries x and y give a line reading "2 Records Exist" followed by "CNIC:
                        // x" and "CNIC: y" on separate lines. An empty list adds nothing.
                        if(serviceResponse.notAdded.size() == 1)
                            msg = "\n" + serviceResponse.notAdded.size() + " Record Exist\n";
                        else if(serviceResponse.notAdded.size() > 1)
                            msg = "\n" + serviceResponse.notAdded.size() + " Records Exist\n";

                        for(String cnic : serviceResponse.notAdded)
                            msg += "CNIC: " + cnic + "\n";

                        Activities.showInfoDialog1(AdminActivity.this, serviceResponse.msg + msg, R.drawable.ic_tick);
                        etCnic.setText("");
                        etName.setText("");
                        etContact.setText("");
                        total = 0;
                        tvTotal.setText(total + "");

                        // Removes from index 0 until the adapter reports zero items, which empties
                        // the displayed batch one row at a time.
                        while(adapterNewPatients.getItemCount() != 0)
                        {
                            adapterNewPatients.removeItem(0);
                        }
                    } else {
                        Activities.showInfoDialog1(AdminActivity.this, serviceResponse.msg, R.drawable.ic_info_primary);
                        etCnic.setText("");
                        etName.setText("");
                        etContact.setText("");
                        total = 0;
                        tvTotal.setText(total + "");

                        while(adapterNewPatients.getItemCount() != 0)
                        {
                            adapterNewPatients.removeItem(0);
                        }
                    }
                } else if (response.code() == 401) {
                    Activities.showInfoDialog1(AdminActivity.this, response.message(), R.drawable.ic_info_primary);
                } else if (response.code() == 404) {
                    Activities.hideAvi(avi, true);
                    Activities.showInfoDialog1(AdminActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                } else if (response.code() == 400) {

                } else if (response.code() == 422) {

                } else {

                }
            }

            @Override
            public void onFailure(Call<SavePatientBO> call, Throwable t) {
                Activities.hideAvi(avi, true);
                NetworkOP.showAlert(AdminActivity.this, t);
            }
        });
    }

    /**
     * Called through PatientListener when a row of the server list is chosen. It opens an edit
     * dialog for name and contact that can be closed only by its own buttons, since it is not
     * cancelable.
     */
    @Override
    public void getSelectedPatient(PatientBO.Datum datum) {

        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_edit_patient);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        // These locals share names with the form fields, so inside this method they refer to the
        // dialog's own views, and the validation below checks the dialog.
        final TextInputLayout tilName = dialog.findViewById(R.id.til_name);
        final TextInputLayout tilContact = dialog.findViewById(R.id.til_contact);
        final AppCompatEditText etName = dialog.findViewById(R.id.et_name);
        final AppCompatEditText etContact = dialog.findViewById(R.id.et_contact);
        final AVLoadingIndicatorView dialogAvi = dialog.findViewById(R.id.avi1);
        final TextView tv_done = dialog.findViewById(R.id.tv_done);
        final TextView tv_close = dialog.findViewById(R.id.tv_close);

        etName.setText(datum.name);
        etContact.setText(datum.contact);

        Helper.addTextWatcher(tilName, etName);
        Helper.addTextWatcher(tilContact, etContact);

        tv_close.setOnClickListener(view -> dialog.dismiss());
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tilName.setError("");
                tilContact.setError("");

                String name = etName.getText().toString();
                String contact = etContact.getText().toString();

                boolean cancel = false;
                TextInputLayout focusView = null;

                // Same rules as the add form: the name is required, and the contact must be valid
                // only when present.
                if (TextUtils.isEmpty(name)) {
                    cancel = true;
                    focusView = tilName;
                    tilName.setErrorEnabled(true);
                    tilName.setError(getString(R.string.error_field_required));
                }
                else if (!TextUtils.isEmpty(contact) && !Helper.isValidContact(contact)) {
                    cancel = true;
                    focusView = tilContact;
                    tilContact.setErrorEnabled(true);
                    tilContact.setError(getString(R.string.contact_invalid));
                }

                if (cancel) {
                    focusView.requestFocus();
                } else {
                    KeyboardOp.hide(AdminActivity.this);
                    Activities.hideAvi(dialogAvi, false);
                    // The update sends the patient's existing id, coordinates and address together
                    // with the edited name and contact. The coordinates go as text; for example,
                    // 31.5 becomes "31.5".
                    Map<String, Object> params = new ArrayMap<>();
                    params.put("userId", UserSharedPreference.readUserID());
                    params.put("patientId", datum.id);
                    params.put("name", name);
                    params.put("lat", "" + datum.lat);
                    params.put("lng", "" + datum.lng);
                    params.put("contact", contact);
                    params.put("address", datum.address);

                    RequestBody body = RequestBody.create(
                            MediaType.parse("application/json"), new JSONObject(params).toString());

                    Call<UpdatePatientBO> call = RetrofitManager.AuthorizedApis(AdminActivity.this).updatePatient(body);
                    call.enqueue(new Callback<UpdatePatientBO>() {
                        @Override
                        public void onResponse(Call<UpdatePatientBO> call, Response<UpdatePatientBO> response) {
                            Activities.hideAvi(dialogAvi, true);
                            if (response.code() == 200) {
                                UpdatePatientBO serviceResponse = response.body();
                                // On success the dialog closes and the list is fetched again. A
                                // false status keeps the dialog open with the server's message so
                                // the user can retry.
                                if (serviceResponse.status) {
                                    Activities.showInfoDialog1(AdminActivity.this, serviceResponse.msg, R.drawable.ic_tick);
                                    dialog.dismiss();
                                    reloadPatients();
                                } else {
                                    Activities.showInfoDialog1(AdminActivity.this, serviceResponse.msg, R.drawable.ic_cancel);
                                }
                            } else if (response.code() == 401) {
                                Activities.showInfoDialog1(AdminActivity.this, response.message(), R.drawable.ic_info_primary);
                            } else if (response.code() == 404) {
                                Activities.showInfoDialog1(AdminActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                            } else if (response.code() == 400) {

                            } else if (response.code() == 422) {

                            } else {

                            }
                        }

                        @Override
                        public void onFailure(Call<UpdatePatientBO> call, Throwable t) {
                            Activities.hideAvi(dialogAvi, true);
                            NetworkOP.showAlert(AdminActivity.this, t);
                        }
                    });
                }
            }
        });

        // Any exception from show is swallowed, so a failed show leaves no dialog and no error.
        try {
            dialog.show();
        } catch (Exception ignored) {}
    }
}
