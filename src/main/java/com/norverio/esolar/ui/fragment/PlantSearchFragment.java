/*
 * Lists plants in a paged RecyclerView and handles the delete, share and edit results from the
 * adapter's rows through two presenters. MainActivity's search callback calls getData, which sets
 * AppContext.hasLoading, resets paging and asks for page 1 with every text argument empty. Results
 * arrive through the ISearchPlantView callbacks, which replace or append depending on pageIndex.
 * An endless-scroll listener raises pageIndex and calls loadMore, with isLoading blocking a new
 * load while one is running. UploadPlantImageEvent updates the stored picture of the matching
 * plant and reloads its thumbnail.
 */
package com.norverio.esolar.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.event.UploadPlantImageEvent;
import com.norverio.esolar.helper.EndlessRecyclerOnScrollListener;
import com.norverio.esolar.helper.UIHelper;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.ui.activity.MainActivity;
import com.norverio.esolar.ui.activity.RegisterStationActivity;
import com.norverio.esolar.ui.adapter.PlantSearchAdapter;
import com.norverio.esolar.ui.callback.SearchCallBack;
import com.norverio.esolar.ui.presenter.PlantOperationPresenter;
import com.norverio.esolar.ui.presenter.PlantSearchPresenter;
import com.norverio.esolar.ui.view.IPlantOperationView;
import com.norverio.esolar.ui.view.ISearchPlantView;
import com.norverio.esolar.ui.viewmodel.PlantViewModel;
import com.norverio.esolar.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlantSearchFragment extends BaseFragment implements ISearchPlantView, IPlantOperationView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private PlantSearchAdapter plantSearchAdapter;
    private UIHelper uiHelper;
    private PlantSearchPresenter plantSearchPresenter;
    private PlantOperationPresenter plantOperationPresenter;
    /**
     * 1-based; searchPlantsSuccess compares it with 1 to choose between replacing and appending.
     */
    private int pageIndex = 1;

    @Override
    int getLayoutId() {
        return R.layout.fragment_plant_search;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onPlantImageUpdated receives events while
        // the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, after the activity exists; the progress calls in the search callbacks
        // depend on it.
        uiHelper = UIHelper.attachToActivity(getActivity());
    }

    @Override
    void initView(Bundle savedInstanceState) {
        plantSearchPresenter = new PlantSearchPresenter(this);
        plantOperationPresenter = new PlantOperationPresenter(this);
        plantSearchAdapter = new PlantSearchAdapter(recyclerView, plantSearchPresenter, plantOperationPresenter);
        recyclerView.setAdapter(plantSearchAdapter);
        recyclerView.addOnScrollListener(onScrollListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        MainActivity mainActivity = (MainActivity) getActivity();
        // The host must be a MainActivity or the cast throws; its search callback reloads the list
        // from page 1.
        mainActivity.setSearchCallBack(new SearchCallBack() {
            @Override
            public void searchCallback() {
                getData();
            }
        });
    }

    public void getData() {
        AppContext.hasLoading = true;
        plantSearchPresenter.resetPage();
        // Eight empty strings and page 1 ask for the first page with no search text given.
        plantSearchPresenter.searchPlant("", "", "", "", "", "", "", "", 1);
    }

    @Override
    public void searchPlantsStarted() {
        uiHelper.showProgress();
    }

    @Override
    public void searchPlantsSuccess(List<PlantViewModel> plantViewModelList) {
        // isLoading is cleared on success and on failure, so scrolling can trigger the next load
        // either way.
        isLoading = false;
        uiHelper.hideProgress();
        if (plantViewModelList != null && !plantViewModelList.isEmpty()) {
            if (pageIndex == 1) {
                plantSearchAdapter.setData(plantViewModelList);
            } else {
                plantSearchAdapter.addAll(plantViewModelList);
            }
        } else {
            // An empty or null page detaches the scroll listener, toasting no data on page 1 or no
            // more after it.
            recyclerView.removeOnScrollListener(onScrollListener);
            if (pageIndex == 1) {
                Utils.toast(R.string.chart_tv_no_data);
            } else {
                Utils.toast(R.string.no_more);
            }
        }
    }

    @Override
    public void searchPlantsFailed(Throwable error) {
        isLoading = false;
        uiHelper.hideProgress();
        // Network IO errors leave the list and paging in place so the user can retry; other errors
        // end paging. A failed later page's number is given back, so the retry asks for it again.
        if (!(error instanceof IOException)) {
            if (pageIndex == 1) {
                plantSearchAdapter.setData(new ArrayList<>());
            }
            recyclerView.removeOnScrollListener(onScrollListener);
        }
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void resetPage() {
        pageIndex = 1;
        recyclerView.removeOnScrollListener(onScrollListener);
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public void deletePlantStarted() {

    }

    @Override
    public void deletePlantSuccess(PlantViewModel plantViewModel) {
        Utils.toast(R.string.plant_toast_plant_delete_success);
        // The adapter is fully notified after the row is removed.
        plantSearchAdapter.removeItem(plantViewModel);
        plantSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void deletePlantFailed(Throwable error) {
        Utils.toast(R.string.plant_toast_plant_delete_failed);
    }

    @Override
    public void sharePlantStarted() {

    }

    @Override
    public void sharePlantSuccess(int type) {
        // Type 1 toasts the share-success text; any other value toasts the not-shared text.
        if (type == 1) {
            Utils.toast(R.string.plant_toast_plant_share_success);
        } else {
            Utils.toast(R.string.plant_toast_plant_notshare_success);
        }
    }

    @Override
    public void sharePlantFailed(Throwable error) {
        Utils.toast(R.string.plant_toast_plant_share_failed);
    }

    @Override
    public void updatePlant(Plant plant) {
        RegisterStationActivity.launch(getActivity(), plant);
    }

    private boolean isLoading;
    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            // A scroll trigger during a running load is dropped without moving pageIndex;
            // isLoading is set only when the delayed request runs 100 ms later.
            if (isLoading) {
                return;
            }
            pageIndex++;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoading = true;
                    plantSearchPresenter.loadMore(pageIndex);
                }
            }, 100);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlantImageUpdated(UploadPlantImageEvent event) {
        // The loop starts at index 1, as index 0 holds the search header, not a plant.
        for (int i = 1; i < plantSearchAdapter.getData().size(); i++) {
            if (plantSearchAdapter.getData().get(i).getPlant().getPlantUid()
                       .equals(event.getPlantUid())) {
            	plantSearchAdapter.getData().get(i).getPlant().setPicture(event.getBase64());
                break;
            }
        }
        // Finds the thumbnail view kept under that uid in the adapter's hashMap and reloads it; an
        // empty Base64 string is passed as zero bytes instead of being decoded, and the
        // placeholder serves as both loading and error image.
        for (Map.Entry<String, ImageView> entry : plantSearchAdapter.hashMap.entrySet()) {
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
}
