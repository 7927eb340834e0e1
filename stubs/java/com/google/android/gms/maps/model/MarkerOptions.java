/*
 * Stand-in for com.google.android.gms.maps.model.MarkerOptions of Google Play services maps: the versions served
 * are AndroidX-based and need Play services on the device. Plain Java: it keeps a marker's position, anchor and icon
 * so the project's map screens run; nothing is drawn.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {
    LatLng position;
    float anchorU = 0.5f;
    float anchorV = 1.0f;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
