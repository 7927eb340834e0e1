/*
 * Stand-in for com.amap.api.maps.Projection of the AMap 3D map SDK, whose renderer ships only as Android
 * native libraries and cannot run here. Plain Java: it keeps the Web Mercator mapping between the camera's map and the view's pixels so the
 * project's map screens run; nothing is drawn.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double worldSize() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize();
        double dx = (x(latLng.longitude) - x(camera.target.longitude)) * size;
        double dy = (y(latLng.latitude) - y(camera.target.latitude)) * size;
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize();
        double wx = x(camera.target.longitude) + (point.x - width / 2.0) / size;
        double wy = y(camera.target.latitude) + (point.y - height / 2.0) / size;
        double longitude = wx * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(latitude, longitude);
    }
}
