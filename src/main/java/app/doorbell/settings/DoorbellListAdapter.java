/*
 * Shows one tappable title row per device item and reports the tapped device's id.
 * onCreateViewHolder inflates a row whose holder finds the title view. onBindViewHolder sets the
 * title from the item name and routes clicks on it through selectItem to the listener.
 */
package app.doorbell.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.DeviceItem;

import com.pelderix.pulse.R;

import java.util.List;

public final class DoorbellListAdapter extends RecyclerView.Adapter {

    public final List<DeviceItem> items;
    public final DoorbellSelectListener listener;

    public interface DoorbellSelectListener {
        void onDoorbellSelected(String id);
    }

    /**
     * Stores the given list as it is. A null list is allowed and makes the adapter show zero rows.
     */
    public DoorbellListAdapter(DoorbellSelectListener listener, List<DeviceItem> items) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.custom_vdb_settings, parent, false);
        return new DoorbellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DoorbellViewHolder holder = (DoorbellViewHolder) viewHolder;
        // Guarded because items may be null; getItemCount then reports 0, so no position should
        // reach this point.
        if (this.items != null) {
            DeviceItem item = this.items.get(i);
            String title = item.name;
            DoorbellSelectListener listener = this.listener;
            holder.titleView.setText(title);
            // Without a listener this bind sets no click handler on the title.
            if (listener != null) {
                holder.titleView.setOnClickListener(view -> DoorbellViewHolder.selectItem(listener, item, view));
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public long getItemId(int i) {
       // Uses the adapter position as the id, so an id stays with a device only while the list
       // keeps its order.
       return i;
    }

    public static class DoorbellViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;

        /**
         * Passes only the item's id to the listener; the clicked view is not used.
         */
        public static void selectItem(DoorbellSelectListener listener, DeviceItem item, View view) {
            listener.onDoorbellSelected(item.id);
        }

        public DoorbellViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.video_doorbells);
        }
    }

}
