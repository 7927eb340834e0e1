/*
 * Replaces the duration of every started scroll, including a duration the caller requests, with
 * mDuration (250 ms unless setmDuration changes it for later scrolls).
 */
package com.norverio.esolar.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller put into a ViewPager so that its page changes take mDuration milliseconds.
 */
public class CustomScrooler extends Scroller {
    private int mDuration = 250;

    public CustomScrooler(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setmDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
