/*
 * Callbacks for inverter editing: a list of InverterDevice parameters, several raw String results,
 * and separate empty-data and error signals.
 */
package com.norverio.esolar.api_json.Impview;

import com.norverio.esolar.model.InverterDevice;

import java.util.List;

public interface ImpInverterEdit {

    void getInverterParam(List<InverterDevice> inverterDevice);

    void getUserLevel(String data);

    void comparePwdCallback(String data);

    void getEnableStatus(String data);

    void regainDeviceParam(String data);

    void noData();

    void getError();
}
