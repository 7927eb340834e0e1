/*
 * Loads one page of a plant's event list in the background and passes it to the event view as view
 * models. One Subscription field guards the load: while a request is still running, any further
 * call is ignored and does not even reach the view's Started hook. Once that request completes or
 * fails, RxJava marks it unsubscribed, so the next call goes through. onDestroy cancels a request
 * still in flight.
 */
package com.norverio.esolar.ui.presenter;

import com.norverio.esolar.R;
import com.norverio.esolar.model.PlantEvent;
import com.norverio.esolar.service.IPlantService;
import com.norverio.esolar.service.impl.PlantServiceImpl;
import com.norverio.esolar.ui.view.IPlantEventView;
import com.norverio.esolar.ui.viewmodel.PlantEventViewModel;
import com.norverio.esolar.utils.L;
import com.norverio.esolar.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlantEventPresenter extends IPresenter<IPlantEventView> {

    //获取提醒列表
    private Subscription getIPlantEventSubscription;
    private IPlantService plantService;

    public PlantEventPresenter(IPlantEventView iView) {
        super(iView);
        plantService = new PlantServiceImpl();
    }

    //获取电站警报信息
    public void getPlantEventList(final int pageIndex, final String plantUid, final String lang) {
        if (getIPlantEventSubscription == null || getIPlantEventSubscription.isUnsubscribed()) {
            iView.getPlantEventsStarted();
            getIPlantEventSubscription = Observable.fromCallable(new Callable<List<PlantEventViewModel>>() {
                @Override
                public List<PlantEventViewModel> call() throws Exception {
                    List<PlantEvent> plantEventList = plantService.getPlantEvents(plantUid, pageIndex, lang);
                    // Every PlantEvent is wrapped one to one in the same order, so an empty page
                    // reaches the view as an empty list through onNext, not as an error.
                    List<PlantEventViewModel> eventViewModels = new ArrayList<PlantEventViewModel>();
                    for (PlantEvent plantEvent : plantEventList) {
                        eventViewModels.add(new PlantEventViewModel(plantEvent));
                    }
                    return eventViewModels;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<PlantEventViewModel>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure, not only reaching the end of the list, passes the
                            // no_more string resource to Utils.toast before the view is told.
                            Utils.toast(R.string.no_more);
                            L.e(e);
                            iView.getPlantEventsFailed(e);
                        }

                        @Override
                        public void onNext(List<PlantEventViewModel> plantEventViewModels) {
                            iView.getPlantEventsSuccess(plantEventViewModels);
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unSubscribe(getIPlantEventSubscription);
    }
}
