package com.norverio.esolar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that can take every touch away from its children, so the views inside can be
 * seen but not clicked or edited.
 */
public class ParentLinearLayout extends LinearLayout {
    private boolean childClickable = true;

    public ParentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildClickable(boolean childClickable) {
        this.childClickable = childClickable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting from the first event on means children receive none of the gesture.
        return !childClickable || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes the touch itself, so it does not reach views behind this layout.
        return !childClickable || super.onTouchEvent(event);
    }
}
