/*
 * Pages provider device history events for the Paging library, keyed by each event's timestamp.
 * The constructor picks the devices once: either all provider devices of the current user, or only
 * the one matching the selected device filter. Initial and follow-on loads both post a loading
 * state, store a rerun action for retry, and go through one shared loader. That loader drops
 * events already delivered, records the rest, and marks the source finished when a page comes back
 * short. Failures post a failure state and keep the rerun action, so retry() can repeat the last
 * load on the retry executor.
 */
package app.pelvovik.history.source;

import android.content.Context;

import app.device.detail.RetryListener;
import app.data.store.dispatch.ResultCallbacks;
import app.filters.FilterSettings;
import app.devicegroups.adapter.model.Device;
import app.filter.time.TimePeriod;
import app.detail.history.State;
import app.parcel.PulseUserObject;
import com.pelderix.pulse.pcs.PcsNetworkManager;
import app.dashboard.model.HistoryEventsList;
import app.dashboard.model.PcsProviderDevice;
import app.dashboard.model.PcsProviderDeviceList;
import app.model.api.envelope.PcsProviderDeviceHistory;
import app.model.api.envelope.PcsProviderDeviceHistoryList;
import app.util.TimestampFormatter;

import androidx.collection.ArraySet;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PelvovikStagingActivityDataSource extends ItemKeyedDataSource<String, HistoryEventsList> implements RetryListener {
    /**
     * Runs the stored rerun action when retry() is called.
     */
    public final Executor retryExecutor;
    /**
     * Holds loading, loaded or failure states; it is always set with postValue, so any thread may
     * update it.
     */
    public final MutableLiveData<State> networkState;
    /**
     * The last load to repeat on retry; it is cleared on success and left in place on failure or
     * when there are no devices.
     */
    public final AtomicReference<Function0<Unit>> retry;
    /**
     * Set once a page returns fewer events than requested; loadAfter then stops requesting more.
     */
    public final AtomicBoolean isFinished;
    public final PulseUserObject pulseUser;
    public final PcsNetworkManager pcsNetworkManager;
    public final TimestampFormatter historyConverter;
    /**
     * Every event delivered so far; each later response is filtered against it, so overlapping
     * responses yield no duplicates, matched by the event type's equals and hashCode.
     */
    public final ArraySet<HistoryEventsList> loadedPelvovikStagingHistoryEvents;
    public final FilterSettings filterSettings;
    /**
     * Devices sent with each request; fixed at construction, so a filter change needs a new
     * source.
     */
    public final List<PcsProviderDevice> pelvovikStagingDevices;
    
    /**
     * The key is the event timestamp, but loadAfter does not pass it on: each request is sized by
     * the page and starts from the filter's time period, and repeats are removed instead.
     */
    @Override
    public String getKey(final HistoryEventsList item) {
        // The Intrinsics check throws for the null argument, so the throw after it is not reached;
        // the same pattern guards each parameter below.
        if (item == null) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            throw null;
        }
        final String ts = item.ts;
        Intrinsics.checkExpressionValueIsNotNull(ts, "item.ts");
        return ts;
    }
    
    @Override
    public void loadInitial(final LoadInitialParams<String> params, final LoadInitialCallback<HistoryEventsList> callback) {
        if (params == null) {
            Intrinsics.checkParameterIsNotNull(params, "params");
            throw null;
        }
        if (callback == null) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            throw null;
        }
        // The rerun action captures the same params and callback, so retry() repeats this exact
        // initial load, which stores the action again.
        this.networkState.postValue(State.loading);
        this.retry.set(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                PelvovikStagingActivityDataSource.this.loadInitial(params, callback);
                return Unit.INSTANCE;
            }
        });
        // The initial callback is passed where a LoadCallback is expected; the loader only calls
        // onResult with a list, so no position or total count is reported.
        loadPelvovikStagingDeviceHistory(params.requestedLoadSize, callback);
    }
    
    @Override
    public void loadBefore(final LoadParams<String> params, final LoadCallback<HistoryEventsList> callback) {
        if (params == null) {
            Intrinsics.checkParameterIsNotNull(params, "params");
            throw null;
        }
        if (callback == null) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            throw null;
        }
        // Nothing is loaded before the first page.
    }
    
    @Override
    public void loadAfter(final LoadParams<String> params, final LoadCallback<HistoryEventsList> callback) {
        if (params == null) {
            Intrinsics.checkParameterIsNotNull(params, "params");
            throw null;
        }
        if (callback == null) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            throw null;
        }
        // Once finished, the callback is never called and no state is posted, so paging gets no
        // more items.
        if (this.isFinished.get()) {
            return;
        }
        this.networkState.postValue(State.loading);
        // As with the initial load, the rerun repeats this call with the same params and callback.
        this.retry.set(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                PelvovikStagingActivityDataSource.this.loadAfter(params, callback);
                return Unit.INSTANCE;
            }
        });
        loadPelvovikStagingDeviceHistory(params.requestedLoadSize, callback);
    }
    
    @Override
    public void retry() {
        // getAndSet(null) takes the action and clears it in one step, so two quick retry() calls
        // run the last load only once.
        final Function0<Unit> previousRetry = this.retry.getAndSet(null);
        if (previousRetry != null) {
            this.retryExecutor.execute(new FunctionRunnable(previousRetry));
        }
    }
    
    private final void loadPelvovikStagingDeviceHistory(final int requestedLoadSize, final LoadCallback<HistoryEventsList> callback) {
        // An empty device list skips the request and posts a failure without calling the callback;
        // the rerun action stored by the caller stays set.
        if (!this.pelvovikStagingDevices.isEmpty()) {
            // Only the start of the filter's time period goes into the request; the page size
            // limits how many events come back.
            final TimePeriod timePeriod = this.filterSettings.timePeriod;
            final ResultCallbacks<PcsProviderDeviceHistoryList> resultCallbacks = new ResultCallbacks<PcsProviderDeviceHistoryList>(new Function1<PcsProviderDeviceHistoryList, Unit>() {
                @Override
                public Unit invoke(final PcsProviderDeviceHistoryList history) {
                    List historyEvents;
                    if (history != null) {
                        final Iterable histories = history.deviceHistoryList;
                        if (histories != null) {
                            // Presizes the list to the response count when it is a Collection,
                            // else to 10.
                            final ArrayList converted = new ArrayList<>(histories instanceof Collection ? ((Collection) histories).size() : 10);
                            for (final PcsProviderDeviceHistory item : (Iterable<PcsProviderDeviceHistory>) histories) {
                                converted.add(PelvovikStagingActivityDataSource.this.historyConverter.buildItem(item));
                            }
                            // Events that were already delivered are left out.
                            historyEvents = CollectionsKt.minus((Iterable) converted, (Iterable) PelvovikStagingActivityDataSource.this.loadedPelvovikStagingHistoryEvents);
                            if (historyEvents == null) {
                                historyEvents = CollectionsKt.emptyList();
                            }
                        } else {
                            historyEvents = CollectionsKt.emptyList();
                        }
                    } else {
                        historyEvents = CollectionsKt.emptyList();
                    }
                    // Recording before onResult keeps the next response from repeating these
                    // events.
                    PelvovikStagingActivityDataSource.this.loadedPelvovikStagingHistoryEvents.addAll(historyEvents);
                    // Example: requestedLoadSize 20 and 20 events received, of which 5 were
                    // already delivered, leaves 15 new; 15 < 20 marks the source finished even
                    // though a full page arrived. A null response or list gives 0 and also
                    // finishes.
                    PelvovikStagingActivityDataSource.this.isFinished.set(historyEvents.size() < requestedLoadSize);
                    // With retry cleared, a retry() call after success does nothing.
                    PelvovikStagingActivityDataSource.this.retry.set(null);
                    callback.onResult(historyEvents);
                    PelvovikStagingActivityDataSource.this.networkState.postValue(State.loaded);
                    return Unit.INSTANCE;
                }
            }, new Function1<Throwable, Unit>() {
                @Override
                public Unit invoke(final Throwable it) {
                    if (it == null) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        throw null;
                    }
                    // Failure leaves retry set and isFinished unchanged, and the paging callback
                    // is not called.
                    PelvovikStagingActivityDataSource.this.networkState.postValue(State.Companion.failure(it, "Can't loadPelvovikStagingDeviceHistory Pelvovik Staging devices"));
                    return Unit.INSTANCE;
                }
            });
            this.pcsNetworkManager.loadDeviceHistory("Pelvovik Staging", this.pelvovikStagingDevices, requestedLoadSize, timePeriod.getStartTime(), resultCallbacks);
        }
        else {
            this.networkState.postValue(State.Companion.failure(null, "No available Pelvovik Staging devices"));
        }
    }
    
    /**
     * The user object and network manager come from their shared instances at construction, so the
     * device list reflects the user state at that moment.
     */
    public PelvovikStagingActivityDataSource(final Context context, final FilterSettings filterSettings, final Executor retryExecutor) {
        List list = null;
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }
        if (filterSettings == null) {
            Intrinsics.checkParameterIsNotNull(filterSettings, "filterSettings");
            throw null;
        }
        if (retryExecutor == null) {
            Intrinsics.checkParameterIsNotNull(retryExecutor, "retryExecutor");
            throw null;
        }
        this.retryExecutor = retryExecutor;
        this.networkState = new MutableLiveData<State>();
        this.retry = new AtomicReference<>();
        this.isFinished = new AtomicBoolean(false);
        final PulseUserObject instance = PulseUserObject.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "PulseUserObject.getInstance()");
        this.pulseUser = instance;
        this.pcsNetworkManager = PcsNetworkManager.obtain();
        this.historyConverter = new TimestampFormatter(context, "Pelvovik Staging");
        this.loadedPelvovikStagingHistoryEvents = new ArraySet<HistoryEventsList>();
        this.filterSettings = filterSettings;
        // With a device filter only that device is used, otherwise all provider devices.
        if (this.filterSettings.selectedDevice != null) {
            final PcsProviderDeviceList deviceList = this.pulseUser.state.pcsPelvovikStagingDevices;
            if (deviceList != null) {
                final Iterable devices = deviceList.providerDeviceList;
                if (devices != null) {
                    list = new ArrayList<>();
                    for (final Object item : devices) {
                        final PcsProviderDevice device = (PcsProviderDevice) item;
                        Intrinsics.checkExpressionValueIsNotNull(device, "it");
                        final String deviceId = device.id;
                        final Device filterDevice = this.filterSettings.selectedDevice;
                        Intrinsics.checkExpressionValueIsNotNull(filterDevice, "filterSettings.selectedDevice");
                        // Ids are compared with null-safe equality; no match gives an empty list,
                        // and every load then fails with the "No available" error.
                        if (Intrinsics.areEqual(deviceId, filterDevice.id)) {
                            list.add(item);
                        }
                    }
                }
            }
        }
        else {
            // A missing provider device list leaves the list null. Every load then ends in the
            // "No available" error.
            final PcsProviderDeviceList deviceList = this.pulseUser.state.pcsPelvovikStagingDevices;
            if (deviceList != null) {
                list = deviceList.providerDeviceList;
            }
        }
        // A null list becomes an empty one, so the loader's isEmpty check never meets null.
        this.pelvovikStagingDevices = list == null ? CollectionsKt.emptyList() : list;
    }
}
