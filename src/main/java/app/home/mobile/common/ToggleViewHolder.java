package app.home.mobile.common;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.dashboardtiles.TileToggleListener;

/**
 * A row holding one switch; a change is reported with the row's position to toggleListener.
 */
public final class ToggleViewHolder extends RecyclerView.ViewHolder {

    public final SwitchCompat toggle;
    public TileToggleListener toggleListener;

    public final CompoundButton.OnCheckedChangeListener checkedChangeListener = (button, checked) -> {
        int position = getAdapterPosition();
        if (toggleListener != null && position != RecyclerView.NO_POSITION) {
            toggleListener.onTileToggled(position, checked);
        }
    };

    public ToggleViewHolder(ViewGroup parent) {
        super(new SwitchCompat(parent.getContext()));
        toggle = (SwitchCompat) itemView;
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        toggle.setPadding(padding, padding, padding, padding);
        toggle.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
