package app.dashboard.tiles;

import android.view.View;

import app.dashboard.model.HistoryEventsList;
import app.ui.IntCallback;

public abstract class EventHolderBase extends b.d.a.a.c {
    /**
     * Stays null until set; EventViewHolder checks it before reporting a click.
     */
    public IntCallback actionListener;

    public EventHolderBase(View itemView) {
        super(itemView);
    }

    public abstract void bind(HistoryEventsList event);
}
