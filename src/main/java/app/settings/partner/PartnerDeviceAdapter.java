/*
 * Shows a list of DeviceItem entries in a RecyclerView, one row per entry with its name and
 * status. The adapter creates its rows from one layout, and each bound row reads its entry from
 * the devices list by position. The status is parsed as HTML, reduced to plain text and
 * capitalized before it is shown.
 */
package app.settings.partner;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.TileUtils;

import com.pelderix.pulse.R;

import java.util.ArrayList;
import java.util.List;

public final class PartnerDeviceAdapter extends RecyclerView.Adapter {

    /**
     * getItemCount reads this list directly, so after it changes the adapter has to be notified
     * before RecyclerView shows the new rows.
     */
    public final List<DeviceItem> devices = new ArrayList<>();

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView deviceNameView;
        public TextView deviceStatusView;

        public ViewHolder(View view) {
            super(view);
            deviceNameView = (TextView) view.findViewById(R.id.deviceName);
            deviceStatusView = (TextView) view.findViewById(R.id.deviceStatus);
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DeviceItem deviceItem = devices.get(position);
        viewHolder.deviceNameView.setText(deviceItem.deviceName);
        Spanned statusHtml = TileUtils.parseHtml(deviceItem.deviceStatus);
        // A null parse result shows empty text; otherwise toString drops the markup and keeps only
        // the plain text.
        viewHolder.deviceStatusView.setText(statusHtml != null ? TileUtils.capitalize(statusHtml.toString()) : "");
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_settings_partner_device, viewGroup, false));
    }

    public int getItemCount() {
        return devices.size();
    }
}
