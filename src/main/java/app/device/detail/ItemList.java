/*
 * Describes a paged list of HistoryEventsList rows with empty, loading and refresh state, on top
 * of DeviceDetailCallbacks, and supplies its diff callback.
 */
package app.device.detail;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;

import app.dashboard.model.HistoryEventsList;

import java.util.Objects;

public interface ItemList extends DeviceDetailCallbacks {

    HistoryEventsList getItem(int position);

    void submitList(PagedList<HistoryEventsList> pagedList);

    boolean isEmpty();

    boolean isLoading();

    void refresh();

    /**
     * Rows count as the same item when their ts values are equal through Objects.equals, which
     * also matches two null values; their contents are compared with HistoryEventsList.equals.
     */
    DiffUtil.ItemCallback<HistoryEventsList> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<HistoryEventsList>() {

                @Override
                public boolean areItemsTheSame(HistoryEventsList oldItem,
                        HistoryEventsList newItem) {
                    return Objects.equals(oldItem.ts, newItem.ts);
                }

                @Override
                public boolean areContentsTheSame(HistoryEventsList oldItem,
                        HistoryEventsList newItem) {
                    return oldItem.equals(newItem);
                }
            };
}
