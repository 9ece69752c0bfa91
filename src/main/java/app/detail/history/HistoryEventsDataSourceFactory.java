/*
 * Builds paging data sources for history events and keeps the newest one observable. Each create()
 * makes a source from the current filter settings and posts it to dataSource, and networkState
 * follows that source's own state. applyFilterState swaps the settings and invalidates the current
 * source. getFilterState hands out the current source so callers can retry its failed load.
 */
package app.detail.history;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.DataSource;

import app.dashboard.model.HistoryEventsList;
import app.device.detail.FilterHost;
import app.device.detail.RetryListener;
import app.filters.FilterSettings;

import java.util.concurrent.Executor;

public final class HistoryEventsDataSourceFactory extends DataSource.Factory<PageKey, HistoryEventsList> implements FilterHost {

    public final HistoryFetcher historyFetcher;

    public final Executor retryExecutor;

    public final MutableLiveData<HistoryEventsDataSource> dataSource;

    public final LiveData<State> networkState;

    public FilterSettings filterSettings;

    public HistoryEventsDataSourceFactory(HistoryFetcher historyFetcher, FilterSettings filterSettings, Executor executor) {
        this.historyFetcher = historyFetcher;
        this.retryExecutor = executor;
        this.dataSource = new MutableLiveData<>();
        // Follows the network state of whichever data source is current.
        LiveData data = Transformations.switchMap(this.dataSource, (androidx.arch.core.util.Function) new FunctionAdapter(NetworkStateProperty.INSTANCE));
        this.networkState = data;
        this.filterSettings = filterSettings;
    }

    @Override
    public void applyFilterState(FilterSettings filterSettings) {
        this.filterSettings = filterSettings;
        // This is null before any posted source has landed, and then only the settings change.
        HistoryEventsDataSource value = this.dataSource.getValue();
        if (value != null) {
            value.invalidate();
        }
    }

    @Override
    public RetryListener getFilterState() {
        return this.dataSource.getValue();
    }

    @Override
    public DataSource<PageKey, HistoryEventsList> create() {
        HistoryEventsDataSource source = new HistoryEventsDataSource(this.historyFetcher, this.filterSettings, this.retryExecutor);
        // postValue delivers later on the main thread, so getValue may still return the previous
        // source right after this call.
        this.dataSource.postValue(source);
        return source;
    }
}
