/*
 * Lists devices as checkable rows for linking, with each row's check state and text color taken
 * from selectedItems and readOnly at bind time. A tap reaches the holder's toggleSelection, which
 * casts the listener to LinkedDevicesFragment. It then adds the device to that fragment's
 * selectedDevices or removes it, and reports the change through onDeviceLinkChanged.
 */
package app.doorbell.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.DeviceItem;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.List;

public class LinkedDeviceAdapter extends RecyclerView.Adapter {

    public final LinkedDeviceListener listener;
    /**
     * Rows to show. The list starts empty and callers fill it, so getItemCount is 0 until then.
     */
    public final List<DeviceItem> items = new ArrayList<>();
    /**
     * Read only while binding, to decide which rows appear checked; taps change the fragment's
     * list, not this one.
     */
    public final List<DeviceItem> selectedItems = new ArrayList<>();
    /**
     * Only changes the text color of unchecked rows; checked rows and click handling are the same
     * either way.
     */
    public boolean readOnly;

    public class LinkedDeviceViewHolder extends RecyclerView.ViewHolder
    {
        public final CheckedTextView checkedText;
        public final View rowView;

        public LinkedDeviceViewHolder(View itemView) {
            super(itemView);
            this.rowView = itemView;
            this.checkedText = itemView.findViewById(R.id.video_doorbell_linked_dev);
        }

        public void toggleSelection(LinkedDeviceListener listener, final DeviceItem item, final View view) {
            Checkable checkedTextView = this.checkedText;
            // The listener must be a LinkedDevicesFragment, or this cast throws
            // ClassCastException.
            LinkedDevicesFragment fragment = (LinkedDevicesFragment) listener;
            // An unchecked device can only be added while the selection is not full
            if (checkedTextView.isChecked() || !fragment.isLimitReached()) {
                // Membership is decided by the fragment's list, not by the row's checked state. A
                // device already in the list is removed and a missing one is added.
                if (fragment.selectedDevices.contains(item)) {
                    fragment.selectedDevices.remove(item);
                    fragment.onDeviceLinkChanged(item, false);
                } else {
                    fragment.selectedDevices.add(item);
                    fragment.onDeviceLinkChanged(item, true);
                }
            }
        }
    }

    public LinkedDeviceAdapter(LinkedDeviceListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LinkedDeviceViewHolder holder = (LinkedDeviceViewHolder)viewHolder;
        LinkedDeviceListener listener = this.listener;


        final DeviceItem item = this.items.get(i);
        if(this.selectedItems.contains(item)) {
            holder.checkedText.setChecked(true);
            holder.checkedText.setTextColor(holder.rowView.getContext().getResources().getColor(R.color.colorDarkGrey));
        } else {
            holder.checkedText.setChecked(false);
            if(readOnly) {
                holder.checkedText.setTextColor(holder.rowView.getContext().getResources().getColor(R.color.colorDarkGreyLow));
            } else {
                holder.checkedText.setTextColor(holder.rowView.getContext().getResources().getColor(R.color.colorDarkGrey));
            }
        }
        holder.checkedText.setText(item.name);
        // The listener is attached to the whole row, not just the text, so a tap anywhere on it
        // toggles the device.
        holder.rowView.setOnClickListener(view -> holder.toggleSelection(listener, item, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.custom_vdb_linked_dev_settings, parent, false);
        return new LinkedDeviceViewHolder(view);
    }

    public interface LinkedDeviceListener {
    }
}
