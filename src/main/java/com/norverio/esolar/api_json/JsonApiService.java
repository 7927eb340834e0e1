/*
 * Retrofit declaration of the main portal API. Each endpoint is a POST to "<Name>.ashx", mostly
 * form-encoded, and its body is converted into the named response type or a raw Gson JsonObject.
 * Most methods return a Retrofit Call, which the caller must execute or enqueue and which can run
 * only once; cloning it gives a fresh request. The last three return RxJava Observables instead.
 * Authenticated calls carry a pass key form field whose spelling differs between endpoints.
 */
package com.norverio.esolar.api_json;

import com.google.gson.JsonObject;
import com.norverio.esolar.api.ApiConstants;
import com.norverio.esolar.api_json.Response.GetCountryListResponse;
import com.norverio.esolar.api_json.Response.GetCurrencyListResponse;
import com.norverio.esolar.api_json.Response.GetDayEfficiencyResponse;
import com.norverio.esolar.api_json.Response.GetDayEnergyResponse;
import com.norverio.esolar.api_json.Response.GetInverterDataResponse;
import com.norverio.esolar.api_json.Response.GetInvertersResponse;
import com.norverio.esolar.api_json.Response.GetMonthEfficiencyResponse;
import com.norverio.esolar.api_json.Response.GetMonthEnergyResponse;
import com.norverio.esolar.api_json.Response.GetNewAppVersionResponse;
import com.norverio.esolar.api_json.Response.GetPictureUrlResponse;
import com.norverio.esolar.api_json.Response.GetQuarterCompareResponse;
import com.norverio.esolar.api_json.Response.GetTotalDataCompareResponse;
import com.norverio.esolar.api_json.Response.GetTotalEfficiencyResponse;
import com.norverio.esolar.api_json.Response.GetTotalEnergyResponse;
import com.norverio.esolar.api_json.Response.GetYearCompareResponse;
import com.norverio.esolar.api_json.Response.GetYearEfficiencyResponse;
import com.norverio.esolar.api_json.Response.GetYearEnergyResponse;
import com.norverio.esolar.api_json.Response.GetZoneListResponse;
import com.norverio.esolar.api_json.Response.LoginResponse;
import com.norverio.esolar.api_json.Response.PlantEventsResponse;
import com.norverio.esolar.api_json.Response.ResetPasswordResponse;
import com.norverio.esolar.api_json.Response.SendPicsResponse;
import com.norverio.esolar.api_json.Response.SharingPlantResponse;
import com.norverio.esolar.api_json.Response.SimpleJsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Methods taking a Map send each entry as one form field under its key; Retrofit throws
 * IllegalArgumentException on a null key or value, so callers must fill every entry. Field names
 * go out exactly as written. The date-based energy, efficiency and compare calls use "passkey" and
 * bind the sns argument to "itemId". Plant and inverter calls use "passKey", and deleteInverter
 * sends "SN" in capitals.
 */
public interface JsonApiService {

    /**
     * Interface fields are implicitly static final, so "GetPassKey" + ASHX is a compile-time
     * constant, which annotation values must be; the login path becomes "GetPassKey.ashx".
     */
    public static final String ASHX = ".ashx";

    //登陆
    @FormUrlEncoded
    @POST("GetPassKey" + ASHX)
    Call<LoginResponse> login(@Field("userName") String userName, @Field("pwMD5") String pwMD5);

    //我的资料
    @FormUrlEncoded
    @POST("EditUser2" + ASHX)
    Call<JsonObject> editUser2(@FieldMap Map<String, String> params);

    //注册
    @FormUrlEncoded
    @POST("AddUser" + ASHX)
    Call<SimpleJsonObject> addUser(@FieldMap Map<String, String> params);

    //ResetPassword找回密码
    @FormUrlEncoded
    @POST("ResetPassword" + ASHX)
    Call<ResetPasswordResponse> resetPassword(@Field("confirm_password") String confirmPassword, @Field("curr_email") String email, @Field("new_password") String newPassword, @Field("username") String name, @Field("curr_phone") String phone);

    //获取设备数据
    @FormUrlEncoded
    @POST("getInverterData" + ASHX)
    Call<GetInverterDataResponse> getInverterData(@Field("passKey") String passKey, @Field("sn") String sn, @Field("dt") String dateType);

    //find dealer pictures
    @FormUrlEncoded
    @POST("GetDealerADPictures" + ASHX)
    Call<GetPictureUrlResponse> getDealerADPictures(@Field("passKey") String passKey, @Field("userUid") String userUid, @Field("type") String type);

    //findStartPictures
    @FormUrlEncoded
    @POST("GetStartPictures" + ASHX)
    Call<GetPictureUrlResponse> getStartPictures(@Field("type") String type);

    //GetLoginADPictures
    @FormUrlEncoded
    @POST("GetLoginADPictures" + ASHX)
    Call<GetPictureUrlResponse> getLoginADPictures(@Field("type") String type);

    //get month energy
    @FormUrlEncoded
    @POST("GetMonthData" + ASHX)
    Call<GetMonthEnergyResponse> getMonthEnergy(@Field("passkey") String passKey, @Field("itemId") String sns, @Field("valueDate") String date, @Field("sn") String sn);

    //get month efficiency
    @FormUrlEncoded
    @POST("GetkWhkWpData_Day" + ASHX)
    Call<GetMonthEfficiencyResponse> getMonthEfficiency(@Field("passkey") String passKey, @Field("itemId") String sns, @Field("valueDate") String date, @Field("sn") String sn);

    //get day energy
    @FormUrlEncoded
    @POST("GetReadtimeData" + ASHX)
    Call<GetDayEnergyResponse> getDayEnergy(@Field("passkey") String passKey, @Field("itemId") String sns, @Field("valueDate") String date, @Field("sn") String sn);

    //get day efficiency
    @FormUrlEncoded
    @POST("GetkWhkWpReadtimeData" + ASHX)
    Call<GetDayEfficiencyResponse> getDayEfficiency(@Field("passkey") String passKey, @Field("itemId") String sns, @Field("valueDate") String date, @Field("sn") String sn);

    //get year energy
    @FormUrlEncoded
    @POST("GetYearData" + ASHX)
    Call<GetYearEnergyResponse> getYearEnergy(@Field("passkey") String passKey, @Field("itemId") String sns, @Field("valueDate") String date, @Field("sn") String sn);

    //get year efficiency
    @FormUrlEncoded
    @POST("GetkWhkWpData_Month" + ASHX)
    Call<GetYearEfficiencyResponse> getYearEfficiency(@Field("passkey") String passKey, @Field("itemId") String sns, @Field("valueDate") String date, @Field("sn") String sn);

    //get total energy
    @FormUrlEncoded
    @POST("GetTotalData" + ASHX)
    Call<GetTotalEnergyResponse> getTotalEnergy(@Field("passkey") String passKey, @Field("itemId") String sns, @Field("sn") String sn);

    //get total efficiency
    @FormUrlEncoded
    @POST("GetkWhkWpData_Year" + ASHX)
    Call<GetTotalEfficiencyResponse> getTotalEfficiency(@Field("passkey") String passKey, @Field("itemId") String sns, @Field("sn") String sn);

    //获取电站列表
    @FormUrlEncoded
    @POST("getPlants3" + ASHX)
    Call<SharingPlantResponse> getPlantList(@Field("passKey") String passKey, @Field("userUid") String userUid, @Field("pageIndex") String page, @Field("pageCount") String pageSize);

    //获取电站
    @FormUrlEncoded
    @POST("getSiglePlants2" + ASHX)
    Call<SharingPlantResponse> getSiglePlants2(@Field("passKey") String passKey, @Field("plantUid") String plantUid);

    //删除电站
    @FormUrlEncoded
    @POST("DelPlant" + ASHX)
    Call<JsonObject> deletePlant(@Field("passKey") String passKey, @Field("plantUid") String plantUid);

    //编辑电站
    @FormUrlEncoded
    @POST("EditPlant" + ASHX)
    Call<JsonObject> editPlant(@FieldMap Map<String, String> map);

    //获取电站下的逆变器列表
    @FormUrlEncoded
    @POST("getInverters3" + ASHX)
    Call<GetInvertersResponse> getInverter3List(@Field("passKey") String passKey, @Field("plantUid") String plantUid, @Field("pageIndex") String pageIndex, @Field("pageCount") String pageSize);

    //删除逆变器
    @FormUrlEncoded
    @POST("DelPlantDevice" + ASHX)
    Call<JsonObject> deleteInverter(@Field("passKey") String passKey, @Field("plantUid") String plantUid, @Field("SN") String inverterSN);

    //添加逆变器
    @FormUrlEncoded
    @POST("AddInvertersToPlant" + ASHX)
    Call<JsonObject> addInvertersToPlant(@FieldMap Map<String, String> map);

    @POST("GetCurrencyList" + ASHX)
    Call<GetCurrencyListResponse> getCurrencyList();

    /**
     * Like getCurrencyList, a parameterless POST sent with an empty body.
     */
    @POST("GetCountryList" + ASHX)
    Call<GetCountryListResponse> getCountryList();

    //时区
    @FormUrlEncoded
    @POST("GetTimeZoneList" + ASHX)
    Call<GetZoneListResponse> getZoneList(@Field("lang") String currentLanguage);


    //添加电站
    @FormUrlEncoded
    @POST("AddPlant" + ASHX)
    Call<SimpleJsonObject> addPlant(@FieldMap Map<String, String> map);

    //验证SN码正确
    @FormUrlEncoded
    @POST("CheckSNCodeValidity" + ASHX)
    Call<JsonObject> CheckSNCode(@Field("sn") String SNCode);

    //电站搜索
    @FormUrlEncoded
    @POST("SearchPlants" + ASHX)
    Call<SharingPlantResponse> searchPlant(@FieldMap Map<String, String> map);

    //历史数据 total 对比
    @FormUrlEncoded
    @POST("GetTotalData_Compare" + ASHX)
    Call<GetTotalDataCompareResponse> getTotalCompare(@Field("passkey") String passKey, @Field("itemId") String itemId, @Field("sn") String sn);

    //历史数据 Year 对比
    @FormUrlEncoded
    @POST("GetYearData_Compare" + ASHX)
    Call<GetYearCompareResponse> getYearCompare(@Field("passkey") String passKey, @Field("itemId") String itemId);

    //历史数据 Quarter 对比
    @FormUrlEncoded
    @POST("GetQuarterData_Compare" + ASHX)
    Call<GetQuarterCompareResponse> getQuarterCompare(@Field("passkey") String passKey, @Field("itemId") String itemId);

    //获取电站事件
    @FormUrlEncoded
    @POST("GetPlantEvents2" + ASHX)
    Call<PlantEventsResponse> getPlantEventList(@FieldMap Map<String, String> map);

    /**
     * lstB travels as one URL-encoded form field rather than as a multipart part, so its whole
     * value is encoded into the form body.
     */
    @FormUrlEncoded
    @POST("SendPics" + ASHX)
    Call<SendPicsResponse> sendPics(@Field("passkey") String passKey, @Field("plantUid") String plantUid, @Field("lstB") String lstB);

    /**
     * Path is "GetNewAppVersion" + "_AK" + ".ashx", giving "GetNewAppVersion_AK.ashx";
     * ApiConstants.END is a compile-time constant, so it is allowed in the annotation.
     */
    @FormUrlEncoded
    @POST("GetNewAppVersion" + ApiConstants.END + ASHX)
    Call<GetNewAppVersionResponse> getNewAppVersion(@Field("currVersion") String currVersion);

    /**
     * The share setting is sent as a string in the field named flat; the reply is left as a raw
     * JsonObject for the caller to read.
     */
    @FormUrlEncoded
    @POST("SetPublicPlant" + ASHX)
    Call<JsonObject> sharePlant(@Field("passKey") String passKey, @Field("plantUid") String plantUid, @Field("flat") String flat);

    /**
     * From here on the calls return cold Observables: nothing is sent until subscription, and each
     * new subscriber sends the request again.
     */
    @FormUrlEncoded
    @POST("getPublicPlants" + ASHX)
    Observable<SharingPlantResponse> getSharingPlantList(@FieldMap Map<String, String> map);

    /**
     * Power and Aliases go out as strings under capitalised field names, next to passkey, plantUid
     * and sn; the reply stays a raw JsonObject.
     */
    @FormUrlEncoded
    @POST("EditDeviceInfo" + ASHX)
    Observable<JsonObject> editDeviceInfo(@Field("passkey") String passKey, @Field("plantUid") String plantUid,@Field("sn") String sn,
                                          @Field("Power") String Power, @Field("Aliases") String Aliases);

    /**
     * Sends the same three keys as editDeviceInfo, without the two edited values.
     */
    @FormUrlEncoded
    @POST("GetDeviceInfo" + ASHX)
    Observable<JsonObject> getDeviceInfo(@Field("passkey") String passKey, @Field("plantUid") String plantUid,@Field("sn") String sn);


}
