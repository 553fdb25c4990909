// Stand-in for Google Play services' com.google.android.gms.location.GeofencingEvent (the location library needs Google Play services).
package com.google.android.gms.location;

import android.content.Intent;

/** Read from the intent's extras: an error code under "gms_error_code", else the transition. */
public class GeofencingEvent {

    private static final String EXTRA_ERROR_CODE = "gms_error_code";
    private static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";

    private final int errorCode;
    private final int geofenceTransition;

    private GeofencingEvent(int errorCode, int geofenceTransition) {
        this.errorCode = errorCode;
        this.geofenceTransition = geofenceTransition;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent.getIntExtra(EXTRA_ERROR_CODE, -1),
                intent.getIntExtra(EXTRA_TRANSITION, -1));
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return geofenceTransition;
    }
}
