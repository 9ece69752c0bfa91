/*
 * Creates the paging data sources for provider device history and lets a filter change replace
 * them. create builds a source from the current filter settings and publishes it through
 * sourceLiveData. applyFilterState stores new settings and invalidates that source, which makes
 * the paging library call create again. networkState follows whichever source is current by
 * switching to the observable produced from it.
 */
package app.pelvovik.history.source;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.device.detail.FilterHost;
import app.device.detail.RetryListener;
import app.filters.FilterSettings;
import app.detail.history.State;
import app.dashboard.model.HistoryEventsList;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.DataSource;

import java.util.concurrent.Executor;
import kotlin.jvm.internal.Intrinsics;

public final class PelvovikStagingDataSourceFactory extends DataSource.Factory<String, HistoryEventsList> implements FilterHost {
    public final Context context;
    public final Executor retryExecutor;
    /**
     * The latest created source; it is set with postValue, so getValue can still return the
     * previous source, or null, right after create.
     */
    public final MutableLiveData<PelvovikStagingActivityDataSource> sourceLiveData;
    public final LiveData<State> networkState;
    public FilterSettings filterSettings;
    
    /**
     * Returns the current source as the retry target, or null before the first posted source
     * arrives.
     */
    @Override
    public RetryListener getFilterState() {
        return this.sourceLiveData.getValue();
    }
    
    @Override
    public DataSource<String, HistoryEventsList> create() {
        final PelvovikStagingActivityDataSource source = new PelvovikStagingActivityDataSource(this.context, this.filterSettings, this.retryExecutor);
        this.sourceLiveData.postValue(source);
        return source;
    }
    
    @Override
    public void applyFilterState(final FilterSettings value) {
        if (value == null) {
            Intrinsics.checkParameterIsNotNull(value, "value");
            throw null;
        }
        // Settings are stored before invalidating, so the create call that follows uses them.
        this.filterSettings = value;
        final DataSource dataSource = this.sourceLiveData.getValue();
        if (dataSource != null) {
            dataSource.invalidate();
        }
    }
    
    public PelvovikStagingDataSourceFactory(final Context context, final Executor retryExecutor, final FilterSettings filterSettings) {
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }
        if (retryExecutor == null) {
            Intrinsics.checkParameterIsNotNull(retryExecutor, "retryExecutor");
            throw null;
        }
        if (filterSettings == null) {
            Intrinsics.checkParameterIsNotNull(filterSettings, "filterSettings");
            throw null;
        }
        this.context = context;
        this.retryExecutor = retryExecutor;
        this.sourceLiveData = new MutableLiveData<PelvovikStagingActivityDataSource>();
        // switchMap re-subscribes whenever a new source is posted and stops following the old
        // source's state.
        final LiveData networkState = Transformations.switchMap(this.sourceLiveData, new FunctionAdapter(StagingNetworkStateProperty.INSTANCE));
        Intrinsics.checkExpressionValueIsNotNull(networkState, "Transformations.switchMa\u2026DataSource::networkState)");
        this.networkState = networkState;
        this.filterSettings = filterSettings;
    }
}
