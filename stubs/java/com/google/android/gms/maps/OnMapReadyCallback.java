/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback of Google Play services maps: the versions served
 * are AndroidX-based and need Play services on the device. Plain Java: it keeps the callback that receives the map
 * so the project's map screens run; nothing is drawn.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
