/*
 * Plant calls to the remote JSON API. Each method builds its request arguments, runs the Retrofit
 * call synchronously through the shared JsonHttpClient service, turns a non-2xx status into an
 * IOException carrying the HTTP code, logs a MobclickAgent analytics event and unwraps the
 * response body. Most methods read the signed-in user from AuthManager, so they need a logged-in
 * session. Because execute() blocks, callers must run these methods off the Android main thread.
 */
package com.norverio.esolar.service.impl;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.norverio.esolar.AppContext;
import com.norverio.esolar.api_json.JsonHttpClient;
import com.norverio.esolar.api_json.Response.PlantEventsResponse;
import com.norverio.esolar.api_json.Response.SharingPlantResponse;
import com.norverio.esolar.api_json.resquest.SearchParam;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.model.Plant;
import com.norverio.esolar.model.PlantEvent;
import com.norverio.esolar.model.User;
import com.norverio.esolar.service.IPlantService;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PlantServiceImpl implements IPlantService {
    @Override
    public List<Plant> getSiglePlant2List(String passKey, String plantUid) throws IOException {
        Call<SharingPlantResponse> call = JsonHttpClient
                .getInstence().getJsonApiService().getSiglePlants2(passKey, plantUid);
        Response<SharingPlantResponse> response = call.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        MobclickAgent.onEvent(AppContext.getInstance(),"getSiglePlants2");
        return response.body().getData().getPlant();
    }

    @Override
    public List<Plant> getPlantList(int pageIndex) throws IOException {
        User user = AuthManager.getInstance().getUser();
        // The user's uid fills both of the first two parameters, and the page size is fixed at 10.
        Call<SharingPlantResponse> call = JsonHttpClient.getInstence().getJsonApiService().getPlantList(user.getUserUid(),
                user.getUserUid(), String.valueOf(pageIndex), "10");
        Response<SharingPlantResponse> response = call.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        MobclickAgent.onEvent(AppContext.getInstance(),"getPlants3");
        return response.body().getData().getPlant();
    }

    @Override
    public List<Plant> searchPlant(String plantName, int pageIndex) throws IOException {
        SearchParam param = new SearchParam();
        param.setName(plantName);
        User user = AuthManager.getInstance().getUser();
        Map<String, String> map = param.getRequestMap();
        map.put("passKey", user.getUserUid());
        map.put("userId", user.getUserId());
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageCount", "10");
        Call<SharingPlantResponse> call = JsonHttpClient.getInstence().getJsonApiService().searchPlant(map);
        // The analytics event is logged before the request runs, so failed searches are counted
        // too, unlike in the filtered overload below.
        MobclickAgent.onEvent(AppContext.getInstance(),"SearchPlants");
        Response<SharingPlantResponse> response = call.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        return response.body().getData().getPlant();
    }

    @Override
    public List<Plant> searchPlant(String name, String SN, String capacity, String owner, String country,
                                   String city, String status, String invert_status, int pageIndex) throws IOException {
        SearchParam param = new SearchParam();

        if(!TextUtils.isEmpty(city)) param.setCity(city);
        if(!TextUtils.isEmpty(country))param.setCountry(country);
        if(!TextUtils.isEmpty(status))param.setI_on_off_line(status);
        if(!TextUtils.isEmpty(invert_status))param.setI_device_status(invert_status);
        if(!TextUtils.isEmpty(name)) param.setName(name);
        if(!TextUtils.isEmpty(owner))param.setOwner(owner);
        if(!TextUtils.isEmpty(SN)) param.setSn(SN);
        if(!TextUtils.isEmpty(capacity)) param.setSystemPower(capacity);
        User user = AuthManager.getInstance().getUser();
        Map<String, String> map = param.getRequestMap();
        map.put("passKey", user.getUserUid());
        map.put("userId", user.getUserId());
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageCount", "10");
        Call<SharingPlantResponse> call = JsonHttpClient.getInstence().getJsonApiService().searchPlant(map);
        Response<SharingPlantResponse> response = call.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        MobclickAgent.onEvent(AppContext.getInstance(),"SearchPlants");
        return response.body().getData().getPlant();
    }

    @Override
    public Boolean deletePlant(Plant plant) throws IOException {
        Call<JsonObject> call = JsonHttpClient.getInstence().getJsonApiService().deletePlant(
                AuthManager.getInstance().getUser().getUserUid(), plant.getPlantUid());
        Response<JsonObject> response = call.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        MobclickAgent.onEvent(AppContext.getInstance(),"DelPlant");
        // Success means Respone_data is the JSON number 0. JsonElement.toString renders a string
        // "0" with its quotes, which would not match.
        return response.body().get("Respone_data").toString().equals("0");
    }

    @Override
    public Boolean sharePlant(Plant plant, int type) throws IOException {
        // Plant type 2 marks a plant as currently shared. The request sends the opposite state as
        // the text "true" or "false".
        boolean isSharing = plant.getPlantType() ==2;
        Call<JsonObject> call =JsonHttpClient.getInstence().getJsonApiService().sharePlant(
                AuthManager.getInstance().getUser().getUserUid(), plant.getPlantUid(), !isSharing+"");
        Response<JsonObject> response = call.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        MobclickAgent.onEvent(AppContext.getInstance(),"SetPublicPlant");
        boolean result = response.body().get("Respone_data").toString().equals("0");
        // The local plant is updated only after the server confirms. For example, type 2 sends
        // "false" and becomes 1, while any other type sends "true" and becomes 2.
        if (result) {
            plant.setPlantType(isSharing ? 1 : 2);
        }
        return result;
    }

    @Override
    public Plant getPlant(String plantId) {
        return null;
    }

    @Override
    public List<PlantEvent> getPlantEvents(String plantUid, int pageIndex, String lang) throws IOException {
        Map<String, String> map = new HashMap<>();
        map.put("passKey", AuthManager.getInstance().getUser().getUserUid());
        map.put("plantUId", plantUid);
        // The 1800 to 2100 date range is wide enough that dates filter nothing in practice, so
        // paging alone decides which events come back.
        map.put("startDate", "1800-01-01");
        map.put("endDate", "2100-01-01");
        map.put("pageIndex",String.valueOf(pageIndex));//传入页码
        map.put("pageCount","10");//传入分页大小
        map.put("lang",lang);
        MobclickAgent.onEvent(AppContext.getInstance(),"GetPlantEvents2");
        Call<PlantEventsResponse> call = JsonHttpClient
                .getInstence().getJsonApiService().getPlantEventList(map);
        Response<PlantEventsResponse> response = call.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        return response.body().getData().getPlantEvents();
    }
}
