/*
 * Shows a paged list of plant locations over a map, and places a marker on either an AMap view or
 * a Google map. Which map is used depends on a locale and SIM-card test, made in initView and
 * again in moveToPosition. initView wires three things: a PlantMapPresenter that loads pages, a
 * list adapter that reports the chosen plant and its coordinates, and a map-picker popup that
 * starts navigation to those coordinates. The IPlantMapView callbacks fill or extend the adapter
 * according to pageIndex and resize the list, while an endless-scroll listener raises pageIndex
 * and requests the next page in plain or search mode. Searching and AddPlantEvent both restart
 * paging at page 1 and reattach that listener, since an empty or non-IO failed page detaches it.
 */
package com.norverio.esolar.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.TileOverlay;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norverio.esolar.R;
import com.norverio.esolar.event.AddPlantEvent;
import com.norverio.esolar.helper.EndlessRecyclerOnScrollListener;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.ui.activity.MainActivity;
import com.norverio.esolar.ui.adapter.PlantLocationListAdapter;
import com.norverio.esolar.ui.callback.CustomCallBack;
import com.norverio.esolar.ui.callback.NavigationCallBack;
import com.norverio.esolar.ui.callback.SendObjectCallBack;
import com.norverio.esolar.ui.presenter.PlantMapPresenter;
import com.norverio.esolar.ui.view.IPlantMapView;
import com.norverio.esolar.ui.viewmodel.PlantLocationViewModel;
import com.norverio.esolar.utils.NavigationUtils;
import com.norverio.esolar.utils.Utils;
import com.norverio.esolar.utils.ViewUtils;
import com.norverio.esolar.widget.Poup_check_map;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlantMapFragment extends BaseFragment implements IPlantMapView {

    /**
     * True while the plant list is shown; the collapse button reads its old value to pick
     * visibility and icon, then flips it.
     */
    private boolean isExpand = true;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_opera)
    ImageView ivOpera;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Taken from gaodeMapView in initGaoDeMap; moveToPosition draws on it whenever the AMap branch
     * is chosen.
     */
    private AMap aMap;
    @BindView(R.id.gaode_mapView)
    MapView gaodeMapView;
    @BindView(R.id.fl_gaode_mapView)
    FrameLayout fl_gaode_mapView;
    /**
     * Found by id through the child fragment manager in initGoogleMap rather than bound like the
     * views above.
     */
    SupportMapFragment googleMapView;
    @BindView(R.id.fl_google_mapView)
    FrameLayout fl_google_mapView;
    /**
     * Static, so shared by every instance: the time of the last accepted out-of-China move on the
     * AMap branch, used to reject another within 1000 ms.
     */
    private static long time = 0;
    /**
     * Tile layer added over AMap for points outside China; kept so a later such move and onDestroy
     * can remove it.
     */
    private TileOverlay mTileOverlay;
    /**
     * Null until onMapReady runs; until then moveToPosition returns early on the Google branch.
     */
    private GoogleMap googleMap;
    private PlantMapPresenter plantMapPresenter;
    private PlantLocationListAdapter plantLocationListAdapter;
    /**
     * 1-based page number shared by the load, search and scroll paths; the result callbacks
     * compare it with 1 to replace the list rather than append.
     */
    private int pageIndex = 1;
    private NavigationUtils navigationUtils;
    private Poup_check_map poup_check_map;
    /**
     * Set by searchPlantSuccess when a search yields no rows, and cleared in onStart.
     */
    private boolean isEmptyData;

    @Override
    int getLayoutId() {
        return R.layout.fragment_plant_map;
    }

    @Override
    void initView(Bundle savedInstanceState) {
        plantMapPresenter = new PlantMapPresenter(this);

        plantLocationListAdapter = new PlantLocationListAdapter(recyclerView, PlantMapFragment.this);
        recyclerView.setAdapter(plantLocationListAdapter);
        recyclerView.addOnScrollListener(onScrollListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The first page is requested at once; this fragment handles its outcome in
        // getPlantsSuccess or getPlantsFailed.
        plantMapPresenter.getPlantList(pageIndex);


        // Stores the plant picked in the list and its coordinates, so the navigation popup can use
        // them later; each pick replaces the previous one.
        plantLocationListAdapter.setGetObjectCallBack(new SendObjectCallBack() {
            @Override
            public void sendPropertyCallback(Object object, double plant_Latitude, double plant_Longitude) {
                if (item_Plant != null) {
                    item_Plant = null;
                }
                item_Plant = (Plant)object;
                PlantMapFragment.this.plant_Latitude = plant_Latitude;
                PlantMapFragment.this.plant_Longitude = plant_Longitude;
            }
        });

        // Both maps are initialised whichever one is shown; only the visibility of their
        // containers differs below.
        initGoogleMap();
        initGaoDeMap(savedInstanceState);

        shake_location = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_location);

        // A Chinese locale together with a Chinese SIM card, or Utils.isChineseEnv on its own,
        // shows the AMap container; otherwise the Google container is shown.
        boolean isCn_Language = (Utils.isCN(getActivity()) && Utils.isChinaSimCard(getActivity())) ;
        if ((Utils.isChineseEnv() || isCn_Language )) {
            fl_gaode_mapView.setVisibility(View.VISIBLE);
            fl_google_mapView.setVisibility(View.GONE);

        } else {
            fl_gaode_mapView.setVisibility(View.GONE);
            fl_google_mapView.setVisibility(View.VISIBLE);

        }


        navigationUtils = new NavigationUtils(getActivity());
        if (poup_check_map == null) {
            poup_check_map = new Poup_check_map(getActivity());
        }
        // A latitude or longitude of exactly 0 counts as nothing picked, so for example (0, 116.4)
        // only toasts; otherwise the stored coordinates are written back onto the plant as strings
        // before navigating.
        poup_check_map.setNavigationCallback(new NavigationCallBack() {
            @Override
            public void startNavigateCallback(int type) {
                if(plant_Latitude==0 || plant_Longitude==0){
                    Toast.makeText(getActivity(), getResources().getString(R.string.plant_select_station), Toast.LENGTH_SHORT).show();
                    return;
                }
                item_Plant.setLatitude(plant_Latitude+"");
                item_Plant.setLongitude(plant_Longitude+"");
                navigationUtils.startNavigate(item_Plant, type,plant_Latitude,plant_Longitude);
            }
        });
        // The host activity must be a MainActivity or this cast throws ClassCastException; the
        // isShow flag passed to the callback is not read.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setCustomCallBack(new CustomCallBack() {
            @Override
            public void customCallback(boolean isShow) {
                // The same test as the map choice above, so the icon of the shown map shakes.
                if(Utils.isChineseEnv() || isCn_Language){
                    img_navi.startAnimation(shake_location);
                }else{
                    img_navi_2.startAnimation(shake_location);
                }
            }
        });


    }

    @Override
    public void onStart() {

        super.onStart();
        if (isEmptyData) {

        }
        isEmptyData = false;

    }

    /**
     * Passes the saved state to the MapView's onCreate before taking its AMap; onResume, onPause
     * and onDestroy below forward the rest of its lifecycle.
     */
    private void initGaoDeMap(Bundle savedInstanceState) {
        gaodeMapView.onCreate(savedInstanceState);

        aMap = gaodeMapView.getMap();
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(true);

        aMap.setMyLocationEnabled(false);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * getMapAsync hands the map over later, which is why googleMap may still be null when
     * moveToPosition runs.
     */
    private void initGoogleMap() {

        googleMapView =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_mapView);

        googleMapView.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {
                PlantMapFragment.this.googleMap = googleMap;
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            }
        });
    }

    @Override
    void setListener() {
        // The keyboard's search action acts like a tap on the search icon; other actions return
        // false so the editor keeps its default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Set by the adapter callback; both coordinates start at 0, which the navigation callback
     * reads as no selection.
     */
    private Plant item_Plant;
    private double plant_Latitude;
    private double plant_Longitude;

    @OnClick({R.id.iv_search, R.id.iv_opera, R.id.img_navi,R.id.img_navi_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                search();
                break;
            case R.id.iv_opera:
                // From the expanded state the list and divider hide and the up-arrow icon appears;
                // from collapsed the reverse, and the flag flips last.
                recyclerView.setVisibility(isExpand ? View.GONE : View.VISIBLE);
                ivOpera.setImageResource(isExpand ? R.drawable.ic_pull_top_red1 : R.drawable.ic_pull_down_red1);
                viewLine.setVisibility(isExpand ? View.GONE : View.VISIBLE);
                isExpand = !isExpand;
                break;

            // Both navigation icons open the same map-picker popup.
            case R.id.img_navi:

                pop_SelectMap();


                break;
            case R.id.img_navi_2:

                pop_SelectMap();

                break;
        }
    }

    /**
     * Recreates the popup if it is null and shows it at the bottom centre of the activity's
     * layout_plant_map view; a popup already showing is left as is, so it is not shown twice.
     */
    private void pop_SelectMap() {
        if (poup_check_map == null) {
            poup_check_map = new Poup_check_map(getActivity());
        }
        if (!poup_check_map.isShowing()) {
            poup_check_map.showAtLocation((View) getActivity().findViewById(R.id.layout_plant_map), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    Animation shake_location;
    @BindView(R.id.img_navi)
    ImageView img_navi;
    @BindView(R.id.img_navi_2)
    ImageView img_navi_2;

    @Override
    public void moveToPosition(double latitude, double longitude) {

        boolean isCn_Language = (Utils.isCN(getActivity()) && Utils.isChinaSimCard(getActivity())) ;
        if ((Utils.isChineseEnv() || isCn_Language )) {
            if (Utils.outOfChina(latitude, longitude)) {
                if (System.currentTimeMillis() - time <= 1000) {
                    Utils.toast(R.string.location_too_fast);
                    return;
                } else {
                    time = System.currentTimeMillis();
                }
            }
        } else {
            // Google branch: the call is dropped if the map is not ready, otherwise old markers
            // are cleared, one marker is placed and the camera jumps without animation to zoom 10.
            if (googleMap != null) {
                googleMap.clear();
            } else {
                return;
            }
            CameraPosition cameraPosition = new CameraPosition.Builder().target(
                    new LatLng(latitude, longitude))
                    .zoom(10)
                    .build();
            googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)));
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            return;
        }

        // AMap branch: clears markers, adds one with hue 0, and animates over 500 ms to zoom 16
        // with no tilt or bearing.
        aMap.clear();
        aMap.addMarker(new com.amap.api.maps.model.MarkerOptions().position(new com.amap.api.maps.model.LatLng(latitude, longitude))
                             .icon(BitmapDescriptorFactory.defaultMarker(0.0F)));

        aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory
                                   .newCameraPosition(new com.amap.api.maps.model.CameraPosition(new com.amap.api.maps.model.LatLng(latitude, longitude), 16, 0, 0)), 500, null);
        // A point outside China gets a fresh overlay from Utils.setGaodeMapTile, and any earlier
        // one is removed first so they do not pile up; a point inside China leaves an existing
        // overlay in place.
        if (Utils.outOfChina(latitude, longitude)) {
            if (mTileOverlay != null) {
                mTileOverlay.remove();
                mTileOverlay = null;
            }
            mTileOverlay = Utils.setGaodeMapTile(aMap);
        }
    }

    /**
     * 搜索
     */
    private void search() {
        // Restarts paging at page 1; removing the scroll listener before adding it keeps exactly
        // one attached, even if an empty or failed page had detached it.
        pageIndex = 1;
        recyclerView.removeOnScrollListener(onScrollListener);
        recyclerView.addOnScrollListener(onScrollListener);
        ViewUtils.hiddenKeyBoard(getActivity());
        // Non-empty text puts the presenter in search mode, which onLoadMore later reads to choose
        // the request; empty text falls back to the plain list.
        if (!TextUtils.isEmpty(etSearch.getText())) {
            plantMapPresenter.setSearchMode(true);
            plantMapPresenter.searchPlantList(etSearch.getText().toString(), pageIndex);
        } else {
            plantMapPresenter.setSearchMode(false);
            plantMapPresenter.getPlantList(pageIndex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onRefreshList receives events for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the AMap MapView, skipped while the field is null.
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
        if (gaodeMapView != null) {
            gaodeMapView.onDestroy();
        }
        // Removes the tile overlay that an out-of-China move may have added.
        if (mTileOverlay != null) {
            mTileOverlay.remove();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getPlantsStarted() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void getPlantsSuccess(List<PlantLocationViewModel> plantLocationViewModelList) {
        progressBar.setVisibility(View.GONE);
        if (plantLocationViewModelList != null && !plantLocationViewModelList.isEmpty()) {
            if (pageIndex == 1) {
                plantLocationListAdapter.setData(plantLocationViewModelList);
            } else {
                plantLocationListAdapter.addAll(plantLocationViewModelList);
            }
            // One row gets 96 dp and two or more get 192 dp; adjustListHeight below applies the
            // same rule again, including the empty case.
            recyclerView.getLayoutParams().height = ViewUtils.getPxFromDp(plantLocationListAdapter.getItemCount() > 1 ? 192f : 96f);
            recyclerView.requestLayout();
        } else {
            recyclerView.removeOnScrollListener(onScrollListener);
            if (pageIndex == 1) {
                Utils.toast(R.string.chart_tv_no_data);
            } else {
                Utils.toast(R.string.no_more);
            }
        }
        adjustListHeight();
    }

    @Override
    public void getPlantsFailed(Throwable error) {
        progressBar.setVisibility(View.GONE);
        // An IOException keeps the current list and the listener, so scrolling can retry; any
        // other error clears page 1 and stops paging. A failed later page's number is given back,
        // so the retry asks for that page again.
        if (!(error instanceof IOException)) {
            if (pageIndex == 1) {
                plantLocationListAdapter.setData(new ArrayList<>());
            }
            recyclerView.removeOnScrollListener(onScrollListener);
        }
        if (pageIndex > 1) {
            pageIndex--;
        }
        adjustListHeight();
    }

    @Override
    public void searchPlantSuccess(List<PlantLocationViewModel> plantLocationViewModelList) {
        progressBar.setVisibility(View.GONE);
        if (plantLocationViewModelList != null && !plantLocationViewModelList.isEmpty()) {
            if (pageIndex == 1) {
                plantLocationListAdapter.setData(plantLocationViewModelList);
            } else {
                plantLocationListAdapter.addAll(plantLocationViewModelList);
            }
        } else {
            isEmptyData = true;
            recyclerView.removeOnScrollListener(onScrollListener);
            if (pageIndex == 1) {
                Utils.toast(R.string.chart_tv_no_data);
                plantLocationListAdapter.setData(new ArrayList<PlantLocationViewModel>());
                plantLocationListAdapter.notifyDataSetChanged();

            } else {
                Utils.toast(R.string.no_more);
            }
        }
        adjustListHeight();
    }

    @Override
    public void searchPlantFailed(Throwable e) {
        progressBar.setVisibility(View.GONE);
        if (!(e instanceof IOException)) {
            if (pageIndex == 1) {
                plantLocationListAdapter.setData(new ArrayList<>());
            }
            recyclerView.removeOnScrollListener(onScrollListener);
        }
        if (pageIndex > 1) {
            pageIndex--;
        }
        adjustListHeight();
    }

    /**
     * Sizes the list by adapter rows: 0 rows gives height 0 and disables the collapse button, 1
     * row gives 96 dp, 2 or more give 192 dp.
     */
    private void adjustListHeight() {
        if (plantLocationListAdapter.getItemCount() > 0) {
            recyclerView.getLayoutParams().height = ViewUtils.getPxFromDp(plantLocationListAdapter.getItemCount() > 1 ? 192f : 96f);
        } else {
            recyclerView.getLayoutParams().height = 0;
        }
        recyclerView.requestLayout();
        ivOpera.setEnabled(plantLocationListAdapter.getItemCount() > 0);
    }

    /**
     * pageIndex rises at once, but the request runs 100 ms later through mHandler and reads
     * isSearchMode only then; search mode reuses the presenter's searchPlantName as the query.
     */
    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            pageIndex++;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (plantMapPresenter.isSearchMode()) {
                        plantMapPresenter.searchPlantList(plantMapPresenter.searchPlantName, pageIndex);
                    } else {
                        plantMapPresenter.getPlantList(pageIndex);
                    }
                }
            }, 100);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(AddPlantEvent event) {
        pageIndex = 1;
        recyclerView.removeOnScrollListener(onScrollListener);
        recyclerView.addOnScrollListener(onScrollListener);
        ViewUtils.hiddenKeyBoard(getActivity());
        etSearch.setText("");
        plantMapPresenter.setSearchMode(false);
        plantMapPresenter.getPlantList(pageIndex);

    }
}
