/*
 * Creates paging sources of history for the filter's devices and publishes each one through a
 * LiveData. networkState follows the networkState of the newest published source, and
 * getFilterState returns that source so a caller can retry its last failed load. A new filter is
 * stored before the current source is invalidated, so the next create() builds with it.
 */
package app.pelvovik.history.source;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.dashboard.model.HistoryEventsList;
import app.detail.history.State;
import app.device.detail.FilterHost;
import app.device.detail.RetryListener;
import app.filters.FilterSettings;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.DataSource;

import java.util.concurrent.Executor;

/**
 * Generates and manages {@link PelvovikHistoryDataSource}. Supports refresh/clear methods by the filter state.
 */
public final class PelvovikHistoryFactory extends DataSource.Factory<String, HistoryEventsList> implements FilterHost {
    public final Context context;
    public final Executor retryExecutor;
    public final MutableLiveData<PelvovikHistoryDataSource> sources;
    public final LiveData<State> networkState;
    public FilterSettings filterSettings;

    public PelvovikHistoryFactory(Context context, Executor retryExecutor, FilterSettings filterSettings) {
        super();
        this.context = context;
        this.retryExecutor = retryExecutor;
        sources = new MutableLiveData<>();
        // Each posted source's networkState LiveData becomes the one observed, and switchMap stops
        // following the earlier source.
        networkState = Transformations.switchMap(sources, new FunctionWrapper(NetworkStateProperty.NETWORK_STATE));
        this.filterSettings = filterSettings;
    }

    @Override
    public RetryListener getFilterState() {
        return sources.getValue();
    }

    @Override
    public DataSource<String, HistoryEventsList> create() {
        PelvovikHistoryDataSource source = new PelvovikHistoryDataSource(context, filterSettings, retryExecutor);
        // postValue lands later on the main thread, so getValue can briefly still return the
        // previous source.
        sources.postValue(source);
        return source;
    }

    @Override
    public void applyFilterState(FilterSettings state) {
        filterSettings = state;
        refresh();
    }

    private void refresh() {
        PelvovikHistoryDataSource source = sources.getValue();
        // Null before any source has been posted, in which case there is nothing to invalidate.
        if (source != null) {
            source.invalidate();
        }
    }
}
