/*
 * Shows one plant's picture, capacity, online status, commissioning date and address beside a map,
 * which is either an AMap view or a Google map depending on the environment and China map checks.
 * The plant comes from the host activity's intent or from saved state. Valid stored coordinates
 * are parsed directly; otherwise they are looked up from the plant's city through GeocodingHelper
 * and kept in plant_Latitude/plant_Longitude for navigation. move() places a marker and centres
 * whichever map is selected, while the navigation icons open a map chooser popup whose callback
 * hands the stored coordinates to NavigationUtils. EventBus registration in onCreate is undone in
 * onDestroy, which also tears down the AMap view, the geocoding subscription and any tile overlay.
 */
package com.norverio.esolar.ui.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.TileOverlay;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norverio.esolar.R;
import com.norverio.esolar.event.UploadPlantImageEvent;
import com.norverio.esolar.helper.GeocodingHelper;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.ui.activity.PlantDetailActivity;
import com.norverio.esolar.ui.activity.PlantImageActivity;
import com.norverio.esolar.ui.callback.CustomCallBack;
import com.norverio.esolar.ui.callback.NavigationCallBack;
import com.norverio.esolar.utils.NavigationUtils;
import com.norverio.esolar.utils.Utils;
import com.norverio.esolar.widget.Poup_check_map;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlantMapDetailFragment extends BaseFragment {

    /**
     * Holds only the latest geocoding subscription; each getLocationFromNetwork call overwrites
     * it, so onDestroy can cancel just the last one.
     */
    private Subscription reverseLocationSubscription;


    /**
     * Not bound by ButterKnife but looked up as a child fragment in initGoogleMap; googleMap stays
     * null until getMapAsync delivers it, which is why move() checks it.
     */
    SupportMapFragment googleMapView;
    private GoogleMap googleMap;
    @BindView(R.id.gaode_mapView)
    MapView gaodeMapView;
    private AMap aMap;   //高德地图加载


    @BindView(R.id.tv_capacity)
    TextView tvCapacity;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_plant_picture)
    ImageView ivPlantPicture;

    private Plant plant;

    @Override
    int getLayoutId() {
        return R.layout.fragment_plant_map_detail;
    }

    @BindView(R.id.fl_gaode_mapView)
    FrameLayout fl_gaode_mapView;
    @BindView(R.id.fl_google_mapView)
    FrameLayout fl_google_mapView;
    @BindView(R.id.img_navi)
    ImageView img_navi;
    @BindView(R.id.img_navi_2)
    ImageView img_navi_2;
    Animation shake_location;
    /**
     * Set once in initView and always combined with Utils.isChineseEnv(); when either is true the
     * AMap view is used instead of the Google map.
     */
    private boolean inChinaMap;

    /**
     * Set only when move() adds an AMap tile overlay for coordinates that Utils.outOfChina
     * accepts; a later call replaces the reference, so onDestroy removes only the most recent
     * overlay.
     */
    private TileOverlay mTileOverlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it onPlantImageUpdated never receives
        // upload events.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread because it writes into an ImageView; the new image replaces the
     * picture with the same placeholder and error drawables that initView uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlantImageUpdated(UploadPlantImageEvent uploadPlantImageEvent) {
        Glide.with(mContext)
                .load(uploadPlantImageEvent.getImage())
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .crossFade()
                .into(ivPlantPicture);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The stored coordinates stay 0 until initView parses them or geocoding returns, so the
        // toast appears whenever both are still zero when the page becomes visible.
        if (isVisibleToUser && plant_Latitude == 0 && plant_Longitude == 0) {
            Utils.toast(R.string.unknow_address);
        }
    }

    @Override
    void initView(Bundle savedInstanceState) {

        // Uses the same "PLANT" key that onSaveInstanceState writes; a null plant from either
        // source throws at the first getPicture call below.
        if (savedInstanceState == null) {
            plant = (Plant) getActivity().getIntent().getSerializableExtra("PLANT");
        } else {
            plant = (Plant) savedInstanceState.getSerializable("PLANT");
        }

        // A picture that fails Utils.isTrueURL is cleared, so Glide falls back to the host
        // activity's filePath, and the picture click handler makes the same fallback.
        if (!TextUtils.isEmpty(plant.getPicture()) && !Utils.isTrueURL(plant.getPicture())) {
            plant.setPicture(null);
        }
        // The cast assumes the host is PlantDetailActivity; any other host throws
        // ClassCastException here.
        PlantDetailActivity plantDetailActivity = (PlantDetailActivity) this.getActivity();
        String filepath = plantDetailActivity.filePath;
        Glide.with(mContext)
                .load(!TextUtils.isEmpty(plant.getPicture()) ? plant.getPicture() : filepath)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .crossFade()
                .into(ivPlantPicture);

        // A capacity of zero or less is shown as "N/A" instead of a formatted value.
        if (plant.getSystemPower() > 0) {
            tvCapacity.setText(getString(R.string.plant_detail_tv_capacity_value,
                    String.valueOf(plant.getSystemPower())));
        } else {
            tvCapacity.setText("N/A");
        }

        ivStatus.setImageResource("online".equals(plant.getPlantStatus())
                ? R.drawable.ic_plant_enable : R.drawable.ic_plant_unable);
        // Keeps only the text before the first space, dropping any time part; a value with no
        // space is shown whole, and a null value throws.
        tvDate.setText(plant.getCommissionDate().split(" ")[0]);
        tvAddress.setText(Utils.getFormatAddress(plant.getCountry(), plant.getCity(), plant.getAddress()));

        navigationUtils = new NavigationUtils(getActivity());
        // The popup is built once and reused; pop_SelectMap repeats the null check for safety
        // against a later call order.
        if(poup_check_map == null){
            poup_check_map = new Poup_check_map(getActivity());
        }
        poup_check_map.setNavigationCallback(new NavigationCallBack() {
            @Override
            public void startNavigateCallback(int select) {
                // Needs both coordinates non-zero, which is stricter than checkPosition: latitude
                // 0.0 with longitude 30.5 passes checkPosition but reaches the error toast here.
                if (plant_Latitude != 0.0 && plant_Longitude != 0.0) {
                    navigationUtils.startNavigate(plant, select, plant_Latitude, plant_Longitude);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.plant_location_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Both maps are initialised whatever is shown; only the container visibility below
        // differs, and inChinaMap is set after them, before the 500 ms delayed AMap centring reads
        // it.
        initGoogleMap();
        initGaoDeMap(savedInstanceState);
        // True only when both checks hold; Utils.isChineseEnv() alone is enough to pick AMap in
        // the test below.
        inChinaMap = (Utils.isCN(getActivity()) && Utils.isChinaSimCard(getActivity()));
         if (Utils.isChineseEnv() || inChinaMap) {
             fl_gaode_mapView.setVisibility(View.VISIBLE);
             fl_google_mapView.setVisibility(View.GONE);
             // img_navi is shown only with AMap; img_navi_2 keeps its layout visibility.
             img_navi.setVisibility(View.VISIBLE);
        } else {
            fl_gaode_mapView.setVisibility(View.GONE);
            fl_google_mapView.setVisibility(View.VISIBLE);
             img_navi.setVisibility(View.GONE);
         }
        // Without valid stored coordinates the city is geocoded without moving the map, just to
        // fill the coordinates used for navigation.
        if(checkPosition()){
            this.plant_Latitude = Double.parseDouble(plant.getLatitude());
            this.plant_Longitude = Double.parseDouble(plant.getLongitude());
        }else{
            getLocationFromNetwork(false);
        }

        // Loaded once and reused by every shake request from the activity callback.
        shake_location = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_location);
        if (getActivity() instanceof PlantDetailActivity) {
            PlantDetailActivity detailActivity = (PlantDetailActivity) getActivity();
            detailActivity.setCustomCallBack(new CustomCallBack() {
                // The shake is played on whichever navigation icon belongs to the map that the
                // environment and China map checks select.
                @Override
                public void customCallback(boolean isShow) {
                    if (Utils.isChineseEnv() || inChinaMap) {
                        img_navi.startAnimation(shake_location);
                    } else {
                        img_navi_2.startAnimation(shake_location);
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Collects every installed package name and tests membership; a null package list yields
     * false.
     */
    public static boolean isAvilible(Context context, String packageName) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * True when either the GPS or the network location provider is enabled.
     */
    public static final boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }


    /**
     * The MapView must receive onCreate here and the onResume, onPause and onDestroy calls
     * forwarded by this fragment's lifecycle methods.
     */
    private void initGaoDeMap(Bundle savedInstanceState) {
        gaodeMapView.onCreate(savedInstanceState);
        aMap = gaodeMapView.getMap();
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // Centring waits 500 ms via mHandler, by which time initView has set inChinaMap, which
        // move() reads.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkPosition()) {
                    moveToPosition();
                } else {
                    moveToDefaultPosition();
                }
            }
        }, 500);
    }


    /**
     * Google centring happens only once the map is delivered asynchronously; with no valid
     * coordinates it falls back to geocoding by city and moving there.
     */
    private void initGoogleMap() {
        googleMapView = ((SupportMapFragment) getChildFragmentManager().findFragmentById(
                R.id.google_mapView));
        googleMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                if (checkPosition()) {
                    moveToPosition();
                } else {
                    moveToDefaultPosition();
                }
            }
        });
    }

    private boolean checkPosition() {
        try {
            // True only when both coordinates parse and at least one is not 0, as (0, 0) means no
            // known location. A parse failure or null is caught and yields false.
            double latitude = Double.valueOf(plant.getLatitude());
            double longitude = Double.valueOf(plant.getLongitude());
            return latitude != 0 || longitude != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each coordinate is parsed on its own and left at 0 if it fails; the shown callers reach this
     * only after checkPosition succeeds. It does not update plant_Latitude/plant_Longitude.
     */
    private void moveToPosition() {
        double latitude = 0, longitude = 0;
        try {
            latitude = Double.valueOf(plant.getLatitude());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            longitude = Double.valueOf(plant.getLongitude());
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }
        move(latitude, longitude);
    }

    /**
     * With no city nothing is looked up, so the map keeps its default view with no marker.
     */
    private void moveToDefaultPosition() {
        if (!TextUtils.isEmpty(plant.getCity())) {
            getLocationFromNetwork(true);
        }
    }

    /**
     * Picks the AMap geocoder when Utils.isChineseEnv() is true and Google's otherwise, ignoring
     * inChinaMap unlike move(). Work runs on the io scheduler and results arrive on the main
     * thread because onNext may touch the map; errors are dropped, so the stored coordinates stay
     * 0.
     */
    private void getLocationFromNetwork(boolean isMove) {
        if (Utils.isChineseEnv()){
            reverseLocationSubscription = GeocodingHelper.getGaodePositionFromCity(plant.getCity())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<LatLng>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(LatLng latLng) {
                            plant_Latitude = latLng.latitude;
                            plant_Longitude = latLng.longitude;
                            if (isMove) {
                                move(latLng.latitude, latLng.longitude);
                            }
                        }
                    });
        } else {
            reverseLocationSubscription = GeocodingHelper.getGooglePositionFromCity(plant.getCity())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<LatLng>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(LatLng latLng) {
                            plant_Latitude = latLng.latitude;
                            plant_Longitude = latLng.longitude;
                            if (isMove) {
                                move(latLng.latitude, latLng.longitude);
                            }
                        }
                    });
        }
    }

    /**
     * Each call adds a new marker, so repeated header taps stack markers at the same point. AMap
     * animates over 500 ms to zoom 16; Google jumps to zoom 10 and is skipped until its map is
     * ready.
     */
    private void move(double latitude, double longitude) {
        if (Utils.isChineseEnv() || inChinaMap) {
            aMap.addMarker(new com.amap.api.maps.model.MarkerOptions()
                    .position(new com.amap.api.maps.model.LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory
                            .defaultMarker(BitmapDescriptorFactory.HUE_RED)));

            aMap.animateCamera(
                    com.amap.api.maps.CameraUpdateFactory.newCameraPosition(new com.amap.api.maps.model.CameraPosition(new com.amap.api.maps.model.LatLng(latitude, longitude), 16f, 0, 0)),
                    500,
                    null);
            if(Utils.outOfChina(latitude,longitude)){
               mTileOverlay =  Utils.setGaodeMapTile(aMap);
            }
        } else {
            if (googleMap != null) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(latitude, longitude))
                        .zoom(10)                   // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(latitude, longitude)));
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }

    private NavigationUtils navigationUtils;
    private Poup_check_map poup_check_map;

    /**
     * 0 means unknown; both are filled from the parsed plant coordinates or from the geocoded
     * city.
     */
    private double plant_Latitude=0, plant_Longitude=0;


    /**
     * Both navigation icons open the same chooser; a header tap re-centres the map with the same
     * decision used during map setup.
     */
    @OnClick({R.id.iv_plant_picture, R.id.ll_plant_detail_header,R.id.img_navi,R.id.img_navi_2})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_navi:
                pop_SelectMap();
                break;
            case R.id.img_navi_2:
                pop_SelectMap();
                break;


            case R.id.ll_plant_detail_header:
                if (checkPosition()) {
                    moveToPosition();
                } else {
                    moveToDefaultPosition();
                }
                break;
            case R.id.iv_plant_picture:
                // Opens the image screen with the plant uid and either the remote picture or, when
                // that is empty, the host activity's local filePath.
                PlantImageActivity.launch(getActivity(), plant.getPlantUid(), TextUtils.isEmpty(plant.getPicture()) ? ((PlantDetailActivity) this.getActivity()).filePath : plant.getPicture());
                break;
        }
    }
    private void pop_SelectMap() {
        if (poup_check_map == null) {
            poup_check_map = new Poup_check_map(getActivity());
        }
        // Shown only when not already open, anchored at the bottom centre of
        // layout_plant_map_detail.
        if (!poup_check_map.isShowing()) {
            poup_check_map.showAtLocation((View) getActivity().findViewById(R.id.layout_plant_map_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0); //显示窗口
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gaodeMapView != null) {
            gaodeMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (gaodeMapView != null) {
            gaodeMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (gaodeMapView != null) {
            gaodeMapView.onDestroy();
        }
        // Cancels a pending geocode so its onNext cannot touch the map or fields after
        // destruction.
        if (reverseLocationSubscription != null && !reverseLocationSubscription.isUnsubscribed()) {
            reverseLocationSubscription.unsubscribe();
        }
        if(mTileOverlay != null){
            mTileOverlay.remove();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so initView can restore the plant after recreation instead of reading the intent
        // again.
        outState.putSerializable("PLANT", plant);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
         // Visibility is chosen by the same checks as in initView, and the map is then
         // re-centered on the plant.
         if (Utils.isChineseEnv() || inChinaMap) {
             fl_gaode_mapView.setVisibility(View.VISIBLE);
             // Unlike initView, the AMap view itself is toggled here as well, and img_navi is left
             // unchanged; re-centring below adds another marker.
             gaodeMapView.setVisibility(View.VISIBLE);
             fl_google_mapView.setVisibility(View.GONE);
        } else {
            fl_gaode_mapView.setVisibility(View.GONE);
            gaodeMapView.setVisibility(View.GONE);
            fl_google_mapView.setVisibility(View.VISIBLE);
        }
        if (checkPosition()) {
            moveToPosition();
        } else {
            moveToDefaultPosition();
        }
    }
}
