package com.norverio.esolar.ui.callback;

/**
 * Receives whether the compared passwords matched.
 */
public interface GetPwdCallBack {
    /**
     * compare password
     * @param isComapre
     */
    void ComparePwdCallback(boolean isComapre);
}
