/*
 * Loads one page of shared plants for the ImpSharingPlant view. The view is told that loading has
 * started, then the query map is built and an analytics event is logged. The request runs on an IO
 * thread, and each returned Plant is wrapped in a PlantViewModel on the main thread. An error_code
 * of "0" delivers the list; any other code calls error(), and a transport failure calls
 * getSharingPlantFailed with the throwable. The search-mode flag is only stored and read through
 * its accessors; getSharingPlantList does not consult it.
 */
package com.norverio.esolar.api_json.imp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norverio.esolar.AppContext;
import com.norverio.esolar.api_json.Impview.ImpSharingPlant;
import com.norverio.esolar.api_json.JsonHttpClient;
import com.norverio.esolar.api_json.Response.SharingPlantResponse;
import com.norverio.esolar.api_json.presenter.SharingPlantPresenter;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.ui.viewmodel.PlantViewModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetSharingPlantPresenterImp extends BasePresenterImpl implements SharingPlantPresenter {

    private Context context;

    private ImpSharingPlant sharingPlant;
    private boolean isSearchMode = false;


    public boolean isSearchMode() {
        return isSearchMode;
    }

    /**
     * Returns this, so the flag can be chained onto construction.
     */
    public GetSharingPlantPresenterImp setSearchMode(boolean searchMode) {
        isSearchMode = searchMode;
        return this;
    }

    public GetSharingPlantPresenterImp(Context context, ImpSharingPlant sharingPlant) {
        this.context = context;
        this.sharingPlant = sharingPlant;
    }

    @Override
    public void getSharingPlantList(String pageIndex, String pParam) {
        // Called before the map is built, so the view hears of the start even if building the
        // request later fails.
        sharingPlant.startGetSharingPlant();
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        // The page size is fixed at ten, and pageIndex is forwarded as given without checks.
        map.put("pageCount", "10");
        // A null or empty pParam is left out, so the request then carries only the two paging
        // keys.
        if(!TextUtils.isEmpty(pParam)){
            map.put("pParam",pParam);
        }

        // The analytics event fires on every call, before the request, whatever the outcome.
        MobclickAgent.onEvent(AppContext.getInstance(), "getPublicPlants");
        Subscription apiSubscription = JsonHttpClient.getInstence().getJsonApiService().getSharingPlantList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SharingPlantResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.d("", "==>>getSharingPlantList: onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("", "==>>getSharingPlantList   onError:" + e);
                        // Unlike a non-zero error code, which only calls error(), transport
                        // failures hand the throwable to the view.
                        sharingPlant.getSharingPlantFailed(e);
                    }

                    @Override
                    public void onNext(SharingPlantResponse response) {
                        Log.d("", "==>>getSharingPlantList   onNext:" + response.toString());

                        if (response != null && response.getRespone_error_code().equals("0")) {
                            List<Plant> plantList = response.getData().getPlant();
                            List<PlantViewModel> plantViewModelList = new ArrayList<PlantViewModel>();
                            // Plants are wrapped in server order, and an empty plant list gives
                            // the view an empty list.
                            for (Plant plant : plantList) {
                                plantViewModelList.add(new PlantViewModel(plant));
                            }
                            sharingPlant.getSharingPlantList(plantViewModelList);
                        } else {
                            sharingPlant.error();
                        }
                    }
                });

        addSubscription(apiSubscription);
    }

}
