/*
 * Retrofit declaration of one form-encoded POST. It sends a user id, a device token and a device
 * type, and emits the server's RegainDeviceResponse through a cold Observable.
 */
package com.norverio.esolar.api_json;

import com.norverio.esolar.api_json.Response.RegainDeviceResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GetDeviceInfoApi {

    //getDeviceToken
    @FormUrlEncoded
    @POST("getDeviceToken")
    Observable<RegainDeviceResponse> getDeviceToken(@Field("userId") String userId, @Field("deviceToken") String deviceToken, @Field("deviceType") String deviceType);
}
