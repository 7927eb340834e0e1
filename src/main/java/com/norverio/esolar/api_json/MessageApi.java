/*
 * Retrofit declarations for message calls, each a form-encoded POST to a relative path without
 * ".ashx" that returns a cold Observable. The two listing calls emit JsonData, while marking a
 * message read by msgId emits SimleJPrimitiveResponse.
 */
package com.norverio.esolar.api_json;

import com.norverio.esolar.api_json.Response.SimleJPrimitiveResponse;
import com.norverio.esolar.widget.JsonData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface MessageApi {
    //查看某个用户所有消息(level==0)
    @FormUrlEncoded
    @POST("userMessage")
    Observable<JsonData> getUserMessage(@Field("userId") String userId);
    //设置消息为已读(level==0)
    @FormUrlEncoded
    @POST("read")
    Observable<SimleJPrimitiveResponse> setRead(@Field("msgId") String msgId);

    //展示发送消息(level!=0)
    @FormUrlEncoded
    @POST("messageList")
    Observable<JsonData> getMessageList(@Field("passKey") String passKey,@Field("userId") String userId);
}
