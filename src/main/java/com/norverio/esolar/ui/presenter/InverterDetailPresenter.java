/*
 * Loads one inverter's data by serial number from the inverter service on an IO thread and
 * delivers it to the view on the main thread. Errors are logged with L.e and passed to
 * getDataFailed. While a previous request is still subscribed, new calls are skipped, and
 * onDestroy cancels the pending one.
 */
package com.norverio.esolar.ui.presenter;

import com.norverio.esolar.api_json.Response.GetInverterDataResponse;
import com.norverio.esolar.service.IInverterService;
import com.norverio.esolar.service.impl.InverterServiceImpl;
import com.norverio.esolar.ui.view.IInverterDetailView;
import com.norverio.esolar.utils.L;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InverterDetailPresenter extends IPresenter<IInverterDetailView> {

    private IInverterService inverterService = new InverterServiceImpl();
    private Subscription getInverterDetailSubscription;

    public InverterDetailPresenter(IInverterDetailView iView) {
        super(iView);
    }

    public void getInverterData(final String sn) {
        if (getInverterDetailSubscription == null || getInverterDetailSubscription.isUnsubscribed()) {
            // The view hears about the start before the subscription exists, and only for calls
            // that pass the guard.
            iView.getDataStarted();
            getInverterDetailSubscription = Observable.fromCallable(new Callable<GetInverterDataResponse.ResponeDataBean>() {
                @Override
                public GetInverterDataResponse.ResponeDataBean call() throws Exception {
                    return inverterService.getInverterData(sn);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GetInverterDataResponse.ResponeDataBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The error is logged before the view is told, so it is recorded even
                            // if the view handler throws.
                            L.e(e);
                            iView.getDataFailed(e);
                        }

                        @Override
                        public void onNext(GetInverterDataResponse.ResponeDataBean inverter) {
                            iView.getDataSuccess(inverter);
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unSubscribe(getInverterDetailSubscription);
    }
}
