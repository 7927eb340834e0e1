/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory of Google Play services maps: the versions served
 * are AndroidX-based and need Play services on the device. Plain Java: it keeps the default marker icons by hue
 * so the project's map screens run; nothing is drawn.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0F;

    /**
     * Works before any map exists; the Maps SDK's factory throws until its map library is
     * initialized.
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
