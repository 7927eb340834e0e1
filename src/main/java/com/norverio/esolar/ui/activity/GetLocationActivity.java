/*
 * Lets the user pick a location by panning a map under a centre marker, then turns the chosen
 * point into an address and returns it to the caller. initViews sets up both an AMap view and a
 * Google map fragment and shows only one, chosen by Utils.isChineseEnv, which is checked again on
 * configuration changes. The save button reads the visible map's camera target, truncates it to
 * six decimals, and sends it either to GeocodeAsyncTask or to AMap's GeocodeSearch, depending on
 * Utils.outOfChina. Both paths put lat, lon and a UserLocate extra into the result Intent and
 * finish with RESULT_OK; the AMap path instead shows a message and stays open when the lookup
 * fails.
 */
package com.norverio.esolar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.helper.UIHelper;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.model.UserLocate;
import com.norverio.esolar.utils.Utils;

import java.math.BigDecimal;

/**
 * Acts as its own listener for AMap geocode results; only the reverse-geocode callback does any
 * work.
 */
public class GetLocationActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.gaode_mapView)
    MapView gaodeMapView;
    @BindView(R.id.fl_google_mapView)
    FrameLayout fl_google_mapView;
    @BindView(R.id.iv_action_2)
    ImageView ivAction2;
    /**
     * Looked up from the layout in initGoogleMap; its view tree is also walked to reach the
     * built-in my-location button.
     */
    SupportMapFragment googleMapView;
    /**
     * Null until the Google map finishes loading asynchronously, which is why the save handler
     * checks it before reading the camera.
     */
    private GoogleMap googleMap;
    /**
     * Taken from gaodeMapView during initViews, so it is set before any click can read it.
     */
    private AMap aMap;
    /**
     * Created only after the AMap tiles have loaded; it is pinned by screen pixels rather than by
     * a geographic position.
     */
    private Marker screenMarker;

    @Override
    int getLayoutId() {
        return R.layout.activity_get_location;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ivAction1.setVisibility(View.VISIBLE);
        ivAction1.setImageResource(R.drawable.ic_back);
        ivAction2.setVisibility(View.VISIBLE);
        ivAction2.setImageResource(R.drawable.ic_save);
        tvTitle.setText(R.string.get_location);

        initGoogleMap();
        initGaoDeMap(savedInstanceState);

        if (Utils.isChineseEnv()) {
            gaodeMapView.setVisibility(View.VISIBLE);
            fl_google_mapView.setVisibility(View.GONE);
        } else {
            gaodeMapView.setVisibility(View.GONE);
            fl_google_mapView.setVisibility(View.VISIBLE);
        }

        uiHelper = UIHelper.attachToActivity(this);
    }

    /**
     * gaodeMapView.onCreate must receive the saved state before getMap is called; the lifecycle
     * overrides below forward resume, pause and destroy to the same view.
     */
    private void initGaoDeMap(Bundle savedInstanceState) {
        gaodeMapView.onCreate(savedInstanceState); //此方法必须调用
        //获取地图对象
        aMap = gaodeMapView.getMap();
        // 设置显示定位按钮 并且可以点击
        UiSettings settings = aMap.getUiSettings();
        //显示我的位置按钮
        settings.setMyLocationButtonEnabled(true);
        //显示放大缩小按钮
        settings.setZoomControlsEnabled(true);

        // LOCATE mode takes one fix and moves the camera to it, so with the centre marker the
        // device position starts out selected.
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        //设置定位资源。如果不设置此定位资源则定位按钮不可点击
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                // The client is built only on the first activation and reused afterwards;
                // deactivate leaves it alone, so it is released only in onDestroy.
                if (mlocationClient == null) {
                    mlocationClient = new AMapLocationClient(GetLocationActivity.this);
                    mLocationOption = new AMapLocationClientOption();
                    mlocationClient.setLocationListener(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation aMapLocation) {
                            // Forwarding each fix to the map's listener is what lets the map draw
                            // the position and move its camera.
                            onLocationChangedListener.onLocationChanged(aMapLocation);
                        }
                    });
                    //设置为高精度定位模式
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    //是否只定位一次
                    mLocationOption.setOnceLocation(true);
                    //设置定位参数
                    mlocationClient.setLocationOption(mLocationOption);
                    //启动定位
                    mlocationClient.startLocation();

                }
            }

            @Override
            public void deactivate() {
            }
        });
        aMap.setMyLocationEnabled(true);//是否需要开启定位功能
        // 地图加载完成后在屏幕中心放置标记点
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // The camera target is converted to a screen pixel, and setPositionByPixels keeps
                // the marker on that pixel while the map pans; the save handler reads the camera
                // target, not the marker.
                LatLng latlng = aMap.getCameraPosition().target;
                Point screenPosition = aMap.getProjection().toScreenLocation(latlng);
                screenMarker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
            }
        });
    }

    private void initGoogleMap() {
        // The cast requires the layout to hold a SupportMapFragment with this id; getMapAsync runs
        // even when the Google map will stay hidden.
        googleMapView = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.google_mapView);
        googleMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                GetLocationActivity.this.googleMap = googleMap;
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                googleMap.setMyLocationEnabled(true);
                // Unlike the AMap marker, this one has a geographic position, so it starts at the
                // initial camera target and must be moved on each camera change.
                final com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(new com.google.android.gms.maps.model.LatLng(googleMap.getCameraPosition().target.latitude,
                                googleMap.getCameraPosition().target.longitude))
                        .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(com.google.android.gms.maps.model.BitmapDescriptorFactory.HUE_RED)));
                // 标记点随地图中心移动
                googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                    @Override
                    public void onCameraMove() {
                        com.google.android.gms.maps.model.LatLng latlng = GetLocationActivity.this.googleMap.getCameraPosition().target;
                        marker.setPosition(latlng);
                    }
                });

                // 延时点击地图内部的“我的位置”按钮
                AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ViewGroup view = (ViewGroup) googleMapView.getView();
                            ViewGroup v1 = (ViewGroup) view.getChildAt(0);
                            ViewGroup v2 = (ViewGroup) v1.getChildAt(2);
                            View myLocation = v2.getChildAt(0);
                            myLocation.performClick();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Null once onDestroy has run; the check keeps a late lifecycle call from reaching a
        // released view.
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
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        if (gaodeMapView != null) {
            gaodeMapView.onDestroy();
        }

        // Releases the location client together with the map view; the client exists only once the
        // AMap location source has been activated.
        if (gaodeMapView != null) {
            // Clearing the field makes the resume and pause forwarders skip the map view from here
            // on.
            gaodeMapView = null;
            if (mlocationClient != null) {
                mlocationClient.onDestroy();
            }
            mlocationClient = null;
            mLocationOption = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeats the initViews choice so the visible map follows the environment after a
        // configuration change; the hidden map keeps its own state.
        if (Utils.isChineseEnv()) {
            gaodeMapView.setVisibility(View.VISIBLE);
            fl_google_mapView.setVisibility(View.GONE);
        } else {
            gaodeMapView.setVisibility(View.GONE);
            fl_google_mapView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both are created lazily in the AMap location source's activate and set to null in onDestroy.
     */
    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mlocationClient;

    /**
     * Assigned at the end of initViews and handed to GeocodeAsyncTask, so both lookup paths show
     * and hide the same progress overlay.
     */
    private UIHelper uiHelper;

    @OnClick({R.id.iv_action_1, R.id.iv_action_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_action_1:
                finish();
                break;
            case R.id.iv_action_2:
                // Both stay 0 when the Google map has not loaded yet, which leads into the
                // unknown-address branch below.
                double lat = 0;
                double lon = 0;
                if (Utils.isChineseEnv()) {
                    LatLng latLng = this.aMap.getCameraPosition().target;
                    lat = latLng.latitude;
                    lon = latLng.longitude;
                } else {
                    if (googleMap != null && googleMap.getCameraPosition() != null) {
                        lat = this.googleMap.getCameraPosition().target.latitude;
                        lon = this.googleMap.getCameraPosition().target.longitude;
                    }
                }
                //先取六位小数
                BigDecimal latDecimal = new BigDecimal(lat);
                // ROUND_DOWN truncates toward zero on the exact binary value of the double, so
                // 31.2304169 becomes 31.230416 and -121.4737019 becomes -121.473701.
                lat = latDecimal.setScale(6, BigDecimal.ROUND_DOWN).doubleValue();
                BigDecimal lonDecimal = new BigDecimal(lon);
                lon = lonDecimal.setScale(6, BigDecimal.ROUND_DOWN).doubleValue();
                Log.d("", "==>>lat:lon11==>" + lat + ":" + lon);
                // A zero in either coordinate, including a real point on the equator or prime
                // meridian, counts as no position, and no lookup is started.
                if (lat == 0 || lon == 0) {
                    Utils.toastShort(R.string.unknow_address);
                } else {
                    Log.d("", "==>>lat:lon22==>" + lat + ":" + lon);
                    // Points that Utils.outOfChina flags go to the background task; the rest go to
                    // AMap reverse geocoding, whose answer arrives in onRegeocodeSearched on this
                    // activity.
                    if (Utils.outOfChina(lat, lon)) {
                        new GeocodeAsyncTask(this, uiHelper).execute(lat, lon);
                    } else {
                        lanLonConvertAddress(lat, lon, this);
                    }
                }
                break;
        }
    }

    /**
     * Shows the progress overlay, then builds a new GeocodeSearch for each call, replacing the
     * previous one in geocoderSearch; the callback hides the overlay again.
     */
    private void lanLonConvertAddress(double lat, double lon, GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener) {
        uiHelper.showDarkProgress();
        LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
        otherRegeoCode(latLonPoint);
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        uiHelper.hideDarkProgress();
        // A failed lookup is reported, and the user may save again.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
            Utils.toastShort(R.string.unknow_address);
            return;
        }
        UserLocate userLocate = new UserLocate();
        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
        Log.d("", "==>>onRegeocodeSearched: District:" + regeocodeAddress.getDistrict() + " getTownship:" + regeocodeAddress.getTownship()
                + " getAois:" + regeocodeAddress.getAois() + " \n getFormatAddress:" + regeocodeAddress.getFormatAddress() + " getStreetNumber:" + regeocodeAddress.getStreetNumber()
                + " getBuilding:" + regeocodeAddress.getBuilding() + " \n getCity:" + regeocodeAddress.getCity() + " getNeighborhood:" + regeocodeAddress.getNeighborhood()
                + " getProvince:" + regeocodeAddress.getProvince() + " \n getBusinessAreas:" + regeocodeAddress.getBusinessAreas()
                + " getCrossroads:" + regeocodeAddress.getCrossroads() + " getPois:" + regeocodeAddress.getPois() + " \n getRoads:" + regeocodeAddress.getRoads()
                + " getAdCode:" + regeocodeAddress.getAdCode() + " getCityCode:" + regeocodeAddress.getCityCode()
                + " getTowncode:" + regeocodeAddress.getTowncode());
        // Logging only; nothing read in this loop feeds the result.
        for (int i = 0; i < regeocodeAddress.getPois().size(); i++) {
            Log.d("", "==>>getPois i:" + regeocodeAddress.getPois().get(i).toString() + ";getAdName:" + regeocodeAddress.getPois().get(i).getAdName()
                    + "getLatLonPoint:" + regeocodeAddress.getPois().get(i).getLatLonPoint().getLatitude() + regeocodeAddress.getPois().get(i).getLatLonPoint().getLongitude()
                    + ";getBusinessArea:" + regeocodeAddress.getPois().get(i).getBusinessArea() + ";getEmail:" + regeocodeAddress.getPois().get(i).getEmail()
                    + ";getParkingType:" + regeocodeAddress.getPois().get(i).getParkingType() + ";getSnippet:" + regeocodeAddress.getPois().get(i).getSnippet()
                    + ";getTitle:" + regeocodeAddress.getPois().get(i).getTitle());
        }
        //            getZoneUTC()    countryName   localCity     street   latitude  longitude
        // Without a point of interest nearby, the saved point and its address stand in.
        LatLonPoint latLonPoint = regeocodeAddress.getPois().isEmpty() ? result.getRegeocodeQuery().getPoint() : regeocodeAddress.getPois().get(0).getLatLonPoint();
        // Time zone and country come from the chosen point, which is the first POI's position when
        // one exists, so the returned coordinates can differ from the centre the user saved.
        String time_zone = Utils.getUTCZone(latLonPoint.getLatitude(), latLonPoint.getLongitude());
        userLocate.setZoneUTC(time_zone);
        userLocate.setCountryName(Utils.getCountryName(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
        // When the city is null or empty, the province is stored as the local city instead.
        userLocate.setLocalcity(TextUtils.isEmpty(regeocodeAddress.getCity()) ? regeocodeAddress.getProvince() : regeocodeAddress.getCity());
        userLocate.setStreet(regeocodeAddress.getPois().isEmpty() ? regeocodeAddress.getFormatAddress() : regeocodeAddress.getPois().get(0).getSnippet());
        userLocate.setLatitude("" + latLonPoint.getLatitude());
        userLocate.setLongitude("" + latLonPoint.getLongitude());
        // The result carries lat and lon as strings plus the UserLocate, under the same keys
        // GeocodeAsyncTask uses.
        Intent intent = new Intent();
        intent.putExtra("lat", String.valueOf(latLonPoint.getLatitude()));
        intent.putExtra("lon", String.valueOf(latLonPoint.getLongitude()));
        intent.putExtra("UserLocate", userLocate);
        Log.d("", "==>>setResult:" + userLocate);
        setResult(RESULT_OK, intent);
        finish();
        Log.d("", "==>>userLocate:" + userLocate.toString() + ";getCity:" + regeocodeAddress.getCity() + ";getProvince:" + regeocodeAddress.getProvince());
    }

    /**
     * 地理编码回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /**
     * Replaced on each lookup by lanLonConvertAddress and read by otherRegeoCode, so it must be
     * set before that call.
     */
    GeocodeSearch geocoderSearch;

    /**
     * 逆地理编码查询条件设置
     */
    private void otherRegeoCode(LatLonPoint latLonPoint) {
        // RegeocodeQuery第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        // Returns at once; the answer arrives through the listener set in lanLonConvertAddress.
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }


    /**
     * 坐标在中国范围外时，根据经纬度获取地址
     */
    class GeocodeAsyncTask extends AsyncTask<Double, Void, UserLocate> {
        /**
         * As an inner class, the task's setResult and finish calls act on the enclosing activity;
         * this field is only passed to Utils.getUserAddressInfo.
         */
        Activity activity;
        UIHelper uiHelper;

        public GeocodeAsyncTask(Activity activity, UIHelper uiHelper) {
            this.activity = activity;
            this.uiHelper = uiHelper;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground; onPostExecute hides the overlay
            // again.
            uiHelper.showDarkProgress();
        }

        /**
         * Expects latitude then longitude, in the order the save handler passes them, and runs off
         * the main thread.
         */
        protected UserLocate doInBackground(Double... args) {
            double lat = args[0];
            double lon = args[1];

            UserLocate locate = Utils.getUserAddressInfo(activity, lat, lon);
            Log.d("", "==>>GeocodeAsyncTask:" + locate);
            return locate;
        }

        protected void onPostExecute(UserLocate locate) {
            uiHelper.hideDarkProgress();
            // The result is stored in AuthManager even when it is null.
            AuthManager.getInstance().setUserLocate(locate);
            Intent intent = new Intent();
            // With a null locate the Intent carries no extras, yet the activity still finishes
            // with RESULT_OK.
            if (locate != null) {
                intent.putExtra("lat", String.valueOf(locate.getLatitude()));
                intent.putExtra("lon", String.valueOf(locate.getLongitude()));
                intent.putExtra("UserLocate", locate);
            }
            Log.d("", "==>>setResult:" + locate);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
