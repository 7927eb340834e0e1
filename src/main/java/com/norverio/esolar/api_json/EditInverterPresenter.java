package com.norverio.esolar.api_json;

public interface EditInverterPresenter extends BasePresenter {
    //findDeviceParam
    void findDeviceParam(String deviceSN);

    //createTask
    void createTask();

    //regainDeviceParam
    void regainDeviceParam(String s, String sn, String userId);

    //comparepassword
    void comparepassword(String s, String psw, String userId);

    void getUserLevel(String userId);
}
