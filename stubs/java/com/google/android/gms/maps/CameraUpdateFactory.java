/*
 * Stand-in for com.google.android.gms.maps.CameraUpdateFactory of Google Play services maps: the versions served
 * are AndroidX-based and need Play services on the device. Plain Java: it keeps camera moves
 * so the project's map screens run; nothing is drawn.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    /**
     * Works before any map exists; the SDK's factory throws until the map library is initialized.
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
