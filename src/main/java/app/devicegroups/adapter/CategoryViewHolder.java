/*
 * Base holder for checkable rows: a tap anywhere on the row is forwarded to the check box, and
 * bind copies an item's title and selection in, while subclasses handle onCheckedChanged.
 */
package app.devicegroups.adapter;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.devicegroups.adapter.model.DataItem;

import com.pelderix.pulse.R;

public abstract class CategoryViewHolder extends AbstractExpandableItemViewHolder implements CompoundButton.OnCheckedChangeListener {

    public final CheckBox checkBox;
    public final TextView titleView;

    public CategoryViewHolder(View itemView) {
        super(itemView);

        checkBox = itemView.findViewById(R.id.group_check);
        titleView = itemView.findViewById(R.id.group_title);

        // Treat clicking anywhere in the row as equivalent to checking the check box.
        itemView.setOnClickListener((v) -> checkBox.performClick());
    }

    public void bind(DataItem data) {
        titleView.setText(data.title);
        // Detaching the listener while the box is set from the model keeps a rebind from being
        // reported as a user change.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(data.mIsSelected);
        checkBox.setOnCheckedChangeListener(this);
    }
}
