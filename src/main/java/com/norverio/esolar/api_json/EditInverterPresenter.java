/*
 * Presenter contract mirroring EditInverterApi, except that createTask takes no arguments. An
 * implementation must supply the passKey and serial number the API call needs itself.
 */
package com.norverio.esolar.api_json;

public interface EditInverterPresenter extends BasePresenter {
    //findDeviceParam
    void findDeviceParam(String deviceSN);

    //createTask
    void createTask();

    //regainDeviceParam
    void regainDeviceParam(String passKey, String deviceSN, String userId);

    //comparepassword
    void comparepassword(String passKey, String password, String userId);

    void getUserLevel(String userId);
}
