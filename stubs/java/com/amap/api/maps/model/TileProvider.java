/*
 * Stand-in for com.amap.api.maps.model.TileProvider of the AMap 3D map SDK, whose renderer ships only as Android
 * native libraries and cannot run here. Plain Java: it keeps the size of the tiles a layer serves so the
 * project's map screens run; nothing is drawn.
 */
package com.amap.api.maps.model;

public interface TileProvider {
    int getTileWidth();

    int getTileHeight();
}
