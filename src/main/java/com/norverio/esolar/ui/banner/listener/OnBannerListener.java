package com.norverio.esolar.ui.banner.listener;

/**
 * Receives the index of the banner item that was clicked.
 */
public interface OnBannerListener {
    /**
     * banner click
     *
     * @param position
     */
    void OnBannerClick(int position);
}
