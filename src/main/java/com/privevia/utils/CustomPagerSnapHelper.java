package com.privevia.utils;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps one item at a time and tells the listener the adapter position of each item it settles on.
 */
public class CustomPagerSnapHelper extends PagerSnapHelper {

    public interface SnapSwipeInterface {
        void onRecycleViewSwipe(int position);
    }

    private final SnapSwipeInterface listener;

    public CustomPagerSnapHelper(SnapSwipeInterface listener) {
        this.listener = listener;
    }

    // Called whenever the list comes to rest, after a drag or a fling.
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View view = super.findSnapView(layoutManager);
        if (view != null) {
            listener.onRecycleViewSwipe(layoutManager.getPosition(view));
        }
        return view;
    }
}
