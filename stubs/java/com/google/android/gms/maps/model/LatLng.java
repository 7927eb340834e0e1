/*
 * Stand-in for com.google.android.gms.maps.model.LatLng of Google Play services maps: the versions served
 * are AndroidX-based and need Play services on the device. Plain Java: it keeps a latitude and longitude
 * so the project's map screens run; nothing is drawn.
 */
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Values are kept as given; the Maps SDK clamps latitude to -90..90 and wraps longitude into
     * -180..180.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
