/*
 * Calls onLoadMore once when a downward scroll comes to rest at the end of a linear list.
 * onScrolled records the direction of the latest scroll step, and onScrollStateChanged checks that
 * record when scrolling goes idle.
 */
package com.norverio.esolar.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when a list scrolled downwards comes to rest with its last item in view.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private boolean scrolledDown;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the last step counts, so a fling that ends moving upwards clears the flag.
        scrolledDown = dy > 0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager and is handled too; other layout managers
        // never trigger a load.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolledDown && layoutManager instanceof LinearLayoutManager) {
            int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // With 20 items the last index is 19, so a last visible position of 19 fires the load.
            if (lastVisible >= layoutManager.getItemCount() - 1) {
                // Cleared before the callback, so a later idle state without a new downward scroll
                // cannot load a second time.
                scrolledDown = false;
                onLoadMore();
            }
        }
    }

    public abstract void onLoadMore();
}
