/*
 * Stand-in for com.amap.api.maps.model.Marker of the AMap 3D map SDK, whose renderer ships only as Android
 * native libraries and cannot run here. Plain Java: it keeps a marker on the map and its position, or the screen pixel it is pinned to so the
 * project's map screens run; nothing is drawn.
 */
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private LatLng position;
    private Point pinnedPixel;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
    }

    /** Pins the marker to a screen pixel, so it stays there while the camera moves. */
    public void setPositionByPixels(int x, int y) {
        pinnedPixel = new Point(x, y);
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pinnedPixel = null;
    }

    public LatLng getPosition() {
        return pinnedPixel != null ? map.getProjection().fromScreenLocation(pinnedPixel) : position;
    }

    public void remove() {
        map.removeMarker(this);
    }
}
