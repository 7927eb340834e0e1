/*
 * Handles sign-in, user registration, profile edits, and plant registration or updates against the
 * JSON API. Each request is a blocking Retrofit call that throws IOException on a non-2xx status
 * and logs an analytics event after a successful response. login sets the shared state: it stores
 * the signed-in User in AuthManager, which editUser2 and updatePlant read for their passkey, and
 * it keeps a JSON list of saved accounts in GlobalSharedPreference. registerPlant chains a serial
 * check, plant creation and an inverter bind in that order, and reports the outcome as one of its
 * private result codes.
 */
package com.norverio.esolar.service.impl;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.api_json.JsonHttpClient;
import com.norverio.esolar.api_json.Response.LoginResponse;
import com.norverio.esolar.api_json.Response.SimpleJsonObject;
import com.norverio.esolar.api_json.bean.LoginData;
import com.norverio.esolar.api_json.bean.RegisterData;
import com.norverio.esolar.api_json.resquest.UserData;
import com.norverio.esolar.expcetion.EditUserException;
import com.norverio.esolar.expcetion.RegisterException;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.model.LoginAccount;
import com.norverio.esolar.model.PlantDeviceData;
import com.norverio.esolar.model.RegisterPlant;
import com.norverio.esolar.model.RegisterUser;
import com.norverio.esolar.model.User;
import com.norverio.esolar.service.IOauthService;
import com.norverio.esolar.sharedpreference.GlobalSharedPreference;
import com.norverio.esolar.utils.StringUtils;
import com.norverio.esolar.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class OauthServiceImpl implements IOauthService {

    /**
     * Codes returned by registerPlant: 0 plant created and inverter bound, -2 serial check failed,
     * -10 plant creation or binding failed.
     */
    private static final int SUCESS_RESGIST = 0;
    private static final int ERROR_SN = -2;
    private static final int ERROR_RESGIST = -10;

    @Override
    public String login(String password, String username) throws IOException {
        // The password is sent as its MD5 digest from StringUtils, while the text as entered is
        // what goes into the saved account list below.
        Call<LoginResponse> call = JsonHttpClient.getInstence().getJsonApiService().login(username, StringUtils.stringToMD5(password));
        Response<LoginResponse> response = call.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        MobclickAgent.onEvent(AppContext.getInstance(), "GetPassKey");
        LoginData loginData = response.body().getData();
        response.body().getRespone_error_msg();
        // The server's error code is returned on both the success and failure branches, so callers
        // judge the outcome from it together with AuthManager's user.
        String error_code = response.body().getRespone_error_code();
        // A missing data block or an empty user uid counts as a failed sign-in and clears any user
        // stored earlier.
        if (loginData == null || TextUtils.isEmpty(loginData.getUserUid())) {
            AppContext.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                }
            });
            AuthManager.getInstance().setUser(null);
        } else {
            // The user is stored before the account list is touched, so a failure while saving
            // accounts leaves the sign-in in place.
            AuthManager.getInstance().setUser(getUserModel(loginData));
            try {
                //存储登录帐号到帐号列表
                String loginAccountJson = new GlobalSharedPreference().getAccounts();
                Type accountListtype = new TypeToken<ArrayList<LoginAccount>>() {
                }.getType();
                List<LoginAccount> loginAccounts = new Gson().fromJson(loginAccountJson, accountListtype);
                if (loginAccounts == null) {
                    loginAccounts = new ArrayList<LoginAccount>();
                }
                // The account "demo", in any letter case, is never added or updated, but the list
                // is still written back.
                if (!username.equalsIgnoreCase("demo")) {
                    boolean foundInList = false;
                    for (LoginAccount loginAccount : loginAccounts) {
                        // Account names match case-sensitively here, unlike the demo check. A
                        // matching entry has its password replaced only when it differs ignoring
                        // case.
                        if (loginAccount.getAccount().equals(username)) {
                            foundInList = true;
                            if (!loginAccount.getPassword().equalsIgnoreCase(password)) {
                                loginAccount.setPassword(password);
                            }
                        }
                    }
                    if (!foundInList){
                        // New accounts are inserted at index 0, so the most recently added account
                        // comes first in the list.
                        loginAccounts.add(0, new LoginAccount(username, password));
                    }
                }
                new GlobalSharedPreference().setAccounts(new Gson().toJson(loginAccounts));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return error_code;
    }

    @Override
    public String registerUser(RegisterUser registerUser) throws IOException, RegisterException {
        // Every registration is sent with user type "1", overwriting whatever the caller set.
        registerUser.setUserType("1");
        Map<String, String> map = registerUser == null ? null : registerUser.getRequestMap();
        Call<SimpleJsonObject> registerUserCall = JsonHttpClient.getInstence().getJsonApiService().addUser(map);
        Response<SimpleJsonObject> response = registerUserCall.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        MobclickAgent.onEvent(AppContext.getInstance(), "AddUser");
        RegisterData registerData = response.body().getRespone_data();
        // An I_result of 0 returns the new user's G_UID. Results 1 and 2 become RegisterException
        // with the same code, and any other value becomes RegisterException(-1).
        int result = registerData.getI_result();
        //添加用户失败
        if (result != 0) {
            if (result == 1) {
                throw new RegisterException(1);
            } else if (result == 2) {
                throw new RegisterException(2);
            } else {
                throw new RegisterException(-1);
            }
        } else {
            return response.body().getRespone_data().getG_UID();
        }
    }

    /**
     * 检查输入的sn，并且提示错误
     */
    @Override
    public Boolean checkSNCode(String sn) throws IOException {
        Call<JsonObject> call = JsonHttpClient.getInstence().getJsonApiService().CheckSNCode(sn);
        Response<JsonObject> response = call.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        MobclickAgent.onEvent(AppContext.getInstance(), "CheckSNCodeValidity");
        // True only when Respone_data is the bare literal true.
        boolean result = response.body().get("Respone_data").toString().equals("true");
        // Toasts appear only when the check fails, with separate messages for error codes 1001 and
        // 1002; a passing serial shows nothing.
        if(!result && response.body().get("Respone_error_code").toString().equals("1001")){
            Utils.handleToast(R.string.error_error_sn);
        }else if(!result && response.body().get("Respone_error_code").toString().equals("1002")){
            Utils.handleToast(R.string.error_has_bound);
        }
        return result;
    }

    /**
     * 返回注册新电站并绑定逆变器的结果
     */
    @Override
    public Integer registerPlant(RegisterPlant registerPlant, String userUid, String sn) throws IOException {
        // Empty D and C values default to "0" before the request map is built from them.
        if (TextUtils.isEmpty(registerPlant.getD())) {
            registerPlant.setD("0");
        }
        if (TextUtils.isEmpty(registerPlant.getC())) {
            registerPlant.setC("0");
        }
        Map<String, String> map = registerPlant.getRequestMap();
        // The given userUid serves as both passKey and userUid, so this method does not read
        // AuthManager's user.
        map.put("passKey", userUid);
        map.put("userUid", userUid);
        Log.d("", "==>>map:" + map);
        Integer result;
        // The serial is checked before the plant is created, so a rejected serial returns ERROR_SN
        // and sends no plant request.
        if (checkSNCode(sn)) {
            Call<SimpleJsonObject> call = JsonHttpClient.getInstence().getJsonApiService().addPlant(map);
            Response<SimpleJsonObject> response = call.execute();
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            MobclickAgent.onEvent(AppContext.getInstance(), "AddPlant");
            // An I_result of 0 means the plant request succeeded. Its G_UID then becomes the
            // plantUid for binding the inverter, which is sent with an empty alias and power.
            if (response.body().getRespone_data().getI_result() == 0) {
                PlantDeviceData plantData = new PlantDeviceData();
                plantData.setAliases("");
                plantData.setDeviceSN(sn);
                plantData.setPower("");
                Map<String, String> mapData = plantData.getRequestMap();
                mapData.put("passKey", userUid);
                mapData.put("plantUid", response.body().getRespone_data().getG_UID());
                Call<JsonObject> calljson = JsonHttpClient.getInstence().getJsonApiService().addInvertersToPlant(mapData);
                Response<JsonObject> jsonObjectResponse = calljson.execute();
                if (!jsonObjectResponse.isSuccessful()) throw new IOException("HTTP " + jsonObjectResponse.code());
                MobclickAgent.onEvent(AppContext.getInstance(), "AddInvertersToPlant");
                // Only a bare 0 in Respone_data counts as a successful bind. Any other value
                // returns ERROR_RESGIST even though the plant request itself succeeded.
                if (jsonObjectResponse.body().get("Respone_data").toString().equals("0")) {
                    result = SUCESS_RESGIST;
                } else {
                    result = ERROR_RESGIST;
                }
            } else if (response.body().getRespone_data().getI_result() == ERROR_SN) {
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.toastShort(R.string.error_add_plant);
                    }
                });
                result = ERROR_RESGIST;
            } else {
                result = ERROR_RESGIST;
            }
        } else {
            result = ERROR_SN;
        }
        return result;
    }

    /**
     * 修改用户信息
     */
    @Override
    public Boolean editUser2(String oldPwd, String newPwd, String alias, String email) throws IOException, EditUserException {
        User user = AuthManager.getInstance().getUser();
        UserData userData = new UserData();
        userData.setAlias(alias);
        userData.setCurr_PassWord(oldPwd);
        userData.setPassWord(newPwd);
        userData.setEmail(email);
        // The signed-in user's uid is added to the user data map as both passKey and userUid.
        Map<String, String> map = userData.getRequestMap();
        map.put("passKey", user.getUserUid());
        map.put("userUid", user.getUserUid());
        Call<JsonObject> call = JsonHttpClient.getInstence().getJsonApiService().editUser2(map);
        Response<JsonObject> response = call.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        MobclickAgent.onEvent(AppContext.getInstance(), "EditUser2");
        String Respone_data = response.body().get("Respone_data").toString();
        // A Respone_data of -2 throws EditUserException(1). Otherwise the method returns true only
        // for 0, so any other value yields false.
        if (Respone_data.equals("-2")) {
            throw new EditUserException(1);
        }
        return Respone_data.equals("0");
    }

    /**
     * 提交更新电站资料
     */
    @Override
    public Integer updatePlant(RegisterPlant registerPlant, String plantUid) throws IOException {
        if (TextUtils.isEmpty(registerPlant.getD())) {
            registerPlant.setD("0");
        }
        if (TextUtils.isEmpty(registerPlant.getC())) {
            registerPlant.setC("0");
        }

        Map<String, String> map = registerPlant.getRequestMap();
        map.put("plantUid", plantUid);
        // plantUid identifies the plant to change, and the signed-in user's uid is the passkey.
        map.put("passKey", AuthManager.getInstance().getUser().getUserUid());
        Call<JsonObject> call = JsonHttpClient.getInstence().getJsonApiService().editPlant(map);
        Response<JsonObject> response = call.execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        MobclickAgent.onEvent(AppContext.getInstance(), "EditPlant");
        String Respone_data = response.body().get("Respone_data").toString();
        // The server's result is parsed as an integer, so a reply of 0 returns 0, and non-integer
        // text throws NumberFormatException.
        return Integer.parseInt(Respone_data);

    }

    /**
     * Copies each profile field from the login data into a new User, which login then stores in
     * AuthManager.
     */
    private User getUserModel(LoginData loginResponseResult) {
        User user = new User();
        user.setAddress(loginResponseResult.getAddress());
        user.setCity(loginResponseResult.getCity());
        user.setCountry(loginResponseResult.getCountry());
        user.setEmail(loginResponseResult.getEmail());
        user.setFax(loginResponseResult.getFax());
        user.setName(loginResponseResult.getName());
        user.setPassword(loginResponseResult.getPassword());
        user.setPhone(loginResponseResult.getPhone());
        user.setPostcode(loginResponseResult.getPostcode());
        user.setRegTime(loginResponseResult.getRegTime());
        user.setUserId(loginResponseResult.getUserId());
        user.setUserType(loginResponseResult.getUserType());
        user.setUserUid(loginResponseResult.getUserUid());
        user.setAlias(loginResponseResult.getAlias());
        return user;
    }
}
