package app.devicegroups.adapter;

import android.view.View;
import android.widget.CompoundButton;

import app.devicegroups.adapter.model.DataItem;
import b.g.a.c.e.r.k_2;

/**
 * ViewHolder to represent the interface of a child in the device category filter list
 */
public class ChildViewHolder extends CategoryViewHolder
{
	/**
	 * Null until assigned, and while null check events are ignored. It must be a
	 * CategoryFilterAdapter, because the handler casts it to one.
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
            CategoryFilterAdapter adapter = (CategoryFilterAdapter) listener;
            // The flat adapter position is converted first, and the result is used as the index
            // into the data provider.
            int groupPosition = k_2.b(adapter.expandableItemManager.a(flatPosition));
            DataItem item = adapter.dataProvider.getItem(groupPosition);
            adapter.clearSelection();
            if (isChecked)
            {
                item.mIsSelected = true;
                // In both branches the selection is recorded at group level, and selectedChild is
                // left null.
                adapter.selectedGroupPosition = groupPosition;
                adapter.selectedChild = null;
            }
            else
            {
                item.mIsSelected = true;
                adapter.expandableItemManager.d(groupPosition);
                adapter.selectedGroupPosition = groupPosition;
                adapter.selectedChild = null;
            }
		}
	}
}
