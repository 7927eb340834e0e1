/*
 * Sends account and plant registration requests, plant updates and logins through the OAuth
 * service on a background thread, and reports to an IRegisterStationView on the main thread.
 * Registration, plant registration and update each have their own Subscription guard, so repeated
 * calls are dropped while one is in flight. login keeps no guard and no reference. Plant
 * registration and update build the same RegisterPlant from their form strings. They differ in the
 * service call, which is keyed by user uid and serial number for registration and by plant uid for
 * update, and in how they handle result codes.
 */
package com.norverio.esolar.ui.presenter;

import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.model.RegisterPlant;
import com.norverio.esolar.model.RegisterUser;
import com.norverio.esolar.service.IOauthService;
import com.norverio.esolar.service.impl.OauthServiceImpl;
import com.norverio.esolar.ui.view.IRegisterStationView;
import com.norverio.esolar.utils.L;
import com.norverio.esolar.utils.Utils;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterStationPresenter extends IPresenter<IRegisterStationView> {
    /**
     * Guard for registerUser. It is non-null and subscribed only while an account registration is
     * in flight.
     */
    private Subscription registerSubscription;

    /**
     * Guard for update, kept apart from the registration guards.
     */
    private Subscription updatePlantSubscription;

    /**
     * Guard for registerPlant.
     */
    private Subscription fastRegisterSubscription;

    private IOauthService oauthService = new OauthServiceImpl();

    public RegisterStationPresenter(IRegisterStationView iView) {
        super(iView);
    }

    /**
     * Copies the six form values into a new RegisterUser inside the callable, so the object is
     * built on the io thread. Whatever string the service returns is passed to registerUserSuccess
     * without being checked.
     */
    public void registerUser(final String email, final String username, final String password, final String alias, final String userAddress, final String phone) {
        if (registerSubscription == null
                || registerSubscription.isUnsubscribed()) {
            iView.registerUserStarted();
            registerSubscription = Observable
                    .fromCallable(new Callable<String>() {
                        @Override
                        public String call() throws Exception {
                            RegisterUser registerUser = new RegisterUser();
                            registerUser.setEmail(email);
                            registerUser.setPassword(password);
                            registerUser.setName(username);
                            registerUser.setAlias(alias);
                            registerUser.setAddress(userAddress);
                            registerUser.setPhone(phone);
                            return oauthService.registerUser(registerUser);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(e);
                            iView.registerUserFailed(e);
                        }

                        @Override
                        public void onNext(String result) {
                            iView.registerUserSuccess(result);
                        }
                    });
        }
    }

    /**
     * The plant's fields go into RegisterPlant. userUid and sn are passed to the service
     * separately, and the service's integer result is read as a status code.
     */
    public void registerPlant(final String userUid, final String name, final String capacity, final String timezone, final String country, final String city, final String address, final String lat, final String lon, final String coefficientOfIncome, final String currency, final String coefficientOfCo2, final String sn, final String power) {
        if (fastRegisterSubscription == null
                || fastRegisterSubscription.isUnsubscribed()) {
            iView.registerPlantStarted();
            fastRegisterSubscription = Observable
                    .fromCallable(new Callable<Integer>() {
                        @Override
                        public Integer call() throws Exception {
                            RegisterPlant registerPlant = new RegisterPlant();
                            registerPlant.setA1(address);//a1详细地址
                            registerPlant.setA2(city);//a2城市
                            // The CO2 coefficient is stored in A3.
                            registerPlant.setA3(coefficientOfCo2);
                            registerPlant.setA4(coefficientOfIncome);//收益系数
                            registerPlant.setA5(country);//国家
                            registerPlant.setA6(currency);//币种
                            registerPlant.setA7(name);//电站名称
                            registerPlant.setA8(capacity);//装机容量
                            registerPlant.setA9(timezone);//时区
                            registerPlant.setA10(lat);//纬度
                            registerPlant.setA11(lon);//经度
                            registerPlant.setL(power);//类型
                            return oauthService.registerPlant(registerPlant, userUid, sn);

                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(e);
                            // The toast is posted to the app handler; the view's failed callback
                            // gets -1, as no server code came back.
                            AppContext.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.toastShort(R.string.register_toast_register_failed);
                                }
                            });
                            iView.registerPlantFailed(-1);
                        }

                        @Override
                        public void onNext(Integer result) {
                            // A code of 0 triggers registerPlantSuccess.
                            if (result == 0) {
                                iView.registerPlantSuccess();
                            } else if (result == -2) {
                            } else {
                                Utils.toast(R.string.register_toast_register_failed);
                            }
                            iView.registerPlantFailed(result);
                        }
                    });
        }
    }

    /**
     * Uses the same RegisterPlant layout as registerPlant, keyed by plantUid instead of a user uid
     * and serial number. It reuses registerPlantStarted as its progress callback.
     */
    public void update(final String plantUid, final String name, final String capacity, final String timezone, final String country, final String city, final String address, final String lat, final String lon, final String coefficientOfIncome, final String currency, final String coefficientOfCo2, final String power) {
        if (updatePlantSubscription == null
                || updatePlantSubscription.isUnsubscribed()) {
            iView.registerPlantStarted();
            updatePlantSubscription = Observable
                    .fromCallable(new Callable<Integer>() {
                        @Override
                        public Integer call() throws Exception {
                            RegisterPlant registerPlant = new RegisterPlant();
                            registerPlant.setA1(address);//a1详细地址
                            registerPlant.setA2(city);//a2城市
                            registerPlant.setA3(coefficientOfCo2);
                            registerPlant.setA4(coefficientOfIncome);//收益系数
                            registerPlant.setA5(country);//国家
                            registerPlant.setA6(currency);//币种
                            registerPlant.setA7(name);//电站名称
                            registerPlant.setA8(capacity);//装机容量
                            registerPlant.setA9(timezone);//时区
                            registerPlant.setA10(lat);//纬度
                            registerPlant.setA11(lon);//经度
                            registerPlant.setL(power);//类型
                            return oauthService.updatePlant(registerPlant, plantUid);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(e);
                            // -1: no server code came back; the view shows the update failure.
                            iView.updateFailed(-1);
                        }

                        @Override
                        public void onNext(Integer result) {
                            // For example, a code of 0 calls updateSuccess, and a code of 3 calls
                            // updateFailed(3) with that code unchanged.
                            if (result == 0) {
                                iView.updateSuccess();
                            } else {
                                iView.updateFailed(result);
                            }
                        }
                    });
        }
    }

    /**
     * No Subscription is stored, so overlapping calls each start their own request, and onDestroy
     * cannot cancel this one. The service receives password first, then username.
     */
    public void login(final String username, final String password) {
        iView.loginStarted();
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return oauthService.login(password, username);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(e);
                        // Thrown errors reach the view as the exception's toString text, the same
                        // callback used for server messages.
                        iView.loginFailed(e.toString());
                    }

                    @Override
                    public void onNext(String result) {
                        // The string "0" means success. Any other returned string is passed to
                        // loginFailed as the message, and the comparison requires a non-null
                        // result.
                        if (result.equals("0")) {
                            iView.loginSuccess();
                        } else {
                            iView.loginFailed(result);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The base class's onDestroy runs first, then the three guarded requests are handed to
        // unSubscribe.
        super.onDestroy();
        unSubscribe(registerSubscription);
        unSubscribe(updatePlantSubscription);
        unSubscribe(fastRegisterSubscription);
    }
}
