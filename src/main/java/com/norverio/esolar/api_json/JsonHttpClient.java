/*
 * Builds one shared Retrofit client and hands out the four API interfaces created from it. The
 * first call to getInstence makes an OkHttpClient with a 15 second connect timeout and a 30 second
 * read timeout. It wraps that client in Retrofit on ApiConstants.BASE_URL and creates each
 * interface once. Later calls return the same object, so all four interfaces share one
 * OkHttpClient and one base URL.
 */
package com.norverio.esolar.api_json;

import com.norverio.esolar.api.ApiConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit on ApiConstants.BASE_URL (Gson bodies, Call or rx Observable results) serving the
 * four portal interfaces.
 */
public class JsonHttpClient {

    /**
     * Null until the first getInstence call, then kept for the life of the process.
     */
    private static JsonHttpClient instence;

    private final JsonApiService jsonApiService;
    private final MessageApi messageApi;
    private final EditInverterApi editInverterApi;
    private final GetDeviceInfoApi deviceInfoApi;

    private JsonHttpClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Retrofit.Builder rejects a base URL that has a path not ending in a slash, so
        // ApiConstants.BASE_URL has to keep its trailing slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstants.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        jsonApiService = retrofit.create(JsonApiService.class);
        messageApi = retrofit.create(MessageApi.class);
        editInverterApi = retrofit.create(EditInverterApi.class);
        deviceInfoApi = retrofit.create(GetDeviceInfoApi.class);
    }

    /**
     * Synchronized, so two threads calling at once cannot build two clients.
     */
    public synchronized static JsonHttpClient getInstence() {
        if (instence == null) {
            instence = new JsonHttpClient();
        }
        return instence;
    }

    public JsonApiService getJsonApiService() {
        return jsonApiService;
    }

    public MessageApi getMessageApi() {
        return messageApi;
    }

    public EditInverterApi getEditInverterApi() {
        return editInverterApi;
    }

    public GetDeviceInfoApi getDeviceInfoApi() {
        return deviceInfoApi;
    }
}
