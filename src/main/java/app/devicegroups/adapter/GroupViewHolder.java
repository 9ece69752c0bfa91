package app.devicegroups.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.devicegroups.adapter.model.CategoryGroup;
import b.g.a.c.e.r.k_2;

import com.pelderix.pulse.R;

/**
 * ViewHolder to represent the interface of a parent in the device category filter list
 */
public class GroupViewHolder extends b.h.a.a.a.d.b_2
		implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{
	/**
	 * Null until assigned, and while null both handlers ignore events. It must be a
	 * CategoryFilterAdapter, because both handlers cast it to one.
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
			CategoryFilterAdapter adapter = (CategoryFilterAdapter) listener;
			int groupPosition = k_2.b(adapter.expandableItemManager.a(flatPosition));
			CategoryGroup group = adapter.dataProvider.getGroup(groupPosition);
			adapter.clearSelection();
			if (isChecked)
			{
				adapter.setChildrenSelected(group, true);
				if (adapter.expandableItemManager.b(groupPosition))
				{
					b.h.a.a.a.c.d wrapperAdapter = adapter.expandableItemManager.c;
					int childCount = wrapperAdapter.f.d(groupPosition);
					if (childCount > 0)
					{
						// refresh the children of the expanded group
						long packedPosition = k_2.a(groupPosition, 0);
						// A result of -1 means the first child has no flat row, and the range
						// refresh is skipped.
						int firstChildPosition = wrapperAdapter.f.a(packedPosition);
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
				adapter.selectedGroupPosition = groupPosition;
				adapter.selectedChild = null;
			}
			else
			{
				group.mIsSelected = true;
				adapter.expandableItemManager.d(groupPosition);
				adapter.selectedGroupPosition = groupPosition;
				adapter.selectedChild = null;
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
			CategoryFilterAdapter adapter = (CategoryFilterAdapter) listener;
			int groupPosition = k_2.b(adapter.expandableItemManager.a(flatPosition));
			if (adapter.expandableItemManager.b(groupPosition))
			{
				b.h.a.a.a.c.d wrapperAdapter = adapter.expandableItemManager.c;
				// The wrapper adapter can be null here, and then the click is dropped.
				if (wrapperAdapter != null)
				{
					wrapperAdapter.c(groupPosition, false, null);
				}
			}
			else
			{
				b.h.a.a.a.c.d wrapperAdapter = adapter.expandableItemManager.c;
				if (wrapperAdapter != null)
				{
					wrapperAdapter.d(groupPosition, false, null);
				}
			}
		}
	}
}
