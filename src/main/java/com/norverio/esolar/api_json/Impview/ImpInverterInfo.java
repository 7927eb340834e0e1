/*
 * Callbacks for loading inverter details (a start notice, GetInvInfoResponse.InverterInfo on
 * success, a Throwable on failure) and for a power edit's boolean result or Throwable.
 */
package com.norverio.esolar.api_json.Impview;

import com.norverio.esolar.api_json.Response.GetInvInfoResponse;

public interface ImpInverterInfo {

    void getDeviceInfoStart();

    void getDeviceInfoSucess(GetInvInfoResponse.InverterInfo data);

    void getDeviceInfoFailed(Throwable e);

    void getEditPowerSucess(boolean succ);

    void EditPowerFailed(Throwable e);

}
