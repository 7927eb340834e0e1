/*
 * Retrofit declarations for device-parameter, task, password-check and user-level calls. Each is a
 * form-encoded POST to a path without ".ashx", resolved against the Retrofit instance's base URL.
 * Each returns a cold RxJava Observable: the request is sent only on subscription, and again for
 * each new subscriber. findDeviceParam and getUserLevel send no passKey, unlike the other three.
 */
package com.norverio.esolar.api_json;

import com.norverio.esolar.api_json.Response.RegainDeviceResponse;
import com.norverio.esolar.model.ComparePwdResult;
import com.norverio.esolar.model.InverterDevice;
import com.norverio.esolar.widget.JsonData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface EditInverterApi {

    //获取设备状态
    @FormUrlEncoded
    @POST("findDeviceParam")
    Observable<JsonData> findDeviceParam(@Field("deviceSN") String deviceSN);

    //createTask
    @FormUrlEncoded
    @POST("createTask")
    Observable<InverterDevice> createTask(@Field("passKey") String passKey, @Field("deviceSN") String deviceSN);

    //regainDeviceParam
    @FormUrlEncoded
    @POST("regainDeviceParam")
    Observable<RegainDeviceResponse> regainDeviceParam(@Field("passKey") String passKey, @Field("deviceSN") String deviceSN, @Field("userId") String userId);

    //判断psw
    @FormUrlEncoded
    @POST("comparepassword")
    Observable<ComparePwdResult> comparepassword(@Field("passKey") String passKey, @Field("password") String password, @Field("userId") String userId);
    //user
    @FormUrlEncoded
    @POST("userLevel")
    Observable<RegainDeviceResponse> getUserLevel(@Field("userId") String userId);
}
