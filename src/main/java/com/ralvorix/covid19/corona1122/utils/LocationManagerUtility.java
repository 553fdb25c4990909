/*
 * Exposes the app-wide location helper under this package without changing it.
 */
package com.ralvorix.covid19.corona1122.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Same as the app-wide LocationManagerUtility (mGoogleApiClient, startLocationUpdates,
 * LocationUpdate).
 */
public class LocationManagerUtility extends com.ralvorix.covid19.utils.LocationManagerUtility {

    /**
     * Only forwards both arguments to the parent constructor.
     */
    public LocationManagerUtility(Activity activity, Bundle savedInstanceState) {
        super(activity, savedInstanceState);
    }
}
