package com.norverio.esolar.ui.callback;

/**
 * Receives the map app chosen to navigate with: 0 for Baidu, 1 for Gaode, 2 for Google.
 */
public interface NavigationCallBack {
    /**
     * for fragment navigation
     * @param type
     */
    void startNavigateCallback(int type);
}
