/*
 * Stand-in for com.google.android.gms.maps.UiSettings of Google Play services maps: the versions served
 * are AndroidX-based and need Play services on the device. Plain Java: it keeps the map's button settings
 * so the project's map screens run; nothing is drawn.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled;
    private boolean myLocationButtonEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
