/*
 * Gathers a presenter's rx subscriptions into one CompositeSubscription, so a single unsubcrible
 * call cancels every request still running.
 */
package com.norverio.esolar.api_json.imp;

import com.norverio.esolar.api_json.BasePresenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Collects the presenters' request subscriptions so that unsubcrible cancels them all.
 */
public class BasePresenterImpl implements BasePresenter {

    private CompositeSubscription compositeSubscription;

    protected void addSubscription(Subscription subscription) {
        // A CompositeSubscription that is already unsubscribed unsubscribes anything added to it
        // at once. Replacing it here lets the presenter start requests again after unsubcrible.
        if (compositeSubscription == null || compositeSubscription.isUnsubscribed()) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(subscription);
    }

    @Override
    public void unsubcrible() {
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
    }
}
