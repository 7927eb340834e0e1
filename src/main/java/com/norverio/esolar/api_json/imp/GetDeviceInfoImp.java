/*
 * Asks the device-info API for a device token on an IO thread and reports the outcome to the
 * ImpGetDeviceInfo view on the Android main thread. A response whose error_code is "0" sends its
 * data to the view's getDeviceToken; any other code, or a transport error, calls the view's error
 * method. The subscription is passed to the inherited addSubscription.
 */
package com.norverio.esolar.api_json.imp;

import android.content.Context;
import android.util.Log;

import com.norverio.esolar.api_json.GetDeviceInfoPresenter;
import com.norverio.esolar.api_json.Impview.ImpGetDeviceInfo;
import com.norverio.esolar.api_json.JsonHttpClient;
import com.norverio.esolar.api_json.Response.RegainDeviceResponse;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetDeviceInfoImp extends BasePresenterImpl implements GetDeviceInfoPresenter {

    private Context context;
    private ImpGetDeviceInfo getDeviceInfo;

    public GetDeviceInfoImp(Context context, ImpGetDeviceInfo getDeviceInfo) {
        this.context = context;
        this.getDeviceInfo = getDeviceInfo;
    }

    @Override
    public void getDeviceToken(String userId, String deviceToken, String deviceType) {
        // The request runs on the IO scheduler while the callbacks are delivered on the main
        // thread, so the view methods below run on the UI thread.
        Subscription apiSubscription = JsonHttpClient.getInstence().getDeviceInfoApi().getDeviceToken(userId, deviceToken, deviceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegainDeviceResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.d("", "==>>getDeviceToken: onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("", "==>>getDeviceToken   onError:" + e);
                        getDeviceInfo.error();
                    }

                    @Override
                    public void onNext(RegainDeviceResponse response) {
                        Log.d("", "==>>getDeviceToken   onNext:" + response.toString());
                        // Only the exact string "0" counts as success; any other code goes to
                        // error().
                        if (response != null && response.getError_code().equals("0")) {
                            getDeviceInfo.getDeviceToken(response.getData());
                        } else {
                            getDeviceInfo.error();
                        }
                    }
                });

        // The base presenter holds this subscription alongside those from its other requests.
        addSubscription(apiSubscription);
    }
}
