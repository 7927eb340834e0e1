/*
 * Stand-in for com.google.android.gms.maps.model.Marker of Google Play services maps: the versions served
 * are AndroidX-based and need Play services on the device. Plain Java: it keeps a marker's position
 * so the project's map screens run; nothing is drawn.
 */
package com.google.android.gms.maps.model;

public class Marker {
    private LatLng position;

    public Marker(MarkerOptions options) {
        this.position = options.position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
