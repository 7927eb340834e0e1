/*
 * Start, failure and success callbacks for loading one Plant.
 */
package com.norverio.esolar.ui.view;

import com.norverio.esolar.model.Plant;

public interface IPlantInfoView extends IView {
    void getPlantInfoStart();

    void getPlantInfoFailed(Throwable e);
    void getPlantInfoSuccess(Plant result);
}
