/*
 * Base class for presenters: it keeps the view and the Activity derived from it, provides empty
 * lifecycle hooks that subclasses override, and provides a helper that cancels a subscription only
 * while it is still active.
 */
package com.norverio.esolar.ui.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.norverio.esolar.ui.view.IView;

import rx.Subscription;

public abstract class IPresenter<T extends IView> {

    T iView;
    Activity mContext;

    /**
     * The view must be an Activity, a support Fragment or a platform Fragment, or this throws. For
     * a Fragment, getActivity() is read once here, so a fragment that is not yet attached leaves
     * mContext null.
     */
    public IPresenter(T iView) {
        if (iView instanceof Activity ) {
            mContext = (Activity) iView;
        } else if (iView instanceof Fragment) {
            mContext = ((Fragment) iView).getActivity();
        } else if (iView instanceof android.app.Fragment) {
            mContext = ((android.app.Fragment) iView).getActivity();
        } else {
            throw new IllegalArgumentException("Can not get the activity value");
        }
        this.iView = iView;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    /**
     * Accepts null and already-finished subscriptions, so onDestroy can pass fields that were
     * never used.
     */
    void unSubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
