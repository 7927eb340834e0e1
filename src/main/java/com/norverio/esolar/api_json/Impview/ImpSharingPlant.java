/*
 * Callbacks for loading shared plants as PlantViewModel items: a start notice, the list, and
 * failures.
 */
package com.norverio.esolar.api_json.Impview;

import com.norverio.esolar.ui.viewmodel.PlantViewModel;

import java.util.List;

public interface ImpSharingPlant {

    void getSharingPlantList(List<PlantViewModel> data);

    void startGetSharingPlant();

    void getSharingPlantFailed(Throwable e);

    void error();

}
