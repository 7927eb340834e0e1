/*
 * Runs a username and password login through the OAuth service on an IO thread and reports the
 * outcome to the view on the main thread. While a previous login is still subscribed, new attempts
 * are skipped. The presenter also stores the entered credentials in global preferences through
 * saveAccount.
 */
package com.norverio.esolar.ui.presenter;

import com.norverio.esolar.service.IOauthService;
import com.norverio.esolar.service.impl.OauthServiceImpl;
import com.norverio.esolar.sharedpreference.GlobalSharedPreference;
import com.norverio.esolar.ui.view.ILoginView;
import com.norverio.esolar.utils.L;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter extends IPresenter<ILoginView> {

    private Subscription loginSubscription;
    private IOauthService oauthService = new OauthServiceImpl();

    public LoginPresenter(ILoginView iView) {
        super(iView);
    }

    public void login(final String username, final String password) {
        if (loginSubscription == null || loginSubscription.isUnsubscribed()) {
            iView.loginStarted();
            loginSubscription = Observable.fromCallable(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    // Arguments go to the service password first, then username.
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
                            // The exception's toString() text goes through the same loginFailed
                            // channel that receives non-zero result codes.
                            iView.loginFailed(e.toString());
                        }

                        @Override
                        public void onNext(String result) {
                            // The string "0" is success, and any other result string goes to
                            // loginFailed unchanged.
                            if (result.equals("0")) {
                                iView.loginSuccess();
                            } else {
                                iView.loginFailed(result);
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending login so its callbacks do not reach a destroyed view.
        unSubscribe(loginSubscription);
    }

    /**
     * The current user's name and password are always kept; the login screen fills its fields
     * from them only when the remember-password flag is set.
     */
    public void saveAccount(String username, String password) {
        // A new preferences wrapper is created on each call, and both values are written through
        // it.
        GlobalSharedPreference globalSharedPreference = new GlobalSharedPreference();
        globalSharedPreference.setUsername(username);
        globalSharedPreference.setPassword(password);
    }
}
