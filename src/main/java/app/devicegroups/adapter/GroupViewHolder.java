package app.devicegroups.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.devicegroups.adapter.model.CategoryGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import com.pelderix.pulse.R;

/**
 * ViewHolder to represent the interface of a parent in the device category filter list
 */
public class GroupViewHolder extends AbstractExpandableItemViewHolder
		implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{
	/**
	 * Null until assigned, and while null both handlers ignore events. It must be a
	 * FilterFragment, because both handlers cast it to one.
	 */
	public GroupListener listener;

	public final CheckBox checkBox;
	public final TextView title;
	public final ImageView indicator;

    public GroupViewHolder(View itemView)
    {
		super(itemView);

		this.checkBox = (CheckBox) itemView.findViewById(R.id.group_check);
		this.title = (TextView) itemView.findViewById(R.id.group_title);
		this.indicator = (ImageView) itemView.findViewById(R.id.expand_indicator);

		// Clicks anywhere on the row go to onClick, separately from the checkbox's checked-change
		// callback.
		itemView.setOnClickListener(this);
    }

	// interfaces below
	// ----------------------------------------------------------------------

	/**
	 * Will inform the adapter that this group was checked.
	 * Calling clearSelection on the adapter is needed to maintain correct selection functionality.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (listener != null)
		{
			// The flat position counts group and child rows together, so it is converted before it
			// is used as an index into the data provider.
			int flatPosition = getAdapterPosition();
			FilterFragment adapter = (FilterFragment) listener;
			int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(adapter.expandableManager.getExpandablePosition(flatPosition));
			CategoryGroup group = adapter.adapter.getGroup(groupPosition);
			adapter.clearSelection();
			if (isChecked)
			{
				adapter.setGroupChecked(group, true);
				if (adapter.expandableManager.isGroupExpanded(groupPosition))
				{
					RecyclerView.Adapter wrapperAdapter = adapter.recyclerView.getAdapter();
					int childCount = adapter.adapter.getChildCount(groupPosition);
					if (childCount > 0)
					{
						// refresh the children of the expanded group
						long packedPosition = RecyclerViewExpandableItemManager.getPackedPositionForChild(groupPosition, 0);
						// A result of -1 means the first child has no flat row, and the range
						// refresh is skipped.
						int firstChildPosition = adapter.expandableManager.getFlatPosition(packedPosition);
						if (firstChildPosition != -1)
						{
							// Rebinds childCount rows starting at the first child so they show the
							// new checked state. For example, 3 children starting at flat row 5
							// rebind rows 5 to 7.
							wrapperAdapter.notifyItemRangeChanged(firstChildPosition, childCount, null);
						}
					}
				}
				// Both branches record this group as the selection and clear any selected child.
				adapter.selectedGroup = groupPosition;
				adapter.selectedItem = null;
			}
			else
			{
				group.mIsSelected = true;
				adapter.expandableManager.notifyGroupItemChanged(groupPosition);
				adapter.selectedGroup = groupPosition;
				adapter.selectedItem = null;
			}
		}
	}

	/**
	 * Expand/Collapse this group
	 * @param view the given view
	 */
	@Override
	public void onClick(View view)
	{
		if (listener != null)
		{
			int flatPosition = getAdapterPosition();
			FilterFragment adapter = (FilterFragment) listener;
			int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(adapter.expandableManager.getExpandablePosition(flatPosition));
			if (adapter.expandableManager.isGroupExpanded(groupPosition))
			{
				adapter.expandableManager.collapseGroup(groupPosition);
			}
			else
			{
				adapter.expandableManager.expandGroup(groupPosition);
			}
		}
	}
}
