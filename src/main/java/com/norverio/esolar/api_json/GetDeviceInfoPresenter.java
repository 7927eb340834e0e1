/*
 * Presenter contract for reporting a device token, taking GetDeviceInfoApi's three parameters in
 * order.
 */
package com.norverio.esolar.api_json;

public interface GetDeviceInfoPresenter extends BasePresenter {
    //getDeviceToken
    void getDeviceToken(String userId, String deviceToken, String deviceType);
}
