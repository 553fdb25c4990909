// Stand-in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback (the map library needs Google Play services).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
