/*
 * Declares one callback, searchCallback, that takes no arguments and returns nothing.
 */
package com.norverio.esolar.ui.callback;

public interface SearchCallBack {
    void searchCallback();
}
