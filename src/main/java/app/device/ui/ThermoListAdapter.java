package app.device.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the thermostat and fan mode pickers: each mode's icon beside its text.
 */
public class ThermoListAdapter extends ArrayAdapter<SubtypeIcon> {

    public ThermoListAdapter(Context context, List<SubtypeIcon> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        SubtypeIcon item = getItem(position);
        row.setText(item == null ? null : item.subtype);
        row.setCompoundDrawablesWithIntrinsicBounds(item == null ? null : item.icon, null, null, null);
        row.setCompoundDrawablePadding(row.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size) / 4);
        return row;
    }
}
