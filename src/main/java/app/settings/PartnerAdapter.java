/*
 * Feeds a RecyclerView with one row per partner name, using the list passed in as its live backing
 * data. Each bind sets the name, picks a logo for the known partner names, marks the row selected
 * when it equals selectedPartner, and hands the adapter's PartnerSelectionHandler to the holder so
 * that taps can be reported.
 */
package app.settings;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.device.ui.PartnerSelectionHandler;

import com.pelderix.pulse.R;

import java.util.List;

public final class PartnerAdapter extends RecyclerView.Adapter {
    public PartnerSelectionHandler listener;
    public List<String> partners;
    public String selectedPartner;

    /**
     * The list is kept by reference, so a caller that changes it in place and then calls
     * notifyDataSetChanged will see the change.
     */
    public PartnerAdapter(List<String> partnerNames) {
        partners = partnerNames;
    }

    @Override
    public int getItemCount() {
        return partners.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates PartnerViewHolder instances.
        PartnerViewHolder partnerViewHolder = (PartnerViewHolder) viewHolder;
        String item = partners.get(position);
        // With selectedPartner null, no row is selected.
        boolean selected = item.equals(selectedPartner);
        partnerViewHolder.nameText.setText(item);
        // Names are matched ignoring case; a name outside these four leaves the logo view
        // untouched.
        if ("Ring".equalsIgnoreCase(item) || "Ring".equalsIgnoreCase(item)) {
            partnerViewHolder.logoView.setImageResource(DeviceIcon.RING.getIconRes());
        } else if ("Nest".equalsIgnoreCase(item)) {
            partnerViewHolder.logoView.setImageResource(DeviceIcon.NEST.getIconRes());
        } else if ("Pelvovik Staging".equalsIgnoreCase(item)) {
            partnerViewHolder.logoView.setImageResource(DeviceIcon.PELVOVIK_STAGING.getIconRes());
        } else if ("Pelvovik".equalsIgnoreCase(item)) {
            partnerViewHolder.logoView.setImageResource(DeviceIcon.PELVOVIK.getIconRes());
        }
        partnerViewHolder.itemView.setSelected(selected);
        // Copied on every bind, so a listener set after the holder was created still reaches rows
        // bound later.
        partnerViewHolder.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing attachToRoot false lets RecyclerView add the row itself while the row still uses
        // the parent's layout params.
        return new PartnerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.settings_partner_row, viewGroup, false));
    }
}
