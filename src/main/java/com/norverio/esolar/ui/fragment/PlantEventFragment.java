/*
 * Shows the paged event list of one plant, with adapter row 0 taken by an empty header item.
 * initView restores the Plant, builds the adapter and asks PlantEventPresenter for page 1, and the
 * presenter reports back through getPlantEventsStarted, getPlantEventsSuccess and
 * getPlantEventsFailed. pageIndex is the paging state they share: reaching the end of the list
 * increments it, pull-to-refresh resets it to 1, and the result handlers branch on it to replace
 * or append. The scroll listener is detached when paging should stop and attached again on refresh
 * or a non-empty page. An UploadPlantImageEvent from EventBus redraws the header row with the new
 * image.
 */
package com.norverio.esolar.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.norverio.esolar.R;
import com.norverio.esolar.event.UploadPlantImageEvent;
import com.norverio.esolar.helper.EndlessRecyclerOnScrollListener;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.ui.activity.PlantDetailActivity;
import com.norverio.esolar.ui.adapter.PlantEventListAdapter;
import com.norverio.esolar.ui.presenter.PlantEventPresenter;
import com.norverio.esolar.ui.view.IPlantEventView;
import com.norverio.esolar.ui.viewmodel.PlantEventViewModel;
import com.norverio.esolar.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlantEventFragment extends BaseFragment implements IPlantEventView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_nodata)
    ViewGroup ll_nodata;
    private PlantEventListAdapter plantEventListAdapter;
    private PlantEventPresenter plantEventPresenter;
    /**
     * Starts at 1; a failed later page decrements it again so the same page is requested next
     * time.
     */
    private int pageIndex = 1;
    private Plant plant;
    /**
     * Set once in initView and reused for every later page and refresh request.
     */
    private String mLang;
    /**
     * Looked up in the host activity's layout, not in this fragment's view.
     */
    private TextView tv_subTitle;

    @Override
    int getLayoutId() {
        return R.layout.fragment_plant_event;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscription for the
        // fragment's whole life, across view recreation.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    void initView(Bundle savedInstanceState) {
        tv_subTitle = getActivity().findViewById(R.id.tv_subTitle);
        plantEventPresenter = new PlantEventPresenter(this);
        // On first creation the plant comes from the activity intent extra "PLANT", after
        // recreation from the bundle written in onSaveInstanceState; it must not be null, since
        // its picture is read at once.
        if (savedInstanceState == null) {
            plant = (Plant) getActivity().getIntent().getSerializableExtra("PLANT");
        } else {
            plant = (Plant) savedInstanceState.getSerializable("PLANT");
        }
        // A non-empty picture that fails Utils.isTrueURL is set to null before the adapter
        // receives the plant.
        if (!TextUtils.isEmpty(plant.getPicture()) && !Utils.isTrueURL(plant.getPicture())) {
            plant.setPicture(null);
        }
        plantEventListAdapter = new PlantEventListAdapter(recyclerView, plant);
        recyclerView.setAdapter(plantEventListAdapter);
        recyclerView.addOnScrollListener(onScrollListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        // Country CN, TW or HK gives "zh-cn"; any other country, e.g. "US" or "DE", gives "en-US".
        if (getResources().getConfiguration().locale.getCountry().equals("CN") || getResources().getConfiguration().locale.getCountry().equals("TW") || getResources().getConfiguration().locale.getCountry().equals("HK")) {
            mLang = "zh-cn";
            plantEventPresenter.getPlantEventList(pageIndex, plant.getPlantUid(), mLang);
        } else {
            mLang = "en-US";
            plantEventPresenter.getPlantEventList(pageIndex, plant.getPlantUid(), mLang);
        }
        initNoDataView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlantImageUpdated(UploadPlantImageEvent event) {
        // Only row 0 is rebound, since the image belongs to the header item.
        plantEventListAdapter.setIcData(event.getImage());
        plantEventListAdapter.notifyItemChanged(0);
    }

    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            // No extra page is requested while a refresh is running. pageIndex is raised before
            // the delayed post, so after page 1 the request 100 ms later asks for page 2.
            if (!swipeRefreshLayout.isRefreshing()) {
                pageIndex++;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plantEventPresenter.getPlantEventList(pageIndex, plant.getPlantUid(), mLang);
                    }
                },  100);
            }
        }
    };

    private void initNoDataView() {
        ((TextView) ll_nodata.findViewById(R.id.tv_nodata_message)).setText(R.string.chart_tv_no_data);
    }

    private void toggleRecycleViewVisibility(boolean isShow) {
        // Only the empty-state view is toggled; the RecyclerView stays visible beneath it.
        ll_nodata.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Removing first keeps the listener attached exactly once, whether or not an empty
                // or failed result had already detached it.
                recyclerView.removeOnScrollListener(onScrollListener);
                recyclerView.addOnScrollListener(onScrollListener);
                pageIndex = 1;
                plantEventPresenter.getPlantEventList(pageIndex, plant.getPlantUid(), mLang);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that initView reads back when the fragment is recreated.
        outState.putSerializable("PLANT", plant);
    }

    @Override
    public void getPlantEventsSuccess(List<PlantEventViewModel> plantEventList) {
        swipeRefreshLayout.setRefreshing(false);
        // A null or empty page also stops paging: on page 1 the empty view is shown, on later
        // pages a "no more" toast appears.
        if (plantEventList == null || plantEventList.isEmpty()) {
            if (pageIndex == 1) {
                toggleRecycleViewVisibility(false);
                // As on a failed first page, the list is reset to just the header row.
                plantEventListAdapter.setData(new ArrayList<PlantEventViewModel>());
                plantEventListAdapter.addItem(0, new PlantEventViewModel());
            } else {
                Utils.toast(R.string.no_more);
            }
            recyclerView.removeOnScrollListener(onScrollListener);
        } else {
            toggleRecycleViewVisibility(true);
            // Page 1 replaces everything and puts the header back at index 0; later pages are
            // appended after the existing rows.
            if (pageIndex == 1) {
                plantEventListAdapter.setData(plantEventList);
                plantEventListAdapter.addItem(0, new PlantEventViewModel());
            } else {
                plantEventListAdapter.addAll(plantEventList);
            }
            // Remove then add re-attaches the listener without risking two copies of it.
            recyclerView.removeOnScrollListener(onScrollListener);
            recyclerView.addOnScrollListener(onScrollListener);
        }
    }

    @Override
    public void getPlantEventsStarted() {
        // While the spinner shows, onLoadMore also requests nothing.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void getPlantEventsFailed(Throwable e) {
        swipeRefreshLayout.setRefreshing(false);
        // After an IOException the listener stays attached so scrolling can retry; any other error
        // stops paging until a refresh.
        if (!(e instanceof IOException)) {
            recyclerView.removeOnScrollListener(onScrollListener);
        }
        // A failed first page leaves the same header-only list as an empty one.
        if (pageIndex == 1) {
            toggleRecycleViewVisibility(false);
            plantEventListAdapter.setData(new ArrayList<PlantEventViewModel>());
            plantEventListAdapter.addItem(0, new PlantEventViewModel());
        } else {
            // The failed later page is asked for again by the next scroll.
            pageIndex--;
            Utils.toast(R.string.no_more);
        }
    }

    /**
     * Subtracts the header row from the count: with 6 adapter items the subtitle reads "(5)", and
     * with only the header it is hidden. It is shown only while the host activity's current
     * position is 4; any exception, such as a host that isn't a PlantDetailActivity, is printed
     * and leaves the subtitle as it was.
     */
    public void refreshTitle() {
        try {
            if (plantEventListAdapter.getItemCount() - 1 > 0 && ((PlantDetailActivity) getActivity()).getCurrentPosition() == 4) {
                tv_subTitle.setText("(" + (plantEventListAdapter.getItemCount() - 1) + ")");
                tv_subTitle.setVisibility(View.VISIBLE);
            }else {
                tv_subTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
