/*
 * Stand-in for com.amap.api.maps.CameraUpdateFactory of the AMap 3D map SDK, whose renderer ships only as Android
 * native libraries and cannot run here. Plain Java: it keeps camera moves so the
 * project's map screens run; nothing is drawn.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
