package com.pelderix.pulse;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;

/**
 * Grid layout manager for the dashboard tiles, whose list changes while updates arrive: a layout
 * pass that finds the adapter out of step with the data it saw is skipped instead of ending the
 * app; the next pass lays the tiles out again.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Timber.e(e, "Inconsistent tile list during layout");
        }
    }
}
