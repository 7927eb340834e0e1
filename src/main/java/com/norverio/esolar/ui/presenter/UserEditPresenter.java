/*
 * Sends a user profile edit (old and new password, alias, email) to the OAuth service on a
 * background thread. It reports start, success or failure to the view given to the constructor.
 * editUserSubscription holds the running request, and onDestroy cancels it so no result reaches a
 * destroyed view.
 */
package com.norverio.esolar.ui.presenter;

import com.norverio.esolar.service.IOauthService;
import com.norverio.esolar.service.impl.OauthServiceImpl;
import com.norverio.esolar.ui.view.IUserEditView;
import com.norverio.esolar.utils.L;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserEditPresenter extends IPresenter<IUserEditView> {
    private IOauthService oauthService = new OauthServiceImpl();

    private Subscription editUserSubscription;

    public UserEditPresenter(IUserEditView iView) {
        super(iView);
    }

    public void editUserInfo(final String oldPwd, final String newPwd, final String alias, final String email) {
        // A call made while an earlier edit is still running is dropped, and the view gets no
        // callback for it. RxJava unsubscribes the subscriber after onCompleted or onError, so a
        // new request can start once the earlier one ends.
        if (editUserSubscription == null || editUserSubscription.isUnsubscribed()) {
            iView.editUserStarted();
            // The service call runs on the io scheduler, and the result callbacks arrive on the
            // Android main thread.
            editUserSubscription = Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return oauthService.editUser2(oldPwd, newPwd, alias, email);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(e);
                            iView.editUserFailed(e);
                        }

                        @Override
                        public void onNext(Boolean result) {
                            if (result) {
                                iView.editUserSuccess();
                            } else {
                                // A false result also counts as a failure, so editUserFailed must
                                // accept a null throwable.
                                iView.editUserFailed(null);
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unSubscribe(editUserSubscription);
    }
}
