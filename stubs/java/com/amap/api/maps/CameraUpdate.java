/*
 * Stand-in for com.amap.api.maps.CameraUpdate of the AMap 3D map SDK, whose renderer ships only as Android
 * native libraries and cannot run here. Plain Java: it keeps the camera position a move goes to so the
 * project's map screens run; nothing is drawn.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
