/*
 * Lists plants as location rows for a map screen. A tap centres the IPlantMapView on the plant and
 * reports it through SendObjectCallBack. Binding fills name, running power, today and total energy
 * and address, and shows "N/A" for any number not above zero. When a tap finds missing coordinates
 * in the Chinese environment, the plant's city is geocoded by GeocodingHelper on an io thread, and
 * the result is written back into the Plant before the map moves. setGetObjectCallBack must be
 * called before a tap reaches a branch that reports the plant, since the callback is used without
 * a null check.
 */
package com.norverio.esolar.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.helper.GeocodingHelper;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.ui.callback.SendObjectCallBack;
import com.norverio.esolar.ui.view.IPlantMapView;
import com.norverio.esolar.ui.viewmodel.PlantLocationViewModel;
import com.norverio.esolar.utils.Utils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlantLocationListAdapter extends ListBaseAdapter<PlantLocationViewModel> {

    /**
     * Holds the latest geocoding subscription; each lookup ends the one before and replaces it.
     */
    private Subscription reverseLocationSubscription;
    /**
     * Map view that moveToPosition is called on once a plant's coordinates are known.
     */
    private IPlantMapView plantMapView;
    /**
     * Set through setGetObjectCallBack; it is called on the direct tap branch and on a successful
     * lookup in the Chinese environment.
     */
    SendObjectCallBack sendObjectCallBack;

    public void setGetObjectCallBack(SendObjectCallBack sendObjectCallBack) {
        this.sendObjectCallBack = sendObjectCallBack;
    }

    public PlantLocationListAdapter(RecyclerView mRecyclerView, IPlantMapView plantMapView) {
        super(mRecyclerView);
        this.plantMapView = plantMapView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.view_map_location_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        PlantLocationViewModel item = getItem(position);

        String power_now;
        // Unlike the plant list, running power is also treated as missing when zero or below: 0
        // gives the power_now label plus "N/A", while 5 gives the formatted label with "5".
        if (item.getRunningPower() > 0) {
            power_now = AppContext.getInstance().getString(R.string.plant_tv_power_now,
                    String.valueOf(item.getRunningPower()));
        } else {
            power_now = AppContext.getInstance().getString(R.string.power_now) + "N/A";
        }

        String energy_today;
        if (item.geteToday() > 0) {
            energy_today = AppContext.getInstance().getString(R.string.plant_tv_today_energy,
                    String.valueOf(item.geteToday()));
        } else {
            energy_today = AppContext.getInstance().getString(R.string.today_energy) + "N/A";
        }

        String energy_total;
        if (item.geteTotal() > 0) {
            energy_total = AppContext.getInstance().getString(R.string.plant_tv_total_energy,
                    String.valueOf(item.geteTotal()));
        } else {
            energy_total = AppContext.getInstance().getString(R.string.total_energy) + "N/A";
        }

        viewHolder.tv_name.setText(item.getName());
        viewHolder.tv_running_power.setText(power_now);
        viewHolder.tv_etoday.setText(energy_today);
        viewHolder.tv_etotal.setText(energy_total);
        viewHolder.tv_address.setText(mContext.getString(R.string.plant_tv_address, item.getAddress()));
    }


    /**
     * Only ll_item receives a click listener, so the switch below needs a single case.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout ll_item;
        TextView tv_name, tv_running_power, tv_etoday, tv_etotal, tv_address;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_running_power = itemView.findViewById(R.id.tv_running_power);
            tv_etoday = itemView.findViewById(R.id.tv_today);
            tv_etotal = itemView.findViewById(R.id.tv_total);
            tv_address = itemView.findViewById(R.id.tv_address);
            ll_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_item:
                    // Coordinates are stored as strings and parsed with Double.valueOf on each
                    // tap; a non-numeric value throws NumberFormatException here.
                    Plant plant = getItem(getAdapterPosition()).getPlant();
                    // Branch order matters. In the Chinese environment, either coordinate being 0
                    // starts a city lookup. Otherwise, both being 0 while Utils.outOfChina is true
                    // gives the unknown-address toast. Every other case, including a single zero
                    // outside the Chinese environment, moves the map directly to the stored
                    // coordinates.
                    if (Utils.isChineseEnv() && (Double.valueOf(plant.getLatitude()) == 0 || Double.valueOf(plant.getLongitude()) == 0)) {
                        getLocationFromNetwork(plant);
                    } else if ((Double.valueOf(plant.getLatitude()) == 0 && Double.valueOf(plant.getLongitude()) == 0) && Utils.outOfChina(Double.valueOf(plant.getLatitude()), Double.valueOf(plant.getLongitude()))) {
                        Utils.toast(R.string.unknow_address);
                    } else {
                        plantMapView.moveToPosition(Double.valueOf(plant.getLatitude()), Double.valueOf(plant.getLongitude()));
                        sendObjectCallBack.sendPropertyCallback(plant, Double.valueOf(plant.getLatitude()), Double.valueOf(plant.getLongitude()));
                    }
                    break;
            }
        }


        private void getLocationFromNetwork(final Plant plant) {
            // Chooses the geocoding service by environment, checked again at call time. A lookup
            // still running for an earlier tap is dropped.
            if (reverseLocationSubscription != null) {
                // Stops the earlier observer, so a slow result for a previous tap cannot move the
                // map after a newer one.
                reverseLocationSubscription.unsubscribe();
            }
            if (Utils.isChineseEnv()) {
                // subscribeOn(io) runs the network lookup off the UI thread, and
                // observeOn(mainThread) delivers onNext on the UI thread, where the map can be
                // moved.
                reverseLocationSubscription = GeocodingHelper.getGaodePositionFromCity(plant.getCity())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<LatLng>() {
                            @Override
                            public void onCompleted() {
                                Log.d("", "==>>Gaode  onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors are only logged; the user sees nothing, and the plant
                                // keeps its old coordinates.
                                Log.d("", "==>>Gaode :" + "onError :" + e);
                            }

                            @Override
                            public void onNext(LatLng latlng) {
                                // A null result shows a short unknown-address toast and leaves the
                                // plant's coordinates unchanged.
                                if (latlng == null) {
                                    AppContext.getInstance().getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Utils.toastShort(R.string.unknow_address);
                                        }
                                    });
                                    return;
                                }
                                // Saved back as strings, so when the result is non-zero, a later
                                // tap on the same plant takes the direct branch instead of
                                // geocoding again.
                                plant.setLatitude("" + latlng.latitude);
                                plant.setLongitude("" + latlng.longitude);
                                plantMapView.moveToPosition(latlng.latitude, latlng.longitude);
                                sendObjectCallBack.sendPropertyCallback(plant, latlng.latitude, latlng.longitude);
                            }
                        });
            } else {
                // Reached only if the environment check now returns false, because
                // getLocationFromNetwork is called only from the Chinese-environment branch of
                // onClick.
                reverseLocationSubscription = GeocodingHelper.getGooglePositionFromCity(plant.getCity())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<LatLng>() {
                            @Override
                            public void onCompleted() {
                                Log.d("", "==>>google :onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d("", "==>>google :onError :" + e);
                            }

                            @Override
                            public void onNext(LatLng latLng) {
                                // Coordinates are stored before the range check, so a result
                                // outside China is still written into the plant; this path never
                                // calls sendObjectCallBack.
                                plant.setLatitude("" + latLng.latitude);
                                plant.setLongitude("" + latLng.longitude);
                                if (Utils.isChineseEnv() && Utils.outOfChina(latLng.latitude, latLng.longitude)) {
                                    Utils.toast(R.string.unknow_address);
                                } else {
                                    plantMapView.moveToPosition(latLng.latitude, latLng.longitude);
                                }
                            }
                        });
            }
        }
    }
}
