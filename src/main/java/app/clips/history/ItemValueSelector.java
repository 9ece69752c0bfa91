/*
 * Picks each event's long date text as the key by which TimelineAdapter groups events into
 * sections; a single shared instance.
 */
package app.clips.history;

import app.dashboard.model.HistoryEventsList;

import rx.functions.Func1;

public final class ItemValueSelector implements Func1<HistoryEventsList, String> {

    public static final ItemValueSelector INSTANCE = new ItemValueSelector();

    private ItemValueSelector() {
    }

    @Override
    public String call(HistoryEventsList item) {
        return item.longDateTxt;
    }
}
