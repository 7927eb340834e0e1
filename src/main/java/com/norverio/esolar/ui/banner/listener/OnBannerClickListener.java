package com.norverio.esolar.ui.banner.listener;

/**
 * Older form of OnBannerListener, with the same method; use OnBannerListener instead.
 */
@Deprecated
public interface OnBannerClickListener {
    /**
     * banner click
     *
     * @param position
     */
    void OnBannerClick(int position);
}
