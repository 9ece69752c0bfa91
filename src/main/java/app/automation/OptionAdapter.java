package app.automation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Chime tones: a row per tone name. Tapping the name selects it; the play button next to it plays
 * it on the chime.
 */
public final class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {

    public interface OnToneSelectedListener {
        void onToneIndexSelected(int selectIndex);

        void onToneIdSelected(String selectedName);
    }

    public final List<String> options;
    public String selectedOption;
    public int selectedPosition;
    public int previousPosition = RecyclerView.NO_POSITION;
    public OnToneSelectedListener listener;

    public OptionAdapter(List<String> options, String selectedOption) {
        this.options = options;
        this.selectedOption = selectedOption;
        this.selectedPosition = options.indexOf(selectedOption);
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(parent, this);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        String option = options.get(position);
        holder.name.setText(option);
        holder.name.setChecked(position == selectedPosition);
        holder.name.setOnClickListener(new OptionClickListener(holder, option, position));
        holder.play.setOnClickListener(new OptionSelectListener(holder, option));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public static final class OptionViewHolder extends RecyclerView.ViewHolder {
        public final OptionAdapter adapter;
        public final RadioButton name;
        public final ImageButton play;

        public OptionViewHolder(ViewGroup parent, OptionAdapter adapter) {
            super(new LinearLayout(parent.getContext()));
            this.adapter = adapter;
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // a tapped tone checks itself; the adapter redraws the one that lost the selection
            name = new RadioButton(parent.getContext());
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            play = new ImageButton(parent.getContext());
            play.setImageResource(android.R.drawable.ic_media_play);
            row.addView(play);
        }
    }
}
