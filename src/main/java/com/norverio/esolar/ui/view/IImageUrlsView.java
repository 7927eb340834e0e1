package com.norverio.esolar.ui.view;

import java.util.List;

/**
 * View for image URL lists; splash success also reports whether the start pages need showing.
 */
public interface IImageUrlsView extends IView {
    void getUrlsListStart();

    void getUrlsListFailed(Throwable e);

    void getSplashUrlsSuccess(List<String> imgUrls, boolean needShowBanner);

    void getDealerADUrlsSuccess(List<String> imgUrls);
    void getLoginUrlsSuccess(List<String> imgUrls);

}
