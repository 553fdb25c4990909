package com.ralvorix.covid19.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Fused location updates for an activity that implements LocationUpdate. The activity connects
 * mGoogleApiClient (in onStart); once connected, updates start if a location permission is
 * granted, and every fix is passed to onLocationReceived.
 */
public class LocationManagerUtility implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Rebuilt by every new instance, so it serves the activity constructed last.
     */
    public static GoogleApiClient mGoogleApiClient;

    /**
     * Updates are wanted from the start, so an activity's onResume (after a permission was granted
     * on a connected client) requests them.
     */
    public boolean mRequestingLocationUpdates = true;

    private Activity activity;
    private LocationUpdate locationUpdate;
    private LocationRequest mLocationRequest;

    /**
     * activity must implement LocationUpdate. savedInstanceState is not read.
     */
    public LocationManagerUtility(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        this.locationUpdate = (LocationUpdate) activity;

        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // A fix every 10 seconds, and never more often than every 5.
        mLocationRequest = LocationRequest.create()
                .setInterval(10000)
                .setFastestInterval(5000)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Does nothing until the client is connected or while no location permission is granted;
     * onConnected calls it again.
     */
    public void startLocationUpdates() {
        if (!mGoogleApiClient.isConnected()) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i("LocationManagerUtility", "Connection failed: " + connectionResult.getErrorCode());
    }

    @Override
    public void onLocationChanged(Location location) {
        locationUpdate.onLocationReceived(location);
    }

    public interface LocationUpdate {
        void onLocationReceived(Location location);
    }
}
