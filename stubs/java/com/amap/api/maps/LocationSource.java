/*
 * Stand-in for com.amap.api.maps.LocationSource of the AMap 3D map SDK, whose renderer ships only as Android
 * native libraries and cannot run here. Plain Java: it keeps the location source interface the map activates so the
 * project's map screens run; nothing is drawn.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
