/*
 * Backs the inverter list screen with three background operations: loading a page of inverters for
 * a plant, deleting an inverter and adding one by serial number. Each has its own subscription
 * field, which blocks a repeat call while the previous one is still subscribed. The service runs
 * on an IO thread and results reach the view on the main thread. Paged loads are deduplicated by
 * device serial number and wrapped in view models that carry the plant uid. When the host is a
 * PlantDetailActivity, the loads are also gathered into that activity's inverter list.
 */
package com.norverio.esolar.ui.presenter;

import com.norverio.esolar.model.Inverter;
import com.norverio.esolar.service.IInverterService;
import com.norverio.esolar.service.impl.InverterServiceImpl;
import com.norverio.esolar.ui.activity.PlantDetailActivity;
import com.norverio.esolar.ui.view.IInverterListView;
import com.norverio.esolar.ui.viewmodel.InverterViewModel;
import com.norverio.esolar.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InverterListPresenter extends IPresenter<IInverterListView> {

    private IInverterService inverterService = new InverterServiceImpl();
    private Subscription getInverterListSubscription;
    private Subscription deleteInverterSubscription;
    private Subscription addInverterToPlantSubscription;

    public InverterListPresenter(IInverterListView iView) {
        super(iView);
    }

    /**
     * All service calls, deduplication and view-model building run inside the callable on the IO
     * thread, and only the finished list crosses to the main thread.
     */
    public void getInverterList(final int pageIndex, final String plantUid) {
        if (getInverterListSubscription == null || getInverterListSubscription.isUnsubscribed()) {
            iView.getInvertersStarted();
            getInverterListSubscription = Observable.fromCallable(new Callable<List<InverterViewModel>>() {
                @Override
                public List<InverterViewModel> call() throws Exception {
                    List<Inverter> inverterList = inverterService.getInverter3List(plantUid, pageIndex);
                    // Duplicates are removed before wrapping, so each serial number appears once
                    // within this page.
                    List<Inverter> tempList = makeInverterList(inverterList);
                    List<InverterViewModel> inverterViewModels = new ArrayList<>();
                    for (Inverter inverter : tempList) {
                        // Each model carries the plantUid it was loaded for, and deleteInverter
                        // later reads it back.
                        inverterViewModels.add(new InverterViewModel(plantUid, inverter));
                    }
                    return inverterViewModels;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<InverterViewModel>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(e);
                            iView.getInvertersFailed(e);
                        }

                        @Override
                        public void onNext(List<InverterViewModel> result) {
                            //进行逻辑处理
                            if (mContext instanceof PlantDetailActivity) {
                                // Page 1 resets the activity's accumulated list, and later pages
                                // append to it, here on the main thread, where the chart reads it.
                                if (pageIndex == 1) {
                                    ((PlantDetailActivity) mContext).getInverterList().clear();
                                }
                                for (InverterViewModel inverterViewModel : result) {
                                    ((PlantDetailActivity) mContext).getInverterList().add(inverterViewModel.getInverter());
                                }
                            }
                            // The view receives only this page's models, while the activity list
                            // above holds every page loaded since page 1.
                            iView.getInvertersSuccess(result);
                        }
                    });
        }
    }

    /**
     * Sends the model's plant uid and inverter to the service and maps its integer result to view
     * callbacks.
     */
    public void deleteInverter(final InverterViewModel inverterViewModel) {
        if (deleteInverterSubscription == null || deleteInverterSubscription.isUnsubscribed()) {
            iView.deleteInverterStarted();
            deleteInverterSubscription = Observable.fromCallable(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return inverterService.delete(inverterViewModel.getPlantUid(), inverterViewModel.getInverter());
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(e);
                            iView.deleteInverterFailed(e);
                        }

                        @Override
                        public void onNext(Integer result) {
                            // 0 means success and returns the same model so the view can remove
                            // it. -2 becomes a Throwable whose message is "-2". Any other code
                            // calls deleteInverterFailed with null, so the failure handler must
                            // accept a null argument.
                            if (result == 0) {
                                iView.deleteInverterSuccess(inverterViewModel);
                            } else if (result == -2){
                                Throwable e = new Throwable("-2");
                                iView.deleteInverterFailed(e);
                            } else {
                                iView.deleteInverterFailed(null);
                            }
                        }
                    });
        }
    }

    /**
     * Uses the same result mapping as delete: 0 succeeds, -2 fails with message "-2", and other
     * codes fail with null.
     */
    public void addInverterToPlant(final String sn, final String alias, final String power, final String plantUid) {
        if (addInverterToPlantSubscription == null || addInverterToPlantSubscription.isUnsubscribed()) {
            iView.addInverterStarted();
            addInverterToPlantSubscription = Observable.fromCallable(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return inverterService.addInverterToPlant(sn, alias, power, plantUid);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(e);
                            iView.addInverterFailed(e);
                        }

                        @Override
                        public void onNext(Integer result) {
                            if (result == 0) {
                                iView.addInverterSuccess();
                            } else if (result == -2){
                                Throwable e = new Throwable("-2");
                                iView.addInverterFailed(e);
                            } else {
                                iView.addInverterFailed(null);
                            }
                        }
                    });
        }
    }

    /**
     * Delegates to the view, so the name comes from the screen and not from loaded data.
     */
    public String getPlantName() {
        return iView.getPlantName();
    }

    /**
     * Keeps the first inverter for each device serial number and keeps the original order.
     * Example: [A(sn1), B(sn2), C(sn1)] gives [A, B]. A null input returns null. The lookup in
     * list_sn is linear, so the cost grows quadratically with page size.
     */
    private List<Inverter> makeInverterList(List<Inverter> inverterList) {
        if (inverterList == null) return null;
        List<String> list_sn = new ArrayList<>();
        List<Inverter> temp = new ArrayList<>();
        for (int i = 0; i < inverterList.size(); i++) {
            if (!list_sn.contains(inverterList.get(i).getDeviceSN())) {
                list_sn.add(inverterList.get(i).getDeviceSN());
                temp.add(inverterList.get(i));
            }
        }
        return temp;
    }

    /**
     * Cancels all three operations so none of them calls back into a destroyed view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unSubscribe(getInverterListSubscription);
        unSubscribe(deleteInverterSubscription);
        unSubscribe(addInverterToPlantSubscription);
    }
}
