/*
 * Callbacks a view implements when loading one inverter's data starts, fails or succeeds.
 */
package com.norverio.esolar.ui.view;

import com.norverio.esolar.api_json.Response.GetInverterDataResponse;

public interface IInverterDetailView extends IView {
    void getDataStarted();
    void getDataFailed(Throwable e);
    void getDataSuccess(GetInverterDataResponse.ResponeDataBean result);
}
