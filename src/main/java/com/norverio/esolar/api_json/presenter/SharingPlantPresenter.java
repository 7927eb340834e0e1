/*
 * Presenter contract for fetching one page of shared plants, with an optional filter parameter.
 */
package com.norverio.esolar.api_json.presenter;

import com.norverio.esolar.api_json.BasePresenter;

public interface SharingPlantPresenter extends BasePresenter {
    void getSharingPlantList(String pageIndex, String pParam);
}
