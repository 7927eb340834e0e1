/*
 * Declares three callbacks, over, less and other, each given an int limit.
 */
package com.norverio.esolar.ui.callback;

public interface GetUserNameLengthCallBack {
    public void over(int limit);

    public void less(int limit);

    public void other(int limit);
}
