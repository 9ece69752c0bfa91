/*
 * Holds one data source's first-page request and callback, so invoking it later replays
 * loadInitial unchanged. The data source stores it as its pending retry, and retry() takes it out
 * and runs it once on the retry executor.
 */
package app.detail.history;

import androidx.paging.ItemKeyedDataSource;

import app.dashboard.model.HistoryEventsList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Repeats the first page load after the server reported the operation as failed.
public final class InitialLoadRetry extends Lambda<Unit> implements Function0<Unit> {
    public final HistoryEventsDataSource dataSource;
    public final ItemKeyedDataSource.LoadInitialParams<PageKey> params;
    public final ItemKeyedDataSource.LoadInitialCallback<HistoryEventsList> callback;

    public InitialLoadRetry(HistoryEventsDataSource dataSource, ItemKeyedDataSource.LoadInitialParams<PageKey> params, ItemKeyedDataSource.LoadInitialCallback<HistoryEventsList> callback) {
        super(0);
        this.dataSource = dataSource;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Unit invoke() {
        // Reusing the original callback lets the paging library receive the first page from the
        // rerun.
        this.dataSource.loadInitial(this.params, this.callback);
        return Unit.INSTANCE;
    }
}
