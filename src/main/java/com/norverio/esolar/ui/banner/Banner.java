/*
 * A FrameLayout that holds a full-size ViewPager and a row of dots near the bottom edge. start()
 * rebuilds everything from images: the loader makes and fills one view per item, one dot is added
 * per view, and a new adapter serves the prebuilt views. A main-looper Handler reposts task every
 * delayTime to advance the page, wrapping back to the first one. Touches and detaching cancel the
 * task. setImages and setImageLoader must come before start, because start calls the loader for
 * every item.
 */
package com.norverio.esolar.ui.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norverio.esolar.R;
import com.norverio.esolar.ui.banner.listener.OnBannerListener;
import com.norverio.esolar.ui.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture pager that shows one image per page, marks the current page with a row of dots and
 * turns to the next page every delay. Set the images and the loader, then call start; start again
 * to show a new set of images.
 */
public class Banner extends FrameLayout {
    // Indicator positions taken by setIndicatorGravity.
    private static final int LEFT = 5;
    private static final int CENTER = 6;
    private static final int RIGHT = 7;

    private ViewPager viewPager;
    private LinearLayout indicator;
    /**
     * Raw items handed to the loader as they are; their type depends on the loader in use.
     */
    private List<?> images = new ArrayList<>();
    /**
     * imageViews and dots are filled together in start, so index i in each belongs to page i.
     */
    private List<View> imageViews = new ArrayList<>();
    private List<View> dots = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    /**
     * Milliseconds, used both for the first turn and between later turns.
     */
    private int delayTime = 2000;
    /**
     * Bound to the main looper, so task changes the pager on the UI thread whichever thread built
     * the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (imageViews.size() > 1) {
                // The modulo wraps the pages; with three pages the sequence is 0, 1, 2, 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
                // The task reposts itself only while there are two or more pages, so the chain
                // stops by itself for zero or one page.
                handler.postDelayed(task, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        int margin = dp(8);
        params.setMargins(margin, margin, margin, margin);
        addView(indicator, params);
        // Keeps the dots in step with swipes as well as with automatic turns.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    public Banner setIndicatorGravity(int type) {
        // Any type other than LEFT, CENTER or RIGHT leaves the gravity unchanged, but the params
        // are still applied again.
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        if (type == LEFT) {
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else if (type == RIGHT) {
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else if (type == CENTER) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        indicator.setLayoutParams(params);
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setImages(List<?> images) {
        // Stored by reference; changes take effect only at the next start.
        this.images = images;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds one page per image through the loader and starts turning the pages.
     */
    public Banner start() {
        // Cancelling first stops a repeated start from running two turn chains at once.
        handler.removeCallbacks(task);
        imageViews.clear();
        dots.clear();
        indicator.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            // Final copy so that each click listener reports its own page index.
            final int position = i;
            View view = imageLoader.createImageView(getContext());
            // Views other than ImageView keep their own scaling.
            if (view instanceof ImageView) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            imageLoader.displayImage(getContext(), images.get(i), view, i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            imageViews.add(view);

            View dot = new View(getContext());
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(8), dp(8));
            dotParams.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(dot, dotParams);
            dots.add(dot);
        }
        // With zero or one page the dots are hidden and no turn is scheduled.
        indicator.setVisibility(imageViews.size() > 1 ? VISIBLE : GONE);
        // A new adapter makes the pager drop its old pages and read the rebuilt imageViews.
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(0);
        markDot(0);
        if (imageViews.size() > 1) {
            handler.postDelayed(task, delayTime);
        }
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pages do not turn by themselves while a finger is on the banner.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(task);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Removing before reposting keeps an up after a down from leaving two pending turns.
            handler.removeCallbacks(task);
            if (imageViews.size() > 1) {
                handler.postDelayed(task, delayTime);
            }
        }
        // The event is always passed on, so swipes and clicks still reach the pager and pages.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repost chain once the view leaves the window.
        handler.removeCallbacks(task);
        super.onDetachedFromWindow();
    }

    /**
     * Paints the dot at position in the accent color and every other dot white; a position outside
     * the list leaves all of them white.
     */
    private void markDot(int position) {
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == position ? ContextCompat.getColor(getContext(), R.color.colorAccent)
                    : ContextCompat.getColor(getContext(), R.color.white));
            dots.get(i).setBackground(drawable);
        }
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel; 3 dp at density 2.5 gives 7.5 + 0.5 = 8 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Serves the views built in start instead of creating new ones, so instantiateItem and
     * destroyItem only add the same view to the pager and remove it again.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = imageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
