package com.norverio.esolar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells its listener when the soft keyboard shows or hides, judged by the
 * layout's height shrinking or growing back.
 */
public class KeyboardRelativeLayout extends RelativeLayout {

    public interface onSizeChangedListener {
        void onChanged(boolean showKeyboard);
    }

    /**
     * One listener; setting another replaces it, and null stops the reports.
     */
    private onSizeChangedListener onSizeChangedListener;

    public KeyboardRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSizeChangedListener(onSizeChangedListener listener) {
        this.onSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and width changes are not keyboard events.
        if (onSizeChangedListener != null && oldh != 0 && w == oldw && h != oldh) {
            // A smaller height means the keyboard is shown: 1800 to 1100 gives true, and 1100 back
            // to 1800 gives false. Any other height change with the same width is reported the
            // same way.
            onSizeChangedListener.onChanged(h < oldh);
        }
    }
}
