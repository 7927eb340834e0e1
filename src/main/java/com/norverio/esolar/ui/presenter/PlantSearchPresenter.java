/*
 * Runs a multi-field plant search on a background thread and delivers PlantViewModel pages to an
 * ISearchPlantView on the main thread. One Subscription guards against overlapping searches. After
 * a search result arrives, its eight criteria are copied into fields. loadMore reuses those fields
 * with a new page index, so paging repeats the last answered query. A search must therefore reach
 * onNext before loadMore sends meaningful criteria.
 */
package com.norverio.esolar.ui.presenter;

import com.norverio.esolar.model.Plant;
import com.norverio.esolar.service.IPlantService;
import com.norverio.esolar.service.impl.PlantServiceImpl;
import com.norverio.esolar.ui.view.ISearchPlantView;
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

public class PlantSearchPresenter extends IPresenter<ISearchPlantView> {

    private IPlantService plantService = new PlantServiceImpl();

    /**
     * Shared by searchPlant and loadMore, because loadMore goes through searchPlant. A page
     * request made while another is running is dropped.
     */
    private Subscription searchPlantSubscription;

    /**
     * These eight fields hold the criteria of the last search that reached onNext. Before that
     * they are null, and loadMore would pass nulls to the service.
     */
    private String name;
    private String SN;
    private String capacity;
    private String owner;
    private String country;
    private String city;
    private String status;
    private String invert_status;

    public PlantSearchPresenter(ISearchPlantView iView) {
        super(iView);
    }

    /**
     * The final parameters shadow the fields of the same names. The callable and subscriber
     * capture the parameters, and only onNext copies them into the fields.
     */
    public void searchPlant(final String name,
                            final String SN, final String capacity, final String owner,
                            final String country, final String city, final String status,
                            final String invert_status, final int pageIndex) {

        if (searchPlantSubscription == null
                || searchPlantSubscription.isUnsubscribed()) {
            iView.searchPlantsStarted();
            searchPlantSubscription = Observable.fromCallable(new Callable<List<PlantViewModel>>() {
                @Override
                public List<PlantViewModel> call() throws Exception {
                    List<Plant> plantList = plantService.searchPlant(name, SN, capacity, owner, country, city, status, invert_status, pageIndex);

                    List<PlantViewModel> plantViewModelList = new ArrayList<>();
                    // An empty result list is passed on to onNext as null, which reports it as a
                    // failure on the main thread first.
                    if (plantList != null && plantList.size() == 0) {

                        plantViewModelList = null;

                    } else {
                        for (Plant plant : plantList) {
                            plantViewModelList.add(new PlantViewModel(plant));
                        }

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
                            iView.searchPlantsFailed(e);
                        }

                        @Override
                        public void onNext(List<PlantViewModel> result) {
                            if (result == null) {
                                iView.searchPlantsFailed(null);
                            }
                            // The criteria are stored only once a result arrives, so a search that
                            // ends in onError leaves loadMore paging the earlier query.
                            PlantSearchPresenter.this.name = name;
                            PlantSearchPresenter.this.SN = SN;
                            PlantSearchPresenter.this.capacity = capacity;
                            PlantSearchPresenter.this.owner = owner;
                            PlantSearchPresenter.this.country = country;
                            PlantSearchPresenter.this.city = city;
                            PlantSearchPresenter.this.status = status;
                            PlantSearchPresenter.this.invert_status = invert_status;
                            iView.searchPlantsSuccess(result);
                        }
                    });
        }
    }

    /**
     * Reruns the stored criteria for another page. For example, after a search by city for page 1,
     * loadMore(2) asks the service for page 2 of the same city filter.
     */
    public void loadMore(int pageIndex) {
        searchPlant(name, SN, capacity, owner, country, city, status, invert_status, pageIndex);
    }

    /**
     * Only forwards to the view. The presenter keeps no page counter of its own.
     */
    public void resetPage() {
        iView.resetPage();
    }

    @Override
    public void onDestroy() {
        // Only the one search subscription exists to release.
        unSubscribe(searchPlantSubscription);
    }
}
