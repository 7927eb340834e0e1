/*
 * Callbacks for a list of InverterViewModel items, with start, failure and success for loading,
 * adding and deleting. getPlantName passes a plant name back to the caller.
 */
package com.norverio.esolar.ui.view;

import com.norverio.esolar.ui.viewmodel.InverterViewModel;

import java.util.List;

public interface IInverterListView extends IView {
    void getInvertersStarted();
    void getInvertersFailed(Throwable e);
    void getInvertersSuccess(List<InverterViewModel> inverters);

    void addInverterStarted();
    void addInverterFailed(Throwable e);
    void addInverterSuccess();
    void deleteInverterStarted();
    void deleteInverterFailed(Throwable e);
    void deleteInverterSuccess(InverterViewModel inverter);

    String getPlantName();
}
