package app.flip.nav;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import app.command.parameter.LabelValueOption;

import java.util.List;

/**
 * Sites of the App Flip chooser, one checkable row each; the row at {@link #selectedPosition} is
 * checked and a click reports the site to {@link #itemSelectionListener}.
 */
public final class AppFlipAdapter extends RecyclerView.Adapter<AppFlipAdapter.ViewHolder> {

    public final List<LabelValueOption> items;
    public final ItemSelectionListener itemSelectionListener;
    public int selectedPosition = -1;

    public AppFlipAdapter(List<LabelValueOption> items, ItemSelectionListener itemSelectionListener) {
        this.items = items;
        this.itemSelectionListener = itemSelectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LabelValueOption item = items.get(position);
        holder.label.setText(item.label);
        holder.label.setChecked(position == selectedPosition);
        holder.itemView.setOnClickListener(new AppFlipItemClickListener(holder, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final AppFlipAdapter adapter;
        public final CheckedTextView label;

        public ViewHolder(View itemView, AppFlipAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            this.label = itemView.findViewById(android.R.id.text1);
        }
    }
}
