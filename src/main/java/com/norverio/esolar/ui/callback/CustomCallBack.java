package com.norverio.esolar.ui.callback;

/**
 * Receives true to show the custom items and false to hide them.
 */
public interface CustomCallBack {
    /**
     * show or hide custom items
     * @param isShow
     */
    void customCallback(boolean isShow);
}
