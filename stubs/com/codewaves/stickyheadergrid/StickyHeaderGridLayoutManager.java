// Stand-in for codewaves' StickyHeaderGridLayoutManager (com.codewaves.stickyheadergrid), which no
// registry serves: lays a StickyHeaderGridAdapter out as a vertical grid where each section header
// fills a whole row and each item takes the span its SpanSizeLookup gives (1 by default). The
// headers scroll with their sections; the stand-in does not pin them to the top.
package com.codewaves.stickyheadergrid;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderGridLayoutManager extends GridLayoutManager {

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int section, int position);
    }

    private StickyHeaderGridAdapter adapter;
    private SpanSizeLookup sectionSpanSizeLookup;
    private int headerBottomOverlapMargin;

    public StickyHeaderGridLayoutManager(int spanCount) {
        super(null, spanCount);
        super.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter == null) {
                    return 1;
                }
                int section = adapter.getAdapterPositionSection(position);
                int offset = section < 0 ? -1 : adapter.getItemSectionOffset(section, position);
                if (offset < 0) {
                    return getSpanCount();
                }
                return sectionSpanSizeLookup == null ? 1 : Math.min(getSpanCount(), sectionSpanSizeLookup.getSpanSize(section, offset));
            }
        });
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.sectionSpanSizeLookup = spanSizeLookup;
    }

    /** Kept for the pinned header's shadow, which the stand-in does not draw. */
    public void setHeaderBottomOverlapMargin(int bottomMargin) {
        this.headerBottomOverlapMargin = bottomMargin;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        adapter = newAdapter instanceof StickyHeaderGridAdapter ? (StickyHeaderGridAdapter) newAdapter : null;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        adapter = view.getAdapter() instanceof StickyHeaderGridAdapter ? (StickyHeaderGridAdapter) view.getAdapter() : null;
    }
}
