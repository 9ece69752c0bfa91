// Stand-in for codewaves' StickyHeaderGridAdapter (com.codewaves.stickyheadergrid), which no
// registry serves: a RecyclerView adapter over sections, each a header row followed by its items.
// Subclasses give the section and item counts and make and bind the header and item holders; the
// adapter maps adapter positions to (section, offset) and notifies changes by section.
package com.codewaves.stickyheadergrid;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class StickyHeaderGridAdapter extends RecyclerView.Adapter<StickyHeaderGridAdapter.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** A section's first adapter position (its header), item count and length with the header. */
    private static final class Section {
        final int position;
        final int itemNumber;
        final int length;

        Section(int position, int itemNumber) {
            this.position = position;
            this.itemNumber = itemNumber;
            this.length = itemNumber + 1;
        }
    }

    private ArrayList<Section> sections;
    private int totalItemNumber;

    public StickyHeaderGridAdapter() {
        // A plain notifyDataSetChanged() also drops the section table, which is then rebuilt on
        // the next read.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                sections = null;
            }
        });
    }

    public int getSectionCount() {
        return 0;
    }

    public int getSectionItemCount(int section) {
        return 0;
    }

    public int getSectionHeaderViewType(int section) {
        return 0;
    }

    public int getSectionItemViewType(int section, int offset) {
        return 0;
    }

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int section, int offset);

    @Override
    public int getItemCount() {
        if (sections == null) {
            calculateSections();
        }
        return totalItemNumber;
    }

    @Override
    public int getItemViewType(int position) {
        int section = getAdapterPositionSection(position);
        int offset = getItemSectionOffset(section, position);
        int externalType = offset < 0 ? getSectionHeaderViewType(section) : getSectionItemViewType(section, offset);
        return (externalType & 0xFF) << 8 | (offset < 0 ? TYPE_HEADER : TYPE_ITEM);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int externalType = viewType >> 8 & 0xFF;
        return (viewType & 0xFF) == TYPE_HEADER
                ? onCreateHeaderViewHolder(parent, externalType)
                : onCreateItemViewHolder(parent, externalType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int section = getAdapterPositionSection(position);
        int offset = getItemSectionOffset(section, position);
        if (offset < 0) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, section);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, section, offset);
        }
    }

    /** The section that holds the adapter position, or -1. */
    public int getAdapterPositionSection(int position) {
        if (sections == null) {
            calculateSections();
        }
        for (int i = sections.size() - 1; i >= 0; i--) {
            if (position >= sections.get(i).position) {
                return position < sections.get(i).position + sections.get(i).length ? i : -1;
            }
        }
        return -1;
    }

    /** The item's offset within its section, or -1 for the section's header. */
    public int getItemSectionOffset(int section, int position) {
        if (sections == null) {
            calculateSections();
        }
        return position - sections.get(section).position - 1;
    }

    public void notifyAllSectionsDataSetChanged() {
        calculateSections();
        notifyDataSetChanged();
    }

    public void notifySectionDataSetChanged(int section) {
        calculateSections();
        Section sectionObject = sections.get(section);
        notifyItemRangeChanged(sectionObject.position, sectionObject.length);
    }

    public void notifySectionInserted(int section) {
        calculateSections();
        Section sectionObject = sections.get(section);
        notifyItemRangeInserted(sectionObject.position, sectionObject.length);
    }

    public void notifySectionRemoved(int section) {
        if (sections == null) {
            notifyAllSectionsDataSetChanged();
            return;
        }
        Section sectionObject = sections.get(section);
        calculateSections();
        notifyItemRangeRemoved(sectionObject.position, sectionObject.length);
    }

    public void notifySectionItemChanged(int section, int position) {
        calculateSections();
        Section sectionObject = sections.get(section);
        checkRange(sectionObject, position, 1);
        notifyItemChanged(sectionObject.position + 1 + position);
    }

    public void notifySectionItemRangeInserted(int section, int position, int count) {
        calculateSections();
        Section sectionObject = sections.get(section);
        checkRange(sectionObject, position, count);
        notifyItemRangeInserted(sectionObject.position + 1 + position, count);
    }

    public void notifySectionItemRangeRemoved(int section, int position, int count) {
        if (sections == null) {
            notifyAllSectionsDataSetChanged();
            return;
        }
        Section sectionObject = sections.get(section);
        checkRange(sectionObject, position, count);
        calculateSections();
        notifyItemRangeRemoved(sectionObject.position + 1 + position, count);
    }

    private static void checkRange(Section section, int position, int count) {
        if (position < 0 || position >= section.itemNumber) {
            throw new IndexOutOfBoundsException("Invalid index " + position + ", size is " + section.itemNumber);
        }
        if (position + count > section.itemNumber) {
            throw new IndexOutOfBoundsException("Invalid index " + (position + count) + ", size is " + section.itemNumber);
        }
    }

    private void calculateSections() {
        sections = new ArrayList<>();
        int total = 0;
        for (int section = 0, count = getSectionCount(); section < count; section++) {
            Section sectionObject = new Section(total, getSectionItemCount(section));
            sections.add(sectionObject);
            total += sectionObject.length;
        }
        totalItemNumber = total;
    }
}
