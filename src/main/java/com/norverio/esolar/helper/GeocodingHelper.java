/*
 * Turns an address string into a LatLng through an RxJava Observable, with two backends: the AMap
 * GeocodeSearch service and the Android Geocoder. Each method wraps the address in Observable.just
 * and does a blocking lookup inside map. The lookup therefore runs on whatever thread the caller
 * subscribes on, and only when subscribed. The two methods differ on no result: the AMap path
 * emits null, and the Android path emits LatLng(0, 0).
 */
package com.norverio.esolar.helper;

import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.google.android.gms.maps.model.LatLng;
import com.norverio.esolar.AppContext;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GeocodingHelper {
    public static Observable<LatLng> getGaodePositionFromCity(String address) {
        return Observable.just(address)
                .map(new Func1<String, LatLng>() {
                    @Override
                    public LatLng call(String address) {
                        LatLng latLng = null;
                        // getFromLocationName below is a synchronous network call inside map, so
                        // subscribe off the main thread.
                        GeocodeSearch geocoderSearch = new GeocodeSearch(AppContext.getInstance());

                        // The address is passed both as the query and as the city argument.
                        GeocodeQuery query = new GeocodeQuery(address, address);
                        try {
                            List<GeocodeAddress> geocodeResult = geocoderSearch.getFromLocationName(query);
                            // Only the first match is used.
                            if (geocodeResult != null && !geocodeResult.isEmpty()) {
                                LatLonPoint latLonPoint = geocodeResult.get(0).getLatLonPoint();
                                latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                            } else {
                                latLng = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            latLng = null;
                        }
                        return latLng;
                    }
                });

    }

    public static Observable<LatLng> getGooglePositionFromCity(String address) {
        return Observable.just(address)
                .map(new Func1<String, LatLng>() {
                    @Override
                    public LatLng call(String address) {
                        LatLng latLng;
                        Geocoder geocoder = new Geocoder(AppContext.getInstance());
                        List<Address> addresses = null;
                        try {
                            // Asks for at most one match.
                            addresses = geocoder.getFromLocationName(address, 1);
                        } catch (IOException e) {
                            // Wrapping the IOException lets it escape map, so RxJava delivers it
                            // to the subscriber's onError.
                            throw new RuntimeException(e);
                        }
                        Address found = addresses == null || addresses.isEmpty() ? null : addresses.get(0);
                        if (found != null) {
                            latLng = new LatLng(found.getLatitude(), found.getLongitude());
                        } else {
                            // No match gives coordinate (0, 0), not null.
                            latLng = new LatLng(0, 0);
                        }
                        return latLng;
                    }
                });
    }
}
