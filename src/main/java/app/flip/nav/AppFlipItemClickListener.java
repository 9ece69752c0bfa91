/*
 * Click handler for one row of the app-flip list: it marks the tapped row as the adapter's
 * selection, redraws the whole list, then reports the row's option and position to the adapter's
 * selection listener.
 */
package app.flip.nav;

import android.view.View;

import app.command.parameter.LabelValueOption;

public final class AppFlipItemClickListener implements View.OnClickListener {
    public final AppFlipAdapter.ViewHolder holder;
    public final LabelValueOption item;

    @Override
    public final void onClick(View view) {
        ItemSelectionListener listener;
        this.holder.adapter.selectedPosition = this.holder.getAdapterPosition();
        this.holder.adapter.notifyDataSetChanged();
        AppFlipAdapter adapter = this.holder.adapter;
        listener = adapter.itemSelectionListener;
        // No listener may be set; the selection and the redraw still happen.
        if (listener != null) {
            listener.onItemSelected(this.item, adapter.selectedPosition);
        }
    }

    public AppFlipItemClickListener(AppFlipAdapter.ViewHolder holder, LabelValueOption item) {
        this.holder = holder;
        this.item = item;
    }
}
