/*
 * Lists, deletes, binds and reads inverters for a plant through blocking calls on the JSON API.
 * Each call turns a non-2xx status into an IOException and logs an analytics event on success. The
 * signed-in user from AuthManager supplies the passkey for every request except the serial check.
 * Binding runs in a fixed order: checkSNCode validates the serial first, only a valid serial leads
 * to the add request, and the outcome is folded into the private result codes.
 */
package com.norverio.esolar.service.impl;

import com.google.gson.JsonObject;
import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.api_json.JsonHttpClient;
import com.norverio.esolar.api_json.Response.GetInverterDataResponse;
import com.norverio.esolar.api_json.Response.GetInvertersResponse;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.model.Inverter;
import com.norverio.esolar.model.PlantDeviceData;
import com.norverio.esolar.model.User;
import com.norverio.esolar.service.IInverterService;
import com.norverio.esolar.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class InverterServiceImpl implements IInverterService {

    /**
     * Result codes from addInverterToPlant: 0 bound, -2 serial rejected by checkSNCode, -3 the
     * server refused the bind.
     */
    private static final int SUCESS_BIND = 0;
    private static final int ERROR_SN = -2;
    private static final int FAILED_BIND = -3;

    public InverterServiceImpl() {
    }

    @Override
    public List<Inverter> getInverter3List(String plantUid, int pageIndex) throws IOException {
        User user = AuthManager.getInstance().getUser();
        // Requests the given page with a fixed page size of 100, both sent as strings.
        Call<GetInvertersResponse> call = JsonHttpClient.getInstence().getJsonApiService().getInverter3List(user.getUserUid(), plantUid, String.valueOf(pageIndex), "100");
        Response<GetInvertersResponse> response = call.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        MobclickAgent.onEvent(AppContext.getInstance(), "getInverters3");
        return response.body().getData().getInverterList();
    }

    @Override
    public Integer delete(String plantUid, Inverter inverter) throws IOException {
        String passkey = AuthManager.getInstance().getUser().getUserUid();
        Call<JsonObject> call = JsonHttpClient.getInstence().getJsonApiService().deleteInverter(passkey, plantUid, inverter.getDeviceSN());
        Response<JsonObject> response = call.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        MobclickAgent.onEvent(AppContext.getInstance(), "DelPlantDevice");
        // Respone_data is expected as a JSON number: its text, such as 0, is parsed into the
        // returned integer, and non-integer text throws NumberFormatException.
        return Integer.parseInt(response.body().get("Respone_data").toString());
    }

    /**
     * 返回绑定逆变器的结果
     */
    @Override
    public Integer addInverterToPlant(String sn, String alias, String power, String plantUid) throws Exception {
        // The serial check comes first, so an invalid serial returns ERROR_SN without any bind
        // request, while an IOException from the check propagates to the caller.
        Integer result;
        if (checkSNCode(sn)) {
            PlantDeviceData plantData = new PlantDeviceData();
            plantData.setAliases(alias);
            plantData.setDeviceSN(sn);
            plantData.setPower(power);
            // The device fields come from PlantDeviceData's request map, and the passkey and
            // target plant are added to it before sending.
            Map<String, String> map = plantData.getRequestMap();
            map.put("passKey", AuthManager.getInstance().getUser().getUserUid());
            map.put("plantUid", plantUid);
            Call<JsonObject> calljson = JsonHttpClient.getInstence().getJsonApiService().addInvertersToPlant(map);
            Response<JsonObject> jsonObjectResponse = calljson.execute();
            if (!jsonObjectResponse.isSuccessful()) throw new IOException("HTTP " + jsonObjectResponse.code());
            MobclickAgent.onEvent(AppContext.getInstance(), "AddInvertersToPlant");
            // Only a bare 0 matches, because toString keeps the quotes on a string value. Anything
            // else counts as FAILED_BIND.
            if (jsonObjectResponse.body().get("Respone_data").toString().equals("0")) {
                result = SUCESS_BIND;
            } else {
                result = FAILED_BIND;
            }
        } else {
            result = ERROR_SN;
        }
        return result;
    }

    @Override
    public GetInverterDataResponse.ResponeDataBean getInverterData(String sn) throws IOException {
        // The day is derived from the current time through Utils.getDayTime, so each call reads
        // data for the day on which it runs.
        Call<GetInverterDataResponse> call = JsonHttpClient.getInstence().getJsonApiService().getInverterData(AuthManager.getInstance().getUser().getUserUid(), sn, Utils.getDayTime(System.currentTimeMillis()));
        Response<GetInverterDataResponse> response = call.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        MobclickAgent.onEvent(AppContext.getInstance(), "getInverterData");
        return response.body().getResponeData();
    }

    public Boolean checkSNCode(String sn) throws IOException {
        Call<JsonObject> call = JsonHttpClient.getInstence().getJsonApiService().CheckSNCode(sn);
        Response<JsonObject> response = call.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        MobclickAgent.onEvent(AppContext.getInstance(), "CheckSNCodeValidity");
        // True only when Respone_data is the bare literal true; a quoted "true" string would not
        // match.
        boolean result = response.body().get("Respone_data").toString().equals("true");
        // Error codes 1001 and 1002 each show their own toast regardless of result, so a caller
        // may receive a result after a message has already been shown.
        if(response.body().get("Respone_error_code").toString().equals("1001")){
            Utils.handleToast(R.string.error_error_sn);
        }else if(response.body().get("Respone_error_code").toString().equals("1002")){
            Utils.handleToast(R.string.error_has_bound);
        }
        return result;
    }
}
