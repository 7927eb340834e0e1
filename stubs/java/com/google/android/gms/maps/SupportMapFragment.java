/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment of Google Play services maps: the
 * versions served are AndroidX-based and need Play services on the device. A real support
 * Fragment with an empty FrameLayout for a view; it owns one GoogleMap and hands it to each
 * getMapAsync callback on the main thread once its view exists.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliverPending();
    }

    /**
     * No main-thread check here; the Maps SDK throws IllegalStateException when called off the
     * main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (getView() != null) {
            deliverPending();
        }
    }

    private void deliverPending() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                while (!pending.isEmpty() && getView() != null) {
                    pending.remove(0).onMapReady(map);
                }
            }
        });
    }
}
