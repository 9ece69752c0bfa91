package app.detail.history;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import app.ui.Refreshable;
import app.dashboard.model.HistoryEvents;
import app.dashboard.model.HistoryEventsList;
import app.dashboard.model.OperationItem;
import app.device.detail.RetryListener;
import app.filters.FilterSettings;
import app.devicegroups.adapter.model.Device;
import app.devicegroups.adapter.model.DeviceGroup;
import app.filter.time.TimePeriod;
import app.parcel.PulseUserObject;

import app.dashboard.model.OperationFailException;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import rx.functions.Action1;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@Metadata(d1 = {"\u0000v\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u001d\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u0012\u0006\u0010\t\u001a\u00020\n\u00a2\u0006\u0002\u0010\u000bJ\u0010\u0010\u001d\u001a\u00020\u00022\u0006\u0010\u001e\u001a\u00020\u0003H\u0016J$\u0010\u001f\u001a\u00020\u001a2\f\u0010 \u001a\b\u0012\u0004\u0012\u00020\u00020!2\f\u0010\"\u001a\b\u0012\u0004\u0012\u00020\u00030#H\u0016J$\u0010$\u001a\u00020\u001a2\f\u0010 \u001a\b\u0012\u0004\u0012\u00020\u00020!2\f\u0010\"\u001a\b\u0012\u0004\u0012\u00020\u00030#H\u0016J$\u0010%\u001a\u00020\u001a2\f\u0010 \u001a\b\u0012\u0004\u0012\u00020\u00020&2\f\u0010\"\u001a\b\u0012\u0004\u0012\u00020\u00030\'H\u0016J\b\u0010\u0017\u001a\u00020\u001aH\u0016R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u000e\u0010\f\u001a\u00020\rX\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u0017\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000f\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0011\u0010\u0012R\u000e\u0010\u0013\u001a\u00020\u0014X\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0015\u001a\u00020\u0016X\u0082.\u00a2\u0006\u0002\n\u0000R\u001a\u0010\u0017\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u001a0\u00190\u0018X\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u001b\u001a\u00020\u001cX\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\u0000\u00a8\u0006("}, d2 = {"Lcom/pelderix/pulse/detailpages/historyevents/ActivityDataSource;", "Landroidx/paging/ItemKeyedDataSource;", "Lcom/pelderix/pulse/detailpages/historyevents/PageKey;", "Lcom/pelderix/icontrol/api2/json/entity/HistoryEventsList;", "Lcom/pelderix/pulse/detailpages/RetryDataSource;", "historyFetcher", "Lcom/pelderix/pulse/detailpages/historyevents/HistoryFetcher;", "filterSettings", "Lcom/pelderix/pulse/detailpages/filter/FilterSettings;", "retryExecutor", "Ljava/util/concurrent/Executor;", "(Lcom/pelderix/pulse/detailpages/historyevents/HistoryFetcher;Lcom/pelderix/pulse/detailpages/filter/FilterSettings;Ljava/util/concurrent/Executor;)V", "isFinished", "Ljava/util/concurrent/atomic/AtomicBoolean;", "networkState", "Landroidx/lifecycle/MutableLiveData;", "Lcom/pelderix/pulse/detailpages/historyevents/State;", "getNetworkState", "()Landroidx/lifecycle/MutableLiveData;", "pulseUser", "Lcom/pelderix/pulse/models/PulseUserObject;", "queryId", "", "retry", "Ljava/util/concurrent/atomic/AtomicReference;", "Lkotlin/Function0;", "", "retryCallback", "Lcom/pelderix/pulse/RetryCallback;", "getKey", "item", "loadAfter", "params", "Landroidx/paging/ItemKeyedDataSource$LoadParams;", "callback", "Landroidx/paging/ItemKeyedDataSource$LoadCallback;", "loadBefore", "loadInitial", "Landroidx/paging/ItemKeyedDataSource$LoadInitialParams;", "Landroidx/paging/ItemKeyedDataSource$LoadInitialCallback;", "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class HistoryEventsDataSource extends ItemKeyedDataSource<PageKey, HistoryEventsList> implements RetryListener {

    public String queryId;

    public final HistoryFetcher historyFetcher;

    public final FilterSettings filterSettings;

    public final Executor retryExecutor;

    public final MutableLiveData<State> networkState = new MutableLiveData<>();

    public final PulseUserObject pulseUser;

    public final AtomicReference<Function0<Unit>> retry = new AtomicReference<>();

    public final AtomicBoolean isFinished = new AtomicBoolean(false);

    // Runs the pending retry, if any, on the retry executor.
    public final Refreshable retryCallback = new Refreshable() {
        @Override
        public final void refresh() {
            Function0<Unit> previousRetry = HistoryEventsDataSource.this.retry.getAndSet(null);
            if (previousRetry != null) {
                HistoryEventsDataSource.this.retryExecutor.execute(new FunctionRunnable(previousRetry));
            }
        }
    };

    public HistoryEventsDataSource(HistoryFetcher historyFetcher, FilterSettings filterSettings, Executor executor) {
        this.historyFetcher = historyFetcher;
        this.filterSettings = filterSettings;
        this.retryExecutor = executor;
        this.pulseUser = PulseUserObject.getInstance();
    }

    private String getQueryId() {
        String id = this.queryId;
        if (id == null) {
            Intrinsics.throwUninitializedPropertyAccessException("queryId");
            throw null;
        }
        return id;
    }

    @Override
    public PageKey getKey(HistoryEventsList historyEventsList) {
        String id = this.queryId;
        if (id != null) {
            return new PageKey(id, Long.parseLong(historyEventsList.ts));
        }
        Intrinsics.throwUninitializedPropertyAccessException("queryId");
        throw null;
    }

    @Override
    public void loadBefore(LoadParams<PageKey> loadParams, LoadCallback<HistoryEventsList> loadCallback) {
    }

    @Override
    public void loadInitial(LoadInitialParams<PageKey> loadInitialParams, LoadInitialCallback<HistoryEventsList> loadInitialCallback) {
        new StringBuilder("loadInitial(params: ").append(loadInitialParams.requestedInitialKey).append(')').toString();
        this.networkState.postValue(State.loading);
        // Delivers the first page once the server reports the events of this query.
        PulseUserObject.OnSecurityCommandChange listener = new PulseUserObject.OnSecurityCommandChange() {
            @Override
            public void onChanged(HistoryEvents historyEvents) {
                if (HistoryEventsDataSource.this.queryId != null) {
                    boolean sameQuery = Intrinsics.areEqual(historyEvents != null ? historyEvents.eventId : null, getQueryId());
                    if (sameQuery) {
                        String message = "onHistoryEventsUpdate: " + historyEvents;
                        HistoryEventsDataSource.this.pulseUser.historyEventsListeners.remove(this);
                        List events = historyEvents.events;
                        if (events == null) {
                            events = CollectionsKt.emptyList();
                        }
                        HistoryEventsDataSource.this.isFinished.set(events.size() < loadInitialParams.requestedLoadSize);
                        loadInitialCallback.onResult(events);
                        HistoryEventsDataSource.this.networkState.postValue(State.loaded);
                    }
                }
            }
        };
        this.pulseUser.historyEventsListeners.add(listener);
        try {
            TimePeriod timePeriod = this.filterSettings.timePeriod;
            TimeInterval timeInterval = new TimeInterval(timePeriod.getStartTime(), System.currentTimeMillis());
            OperationItem operation;
            if (this.filterSettings.selectedDevice != null) {
                Device device = this.filterSettings.selectedDevice;
                operation = this.historyFetcher.loadDeviceActivity(null, device, timeInterval, loadInitialParams.requestedLoadSize);
            } else {
                DeviceGroup deviceGroup = this.filterSettings.selectedDeviceGroup;
                operation = this.historyFetcher.loadDeviceGroupActivity(null, deviceGroup, timeInterval, loadInitialParams.requestedLoadSize);
            }
            this.queryId = operation.id;
            operation.onFailed = new Action1<OperationItem>() {
                @Override
                public void call(OperationItem result) {
                    operation.onFailed = null;
                    HistoryEventsDataSource.this.pulseUser.doFailedOperationItem(operation, false);
                    getQueryId();
                    HistoryEventsDataSource.this.retry.set(new InitialLoadRetry(HistoryEventsDataSource.this, loadInitialParams, loadInitialCallback));
                    HistoryEventsDataSource.this.pulseUser.historyEventsListeners.remove(listener);
                    OperationFailException exception = new OperationFailException(operation, "Operation (id = " + getQueryId() + ") failed to execute on server");
                    String statusText = operation.statusTxt;
                    HistoryEventsDataSource.this.networkState.postValue(State.Companion.failure(exception, statusText == null ? "" : statusText));
                }
            };
        } catch (Exception e) {
            final class FirstPageRetry extends Lambda<Unit> implements Function0<Unit> {
                FirstPageRetry() {
                    super(0);
                }

                @Override
                public Unit invoke() {
                    HistoryEventsDataSource.this.loadInitial(loadInitialParams, loadInitialCallback);
                    return Unit.INSTANCE;
                }
            }
            this.retry.set(new FirstPageRetry());
            this.pulseUser.historyEventsListeners.remove(listener);
            this.networkState.postValue(State.Companion.failure(e, "Failed to load first page"));
        }
    }

    @Override
    public void loadAfter(LoadParams<PageKey> loadParams, LoadCallback<HistoryEventsList> loadCallback) {
        new StringBuilder("loadAfter(params: ").append(loadParams.key).append(')').toString();
        if (this.isFinished.get()) {
            this.networkState.postValue(State.loaded);
            return;
        }
        this.networkState.postValue(State.loading);
        // Delivers the next page once the server reports the events of this query.
        PulseUserObject.OnSecurityCommandChange listener = new PulseUserObject.OnSecurityCommandChange() {
            @Override
            public void onChanged(HistoryEvents historyEvents) {
                boolean sameQuery = Intrinsics.areEqual(historyEvents != null ? historyEvents.eventId : null, getQueryId());
                if (!sameQuery) {
                    return;
                }
                String eventId = historyEvents.eventId;
                getQueryId();
                HistoryEventsDataSource.this.pulseUser.historyEventsListeners.remove(this);
                List events = historyEvents.events;
                if (events == null) {
                    events = CollectionsKt.emptyList();
                }
                HistoryEventsDataSource.this.isFinished.set(events.size() < loadParams.requestedLoadSize);
                loadCallback.onResult(events);
                HistoryEventsDataSource.this.networkState.postValue(State.loaded);
            }
        };
        this.pulseUser.historyEventsListeners.add(listener);
        try {
            TimePeriod timePeriod = this.filterSettings.timePeriod;
            long startTime = timePeriod.getStartTime();
            long endTime = loadParams.key.endTs - 1L;
            TimeInterval timeInterval = new TimeInterval(startTime, endTime);
            OperationItem operation;
            if (this.filterSettings.selectedDevice != null) {
                String currentQueryId = this.queryId;
                if (currentQueryId == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("queryId");
                    throw null;
                }
                Device device = this.filterSettings.selectedDevice;
                operation = this.historyFetcher.loadDeviceActivity(currentQueryId, device, timeInterval, loadParams.requestedLoadSize);
            } else {
                String currentQueryId = this.queryId;
                if (currentQueryId == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("queryId");
                    throw null;
                }
                DeviceGroup deviceGroup = this.filterSettings.selectedDeviceGroup;
                operation = this.historyFetcher.loadDeviceGroupActivity(currentQueryId, deviceGroup, timeInterval, loadParams.requestedLoadSize);
            }
            if (this.queryId != null) {
                operation.onFailed = new Action1<OperationItem>() {
                    @Override
                    public void call(OperationItem result) {
                        operation.onFailed = null;
                        HistoryEventsDataSource.this.pulseUser.doFailedOperationItem(operation, false);
                        getQueryId();
                        HistoryEventsDataSource.this.retry.set(new NextPageRetry(HistoryEventsDataSource.this, loadParams, loadCallback));
                        HistoryEventsDataSource.this.pulseUser.historyEventsListeners.remove(listener);
                        OperationFailException exception = new OperationFailException(operation, "Operation (id = " + getQueryId() + ") failed to execute on server");
                        String statusText = operation.statusTxt;
                        HistoryEventsDataSource.this.networkState.postValue(State.Companion.failure(exception, statusText == null ? "" : statusText));
                    }
                };
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("queryId");
            throw null;
        } catch (Exception e) {
            final class LoadAfterRetry extends Lambda<Unit> implements Function0<Unit> {
                LoadAfterRetry() {
                    super(0);
                }

                @Override
                public Unit invoke() {
                    HistoryEventsDataSource.this.loadAfter(loadParams, loadCallback);
                    return Unit.INSTANCE;
                }
            }
            this.retry.set(new LoadAfterRetry());
            this.pulseUser.historyEventsListeners.remove(listener);
            this.networkState.postValue(State.Companion.failure(e, "Failed to load next page"));
            return;
        }
    }

    @Override
    public void retry() {
        this.retryCallback.refresh();
    }
}
