/*
 * Shows hospitals and testing laboratories on a map, with the phone's location as the starting
 * point. The flow starts with location permission and the first location fix. That fix loads the
 * map fragment, and the map's ready callback logs in and saves a token. The hospital list is then
 * fetched and split into hospital and laboratory lists by type id. Markers are drawn from one list
 * at a time, and each marker's title holds its record id so that a tap can find the record again
 * and fill a reused detail dialog. The two bottom buttons switch the markers and the active click
 * listener between hospitals and laboratories.
 */
package com.ralvorix.covid19.corona1122.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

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
import com.ralvorix.covid19.R;
import com.ralvorix.covid19.corona1122.RetrofitManager;
import com.ralvorix.covid19.corona1122.items.HospitalBO;
import com.ralvorix.covid19.corona1122.items.UserBO;
import com.ralvorix.covid19.corona1122.sharedpreferences.UserSharedPreference;
import com.ralvorix.covid19.corona1122.utils.Activities;
import com.ralvorix.covid19.corona1122.utils.LocationManagerUtility;
import com.ralvorix.covid19.corona1122.utils.NetworkOP;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes location fixes through LocationManagerUtility.LocationUpdate and map readiness through
 * OnMapReadyCallback. The map, and everything drawn on it, waits for the first fix.
 */
public class MapsActivity extends FragmentActivity implements LocationManagerUtility.LocationUpdate, OnMapReadyCallback {

    /**
     * Both lists stay null until the first successful fetch. setHospitals and setLaboratories loop
     * over them without a null check, and the bottom navigation is made visible only after they
     * are filled.
     */
    List<HospitalBO.Datum> hospitalData;
    List<HospitalBO.Datum> laboratoryData;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.info)
    ImageView info;
    @BindView(R.id.action_hospitals)
    LinearLayout actionHospitals;
    @BindView(R.id.action_laboratories)
    LinearLayout actionLaboratories;
    @BindView(R.id.bottom_navigation)
    LinearLayout bottomNavigation;
    @BindView(R.id.content)
    RelativeLayout content;
    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;
    /**
     * Minimum and maximum zoom bound the map in onMapReady. zoomLevel is the zoom that every
     * moveToCurLocation call animates to.
     */
    private float zoomLevelMin = 5.0f;
    private float zoomLevel = 12.0f;
    private float zoomLevelMax = 18.0f;
    private LocationManagerUtility locationManagerUtility;
    private GoogleMap mMap;
    Bundle savedInstance;
    private LatLng curLocation;
    private Dialog infoDialog;
    /**
     * Built once in setDialogs and reused for every marker tap. Each tap only overwrites the views
     * inside them.
     */
    private Dialog hospitalDialog, laboratoryDialog;


    private boolean isFirstFix = true;
    /**
     * Given to setLatLngBoundsForCameraTarget, so the camera's centre cannot move outside this
     * box.
     */
    private LatLngBounds PAKISTAN = new LatLngBounds(
            new LatLng(23.836287, 60.822681), new LatLng(37.047007, 80.202564));

    /**
     * Set by setHospitalMarkers for each colour that was drawn and cleared whenever the markers
     * are redrawn. They decide whether the info icon shows and which hint rows the info dialog
     * keeps.
     */
    boolean greenExist, yellowExist, redExist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        ButterKnife.bind(this);
        // Creates the location helper and requests permission before anything else. The map is
        // requested only later, from the first fix.
        initPermission(savedInstanceState);
        // Stored so onRequestPermissionsResult can call initPermission again with the same bundle.
        savedInstance = savedInstanceState;
        setDialogs();
    }

    /**
     * The window size and background are set once here. Marker taps fill in the content and call
     * show each time.
     */
    private void setDialogs() {

        hospitalDialog = new Dialog(this);
        hospitalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hospitalDialog.setContentView(R.layout.dialog_hospital_card1);
        hospitalDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hospitalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialogTransparentBg)));

        laboratoryDialog = new Dialog(this);
        laboratoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        laboratoryDialog.setContentView(R.layout.dialog_laboratory_card);
        laboratoryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        laboratoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialogTransparentBg)));

    }


    /**
     * Runs once, after the first location fix has called getMapAsync. From here it starts the
     * chain of login, fetch and markers.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        // Enabling the my-location layer needs location permission at runtime. It is reached only
        // after a fix has arrived, which needs that permission.
        mMap.setMyLocationEnabled(true);
        mMap.setMinZoomPreference(zoomLevelMin);
        mMap.setMaxZoomPreference(zoomLevelMax);
        mMap.setLatLngBoundsForCameraTarget(PAKISTAN);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        // Logs in with a fixed username and password. A 200 reply leads on to getHospitals.
        submitServerRequest("mapuser@service.example", "PASSWORD_PLACEHOLDER");
    }


    private void submitServerRequest(String username, String password) {
        // The third argument sets the grant type sent with the login request to "password".
        Call<UserBO> call = RetrofitManager.AuthorizedApis(this).login(username, password, "password");
        call.enqueue(new Callback<UserBO>() {
            @Override
            public void onResponse(Call<UserBO> call, Response<UserBO> response) {
                // Only a 200 reply moves on. Every other code and any failure calls hideAvi with
                // true and shows a message instead.
                if (response.code() == 200) {
                    UserBO bo = response.body();
                    // Saves the token type and access token joined by one space. For example, a
                    // token type of "Bearer" and an access token of "abc" are stored as "Bearer
                    // abc". This is saved before getHospitals is called.
                    UserSharedPreference.saveUserToken(bo.tokenType + " " + bo.accessToken);
                    getHospitals();
                } else if (response.code() == 401) {
                    Activities.hideAvi(avi, true);
                    Activities.showInfoDialog1(MapsActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                } else if (response.code() == 400) {
                    Activities.hideAvi(avi, true);
                    show400ErrorInLogin(MapsActivity.this, response.errorBody());
                } else if (response.code() == 422) {
                    Activities.hideAvi(avi, true);
                    Activities.showInfoDialog1(MapsActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                } else {
                    Activities.hideAvi(avi, true);
                    Activities.showInfoDialog1(MapsActivity.this, getString(R.string.invalid_response), R.drawable.ic_info_primary);
                }
            }

            @Override
            public void onFailure(Call<UserBO> call, Throwable t) {
                Activities.hideAvi(avi, true);
                NetworkOP.showAlert(MapsActivity.this, t);

            }
        });
    }

    /**
     * Reads the error body as JSON and shows its "error" field. If the body is not JSON, has no
     * "error" key or cannot be read, only a stack trace is printed and no dialog appears.
     */
    static void show400ErrorInLogin(Context context, ResponseBody errorBody) {
        JSONObject jObjError = null;
        try {
            jObjError = new JSONObject(errorBody.string());
            Activities.showInfoDialog1(context, jObjError.getString("error"), R.drawable.ic_info_primary);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches every record in a single call, then splits the records into hospitals and
     * laboratories on the client.
     */
    private void getHospitals() {
        Call<HospitalBO> call = RetrofitManager.AuthorizedApis(this).getHospitals();
        call.enqueue(new Callback<HospitalBO>() {
            @Override
            public void onResponse(Call<HospitalBO> call, Response<HospitalBO> response) {
                Activities.hideAvi(avi, true);
                // Checks the raw HTTP code. A 200 reply whose body status is false does nothing
                // beyond hiding the loader.
                if (response.raw().code() == 200) {
                    HospitalBO bo = response.body();
                    if (bo.status) {
                        hospitalData = new ArrayList<>();
                        laboratoryData = new ArrayList<>();

                        // Type id 1 goes to hospitals and 2 to laboratories, and any other id is
                        // dropped. For example, records with ids 1, 2 and 3 give one hospital and
                        // one laboratory, and the third record is discarded.
                        for (HospitalBO.Datum datum : bo.data) {
                            if (datum.hospitalTypeId == 1) {
                                hospitalData.add(datum);
                            } else if (datum.hospitalTypeId == 2) {
                                laboratoryData.add(datum);
                            }
                        }


                        // Hospitals are drawn first, so the green, yellow and red flags read just
                        // below reflect the hospital markers.
                        setHospitals();

                        // Builds the same legend dialog as OnClickInfo. Hint rows for colours that
                        // have no marker are hidden.
                        infoDialog = new Dialog(MapsActivity.this, R.style.Theme_Dialog1);
                        infoDialog.setContentView(R.layout.dialog_map_info);
                        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        infoDialog.setCancelable(true);
                        LinearLayout hint1 = infoDialog.findViewById(R.id.layout_hint1);
                        LinearLayout hint2 = infoDialog.findViewById(R.id.layout_hint2);
                        LinearLayout hint3 = infoDialog.findViewById(R.id.layout_hint3);
                        if (!greenExist)
                            hint1.setVisibility(View.GONE);
                        if (!yellowExist)
                            hint2.setVisibility(View.GONE);
                        if (!redExist)
                            hint3.setVisibility(View.GONE);
                        TextView close = infoDialog.findViewById(R.id.tv_close);
                        close.setOnClickListener(view -> {
                            infoDialog.dismiss();
                        });
                        // Any exception from show is swallowed, so the fetch can finish even if
                        // the dialog cannot be shown at this moment.
                        try {
                            infoDialog.show();
                        } catch (Exception ignored) {
                        }
                        // The map content and bottom navigation are shown only after a successful
                        // fetch. The hospital and laboratory buttons therefore cannot be tapped
                        // before the lists exist.
                        content.setVisibility(View.VISIBLE);
                        bottomNavigation.setVisibility(View.VISIBLE);
                    }

                } else if (response.code() == 422) {

                } else if (response.code() == 401) {
                    // A 401 shows the server's status message. A 422 and any other non-200 code
                    // show nothing.
                    Activities.showInfoDialog1(MapsActivity.this, response.message(), R.drawable.ic_info_primary);
                }
            }

            @Override
            public void onFailure(Call<HospitalBO> call, Throwable t) {
                Activities.hideAvi(avi, true);
                NetworkOP.showAlert(MapsActivity.this, t);
            }
        });
    }


    /**
     * Redraws the map with hospital markers only. It needs mMap, hospitalData and curLocation to
     * be set, and all three are set before the first call from getHospitals.
     */
    private void setHospitals() {
        // Clearing the map removes every marker, including laboratory markers, before the flags
        // are reset and rebuilt from the hospital list.
        mMap.clear();
        greenExist = false;
        yellowExist = false;
        redExist = false;
        for (HospitalBO.Datum datum :
                hospitalData) {
            setHospitalMarkers(datum);
        }
        setToolbarInfo(true);
        setHospitalClickListener();
        // After each redraw the camera animates back to the last known fix.
        moveToCurLocation(this.curLocation.latitude, this.curLocation.longitude);
    }


    /**
     * The colour must match "red", "yellow" or "green" exactly, because matches needs the whole
     * string to match. A value such as "Red" or "orange" draws no marker and sets no flag.
     */
    private void setHospitalMarkers(HospitalBO.Datum datum) {
        if (datum.hopitalColor.matches("red")) {
            // The id is turned into the marker title so that the click listener can parse it back
            // and find this record.
            createMarker(datum.lat, datum._long, datum.id + "", "", R.drawable.gps_red);
            redExist = true;
        } else if (datum.hopitalColor.matches("yellow")) {
            createMarker(datum.lat, datum._long, datum.id + "", "", R.drawable.gps_yellow);
            yellowExist = true;
        } else if (datum.hopitalColor.matches("green")) {
            createMarker(datum.lat, datum._long, datum.id + "", "", R.drawable.gps_green);
            greenExist = true;
        }
    }

    /**
     * Every laboratory gets the same icon. No colour flag is set, so the flags stay false after
     * setLaboratories.
     */
    private void setLaboratoryMarkers(HospitalBO.Datum datum) {
        createMarker(datum.lat, datum._long, datum.id + "", "", R.drawable.lab);
    }

    /**
     * The info icon shows when at least one colour flag is set and hides otherwise. The boolean
     * argument is not read.
     */
    private void setToolbarInfo(boolean isHospital) {
        if (greenExist || yellowExist || redExist) {

            info.setVisibility(View.VISIBLE);
        } else {
            info.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces any earlier marker listener, so only the list currently drawn answers taps.
     */
    private void setHospitalClickListener() {
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Scans the hospital list for the record whose id equals the marker title parsed
                // as an int. The first match fills and shows the dialog and ends the loop. If
                // nothing matches, no dialog opens.
                for (HospitalBO.Datum datum :
                        hospitalData) {
                    int id = Integer.valueOf(marker.getTitle());
                    if (datum.id != id) continue;


                    TextView name = hospitalDialog.findViewById(R.id.name);
                    TextView ventilators = hospitalDialog.findViewById(R.id.ventilators);
                    TextView date = hospitalDialog.findViewById(R.id.date);
                    TextView beds = hospitalDialog.findViewById(R.id.beds);
                    ImageView navigation = hospitalDialog.findViewById(R.id.navigation);
                    ImageView icon = hospitalDialog.findViewById(R.id.icon);

                    name.setText(datum.name);
                    // The dialog is reused. A colour that matches none of the branches leaves the
                    // icon, text or text colour from the hospital shown before.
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
                    // Shows the first ten characters of the date. A date shorter than ten
                    // characters would make substring throw. A null date keeps the previous text.
                    if (datum.date != null)
                        date.setText(datum.date.substring(0, 10));
                    // Opens a directions link to the marker's position, for example
                    // daddr=31.5,74.3. Any exception, such as no app to handle the link, is
                    // swallowed.
                    navigation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                Intent i = new Intent(
                                        android.content.Intent.ACTION_VIEW,
                                        Uri.parse("http://maps.google.com/maps?daddr="
                                                + marker.getPosition().latitude + "," + marker.getPosition().longitude));

                                startActivity(i);
                            } catch (Exception e) {
                            }
                        }
                    });


                    // A tap anywhere on the dialog's parent view closes it.
                    hospitalDialog.findViewById(R.id.parent_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hospitalDialog.dismiss();
                        }
                    });
                    hospitalDialog.show();
                    break;
                }
                // Returning true marks the tap as handled, so the map does not open its own info
                // window or move the camera.
                return true;
            }
        });
    }

    /**
     * Works like setHospitalClickListener, but it searches laboratoryData and fills the laboratory
     * dialog.
     */
    private void setLaboratoryClickListener() {
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                for (HospitalBO.Datum datum :
                        laboratoryData) {
                    int id = Integer.valueOf(marker.getTitle());
                    if (datum.id != id) continue;


                    TextView name = laboratoryDialog.findViewById(R.id.name);
                    TextView address = laboratoryDialog.findViewById(R.id.address);
                    TextView time = laboratoryDialog.findViewById(R.id.time);
                    ImageView navigation = laboratoryDialog.findViewById(R.id.navigation);

                    name.setText(datum.name);
                    // The address field is cast to String before display. A null address shows a
                    // fixed fallback text.
                    if (datum.address != null)
                        address.setText((String) datum.address);
                    else address.setText("Address Not Available");
                    // Shows the opening hours as "start - end" only when both times are present.
                    // Otherwise it shows "Not Available".
                    if (datum.startTime != null && datum.endTime != null)
                        time.setText(datum.startTime + " - " + datum.endTime);
                    else
                        time.setText("Not Available");
                    navigation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                Intent i = new Intent(
                                        android.content.Intent.ACTION_VIEW,
                                        Uri.parse("http://maps.google.com/maps?daddr="
                                                + marker.getPosition().latitude + "," + marker.getPosition().longitude));

                                startActivity(i);
                            } catch (Exception e) {
                            }
                        }
                    });


                    laboratoryDialog.findViewById(R.id.parent_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            laboratoryDialog.dismiss();
                        }
                    });
                    laboratoryDialog.show();
                    break;
                }
                return true;
            }
        });
    }


    /**
     * Same steps as setHospitals, but for laboratory markers. Because no colour flags are set,
     * setToolbarInfo hides the info icon.
     */
    private void setLaboratories() {
        mMap.clear();
        greenExist = false;
        yellowExist = false;
        redExist = false;
        for (HospitalBO.Datum datum :
                laboratoryData) {
            setLaboratoryMarkers(datum);
        }
        setToolbarInfo(true);
        setLaboratoryClickListener();
        moveToCurLocation(this.curLocation.latitude, this.curLocation.longitude);
    }


    /**
     * The check matters because curLocation stays null until the first fix.
     */
    @OnClick(R.id.pointer_home)
    void onClickPointerHome() {
        if (curLocation != null)
            moveToCurLocation(curLocation.latitude, curLocation.longitude);
    }

    /**
     * The title is the record id that the click listeners parse back. The snippet is not passed to
     * the marker.
     */
    protected void createMarker(double latitude, double longitude, String title, String snippet, int iconResID) {

        Drawable drawable = getResources().getDrawable(iconResID);
        // The cast needs the resource to be a bitmap drawable. This line, unlike addMarker, is
        // outside the try.
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();

        // Markers are added only once the map exists. Any exception from addMarker is swallowed,
        // and that marker is skipped.
        if (mMap != null) {
            try {
                // Each icon is scaled to 60 by 60 pixels without filtering, whatever the size of
                // the source image.
                mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
                        .title(title)
                        .icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(b, 60, 60, false))));
            } catch (Exception e) {
            }
        }

    }

    /**
     * Resets bearing and tilt to 0 and sets the zoom to zoomLevel. The target is still held inside
     * the bounds set in onMapReady.
     */
    private void moveToCurLocation(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        CameraPosition position = new CameraPosition.Builder().target(latLng)
                .zoom(zoomLevel)
                .bearing(0.0f)
                .tilt(0.0f)
                .build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
    }

    /**
     * Handles only request code 1. A result of OK restarts location updates, and a cancel is just
     * logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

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
     * Runs from onCreate and again when a denied permission may be asked for once more. Each run
     * creates a new LocationManagerUtility.
     */
    private void initPermission(Bundle savedInstanceState) {
        locationManagerUtility = new LocationManagerUtility(this, savedInstanceState);
        // Calls hideAvi with false. The network callbacks later call it with true.
        Activities.hideAvi(avi, false);
        // Asks for both coarse and fine location if either one is missing. The reply arrives in
        // onRequestPermissionsResult with request code 103.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 103);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 103 is the code used in initPermission. Results for other request codes are ignored
        // here.
        if (requestCode == 103) {
            // Each granted location permission runs this body once. With both granted,
            // startLocationUpdates can be called twice.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // If the shared client is connected and updates were requested,
                            // updates simply restart. Otherwise it connects the client first, then
                            // starts updates.
                            if (LocationManagerUtility.mGoogleApiClient.isConnected() && locationManagerUtility.mRequestingLocationUpdates) {
                                locationManagerUtility.startLocationUpdates();
                            } else {
                                LocationManagerUtility.mGoogleApiClient.connect();
                                locationManagerUtility.startLocationUpdates();
                            }
                        }

                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        //Permission not granted, and the system would ask again
                        initPermission(savedInstance);
                    }
                }
            }
        }
    }

    @Override
    public void onLocationReceived(Location location) {
        // Null fixes are ignored. Every non-null fix updates curLocation, which the home pointer
        // and marker redraws use.
        if (location != null) {
            curLocation = new LatLng(location.getLatitude(), location.getLongitude());
            // isFirstFix makes the map load only once, on the first non-null fix. The map, and so
            // the login and the marker loading, start only after curLocation is set. That is why
            // setHospitals and setLaboratories can read curLocation without a null check.
            if (isFirstFix) {
                isFirstFix = false;
                SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                supportMapFragment.getMapAsync(this);
            }
        }
    }


    /**
     * Restarts location updates on return only when the shared client is connected and updates
     * were requested.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
        // Connects the shared static client on every start, before onResume checks whether it is
        // connected.
        LocationManagerUtility.mGoogleApiClient.connect();
    }


    /**
     * Builds a new legend dialog on each tap. Hint rows are hidden for colours whose flag is
     * false, so after setLaboratories every row is hidden.
     */
    @OnClick(R.id.info)
    public void OnClickInfo() {
        infoDialog = new Dialog(MapsActivity.this, R.style.Theme_Dialog1);
        infoDialog.setContentView(R.layout.dialog_map_info);
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        infoDialog.setCancelable(true);
        LinearLayout hint1 = infoDialog.findViewById(R.id.layout_hint1);
        LinearLayout hint2 = infoDialog.findViewById(R.id.layout_hint2);
        LinearLayout hint3 = infoDialog.findViewById(R.id.layout_hint3);
        if (!greenExist)
            hint1.setVisibility(View.GONE);
        if (!yellowExist)
            hint2.setVisibility(View.GONE);
        if (!redExist)
            hint3.setVisibility(View.GONE);
        TextView close = infoDialog.findViewById(R.id.tv_close);
        close.setOnClickListener(view -> {
            infoDialog.dismiss();
        });
        try {
            infoDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Marks the hospital tab as active and redraws hospital markers. It depends on hospitalData
     * having been filled by getHospitals.
     */
    @OnClick(R.id.action_hospitals)
    public void OnClickHospitals() {
        tvTitle.setText(getString(R.string.menu_hospitals));
        actionHospitals.setBackground(getDrawable(R.drawable.active_layout_bg));
        actionLaboratories.setBackground(getDrawable(R.drawable.inactive_layout_bg));
        setHospitals();
    }

    /**
     * Marks the laboratory tab as active, redraws laboratory markers and switches the marker
     * listener to the laboratory dialog.
     */
    @OnClick(R.id.action_laboratories)
    void OnClickLaboratories() {
        tvTitle.setText(getString(R.string.menu_laboratories));
        actionHospitals.setBackground(getDrawable(R.drawable.inactive_layout_bg));
        actionLaboratories.setBackground(getDrawable(R.drawable.active_layout_bg));
        setLaboratories();
    }

    /**
     * Closes this screen with finish.
     */
    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        this.finish();
    }
}
