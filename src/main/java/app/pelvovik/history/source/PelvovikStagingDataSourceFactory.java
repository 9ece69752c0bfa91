package app.pelvovik.history.source;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.device.detail.FilterHost;
import app.alarm.client.detailpages.RetryDataSource;
import app.filters.FilterSettings;
import app.alarm.client.detailpages.historyevents.State;
import app.dashboard.model.HistoryEventsList;

import g.b.k.q;
import g.r.r;

import java.util.concurrent.Executor;

/**
 * Creates one data source per call and publishes it. That way getFilterState() and networkState
 * refer to the newest source.
 */
public final class PelvovikStagingDataSourceFactory extends g.x.e_2.a<String, HistoryEventsList> implements FilterHost {
    public final Context context;
    public final Executor retryExecutor;
    public final r<PelvovikStagingActivityDataSource> sourceLiveData;
    public final LiveData<State> networkState;
    /**
     * Read only when a source is created. Changing it does not alter a source that already exists.
     */
    public FilterSettings filterSettings;
    
    @Override
    public RetryDataSource getFilterState() {
        // Returns null until the first source has been created.
        return this.sourceLiveData.a();
    }
    
    @Override
    public g.x.e_2<String, HistoryEventsList> b() {
        // Each source takes the filter settings current at creation time.
        final PelvovikStagingActivityDataSource source = new PelvovikStagingActivityDataSource(this.context, this.filterSettings, this.retryExecutor);
        this.sourceLiveData.a(source);
        return source;
    }
    
    @Override
    public void applyFilterState(final FilterSettings value) {
        if (value == null) {
            e.u.c.i_2.a("value");
            throw null;
        }
        // Set before the current source is called, so a source created after that call uses the
        // new settings.
        this.filterSettings = value;
        final g.x.e_2 dataSource = this.sourceLiveData.a();
        if (dataSource != null) {
            dataSource.b();
        }
    }
    
    public PelvovikStagingDataSourceFactory(final Context context, final Executor retryExecutor, final FilterSettings filterSettings) {
        if (context == null) {
            e.u.c.i_2.a("context");
            throw null;
        }
        if (retryExecutor == null) {
            e.u.c.i_2.a("retryExecutor");
            throw null;
        }
        if (filterSettings == null) {
            e.u.c.i_2.a("filterSettings");
            throw null;
        }
        this.context = context;
        this.retryExecutor = retryExecutor;
        this.sourceLiveData = new r<PelvovikStagingActivityDataSource>();
        // sourceLiveData must exist first. networkState switches to the networkState of each newly
        // published source, so earlier sources no longer show through.
        final LiveData networkState = q.a(this.sourceLiveData, new FunctionAdapter(NetworkStateProperty2.INSTANCE));
        e.u.c.i_2.a(networkState, "Transformations.switchMa\u2026DataSource::networkState)");
        this.networkState = networkState;
        this.filterSettings = filterSettings;
    }
}
