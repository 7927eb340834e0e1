/*
 * Stand-in for com.amap.api.maps.model.LatLng of the AMap 3D map SDK, whose renderer ships only as Android
 * native libraries and cannot run here. Plain Java: it keeps a latitude and longitude so the
 * project's map screens run; nothing is drawn.
 */
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Has no equals or hashCode, unlike the SDK's LatLng, so equal points compare unequal.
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
