package com.norverio.esolar.ui.callback;

/**
 * Receives the position of the fragment to navigate to.
 */
public interface NavigationCallBack {
    /**
     * for fragment navigation
     * @param post
     */
    void startNavigateCallback(int post);
}
