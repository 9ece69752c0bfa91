package app.pelvovik.history.source;

import android.content.Context;

import app.alarm.client.detailpages.RetryDataSource;
import app.data.store.dispatch.ResultCallbacks;
import app.filters.FilterSettings;
import app.devicegroups.adapter.model.Device;
import app.filter.time.TimePeriod;
import app.alarm.client.detailpages.historyevents.State;
import app.parcel.PulseUserObject;
import app.alarm.client.pcs.PcsNetworkManager;
import app.dashboard.model.HistoryEventsList;
import app.dashboard.model.PcsProviderDevice;
import app.dashboard.model.PcsProviderDeviceList;
import app.model.api.envelope.PcsProviderDeviceHistory;
import app.model.api.envelope.PcsProviderDeviceHistoryList;
import app.alarm.gateway.api2.util.PcsProviderDeviceHistoryConverter;

import b.g.a.c.e.r.k_2;

import e.o_2;

import g.r.r;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Loads history events for the provider devices picked in the constructor. Pages are requested
 * only until one comes back shorter than asked for.
 */
public final class PelvovikStagingActivityDataSource extends g.x.f<String, HistoryEventsList> implements RetryDataSource {
    public final Executor retryExecutor;
    public final r<State> networkState;
    public final AtomicReference<e.u.b.a<o_2>> retry;
    public final AtomicBoolean isFinished;
    public final PulseUserObject pulseUser;
    public final PcsNetworkManager pcsNetworkManager;
    public final PcsProviderDeviceHistoryConverter historyConverter;
    public final g.g.c<HistoryEventsList> loadedPelvovikStagingHistoryEvents;
    public final FilterSettings filterSettings;
    public final List<PcsProviderDevice> pelvovikStagingDevices;
    
    /**
     * An event is keyed by its ts. A null item throws.
     */
    @Override
    public String a(final HistoryEventsList item) {
        if (item == null) {
            e.u.c.i_2.a("item");
            throw null;
        }
        final String ts = item.ts;
        e.u.c.i_2.a(ts, "item.ts");
        return ts;
    }
    
    @Override
    public void a(final g.x.f.e_2 params, final g.x.f.c callback) {
        if (params == null) {
            e.u.c.i_2.a("params");
            throw null;
        }
        if (callback == null) {
            e.u.c.i_2.a("callback");
            throw null;
        }
        // The retry re-runs this same call with the same params and callback, so a failed first
        // page can be asked for again.
        this.networkState.a(State.loading);
        this.retry.set(new e.u.b.a<o_2>() {
            @Override
            public o_2 a() {
                PelvovikStagingActivityDataSource.this.a(params, callback);
                return o_2.a;
            }
        });
        loadPelvovikStagingDeviceHistory(params.b, callback);
    }
    
    @Override
    public void b(final g.x.f.f_2 params, final g.x.f.a callback) {
        if (params == null) {
            e.u.c.i_2.a("params");
            throw null;
        }
        if (callback == null) {
            e.u.c.i_2.a("callback");
            throw null;
        }
        // Nothing is loaded before the first page.
    }
    
    @Override
    public void a(final g.x.f.f_2 params, final g.x.f.a callback) {
        if (params == null) {
            e.u.c.i_2.a("params");
            throw null;
        }
        if (callback == null) {
            e.u.c.i_2.a("callback");
            throw null;
        }
        // A page shorter than requested was already seen, so further pages are never requested.
        if (this.isFinished.get()) {
            return;
        }
        // Same order as the first-page load: loading state, then a retry that repeats this call,
        // then the request.
        this.networkState.a(State.loading);
        this.retry.set(new e.u.b.a<o_2>() {
            @Override
            public o_2 a() {
                PelvovikStagingActivityDataSource.this.a(params, callback);
                return o_2.a;
            }
        });
        loadPelvovikStagingDeviceHistory(params.b, callback);
    }
    
    @Override
    public void retry() {
        // getAndSet(null) makes a stored retry run at most once, even if retry() is called twice
        // before it finishes.
        final e.u.b.a<o_2> previousRetry = this.retry.getAndSet(null);
        if (previousRetry != null) {
            this.retryExecutor.execute(new FunctionRunnable(previousRetry));
        }
    }
    
    /**
     * With no devices, no request is made and the callback is never called. Only the error state
     * is set.
     */
    private final void loadPelvovikStagingDeviceHistory(final int requestedLoadSize, final g.x.f.a<HistoryEventsList> callback) {
        if (!this.pelvovikStagingDevices.isEmpty()) {
            final TimePeriod timePeriod = this.filterSettings.timePeriod;
            final ResultCallbacks<PcsProviderDeviceHistoryList> resultCallbacks = new ResultCallbacks<PcsProviderDeviceHistoryList>(new e.u.b.l_2<PcsProviderDeviceHistoryList, o_2>() {
                @Override
                public o_2 a(final PcsProviderDeviceHistoryList history) {
                    List historyEvents;
                    if (history != null) {
                        final Iterable histories = history.histories;
                        if (histories != null) {
                            // The list is pre-sized from the histories; it is not filtered yet.
                            final ArrayList converted = new ArrayList<>(k_2.a(histories, 10));
                            for (final PcsProviderDeviceHistory item : (Iterable<PcsProviderDeviceHistory>) histories) {
                                converted.add(PelvovikStagingActivityDataSource.this.historyConverter.buildItem(item));
                            }
                            // Events that were already delivered are left out.
                            historyEvents = e.r.f.a((Iterable) converted, (Iterable) PelvovikStagingActivityDataSource.this.loadedPelvovikStagingHistoryEvents);
                            if (historyEvents == null) {
                                historyEvents = e.r.l_2.a_5;
                            }
                        } else {
                            historyEvents = e.r.l_2.a_5;
                        }
                    } else {
                        historyEvents = e.r.l_2.a_5;
                    }
                    // Delivered events are recorded so later pages can leave them out.
                    k_2.a((Collection) PelvovikStagingActivityDataSource.this.loadedPelvovikStagingHistoryEvents, (Iterable) historyEvents);
                    // The count is taken after dropping repeats. Asked for 20 with 12 new, or 20
                    // that contain 8 repeats, gives 12, so paging stops.
                    PelvovikStagingActivityDataSource.this.isFinished.set(historyEvents.size() < requestedLoadSize);
                    // Cleared before the callback so a later retry() cannot request a page that
                    // was already delivered.
                    PelvovikStagingActivityDataSource.this.retry.set(null);
                    callback.a(historyEvents);
                    PelvovikStagingActivityDataSource.this.networkState.a(State.loaded);
                    return o_2.a;
                }
            }, new e.u.b.l_2<Throwable, o_2>() {
                @Override
                public o_2 a(final Throwable it) {
                    // On failure the stored retry stays set, so retry() repeats this request. The
                    // callback is not called.
                    if (it == null) {
                        e.u.c.i_2.a("it");
                        throw null;
                    }
                    PelvovikStagingActivityDataSource.this.networkState.a(State.Companion.error(it, "Can't loadPelvovikStagingDeviceHistory Pelvovik Staging devices"));
                    return o_2.a;
                }
            });
            // Events are requested from the start of the filter's time period, at most
            // requestedLoadSize of them.
            this.pcsNetworkManager.loadDeviceHistory("Pelvovik Staging", this.pelvovikStagingDevices, requestedLoadSize, timePeriod.getStartTime(), resultCallbacks);
        }
        else {
            // Error with no throwable. The retry stays set, but repeating it ends here again.
            this.networkState.a(State.Companion.error(null, "No available Pelvovik Staging devices"));
        }
    }
    
    /**
     * The device list is fixed here. Filter changes need a new source.
     */
    public PelvovikStagingActivityDataSource(final Context context, final FilterSettings filterSettings, final Executor retryExecutor) {
        List list = null;
        if (context == null) {
            e.u.c.i_2.a("context");
            throw null;
        }
        if (filterSettings == null) {
            e.u.c.i_2.a("filterSettings");
            throw null;
        }
        if (retryExecutor == null) {
            e.u.c.i_2.a("retryExecutor");
            throw null;
        }
        this.retryExecutor = retryExecutor;
        this.networkState = new r<State>();
        this.retry = new AtomicReference<>();
        this.isFinished = new AtomicBoolean(false);
        final PulseUserObject instance = PulseUserObject.getInstance();
        e.u.c.i_2.a(instance, "PulseUserObject.getInstance()");
        this.pulseUser = instance;
        this.pcsNetworkManager = PcsNetworkManager.getInstance();
        this.historyConverter = new PcsProviderDeviceHistoryConverter(context, "Pelvovik Staging");
        this.loadedPelvovikStagingHistoryEvents = new g.g.c<HistoryEventsList>();
        this.filterSettings = filterSettings;
        // With a device filter only that device is used, otherwise all provider devices.
        if (this.filterSettings.device != null) {
            final PcsProviderDeviceList deviceList = this.pulseUser.state.pcsProviderDevices;
            if (deviceList != null) {
                final Iterable devices = deviceList.devices;
                if (devices != null) {
                    list = new ArrayList<>();
                    for (final Object item : devices) {
                        final PcsProviderDevice device = (PcsProviderDevice) item;
                        e.u.c.i_2.a(device, "it");
                        final String deviceId = device.id;
                        final Device filterDevice = this.filterSettings.device;
                        e.u.c.i_2.a(filterDevice, "filterSettings.device");
                        if (e.u.c.i_2.a((Object) deviceId, (Object) filterDevice.id)) {
                            list.add(item);
                        }
                    }
                }
            }
        }
        else if (this.filterSettings.category != null) {
            // Neither a device nor a category leaves the list null. Every load then ends in the
            // "No available" error.
            final PcsProviderDeviceList deviceList = this.pulseUser.state.pcsProviderDevices;
            if (deviceList != null) {
                list = deviceList.devices;
            }
        }
        // The field is never null, so loads can test isEmpty() directly.
        this.pelvovikStagingDevices = list == null ? e.r.l_2.a_5 : list;
    }
}
