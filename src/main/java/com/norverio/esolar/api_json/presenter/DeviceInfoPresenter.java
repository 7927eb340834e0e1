/*
 * Presenter contract for loading one device's details by plant and serial number, and for editing
 * its power and alias.
 */
package com.norverio.esolar.api_json.presenter;

import com.norverio.esolar.api_json.BasePresenter;

public interface DeviceInfoPresenter extends BasePresenter {
    void getDeviceInfo(String passKey, String plantUid, String sn);
    void editPower(String passKey, String plantUid, String sn, String power , String aliases);
}
