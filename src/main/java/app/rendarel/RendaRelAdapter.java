/*
 * Paged RecyclerView adapter that shows each NotableEvent as a two-line text row and, while
 * showProgress is set, one extra progress row at the end. View types are the layout resource ids
 * themselves, so getItemViewType decides the kind of row and onCreateViewHolder inflates that same
 * layout. Items arrive as paged lists and are diffed with DIFF_CALLBACK.
 */
package app.rendarel;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pelderix.pulse.R;

public final class RendaRelAdapter extends PagedListAdapter<NotableEvent, RecyclerView.ViewHolder> {
    public static final DiffUtil.ItemCallback<NotableEvent> DIFF_CALLBACK;
    public final LayoutInflater inflater;
    /**
     * When true, the last row is the progress bar rather than an event; getItemCount,
     * getItemViewType and isEmpty all read it on each call.
     */
    public boolean showProgress;

    
    public static final class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View view) {
            super(view);
        }
    }

    public static final class TextViewHolder extends RecyclerView.ViewHolder {
        /**
         * One shared span draws the time line at 80% of the text size and is reused for every
         * bound row.
         */
        public static final RelativeSizeSpan SMALL_SPAN = new RelativeSizeSpan(0.8F);
        public final TextView textView;

        public TextViewHolder(TextView view) {
            super(view);
            this.textView = view;
        }
    }

    static {
        // Two rows are the same item only when they are the same object, while their contents
        // match when equals finds equal title, time text and timestamp.
        DIFF_CALLBACK = new DiffUtil.ItemCallback() {
            @Override
            public boolean areContentsTheSame(Object oldItem, Object newItem) {
                return ((NotableEvent) oldItem).equals((NotableEvent) newItem);
            }

            @Override
            public boolean areItemsTheSame(Object oldItem, Object newItem) {
                return (NotableEvent) oldItem == (NotableEvent) newItem;
            }
        };
    }

    public RendaRelAdapter(Context context) {
        super(DIFF_CALLBACK);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // one extra row for the progress indicator
        if (this.showProgress) {
            return super.getItemCount() + 1;
        }
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 events and showProgress set, getItemCount is 5, so position 4 is the progress
        // row.
        if (this.showProgress && position == getItemCount() - 1) {
            return R.layout.progress_bar;
        }
        return R.layout.text_list_item;
    }

    // the progress row does not count as an item
    public boolean isEmpty() {
        int itemCount = getItemCount();
        boolean progress = this.showProgress;
        boolean result = false;
        if (progress) {
            // With progress shown and no events, the count is 1, which still counts as empty.
            return itemCount - 1 == 0 ? true : result;
        }
        return itemCount == 0 ? true : result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress rows need no binding, so only text rows are filled.
        if (getItemViewType(position) == R.layout.text_list_item) {
            NotableEvent notableEvent = getItem(position);
            TextViewHolder textHolder = (TextViewHolder) holder;
            if (textHolder == null) {
                throw null;
            } else if (notableEvent == null) {
                // A null item is a placeholder for a row that is not loaded yet, so the text is
                // cleared rather than keeping a recycled row's old content.
                textHolder.textView.setText(null);
            } else {
                String titleLine = notableEvent.title + "\n";
                String timeData = notableEvent.timeData;
                SpannableStringBuilder builder = new SpannableStringBuilder(titleLine).append(timeData);
                RelativeSizeSpan span = TextViewHolder.SMALL_SPAN;
                int length = titleLine.length();
                int titleLength = titleLine.length();
                // The span covers only the time line. With a 6-character title line ("Armed\n")
                // and 20 characters of time data, it runs from 6 to 26.
                builder.setSpan(span, length, timeData.length() + titleLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textHolder.textView.setText(builder);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemViewType, so anything other than the progress
        // layout is treated as a text row whose inflated root must be a TextView.
        if (viewType == R.layout.progress_bar) {
            View view = this.inflater.inflate(R.layout.progress_bar, parent, false);
            return new ProgressViewHolder(view);
        }
        TextView view = (TextView) this.inflater.inflate(R.layout.text_list_item, parent, false);
        return new TextViewHolder(view);
    }
}
