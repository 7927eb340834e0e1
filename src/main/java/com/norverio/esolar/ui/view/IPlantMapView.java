/*
 * Map callbacks for plant locations from loading or searching, plus moveToPosition, which takes a
 * latitude and a longitude.
 */
package com.norverio.esolar.ui.view;

import com.norverio.esolar.ui.viewmodel.PlantLocationViewModel;

import java.util.List;

public interface IPlantMapView extends IView {
    void getPlantsStarted();
    void getPlantsFailed(Throwable e);
    void getPlantsSuccess(List<PlantLocationViewModel> plantInfos);

    void searchPlantFailed(Throwable e);
    void searchPlantSuccess(List<PlantLocationViewModel> plantInfos);

    void moveToPosition(double lat, double lon);
}
