/*
 * Callbacks for a plant search, plus resetPage, which the caller invokes on the view with no
 * arguments.
 */
package com.norverio.esolar.ui.view;

import com.norverio.esolar.ui.viewmodel.PlantViewModel;

import java.util.List;

public interface ISearchPlantView extends IView {
    void searchPlantsStarted();
    void searchPlantsFailed(Throwable e);
    void searchPlantsSuccess(List<PlantViewModel> plants);

    void resetPage();
}
