package com.norverio.esolar.api_json.presenter;

import com.norverio.esolar.api_json.BasePresenter;

/**
 * Device-info calls; parameters are passed as strings.
 */
public interface DeviceInfoPresenter extends BasePresenter {
    void getDeviceInfo(String api_key, String userId, String sn);
    void editPower(String api_key, String userId, String sn, String power , String ImageBase64);
}
