/*
 * Holds one partner row's logo and name views and turns a tap on the row into a partner selection.
 * On a click it looks up the name by adapter position in the owning PartnerListView's
 * visiblePartners and passes it to that view's PartnerListener.
 */
package app.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.ui.PartnerSelectionHandler;

import com.pelderix.pulse.R;

public final class PartnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static final String TAG = PartnerViewHolder.class.getSimpleName();
    public PartnerSelectionHandler listener;
    public ImageView logoView;
    public TextView nameText;

    public PartnerViewHolder(View view) {
        super(view);
        logoView = view.findViewById(R.id.iv_partner);
        nameText = view.findViewById(R.id.tv_partner);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder has no bound
        // adapter position, so such taps are dropped.
        int adapterPosition = getAdapterPosition();
        if (listener != null && adapterPosition != -1) {
            // The handler must be a PartnerListView; PartnerAdapter receives it from
            // updateVisibility, which passes the list view itself.
            PartnerListView listView = (PartnerListView) listener;
            String partner = listView.visiblePartners.get(adapterPosition);
            if (listView.listener != null) {
                listView.listener.onPartnerSelected(partner);
            }
        }
    }
}
