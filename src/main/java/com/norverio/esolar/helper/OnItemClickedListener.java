package com.norverio.esolar.helper;

/**
 * Callback that receives the position of the clicked item.
 */
public interface OnItemClickedListener {
    void onClicked(int position);
}
