/*
 * Abstract grid item holder for history events. Subclasses implement bind and pass the clicked
 * adapter position to clickHandler.
 */
package app.dashboard.tiles;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;

import android.view.View;

import app.dashboard.model.HistoryEventsList;
import app.ui.IntCallback;

public abstract class EventHolderBase extends StickyHeaderGridAdapter.ItemViewHolder {
    public IntCallback clickHandler;

    public EventHolderBase(View itemView) {
        super(itemView);
    }

    public abstract void bind(HistoryEventsList event);
}
