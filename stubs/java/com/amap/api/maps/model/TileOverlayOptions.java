/*
 * Stand-in for com.amap.api.maps.model.TileOverlayOptions of the AMap 3D map SDK, whose renderer ships only as Android
 * native libraries and cannot run here. Plain Java: it keeps the tile provider of a tile layer so the
 * project's map screens run; nothing is drawn.
 */
package com.amap.api.maps.model;

public class TileOverlayOptions {
    private TileProvider tileProvider;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }
}
