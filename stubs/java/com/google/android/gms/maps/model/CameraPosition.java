/*
 * Stand-in for com.google.android.gms.maps.model.CameraPosition of Google Play services maps: the versions served
 * are AndroidX-based and need Play services on the device. Plain Java: it keeps the camera's target and zoom
 * so the project's map screens run; nothing is drawn.
 */
package com.google.android.gms.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * Null target is kept; the SDK throws NullPointerException.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }
}
