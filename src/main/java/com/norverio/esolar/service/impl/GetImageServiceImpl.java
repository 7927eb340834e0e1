/*
 * Fetches lists of image URLs for the splash screen, the login screen and dealer advertising from
 * the JSON API, with one blocking Retrofit call per method. Each method runs the same steps:
 * execute the call, turn a non-2xx status into an IOException, log an analytics event, then
 * flatten the response's data array into plain strings. Only the dealer request depends on shared
 * state, reading the signed-in user from AuthManager.
 */
package com.norverio.esolar.service.impl;

import com.google.gson.JsonArray;
import com.norverio.esolar.AppContext;
import com.norverio.esolar.api_json.JsonHttpClient;
import com.norverio.esolar.api_json.Response.GetPictureUrlResponse;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.model.User;
import com.norverio.esolar.service.IImageService;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetImageServiceImpl implements IImageService {
    @Override
    public List<String> getSplashImageUrl(String type) throws Exception {
        Call<GetPictureUrlResponse> call = JsonHttpClient.getInstence().getJsonApiService().getStartPictures(type);
        // execute() blocks the calling thread until the response arrives, so callers run this off
        // the UI thread.
        Response<GetPictureUrlResponse> response = call.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        MobclickAgent.onEvent(AppContext.getInstance(), "GetStartPictures");
        List<String> url = new ArrayList<>();
        JsonArray array = response.body().getData();
        for (int i = 0; i < array.size(); i++) {
            // toString() on a JSON string element keeps its quotes, so "a.png" serialises as
            // "\"a.png\"" and the replace strips them back to a.png; any quote inside the value is
            // removed too.
            url.add(array.get(i).toString().replace("\"", ""));
        }
        return url;
    }

    @Override
    public List<String> getLoginImageUrl(String type) throws Exception {
        Call<GetPictureUrlResponse> call = JsonHttpClient.getInstence().getJsonApiService().getLoginADPictures(type);
        Response<GetPictureUrlResponse> response = call.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        MobclickAgent.onEvent(AppContext.getInstance(), "GetLoginADPictures");
        List<String> url = new ArrayList<>();
        JsonArray array = response.body().getData();
        for (int i = 0; i < array.size(); i++) {
            url.add(array.get(i).toString().replace("\"", ""));
        }
        return url;
    }

    @Override
    public List<String> getDealerADImageUrl(String type) throws Exception {
        User user = AuthManager.getInstance().getUser();
        // The signed-in user's uid fills both of the first two request parameters.
        Call<GetPictureUrlResponse> call = JsonHttpClient.getInstence().getJsonApiService().getDealerADPictures(user.getUserUid(), user.getUserUid(), type);
        Response<GetPictureUrlResponse> response = call.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        MobclickAgent.onEvent(AppContext.getInstance(), "GetDealerADPictures");
        List<String> url = new ArrayList<>();
        JsonArray array = response.body().getData();
        for (int i = 0; i < array.size(); i++) {
            url.add(array.get(i).toString().replace("\"", ""));
        }
        return url;
    }
}
