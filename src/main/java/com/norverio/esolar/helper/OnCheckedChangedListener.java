package com.norverio.esolar.helper;

/**
 * Callback that receives each box's checked state as a boolean array.
 */
public interface OnCheckedChangedListener {
    void onChanged(boolean[] boxIsChecked);
}
