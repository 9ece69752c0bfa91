/*
 * Holds one data source's next-page request and callback, so invoking it later replays loadAfter
 * from the same key. The data source stores it as its pending retry, and retry() runs it once.
 */
package app.detail.history;

import androidx.paging.ItemKeyedDataSource;

import app.dashboard.model.HistoryEventsList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Repeats the next page load after the server reported the operation as failed.
public final class NextPageRetry extends Lambda<Unit> implements Function0<Unit> {
    public final HistoryEventsDataSource dataSource;
    public final ItemKeyedDataSource.LoadParams<PageKey> params;
    public final ItemKeyedDataSource.LoadCallback<HistoryEventsList> callback;

    public NextPageRetry(HistoryEventsDataSource dataSource, ItemKeyedDataSource.LoadParams<PageKey> params, ItemKeyedDataSource.LoadCallback<HistoryEventsList> callback) {
        super(0);
        this.dataSource = dataSource;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Unit invoke() {
        // The same key puts the window's end one millisecond before the last loaded event's
        // timestamp again.
        this.dataSource.loadAfter(this.params, this.callback);
        return Unit.INSTANCE;
    }
}
