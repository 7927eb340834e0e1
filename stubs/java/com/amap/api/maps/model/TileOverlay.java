/*
 * Stand-in for com.amap.api.maps.model.TileOverlay of the AMap 3D map SDK, whose renderer ships only as Android
 * native libraries and cannot run here. Plain Java: it keeps a tile layer added to the map until it is removed so the
 * project's map screens run; nothing is drawn.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class TileOverlay {
    private final AMap map;
    private final TileOverlayOptions options;

    public TileOverlay(AMap map, TileOverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.removeTileOverlay(this);
    }
}
