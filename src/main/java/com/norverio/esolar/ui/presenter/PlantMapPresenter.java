/*
 * Loads plants for a map screen as PlantLocationViewModel lists, following the same
 * background-call, main-thread-delivery pattern as the list presenter. A page load and a name
 * search each have their own Subscription guard. A call is ignored while its previous request is
 * still subscribed. searchPlantName tracks the last successful search; it is cleared by a page
 * load or by leaving search mode.
 */
package com.norverio.esolar.ui.presenter;

import com.norverio.esolar.model.Plant;
import com.norverio.esolar.service.IPlantService;
import com.norverio.esolar.service.impl.PlantServiceImpl;
import com.norverio.esolar.ui.view.IPlantMapView;
import com.norverio.esolar.ui.viewmodel.PlantLocationViewModel;
import com.norverio.esolar.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlantMapPresenter extends IPresenter<IPlantMapView> {
    /**
     * A separate PlantServiceImpl instance, used only from the io-thread callables.
     */
    private IPlantService plantService = new PlantServiceImpl();

    /**
     * Guard for getPlantList. It is non-null and still subscribed only while a page request is in
     * flight.
     */
    private Subscription getPlantsSubscription;

    private Subscription searchPlantsSubscription;

    /**
     * Only read and written through isSearchMode and setSearchMode. The request methods here do
     * not check it.
     */
    private boolean isSearchMode = false;

    public PlantMapPresenter(IPlantMapView iView){
        super(iView);
    }

    public boolean isSearchMode() {
        return isSearchMode;
    }

    public void setSearchMode(boolean searchMode) {
        isSearchMode = searchMode;
        if(!isSearchMode) {
            searchPlantName = "";
        }
    }

    /**
     * Converts every Plant into a PlantLocationViewModel for placing on the map. An empty page
     * still reaches getPlantsSuccess, with an empty list.
     */
    public void getPlantList(final int pageIndex){
        if(getPlantsSubscription == null
                || getPlantsSubscription.isUnsubscribed()) {
            // Cleared as soon as a page load starts, before its result arrives. The map then no
            // longer reports a search name while showing unfiltered plants.
            searchPlantName = "";
            iView.getPlantsStarted();
            getPlantsSubscription = Observable.fromCallable(new Callable<List<PlantLocationViewModel>>() {
                @Override
                public List<PlantLocationViewModel> call() throws Exception {
                    List<Plant> plantList = plantService.getPlantList(pageIndex);
                    List<PlantLocationViewModel> plantViewModelList = new ArrayList<>();
                    for (Plant plant : plantList) {
                        plantViewModelList.add(new PlantLocationViewModel(plant));
                    }
                    return plantViewModelList;
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<PlantLocationViewModel>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(e);
                            iView.getPlantsFailed(e);
                        }

                        @Override
                        public void onNext(List<PlantLocationViewModel> result) {
                            iView.getPlantsSuccess(result);
                        }
                    });
        }
    }

    /**
     * Last name whose search succeeded. It is reset by setSearchMode(false) and by starting
     * getPlantList.
     */
    public String searchPlantName;
    /**
     * Runs the service's name search for the given page. Errors go to searchPlantFailed.
     * getPlantsStarted is still the progress callback.
     */
    public void searchPlantList(final String platName, final int pageIndex){

        if(searchPlantsSubscription == null
                ||searchPlantsSubscription.isUnsubscribed()){
            iView.getPlantsStarted();
            searchPlantsSubscription = Observable.fromCallable(new Callable<List<PlantLocationViewModel>>() {
                @Override
                public List<PlantLocationViewModel> call() throws Exception {
                    List<Plant> plantList = plantService.searchPlant(platName,pageIndex);
                    List<PlantLocationViewModel> plantViewModelList = new ArrayList<>();
                    for (Plant plant: plantList) {
                        plantViewModelList.add(new PlantLocationViewModel(plant));
                    }
                    return plantViewModelList;

                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<PlantLocationViewModel>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(e);
                            iView.searchPlantFailed(e);
                        }

                        @Override
                        public void onNext(List<PlantLocationViewModel> result) {
                            // Written on the main thread just before the view callback, so the
                            // view can read it while handling the result.
                            searchPlantName = platName;
                            iView.searchPlantSuccess(result);
                        }
                    });
        }
    }


    @Override
    public void onDestroy() {
        // Both subscription fields are passed to unSubscribe. Either can be null when that request
        // never ran.
        unSubscribe(getPlantsSubscription);
        unSubscribe(searchPlantsSubscription);
    }
}
