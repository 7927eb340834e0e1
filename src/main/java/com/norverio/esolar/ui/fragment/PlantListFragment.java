/*
 * Shows the user's plants as a paged, searchable list and reacts to presenter callbacks for
 * listing, searching, deleting, sharing and editing plants. initView builds the presenters and
 * adapter, and onActivityCreated then asks for page 1. pageIndex is shared by pull-to-refresh,
 * search, endless scrolling and the result callbacks. It is reset to 1 for a fresh load, raised by
 * the scroll listener and stepped back after a failed later page. The scroll listener is detached
 * to stop paging when a page comes back empty, and re-attached whenever rows arrive or a new load
 * starts. EventBus events reload the list after a plant is added and swap a plant's picture after
 * an upload.
 */
package com.norverio.esolar.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.CoordinateConverter;
import com.bumptech.glide.Glide;
import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.api_json.Impview.ImpInverterEdit;
import com.norverio.esolar.api_json.imp.EditInveterPresenterImp;
import com.norverio.esolar.event.AddPlantEvent;
import com.norverio.esolar.event.UploadPlantImageEvent;
import com.norverio.esolar.helper.EndlessRecyclerOnScrollListener;
import com.norverio.esolar.helper.UIHelper;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.model.InverterDevice;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.ui.activity.RegisterStationActivity;
import com.norverio.esolar.ui.adapter.PlantListAdapter;
import com.norverio.esolar.ui.callback.CustomCallBack;
import com.norverio.esolar.ui.presenter.PlantListPresenter;
import com.norverio.esolar.ui.presenter.PlantOperationPresenter;
import com.norverio.esolar.ui.view.IPlantListView;
import com.norverio.esolar.ui.view.IPlantOperationView;
import com.norverio.esolar.ui.viewmodel.PlantViewModel;
import com.norverio.esolar.utils.Utils;
import com.norverio.esolar.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlantListFragment extends BaseFragment implements IPlantListView, IPlantOperationView, ImpInverterEdit {
    /**
     * Asks for the user's level in initView, and its answer comes back through getUserLevel.
     */
    private EditInveterPresenterImp editInveterPresenterImp;
    /**
     * getUserLevel calls this directly, so it has to be set through the setter before that answer
     * arrives.
     */
    CustomCallBack customCallBack;

    public void setCustomCallBack_PlantF(CustomCallBack customCallBack) {
        this.customCallBack = customCallBack;
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;


    private PlantListPresenter plantListPresenter;
    private PlantListAdapter plantListAdapter;
    private PlantOperationPresenter plantOperationPresenter;
    /**
     * One-based number of the most recently requested page. Callbacks use it to choose between
     * replacing the adapter data (page 1) and appending to it (later pages).
     */
    private int pageIndex = 1;
    private UIHelper uiHelper;

    @BindView(R.id.ll_nodata)
    ViewGroup ll_nodata;

    @Override
    int getLayoutId() {
        return R.layout.fragment_plant_list;
    }
    /**
     * Zero in either field means no location fix yet. Only getLocationWithSystemApi fills these
     * fields.
     */
    private double currLatitude;
    private double currLongitude;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        uiHelper = UIHelper.attachToActivity(getActivity());
        // plantListPresenter is created only in initView, so this first request depends on
        // initView having run before this point.
        plantListPresenter.getPlantList(pageIndex);
        getUserLocation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Without that unregister, EventBus would keep
        // delivering events to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    void initView(Bundle savedInstanceState) {
        plantListPresenter = new PlantListPresenter(this);
        plantOperationPresenter = new PlantOperationPresenter(this);
        // The adapter gets the operation presenter, whose results come back to this fragment
        // through the delete, share and update callbacks below.
        plantListAdapter = new PlantListAdapter(recyclerView,  plantOperationPresenter);
        recyclerView.setAdapter(plantListAdapter);
        recyclerView.addOnScrollListener(onScrollListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        initNoDataView();
        editInveterPresenterImp = new EditInveterPresenterImp(getActivity(), this);
        // The level is looked up only for a logged-in user with a non-empty uid who is not already
        // flagged as a manager.
        if (AuthManager.getInstance().getUser() != null) {
            String userUid = AuthManager.getInstance().getUser().getUserUid();
            if (!TextUtils.isEmpty(userUid) && editInveterPresenterImp != null
                    && !AuthManager.getInstance().getUser().isManager()) {
                editInveterPresenterImp.getUserLevel(userUid);
            }
        }
    }

    private void initNoDataView() {
        TextView tv_nodata_message = ll_nodata.findViewById(R.id.tv_nodata_message);
        tv_nodata_message.setText(R.string.chart_tv_no_data);
    }

    /**
     * true hides the no-data panel, and false shows it.
     */
    private void toggleRecycleViewVisibility(boolean isShow) {
        ll_nodata.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    void setListener() {
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Removing before adding keeps exactly one registration. Adding alone would
                // register the listener twice if it were still attached, and each scroll would
                // then load two pages.
                recyclerView.removeOnScrollListener(onScrollListener);
                recyclerView.addOnScrollListener(onScrollListener);
                pageIndex = 1;
                // Clearing the text and leaving search mode makes a pull-to-refresh always reload
                // the unfiltered list from page 1.
                etSearch.setText("");
                plantListPresenter.setSearchMode(false);
                plantListPresenter.getPlantList(pageIndex);
            }
        });
        this.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning false leaves the keyboard action to its default handling after the
                // search starts.
                return false;
            }
        });

    }

    @Override
    public void getPlantsStarted() {
        this.swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void getSiglePlants2Success(PlantViewModel plant) {

    }

    @Override
    public void getPlantsSuccess(List<PlantViewModel> plantList) {
        this.swipeRefreshLayout.setRefreshing(false);
        // Example: page 1 with 20 rows replaces the adapter contents, and page 3 with 20 rows is
        // appended. An empty page 3 shows the no-more toast and detaches the listener, so
        // scrolling stops asking. Paging resumes only after a refresh, a search or an add event
        // re-attaches it.
        if (plantList != null && !plantList.isEmpty()) {
            toggleRecycleViewVisibility(true);
            if (pageIndex == 1) {
                this.plantListAdapter.setData(plantList);
            } else {
                this.plantListAdapter.addAll(plantList);
            }
            recyclerView.removeOnScrollListener(onScrollListener);
            recyclerView.addOnScrollListener(onScrollListener);
        } else {
            if (pageIndex == 1) {
                toggleRecycleViewVisibility(false);
            }
            Utils.toast(R.string.no_more);
            recyclerView.removeOnScrollListener(onScrollListener);
        }
    }

    @Override
    public void getPlantsFailed(Throwable e) {
        this.swipeRefreshLayout.setRefreshing(false);
        // A failed first page clears the list and shows no-data. A failed later page keeps the
        // loaded rows and the listener, and its page number is given back so the next scroll asks
        // for it again.
        if (pageIndex == 1) {
            toggleRecycleViewVisibility(false);
            this.plantListAdapter.setData(new ArrayList<>());
        }
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void searchPlantSuccess(List<PlantViewModel> plantList) {
        this.swipeRefreshLayout.setRefreshing(false);
        // Follows the same replace-or-append rule as getPlantsSuccess, applied to search results.
        if (plantList != null && !plantList.isEmpty()) {
            toggleRecycleViewVisibility(true);
            if (pageIndex == 1) {
                this.plantListAdapter.setData(plantList);
            } else {
                this.plantListAdapter.addAll(plantList);
            }
            recyclerView.removeOnScrollListener(onScrollListener);
            recyclerView.addOnScrollListener(onScrollListener);


        } else {
            recyclerView.removeOnScrollListener(onScrollListener);
            // An empty first search page clears the old rows as well as showing no-data, so
            // results from an earlier query don't stay on screen.
            if (pageIndex == 1) {
                toggleRecycleViewVisibility(false);
                this.plantListAdapter.setData(new ArrayList<>());
            } else {
                Utils.toast(R.string.no_more);
            }
        }
    }

    @Override
    public void searchPlantFailed(Throwable e) {
        this.swipeRefreshLayout.setRefreshing(false);
        // IOException failures keep the rows and the listener. Other failures on page 1 clear the
        // list, and any non-IO failure stops paging. A failed later page's number is given back,
        // so the next scroll asks for it again.
        if (!(e instanceof IOException)) {
            if (pageIndex == 1) {
                this.plantListAdapter.setData(new ArrayList<>());
                toggleRecycleViewVisibility(false);
            }
            recyclerView.removeOnScrollListener(onScrollListener);
        }
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void deletePlantStarted() {
        uiHelper.showProgress();
    }

    @Override
    public void deletePlantSuccess(PlantViewModel plantViewModel) {
        // On success the row is removed locally instead of reloading the list.
        Utils.toast(R.string.plant_toast_plant_delete_success);
        uiHelper.hideProgress();
        plantListAdapter.removeItem(plantViewModel);
        plantListAdapter.notifyDataSetChanged();
    }

    @Override
    public void deletePlantFailed(Throwable e) {
        uiHelper.hideProgress();
        Utils.toast(R.string.plant_toast_plant_delete_failed);
    }

    @Override
    public void sharePlantStarted() {

    }

    @Override
    public void sharePlantSuccess(int shareStatus) {
        // Status 1 reads as now shared, and any other value reads as no longer shared.
        if(shareStatus == 1){
            Utils.toast(R.string.plant_toast_plant_share_success);
        } else{
            Utils.toast(R.string.plant_toast_plant_notshare_success);
        }
    }

    @Override
    public void sharePlantFailed(Throwable e) {
        Utils.toast(R.string.plant_toast_plant_share_failed);
    }

    @Override
    public void updatePlant(Plant plant) {
        RegisterStationActivity.launch(getActivity(), plant);
    }

    @Override
    public void getInverterParam(List<InverterDevice> data) {

    }

    @Override
    public void comparePwdCallback(String message) {

    }

    @Override
    public void getEnableStatus(String status) {

    }

    @Override
    public void regainDeviceParam(String status) {

    }

    @Override
    public void getError() {

    }

    @Override
    public void noData() {

    }

    @Override
    public void getUserLevel(String result) {
        // Only the exact text "success" marks the user as a manager. The flag is stored on the
        // current user and passed to the callback in both branches.
        if (result.equals("success")) {
            AuthManager.getInstance().getUser().setManager(true);
            customCallBack.customCallback(true);
        } else {
            customCallBack.customCallback(false);
            AuthManager.getInstance().getUser().setManager(false);
        }
    }

    @OnClick({R.id.iv_search})
    public void onClick(View view) {
        // The search icon is the only view bound to this handler.
        switch (view.getId()) {
            case R.id.iv_search:
                search();
                break;
        }
    }

    private void getUserLocation() {
        // Runs once, 3000 ms after onActivityCreated schedules it, on the application-wide
        // handler.
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A coordinate of exactly zero counts as "no fix yet". The system API is retried
                // once, 3 s after scheduling, and a permission toast is shown on failure. A lookup
                // that comes due after the fragment has left its activity does nothing.
                if (getActivity() != null && (currLatitude == 0 || currLongitude == 0)) {
                    getLocationWithSystemApi(true);
                    Log.d("", "==>>getLocationWithSystemApi:" + currLatitude + ":" + currLongitude);
                }
            }
        }, 3000);
    }

    private void getLocationWithSystemApi(boolean isTips) {
        Location location = Utils.getLocationWithSystemApi(getActivity());
        // A null location, or a zero latitude or longitude, counts as no fix. A valid fix is
        // copied to this fragment, to the AppContext statics and to the current user. isTips
        // controls whether the permission toast appears on failure.
        if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            currLatitude = lat;
            currLongitude = lon;
            AppContext.currLatitude = lat;
            AppContext.currLongitude = lon;
            final CoordinateConverter converter = new CoordinateConverter(getActivity());
            converter.isAMapDataAvailable(lat, lon);
            AuthManager.getInstance().getUser().setLatitude(lat);
            AuthManager.getInstance().getUser().setLongitude(lon);
        } else {
            if (isTips) {
                Utils.toastShort(R.string.map_permission);
            }
        }
    }

    private void search() {
        // A new query always starts again at page 1 and re-attaches the listener, because an
        // earlier empty page may have detached it.
        pageIndex = 1;
        recyclerView.removeOnScrollListener(onScrollListener);
        recyclerView.addOnScrollListener(onScrollListener);
        ViewUtils.hiddenKeyBoard(getActivity());
        // Empty text falls back to the unfiltered list. The search-mode flag set here tells
        // onLoadMore which kind of request to page.
        if (!TextUtils.isEmpty(etSearch.getText())) {
            plantListPresenter.setSearchMode(true);
            plantListPresenter.searchPlantList(etSearch.getText().toString(), pageIndex);
        } else {
            plantListPresenter.setSearchMode(false);
            plantListPresenter.getPlantList(pageIndex);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(AddPlantEvent event) {
        // Does the same steps as pull-to-refresh, so a newly added plant appears in the unfiltered
        // first page.
        recyclerView.removeOnScrollListener(onScrollListener);
        recyclerView.addOnScrollListener(onScrollListener);
        pageIndex = 1;
        etSearch.setText("");
        plantListPresenter.setSearchMode(false);
        plantListPresenter.getPlantList(pageIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlantImageUpdated(UploadPlantImageEvent event) {
        // Updates the stored model first, so a row that is rebound later shows the new picture.
        // The loop stops at the first matching uid.
        for (int i = 0; i < plantListAdapter.getData().size(); i++) {
            if (plantListAdapter.getData().get(i).getPlant().getPlantUid().equals(event.getPlantUid())) {
                plantListAdapter.getData().get(i).getPlant().setPicture(event.getBase64());
                break;
            }
        }
        // Updates the adapter's cached ImageView for that uid right away. An empty base64 string
        // loads an empty byte array, which falls through to the error placeholder.
        for (Map.Entry<String, ImageView> entry : plantListAdapter.hashMap.entrySet()) {
            if (entry.getKey().equals(event.getPlantUid())) {
                Glide.with(mContext)
                        .fromBytes()
                        .load(TextUtils.isEmpty(event.getBase64()) ? new byte[0] : Base64.decode(event.getBase64(), Base64.DEFAULT))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .crossFade()
                        .into(entry.getValue());
                break;
            }
        }

    }

    /**
     * Created when the field is declared, so the listener already exists when initView attaches
     * it.
     */
    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadMore() {
            // Skipped while the swipe indicator is showing, so no later page overlaps a page-1
            // load in progress. pageIndex is raised before the 100 ms delay. For example, on page
            // 2 a scroll asks for page 3, and if that fails the failure callback steps pageIndex
            // back to 2.
            if (!swipeRefreshLayout.isRefreshing()) {
                pageIndex++;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Search mode pages through the query stored in the presenter, not the
                        // current text in the box.
                        if (plantListPresenter.isSearchMode()) {
                            plantListPresenter.searchPlantList(plantListPresenter.searchPlantName, pageIndex);
                        } else {
                            plantListPresenter.getPlantList(pageIndex);
                        }
                    }
                }, 100L);
            }
        }
    };

}
