/*
 * Loads plant data for a list screen on a background thread and hands the results to the
 * IPlantListView on the main thread. Each request wraps a service call in Observable.fromCallable,
 * runs it on Schedulers.io() and observes on the Android main thread. Each Plant is turned into a
 * PlantViewModel before the view sees it. Two Subscription fields act as in-flight guards.
 * getSiglePlant and getPlantList share one of them, and searchPlantList has its own.
 * searchPlantName records the last successful search, and leaving search mode clears it.
 */
package com.norverio.esolar.ui.presenter;

import android.util.Log;

import com.norverio.esolar.model.Plant;
import com.norverio.esolar.service.IPlantService;
import com.norverio.esolar.service.impl.PlantServiceImpl;
import com.norverio.esolar.ui.view.IPlantListView;
import com.norverio.esolar.ui.viewmodel.PlantViewModel;
import com.norverio.esolar.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlantListPresenter extends IPresenter<IPlantListView> {

    /**
     * Each presenter builds its own PlantServiceImpl, and its methods are only called inside the
     * background callables.
     */
    private IPlantService plantService = new PlantServiceImpl();

    /**
     * Shared guard for getSiglePlant and getPlantList. While either request is still subscribed, a
     * call to either method is dropped silently, with no started callback and nothing queued.
     */
    private Subscription getPlantsSubscription;

    /**
     * Kept apart from getPlantsSubscription, so a search can start while a plain page load is
     * still running, and the other way round.
     */
    private Subscription searchPlantsSubscription;

    private boolean isSearchMode = false;

    public PlantListPresenter(IPlantListView iView){
        super(iView);
    }

    public boolean isSearchMode() {
        return isSearchMode;
    }

    /**
     * Turning search mode off resets searchPlantName to an empty string. Turning it on leaves the
     * last searched name unchanged.
     */
    public void setSearchMode(boolean searchMode) {
        isSearchMode = searchMode;
        if(!isSearchMode) {
            searchPlantName = "";
        }
    }

    /**
     * Wraps only the first plant the service returns. If the list is empty, get(0) throws inside
     * the callable, RxJava routes that to onError, and the view gets getPlantsFailed.
     */
    public void getSiglePlant(final String userUid, final String plantUid){
        if (getPlantsSubscription == null
                || getPlantsSubscription.isUnsubscribed()) {
            // The started callback runs on the caller's thread before the request is subscribed,
            // so the view can show progress at once.
            iView.getPlantsStarted();
            getPlantsSubscription = Observable
                    .fromCallable(new Callable<PlantViewModel>() {
                        @Override
                        public PlantViewModel call() throws Exception {
                            List<Plant> plantList = plantService.getSiglePlant2List(userUid, plantUid);
                            PlantViewModel viewMode = new PlantViewModel(plantList.get(0));
                            Log.d("", "==>>" + plantList.size() + "; " + viewMode.getName() + "; " + viewMode.getAddress() + "; " + viewMode.getPlant().getName());
                            return viewMode;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PlantViewModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(e);
                            iView.getPlantsFailed(e);
                        }

                        @Override
                        public void onNext(PlantViewModel result) {
                            iView.getSiglePlants2Success(result);
                        }
                    });
        }
    }

    /**
     * Builds one PlantViewModel per Plant, in the service's order. An empty page reaches
     * getPlantsSuccess as an empty list, not as a failure.
     */
    public void getPlantList(final int pageIndex){
        if(getPlantsSubscription == null
                || getPlantsSubscription.isUnsubscribed()) {
            iView.getPlantsStarted();
            getPlantsSubscription = Observable.fromCallable(new Callable<List<PlantViewModel>>() {
                @Override
                public List<PlantViewModel> call() throws Exception {
                    List<Plant> plantList = plantService.getPlantList(pageIndex);
                    List<PlantViewModel> plantViewModelList = new ArrayList<>();
                    for (Plant plant : plantList) {
                        plantViewModelList.add(new PlantViewModel(plant));
                    }
                    return plantViewModelList;
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<PlantViewModel>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(e);
                            iView.getPlantsFailed(e);
                        }

                        @Override
                        public void onNext(List<PlantViewModel> result) {
                            iView.getPlantsSuccess(result);
                        }
                    });
        }
    }
    /**
     * Holds the name from the last search that succeeded. It is only written in onNext, so a
     * failed search keeps the earlier value.
     */
    public String searchPlantName;
    /**
     * Same flow as getPlantList, but it calls the service's name search and reports to the search
     * callbacks of the view. Failures go to searchPlantFailed, not getPlantsFailed.
     */
    public void searchPlantList(final String platName, final int pageIndex){

        if(searchPlantsSubscription == null
                ||searchPlantsSubscription.isUnsubscribed()){
            iView.getPlantsStarted();
            searchPlantsSubscription = Observable.fromCallable(new Callable<List<PlantViewModel>>() {
                @Override
                public List<PlantViewModel> call() throws Exception {
                    List<Plant> plantList = plantService.searchPlant(platName,pageIndex);
                    List<PlantViewModel> plantViewModelList = new ArrayList<>();
                    for (Plant plant: plantList) {
                        plantViewModelList.add(new PlantViewModel(plant));
                    }
                    return plantViewModelList;

                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<PlantViewModel>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(e);
                            iView.searchPlantFailed(e);
                        }

                        @Override
                        public void onNext(List<PlantViewModel> result) {
                            // Stored before the view is told, so code inside searchPlantSuccess
                            // already sees the new name through searchPlantName.
                            searchPlantName = platName;
                            iView.searchPlantSuccess(result);
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        // Both guards are handed to unSubscribe. Either may still be null if its request was never
        // started.
        unSubscribe(getPlantsSubscription);
        unSubscribe(searchPlantsSubscription);
    }
}
