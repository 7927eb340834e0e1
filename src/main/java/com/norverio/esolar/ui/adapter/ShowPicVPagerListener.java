/*
 * Shows a button on the final page of a ViewPager and hides it on every other page. The page count
 * is set in the constructor and can be updated with setSize.
 */
package com.norverio.esolar.ui.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

public class ShowPicVPagerListener implements ViewPager.OnPageChangeListener {
    private Button btnStartExperience;
    int size;
    ViewPager view_pager;
    public ShowPicVPagerListener(ViewPager view_pager, Button btnStartExperience, int size){
        this.btnStartExperience = btnStartExperience;
        this.size = size;
        this.view_pager = view_pager;
    }
    public void setSize(int size){
        this.size = size;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Show the button only on the last page
        if(btnStartExperience!=null)
            if(position == size-1){

                btnStartExperience.setVisibility(View.VISIBLE);

            }else{
                btnStartExperience.setVisibility(View.GONE);

            }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
