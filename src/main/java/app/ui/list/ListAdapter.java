/*
 * Generic adapter over a caller-owned list that inflates one layout for every row and passes each
 * item to its holder's bind. The list is kept by reference, so changes to it need a notify call
 * before they show. Subclasses must override createViewHolder, because the base version throws a
 * NullPointerException and onCreateViewHolder fails without the override.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ListAdapter<T> extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    public final int layoutResId;
    public final List<T> items;

    public static class ItemHolder<T> extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing by default. Subclasses override it to fill the row from the item.
         */
        public void bind(T object) { }
    }

    public ListAdapter(Context context, List<T> items, int layoutResId) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder<T>) holder).bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(layoutResId, parent, false);
        return createViewHolder(rootView);
    }

    // Subclasses supply the holder for an inflated item view.
    public ItemHolder<T> createViewHolder(View rootView) {
        throw null;
    }
}
