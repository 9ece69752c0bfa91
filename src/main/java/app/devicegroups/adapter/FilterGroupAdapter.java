/*
 * Adapter for the expandable filter list. Group rows are numbered from 0 up to the sum of both
 * array sizes. A position present in the categories array is a category row (type 0) with its
 * devices as children; any other position is an entry row (type 1) with none. It creates holders
 * from one row layout, binds model titles and selection flags into them, and hands each holder the
 * listener set by FilterFragment.
 */
package app.devicegroups.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.devicegroups.adapter.model.CategoryGroup;
import app.devicegroups.adapter.model.Device;
import app.devicegroups.adapter.model.DeviceGroup;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import com.pelderix.pulse.R;

/**
 * Adapter for the category/device list.
 */
public class FilterGroupAdapter extends AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {

    public final LayoutInflater inflater;
    public final SparseArray<CategoryGroup> groups;
    public final SparseArray<DeviceGroup> devices;
    public GroupListener groupListener;
    public ChildSelectionListener deviceListener;
    public SelectionListener selectionListener;

    public FilterGroupAdapter(Context context, SparseArray<CategoryGroup> groups, SparseArray<DeviceGroup> devices ) {
        // Stable IDs come from getGroupId and getChildId, which return the position, so an ID
        // follows a row's place rather than its model item.
        setHasStableIds(true);
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.devices = devices;
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        DeviceViewHolder childHolder = (DeviceViewHolder) holder;
        Device childData = groups.get(groupPosition).children.get(childPosition);
        // The holder's listener is set again on every bind, since a recycled holder may have
        // served another row.
        childHolder.listener = selectionListener;
        childHolder.bind(childData);
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Entries have no children, so a position absent from categories reports 0.
        return (groups.get(groupPosition) == null) ? 0 : groups.get(groupPosition).children.size();
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        return (groups.get(groupPosition) == null) ? 1 : 0;
    }

    @Override
    public int getGroupCount() {
        return groups.size() + devices.size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public DeviceGroup getItem(int position) {
        final int index = position;
        return devices.get(index);
    }

    public CategoryGroup getGroup(int position) {
        return groups.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Type 0 rows get a category holder and every other type gets an entry holder; both use
        // the same layout.
        if (viewType == 0) {
            final View view = inflater.inflate(R.layout.row_category, parent, false);
            return new GroupViewHolder(view);
        } else {
            final View view = inflater.inflate(R.layout.row_category, parent, false);
            return new ChildViewHolder(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.row_category, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int position, int type) {
        AbstractExpandableItemViewHolder childHolder = (AbstractExpandableItemViewHolder) holder;
        if (type == 0) {
            GroupViewHolder groupHolder = (GroupViewHolder) childHolder;
            CategoryGroup groupData = groups.get(position);
            groupHolder.listener = groupListener;

            // A category without devices hides the arrow with INVISIBLE, which still keeps its
            // space in the layout.
            boolean expandAnimationNeeded = ! groupData.children.isEmpty();
            if (expandAnimationNeeded) {
                // Flag 4 of the holder's expand state marks an expanded group
                boolean expanded = ((groupHolder.getExpandStateFlags() & 4) != 0);
                // For example an expanded category shows the arrow at 0 degrees and a collapsed
                // one at 180.
                groupHolder.indicator.setRotation(expanded ? 0f : 180f);
                groupHolder.indicator.setVisibility(View.VISIBLE);
            } else {
                groupHolder.indicator.setVisibility(View.INVISIBLE);
            }
            groupHolder.title.setText(groupData.title);
            // The listener is removed while the box is set from the model, so binding does not
            // fire it.
            groupHolder.checkBox.setOnCheckedChangeListener(null);
            groupHolder.checkBox.setChecked(groupData.mIsSelected);
            groupHolder.checkBox.setOnCheckedChangeListener(groupHolder);
        } else {
            ChildViewHolder childDeviceHolder = (ChildViewHolder) childHolder;
            DeviceGroup child = devices.get(position);
            childDeviceHolder.listener = deviceListener;
            childDeviceHolder.bind(child);
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return false;
    }
}
