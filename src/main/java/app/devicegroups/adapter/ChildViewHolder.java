package app.devicegroups.adapter;

import android.view.View;
import android.widget.CompoundButton;

import app.devicegroups.adapter.model.DataItem;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

/**
 * ViewHolder to represent the interface of a child in the device category filter list
 */
public class ChildViewHolder extends CategoryViewHolder
{
	/**
	 * Null until assigned, and while null check events are ignored. It must be a
	 * FilterFragment, because the handler casts it to one.
	 */
	public ChildSelectionListener listener;

	public ChildViewHolder(View itemView)
	{
		super(itemView);
	}

	// interfaces below
	// ----------------------------------------------------------------------

	/**
	 * Will inform the adapter that this item was selected.
	 * Calling clearSelection on the adapter is needed to maintain correct selection functionality.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (listener != null)
		{
            int flatPosition = getAdapterPosition();
            FilterFragment adapter = (FilterFragment) listener;
            // The flat adapter position is converted first, and the result is used as the index
            // into the data provider.
            int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(adapter.expandableManager.getExpandablePosition(flatPosition));
            DataItem item = adapter.adapter.getItem(groupPosition);
            adapter.clearSelection();
            if (isChecked)
            {
                item.mIsSelected = true;
                // In both branches the selection is recorded at group level, and selectedChild is
                // left null.
                adapter.selectedGroup = groupPosition;
                adapter.selectedItem = null;
            }
            else
            {
                item.mIsSelected = true;
                adapter.expandableManager.notifyGroupItemChanged(groupPosition);
                adapter.selectedGroup = groupPosition;
                adapter.selectedItem = null;
            }
		}
	}
}
