/*
 * Holds presenter state for a plant list view backed by IPlantListView: a search-mode flag, a
 * search name and one Subscription that is handed to unSubscribe on destroy. getPlantList only
 * checks whether that subscription is still active. Nothing in the class assigns
 * getPlantsSubscription, so it stays null.
 */
package com.norverio.esolar.ui.presenter;

import com.norverio.esolar.service.IPlantService;
import com.norverio.esolar.service.impl.PlantServiceImpl;
import com.norverio.esolar.ui.view.IPlantListView;

import rx.Subscription;

public class SharingPlantListPresenter extends IPresenter<IPlantListView> {

    private IPlantService plantService = new PlantServiceImpl();

    private Subscription getPlantsSubscription;

    private boolean isSearchMode = false;

    public SharingPlantListPresenter(IPlantListView iView){
        super(iView);
    }

    public boolean isSearchMode() {
        return isSearchMode;
    }

    public void setSearchMode(boolean searchMode) {
        // Unlike the other list presenters, turning search mode off here leaves searchPlantName
        // unchanged.
        isSearchMode = searchMode;
    }

    public void getPlantList(final int pageIndex,final String platName ){
        if(getPlantsSubscription != null
                && !getPlantsSubscription.isUnsubscribed()) {
        }
    }
    public String searchPlantName;

    @Override
    public void onDestroy() {
        // getPlantsSubscription is never assigned in this class, so null is what gets passed here.
        unSubscribe(getPlantsSubscription);
    }
}
