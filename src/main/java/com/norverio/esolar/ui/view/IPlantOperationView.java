package com.norverio.esolar.ui.view;

import com.norverio.esolar.model.Plant;
import com.norverio.esolar.ui.viewmodel.PlantViewModel;

/**
 * View for deleting and sharing a plant; share success passes back the share type that was sent.
 */
public interface IPlantOperationView extends IView {
    void deletePlantStarted();
    void deletePlantFailed(Throwable e);
    void deletePlantSuccess(PlantViewModel result);

    void sharePlantStarted();
    void sharePlantFailed(Throwable e);
    void sharePlantSuccess(int type);

    /**
     * Passes an updated plant back to the view.
     */
    void updatePlant(Plant plant);
}
