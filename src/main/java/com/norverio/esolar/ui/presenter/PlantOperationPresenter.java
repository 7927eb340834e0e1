/*
 * Runs delete and share actions for one plant on a background thread and reports the result to an
 * IPlantOperationView on the main thread. Each action has its own Subscription guard, so a
 * repeated tap while a request is in flight is dropped. Both actions map the service's Boolean
 * result to a success or failure callback. A false result becomes a failure callback with a null
 * throwable, so the view must handle null. update forwards straight to the view, and isDemo reads
 * the signed-in user from AuthManager.
 */
package com.norverio.esolar.ui.presenter;

import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.service.IPlantService;
import com.norverio.esolar.service.impl.PlantServiceImpl;
import com.norverio.esolar.ui.view.IPlantOperationView;
import com.norverio.esolar.ui.viewmodel.PlantViewModel;
import com.norverio.esolar.utils.L;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlantOperationPresenter extends IPresenter<IPlantOperationView> {

    /**
     * Guard for deletePlant. A second delete call is ignored while this one is still subscribed.
     */
    private Subscription deletePlantsSubscription;

    /**
     * Separate guard for sharePlant, so delete and share can be in flight at the same time.
     */
    private Subscription sharePlantsSubscription;

    private IPlantService plantService = new PlantServiceImpl();

    public PlantOperationPresenter(IPlantOperationView iView) {
        super(iView);
    }

    /**
     * The service receives the wrapped Plant from the view model. On success the same view model
     * goes back to the view, so it can remove that exact entry.
     */
    public void deletePlant(final PlantViewModel plantViewModel) {
        if (deletePlantsSubscription == null
                || deletePlantsSubscription.isUnsubscribed()) {
            iView.deletePlantStarted();
            deletePlantsSubscription = Observable
                    .fromCallable(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            return plantService.deletePlant(plantViewModel.getPlant());
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(e);
                            iView.deletePlantFailed(e);
                        }

                        @Override
                        public void onNext(Boolean result) {
                            // A false result means the service declined without throwing. It
                            // reaches deletePlantFailed with null, unlike thrown errors, which
                            // carry the exception.
                            if (result) {
                                iView.deletePlantSuccess(plantViewModel);
                            } else {
                                iView.deletePlantFailed(null);
                            }
                        }
                    });
        }
    }


    /**
     * type is passed unchanged to the service and echoed back to sharePlantSuccess, so the view
     * knows which kind of share finished.
     */
    public void sharePlant(final Plant plant, final int type) {

        if (sharePlantsSubscription == null
                || sharePlantsSubscription.isUnsubscribed()) {
            iView.sharePlantStarted();
            sharePlantsSubscription = Observable
                    .fromCallable(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            return plantService.sharePlant(plant,type);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(e);
                            iView.sharePlantFailed(e);
                        }

                        @Override
                        public void onNext(Boolean result) {
                            if (result) {
                                iView.sharePlantSuccess(type);
                            } else {
                                // As with delete, a false result is reported with a null
                                // throwable.
                                iView.sharePlantFailed(null);
                            }
                        }
                    });
        }
    }

    /**
     * No background work: the plant is handed straight to the view on the caller's thread.
     */
    public void update(Plant plant) {
        iView.updatePlant(plant);
    }


    /*
     * 判断是不是demo用户
     */
    public boolean isDemo() {
        // True only when there is a current user whose name is non-null and equals "demo",
        // ignoring case. For example, "Demo" gives true, and a null user gives false without
        // reading the name.
        return null !=  AuthManager.getInstance().getUser() &&null !=  AuthManager.getInstance().getUser().getName() && AuthManager.getInstance().getUser().getName().equalsIgnoreCase("demo");
    }
    @Override
    public void onDestroy() {
        // Both action guards are handed to unSubscribe. Each stays null until its first action
        // starts.
        unSubscribe(deletePlantsSubscription);
        unSubscribe(sharePlantsSubscription);
    }
}
