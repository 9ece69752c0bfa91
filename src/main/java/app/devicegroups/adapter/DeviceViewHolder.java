/*
 * Row holder for a device inside an expanded category, indented by an extra left padding. When its
 * check box changes, it rewrites the single selection kept on FilterFragment. It clears the
 * previous selection, then turns the row's adapter position into a category and child index
 * through the fragment's item manager. It then marks the matching model items and notifies the
 * manager so the affected rows redraw. A device that is the only child of its category stands for
 * the whole category.
 */
package app.devicegroups.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;

import app.devicegroups.adapter.model.CategoryGroup;
import app.devicegroups.adapter.model.DataItem;
import app.devicegroups.adapter.model.Device;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import com.pelderix.pulse.R;

import java.util.List;

public class DeviceViewHolder extends CategoryViewHolder {

    public SelectionListener listener;

    public DeviceViewHolder(View view) {
        super(view);
        Resources resources = view.getContext().getResources();
        int padding = resources.
                getDimensionPixelSize(R.dimen.filter_category_child_padding_left);
        view.setPadding(
                view.getPaddingLeft() + padding,
                view.getPaddingTop(),
                view.getPaddingRight(),
                view.getPaddingBottom()
        );
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final SelectionListener listener = this.listener;
        if (listener != null) {
            int adapterPosition = this.getAdapterPosition();
            // The listener must be the FilterFragment itself, since it is cast to one to reach the
            // item manager, adapter and selection fields.
            FilterFragment fragment = (FilterFragment) listener;
            // The packed value holds both indices; for example a tap on the second device of the
            // category at position 2 yields group 2, child 1.
            long packedPosition = fragment.expandableManager.getExpandablePosition(adapterPosition);
            int parentPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(packedPosition);
            int childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(packedPosition);
            CategoryGroup parent = fragment.adapter.getGroup(parentPosition);
            List<Device> children = parent.children;
            DataItem engagedForFiltering = children.get(childPosition);
            // Clearing first unmarks the earlier selection and nulls both indices, so every branch
            // below sets selectedGroup again.
            fragment.clearSelection();
            if (isChecked) {
                engagedForFiltering.mIsSelected = true;
                if (children.size() == 1) {
                    // The only child of a group selects the whole group
                    parent.mIsSelected = true;
                    fragment.expandableManager.notifyGroupItemChanged(parentPosition);
                    fragment.selectedGroup = parentPosition;
                    fragment.selectedItem = null;
                } else {
                    fragment.selectedGroup = parentPosition;
                    fragment.selectedItem = childPosition;
                }
            } else if (children.size() == 1) {
                // Unchecking a sole child ends with its whole category checked again, so a
                // selection always remains.
                fragment.setGroupChecked(parent, true);
                fragment.selectedGroup = parentPosition;
                fragment.selectedItem = null;
                fragment.expandableManager.notifyGroupAndChildrenItemsChanged(parentPosition);
            } else if (parent.mIsSelected) {
                // The whole group was selected; keep only this child selected
                fragment.setGroupChecked(parent, false);
                engagedForFiltering.mIsSelected = true;
                fragment.selectedGroup = parentPosition;
                fragment.selectedItem = childPosition;
                fragment.expandableManager.notifyGroupAndChildrenItemsChanged(parentPosition);
            } else {
                // Unchecking one of several devices marks that same device again and redraws its
                // row, so its box comes back checked.
                fragment.selectedGroup = parentPosition;
                fragment.selectedItem = childPosition;
                engagedForFiltering.mIsSelected = true;
                fragment.expandableManager.notifyChildItemChanged(parentPosition, childPosition);
            }
        }
    }
}
