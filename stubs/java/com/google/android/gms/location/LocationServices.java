// Stand-in for Google Play services' com.google.android.gms.location.LocationServices (the location library needs Google Play services): updates come from android.location.LocationManager's GPS and network providers.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {

        private final String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

        /** Fixes reach the listener on the main thread; the caller must hold a location permission. */
        @SuppressLint("MissingPermission")
        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            LocationManager locationManager = locationManager(client);
            android.location.LocationListener forward = listeners.get(listener);
            if (forward == null) {
                forward = new android.location.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationChanged(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                // Forwarders are kept per listener and never removed, because this stub, unlike
                // the library, offers no way to stop updates.
                listeners.put(listener, forward);
            }
            // Each available provider is registered on its own, so the listener gets raw GPS and
            // network fixes in turn rather than one fused stream. The request's priority and
            // fastest interval are ignored, and the minimum distance is zero.
            for (String provider : providers) {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, request.getInterval(), 0, forward, Looper.getMainLooper());
                }
            }
        }

        private LocationManager locationManager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
    };

    private LocationServices() {
    }
}
