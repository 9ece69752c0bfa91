/*
 * A one-shot PagedList callback: the first change, insert or remove unregisters it from
 * historyEvents, and only an insert also runs onInsertedAction. Until that first event it stays
 * registered.
 */
package app.device.detail;

import androidx.paging.PagedList;

public final class HistoryListObserver extends PagedList.Callback {

    public final PagedList<?> historyEvents;
    public final Runnable onInsertedAction;

    public HistoryListObserver(PagedList<?> historyEvents, Runnable onInsertedAction) {
        this.historyEvents = historyEvents;
        this.onInsertedAction = onInsertedAction;
    }

    @Override
    public void onChanged(int pos, int count) {
        historyEvents.removeWeakCallback(this);
    }

    @Override
    public void onInserted(int pos, int count) {
        historyEvents.removeWeakCallback(this);
        onInsertedAction.run();
    }

    @Override
    public void onRemoved(int pos, int count) {
        historyEvents.removeWeakCallback(this);
    }
}
