/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate of Google Play services maps: the versions served
 * are AndroidX-based and need Play services on the device. Plain Java: it keeps the camera position a move goes to
 * so the project's map screens run; nothing is drawn.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
