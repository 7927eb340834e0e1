/*
 * Callbacks for loading a plant's events; success delivers a list of PlantEventViewModel items.
 */
package com.norverio.esolar.ui.view;

import com.norverio.esolar.ui.viewmodel.PlantEventViewModel;

import java.util.List;

public interface IPlantEventView extends IView {
    void getPlantEventsStarted();
    void getPlantEventsFailed(Throwable e);
    void getPlantEventsSuccess(List<PlantEventViewModel> plantEvents);
}
