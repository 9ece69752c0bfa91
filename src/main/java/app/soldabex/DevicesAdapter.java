/*
 * Binds a list of provider names to rows made by DeviceViewHolder and gives every holder the same
 * click listener. The hosting fragment reads the devices list directly and clears and refills it
 * in place before notifying the adapter, so the list has to be mutable.
 */
package app.soldabex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelderix.pulse.R;

import java.util.List;

public class DevicesAdapter extends RecyclerView.Adapter {
    public List<String> devices;
    public DeviceClickListener listener;

    public DevicesAdapter(final List<String> items, final DeviceClickListener listener) {
        devices = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast holds. deviceName has to be set
        // here because the click handler reads it.
        DeviceViewHolder realHolder = (DeviceViewHolder) holder;
        realHolder.deviceName = devices.get(position);
        realHolder.nameView.setText(realHolder.deviceName);
        // Only the three known provider names get an icon here.
        if("Ring".equals(realHolder.deviceName)) {
            realHolder.iconView.setImageResource(R.drawable.ring_logo_blue);
        } else if("Pelvovik Staging".equals(realHolder.deviceName) || "Pelvovik".equals(realHolder.deviceName)) {
            realHolder.iconView.setImageResource(R.drawable.ic_pelvovik_logo);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView;
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        itemView = inflater.inflate(R.layout.item_integrated_device, parent, false);
        return new DeviceViewHolder(itemView, listener);
    }
}
