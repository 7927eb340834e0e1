/*
 * Fetches a single Plant by id on the RxJava io scheduler and hands it to the info view on the
 * Android main thread. A guard on the one Subscription field drops any call made while a fetch is
 * still in flight, so the view never gets two Start callbacks for overlapping requests. onDestroy
 * cancels a fetch that has not finished.
 */
package com.norverio.esolar.ui.presenter;

import com.norverio.esolar.model.Plant;
import com.norverio.esolar.service.IPlantService;
import com.norverio.esolar.service.impl.PlantServiceImpl;
import com.norverio.esolar.ui.view.IPlantInfoView;
import com.norverio.esolar.utils.L;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlantInfoPresenter extends IPresenter<IPlantInfoView> {

    //电站相关
    private IPlantService plantService;

    //获取电站信息
    private Subscription getPlantSubscription;

    public PlantInfoPresenter(IPlantInfoView iView) {
        super(iView);
        plantService = new PlantServiceImpl();
    }

    public void getPlantInfo(final String plantId) {
        // A finished fetch is already unsubscribed, so this blocks only overlapping calls; a
        // second call with a different plantId during a fetch is also ignored.
        if (getPlantSubscription == null || getPlantSubscription.isUnsubscribed()) {
            iView.getPlantInfoStart();
            getPlantSubscription = Observable.fromCallable(new Callable<Plant>() {
                @Override
                public Plant call() throws Exception {
                    // The service result is passed on unwrapped, with no view model in between.
                    return plantService.getPlant(plantId);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Plant>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(e);
                            iView.getPlantInfoFailed(e);
                        }

                        @Override
                        public void onNext(Plant plant) {
                            iView.getPlantInfoSuccess(plant);
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unSubscribe(getPlantSubscription);
    }
}
