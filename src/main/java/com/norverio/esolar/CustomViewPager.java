/*
 * Page-change listener, not a ViewPager itself. It tracks the selected page and an auto-play flag,
 * and shows the start button only on the last of size pages. The constructor stores several views
 * and the pager, but the callbacks read only size and the button and write only currentItem and
 * isAutoPlay. These are this object's own copies of the constructor values.
 */
package com.norverio.esolar;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class CustomViewPager implements ViewPager.OnPageChangeListener {
    private RelativeLayout llPointGroup;
    private View mSelectPointView;
    private int pWidth;
    private Button btnStartExperience;
    int size;
    int currentItem;
    ViewPager view_pager;
    boolean isAutoPlay;

    public CustomViewPager(ViewPager view_pager, boolean isAutoPlay, int currentItem, Button btnStartExperience, View mSelectPointView, RelativeLayout llPointGroup, int size, TextView tv_title) {
        this.btnStartExperience=btnStartExperience;
        this.mSelectPointView = mSelectPointView;
        this.llPointGroup = llPointGroup;
        this.size = size;
        this.view_pager = view_pager;
        this.isAutoPlay = isAutoPlay;
        this.currentItem = currentItem;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A user's drag turns auto-play off until the pager starts settling; idle keeps whatever
        // the flag already was.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                isAutoPlay = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                isAutoPlay = true;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int current) {
        currentItem = current;
        if(btnStartExperience !=null){
            // With size 4 the button shows on page 3 and hides on pages 0 to 2; with size 0 no
            // page equals -1, so it stays hidden.
            if(current==size-1){
                btnStartExperience.setVisibility(View.VISIBLE);
            }else{
                btnStartExperience.setVisibility(View.GONE);
            }
        }
    }

}
