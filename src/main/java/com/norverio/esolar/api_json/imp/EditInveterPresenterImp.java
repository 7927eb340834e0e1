/*
 * Serves the inverter edit screen: it checks a password, loads a device's parameter list, asks the
 * server to regain device parameters and reads a user's level, each through the edit-inverter API.
 * Every request runs on an io thread and reports back on the main thread to one ImpInverterEdit
 * view. A reply counts as success only when its error_code is the string "0". Other codes and
 * thrown errors end in getError or, for the parameter list, noData. Each subscription goes to
 * addSubscription from BasePresenterImpl.
 */
package com.norverio.esolar.api_json.imp;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norverio.esolar.api_json.EditInverterPresenter;
import com.norverio.esolar.api_json.Impview.ImpInverterEdit;
import com.norverio.esolar.api_json.JsonHttpClient;
import com.norverio.esolar.api_json.Response.RegainDeviceResponse;
import com.norverio.esolar.model.ComparePwdResult;
import com.norverio.esolar.model.InverterDevice;
import com.norverio.esolar.widget.JsonData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditInveterPresenterImp extends BasePresenterImpl implements EditInverterPresenter {

    private Context context;

    /**
     * The one view that receives every callback from all four requests.
     */
    private ImpInverterEdit impInverterEdit;

    public EditInveterPresenterImp(Context context, ImpInverterEdit impInverterEdit) {
        this.context = context;
        this.impInverterEdit = impInverterEdit;
    }

    @Override
    public void comparepassword(String passKey, String password, String userId) {
        Log.d("", "==>>comparepassword :" + userId);
        Subscription subscription = JsonHttpClient.getInstence().getEditInverterApi()
                .comparepassword(passKey, password, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComparePwdResult>() {
                    @Override
                    public void onCompleted() {
                        Log.d("", "==>>comparepassword: onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and decoding failures reach the same getError as a non-zero
                        // code, so the view cannot tell them apart.
                        impInverterEdit.getError();
                        Log.d("", "==>>comparepassword   onError:" + e);
                    }

                    @Override
                    public void onNext(ComparePwdResult result) {

                        Log.d("", "==>>comparepassword   result:" + result);
                        // A null result or any code other than "0" ends in getError. On "0" the
                        // data string is passed unchanged to comparePwdCallback, and the view
                        // interprets it.
                        if (result != null && result.getError_code().equals("0")) {
                            String statue = result.getData();
                            impInverterEdit.comparePwdCallback(statue);
                            Log.d("", "==>>ComparePwdResult: result" + result + ";statue:" + result.toString());
                        } else {
                            impInverterEdit.getError();
                        }
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void findDeviceParam(String deviceSN) {
        Log.d("", "==>>findDeviceParam :" + deviceSN + ";");
        // Unlike the other calls, this request sends only the device serial number, with no
        // passKey or user id.
        Subscription subscription = JsonHttpClient.getInstence().getEditInverterApi()
                .findDeviceParam(deviceSN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonData>() {
                    @Override
                    public void onCompleted() {
                        Log.d("", "==>>jsonData: onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request failures go to noData, not getError, so to the view a failed
                        // request looks like a device without parameters.
                        impInverterEdit.noData();
                        Log.d("", "==>>jsonData   onError:" + e);
                    }

                    @Override
                    public void onNext(JsonData jsonData) {

                        String error_Code = jsonData.getError_code();
                        // Codes map as follows: "0" gives the parameter list, "1" and "10002" give
                        // noData, and any other code gives getError. For example, "10002" shows as
                        // empty and "5" shows as an error.
                        if (error_Code.equals("0")) {
                            // The param array is read from inside the data object, while status
                            // comes from the top level of the reply.
                            JsonArray array = jsonData.getData().getAsJsonArray("param");
                            String status = jsonData.getStatus();
                            // Called before getInverterParam, so the view receives the enable
                            // status before the list.
                            impInverterEdit.getEnableStatus(status);
                            Log.d("", "==>>jsonData:" + jsonData.toString() + ";" + array.size() + "; status:" + status);
                            Gson gson = new Gson();
                            JsonParser parser = new JsonParser();
                            // Writing the array to text and parsing it again gives a fresh
                            // JsonArray with the same elements, which Gson then maps one at a
                            // time.
                            JsonArray Jarray = parser.parse(array.toString()).getAsJsonArray();
                            List<InverterDevice> list_device = new ArrayList<InverterDevice>();
                            // Each element becomes one InverterDevice, in array order. An empty
                            // param array therefore yields an empty list through getInverterParam
                            // rather than noData.
                            for (JsonElement obj : Jarray) {
                                InverterDevice device = gson.fromJson(obj, InverterDevice.class);
                                list_device.add(device);
                            }
                            impInverterEdit.getInverterParam(list_device);


                        } else if (error_Code.equals("1")) {
                            impInverterEdit.noData();
                        } else if (error_Code.equals("10002")) {
                            impInverterEdit.noData();
                        } else {
                            impInverterEdit.getError();
                        }

                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void createTask() {

    }

    @Override
    public void regainDeviceParam(String passKey, String deviceSN, String userId) {
        // Sends the passKey, serial number and user id. Only error_code "0" leads to the
        // regainDeviceParam view callback.
        Subscription subscription = JsonHttpClient.getInstence().getEditInverterApi()
                .regainDeviceParam(passKey, deviceSN, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegainDeviceResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.d("", "==>>regainDeviceParam: onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        impInverterEdit.getError();
                        Log.d("", "==>>regainDeviceParam   onError:" + e);
                    }

                    @Override
                    public void onNext(RegainDeviceResponse response) {

                        // On "0" the raw data string goes to the view; any other code goes to
                        // getError, the same as a request failure.
                        if (response.getError_code().equals("0")) {
                            String result = response.getData();
                            impInverterEdit.regainDeviceParam(result);
                        } else {
                            impInverterEdit.getError();
                        }
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void getUserLevel(String userId) {
        // The server receives the upper-case form of the id, so callers may pass it in any case;
        // Locale.ROOT keeps an "i" an "I" in every device language. userId must not be null,
        // because it is used here before any request.
        String userUid_Up = userId.toUpperCase(Locale.ROOT);
        Subscription subscription = JsonHttpClient.getInstence().getEditInverterApi()
                .getUserLevel(userUid_Up)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegainDeviceResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.d("", "==>>getUserLevel: onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        impInverterEdit.getError();
                        Log.d("", "==>>getUserLevel   onError:" + e);
                    }

                    @Override
                    public void onNext(RegainDeviceResponse response) {

                        Log.d("", "==>>getUserLevel: response:" + response.toString());

                        // Follows the same rule as the other calls: "0" hands the data string to
                        // getUserLevel, and anything else ends in getError.
                        if (response.getError_code().equals("0")) {
                            String result = response.getData();
                            impInverterEdit.getUserLevel(result);
                            Log.d("", "==>>getUserLevel: result" + result);
                        } else {
                            impInverterEdit.getError();
                        }
                    }
                });
        addSubscription(subscription);
    }
}
