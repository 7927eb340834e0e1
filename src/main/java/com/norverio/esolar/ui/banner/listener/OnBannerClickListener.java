package com.norverio.esolar.ui.banner.listener;

/**
 * Kept only for existing callers; new code should use OnBannerListener, which has the same method.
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
