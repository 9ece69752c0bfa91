/*
 * RecyclerView that trades places with an empty view. The observer hides the list and shows
 * emptyView when the adapter has no items, and does the reverse otherwise. setAdapter moves the
 * observer from the old adapter to the new one and runs the check at once.
 */
package com.pelderix.pulse.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewEmptySupport extends RecyclerView {

    public View emptyView;
    public RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            // Only onChanged is overridden, so notifyItemInserted and the other range calls leave
            // visibility as it was; notifyDataSetChanged does update it.
            super.onChanged();

            RecyclerView.Adapter _adapter = getAdapter();
            // With no adapter or no empty view, visibility is left alone. setEmptyView does not
            // recheck, so call it before setAdapter or wait for the next change.
            if (_adapter != null && emptyView != null) {
                if (_adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private RecyclerView.Adapter observedAdapter;

    public RecyclerViewEmptySupport(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RecyclerViewEmptySupport(Context context) {
        super(context);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter _adapter) {
        // Unregistering stops the previous adapter's changes from toggling this view.
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(this.dataObserver);
        }
        observedAdapter = _adapter;
        super.setAdapter(_adapter);

        if (_adapter != null) {
            _adapter.registerAdapterDataObserver(this.dataObserver);
        }

        this.dataObserver.onChanged();
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
    }
    
}
