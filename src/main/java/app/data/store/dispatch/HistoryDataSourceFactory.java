/*
 * Builds paging sources of history events from the current filter settings and publishes each new
 * source through a LiveData. networkState switches to whichever source was published last, and
 * getFilterState hands that source out as the retry target. Applying a filter stores the settings
 * first, then invalidates the current source, so a replacement built by create() uses them.
 */
package app.data.store.dispatch;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.dashboard.model.HistoryEventsList;
import app.detail.history.State;
import app.device.detail.FilterHost;
import app.device.detail.RetryListener;
import app.filters.FilterSettings;

import androidx.lifecycle.Transformations;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import java.util.concurrent.Executor;

/**
 * Generates and manages {@link RingActivityDataSource}. Supports refresh/clear methods by the filter state.
 */
public final class HistoryDataSourceFactory extends DataSource.Factory<String, HistoryEventsList> implements FilterHost {
    public final Context context;
    public final Executor retryExecutor;
    public final MutableLiveData<RingActivityDataSource> sources;
    public final LiveData<State> networkState;
    public FilterSettings filterSettings;

    public HistoryDataSourceFactory(Context context, Executor retryExecutor, FilterSettings filterSettings) {
        super();
        this.context = context;
        this.retryExecutor = retryExecutor;
        sources = new MutableLiveData<>();
        // switchMap stops following the previous source's state once a new source is posted, so
        // observers see only the newest one.
        networkState = Transformations.switchMap(sources, new FunctionAdapter(NetworkStateReference.INSTANCE));
        this.filterSettings = filterSettings;
    }

    @Override
    public RetryListener getFilterState() {
        return sources.getValue();
    }

    @Override
    public DataSource<String, HistoryEventsList> create() {
        RingActivityDataSource source = new RingActivityDataSource(context, filterSettings, retryExecutor);
        // postValue is delivered later on the main thread, so getValue can still return the older
        // source right after this call.
        sources.postValue(source);
        return source;
    }

    @Override
    public void applyFilterState(FilterSettings state) {
        filterSettings = state;
        refresh();
    }

    private void refresh() {
        RingActivityDataSource source = sources.getValue();
        if (source != null) {
            source.invalidate();
        }
    }
}
