/*
 * Fetches and edits an inverter's details through the JSON API and reports each outcome to an
 * ImpInverterInfo view. Each call first tells the view that a request has started, runs the
 * network request on an io thread, then delivers results on the Android main thread. Each
 * subscription is passed to addSubscription from BasePresenterImpl. Replies arrive as raw
 * JsonObject values and are picked apart by hand here.
 */
package com.norverio.esolar.api_json.imp;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norverio.esolar.api_json.Impview.ImpInverterInfo;
import com.norverio.esolar.api_json.JsonHttpClient;
import com.norverio.esolar.api_json.Response.GetInvInfoResponse;
import com.norverio.esolar.api_json.presenter.DeviceInfoPresenter;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceInfoPresentImp extends BasePresenterImpl implements DeviceInfoPresenter {

    private Context context;

    /**
     * The single view that receives every start, success and failure callback from both methods.
     */
    private ImpInverterInfo impInverterInfo;

    public DeviceInfoPresentImp(Context context, ImpInverterInfo impInverterInfo) {
        this.context = context;
        this.impInverterInfo = impInverterInfo;
    }

    @Override
    public void getDeviceInfo(String passKey, String plantUid, String sn) {
        Log.d("", "==>>getDeviceInfo: plantUid" + plantUid + ";sn" + sn);
        // Called before the request so the view can show progress; editPower uses the same start
        // callback.
        impInverterInfo.getDeviceInfoStart();
        Subscription subscription = JsonHttpClient.getInstence().getJsonApiService()
                .getDeviceInfo(passKey, plantUid, sn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        Log.d("", "==>>getDeviceInfo: onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("", "==>>getDeviceInfo   onError:" + e);
                        // Network and decoding errors raised in the chain reach the view as the
                        // Throwable itself.
                        impInverterInfo.getDeviceInfoFailed(e);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {

                        Log.d("", "==>>JsonObject111:" + jsonObject);
                        // A null reply produces no callback at all, so in that case the view gets
                        // neither success nor failure after the start call.
                        if (jsonObject != null) {
                            Log.d("", "==>>JsonObject222:" + jsonObject.toString());

                            Gson gson = new Gson();
                            // Only the Respone_data object is decoded. It is turned back into text
                            // and parsed again into GetInvInfoResponse.InverterInfo, and the outer
                            // error fields of the reply are not read.
                            GetInvInfoResponse.InverterInfo inverterInfo = gson.fromJson(
                                    jsonObject.getAsJsonObject("Respone_data").toString(), GetInvInfoResponse.InverterInfo.class);
                            // A null from Gson goes to getDeviceInfoFailed with null in place of a
                            // Throwable, so the view must accept a null argument.
                            if (inverterInfo != null)
                                impInverterInfo.getDeviceInfoSucess(inverterInfo);
                            else
                                impInverterInfo.getDeviceInfoFailed(null);
                        }

                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void editPower(String passKey, String plantUid, String sn, String Power, String Aliases) {
        // Reuses the device-info start callback, so the view shows the same progress state for an
        // edit as for a fetch.
        impInverterInfo.getDeviceInfoStart();
        Subscription subscription = JsonHttpClient.getInstence().getJsonApiService()
                .editDeviceInfo(passKey, plantUid, sn, Power, Aliases)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        Log.d("", "==>>editPower: onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("", "==>>editPower   onError:" + e);
                        // Request failures reach EditPowerFailed with the Throwable; reply-level
                        // failures below pass null instead.
                        impInverterInfo.EditPowerFailed(e);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (jsonObject != null) {
                            // Respone_data is compared through its JSON text. A number 0 prints as
                            // 0 and matches, while a string "0" prints with its quotes and does
                            // not. For example, {"Respone_data":0} succeeds and
                            // {"Respone_data":"1"} fails.
                            boolean result = (jsonObject.get("Respone_data").toString()).equals("0");
                            // In this branch result is true, so the view always receives true on
                            // success.
                            if (result)
                                impInverterInfo.getEditPowerSucess(result);
                            else
                                impInverterInfo.EditPowerFailed(null);
                        } else
                            impInverterInfo.EditPowerFailed(null);
                    }
                });
        addSubscription(subscription);

    }
}
