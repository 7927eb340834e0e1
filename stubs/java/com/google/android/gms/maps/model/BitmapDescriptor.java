/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Play services maps: the versions served
 * are AndroidX-based and need Play services on the device. Plain Java: it keeps the marker icon's hue
 * so the project's map screens run; nothing is drawn.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
