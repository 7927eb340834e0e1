/*
 * Plant list callbacks for loading and searching, with no start callback for search, plus a
 * success that delivers a single PlantViewModel.
 */
package com.norverio.esolar.ui.view;

import com.norverio.esolar.ui.viewmodel.PlantViewModel;

import java.util.List;

public interface IPlantListView extends IView {
    void getPlantsStarted();
    void getPlantsFailed(Throwable e);
    void getPlantsSuccess(List<PlantViewModel> plants);

    void searchPlantFailed(Throwable e);
    void searchPlantSuccess(List<PlantViewModel> plants);

    void getSiglePlants2Success(PlantViewModel result);
}
