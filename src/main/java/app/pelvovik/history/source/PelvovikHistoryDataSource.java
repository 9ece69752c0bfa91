package app.pelvovik.history.source;

import android.content.Context;

import app.dashboard.model.HistoryEventsList;
import app.dashboard.model.PcsProviderDevice;
import app.dashboard.model.PcsProviderDeviceList;
import com.pelderix.pulse.pcs.PcsNetworkManager;
import app.data.store.dispatch.ResultCallbacks;
import app.detail.history.State;
import app.device.detail.RetryListener;
import app.devicegroups.adapter.model.Device;
import app.filter.time.TimePeriod;
import app.filters.FilterSettings;
import app.model.api.envelope.PcsProviderDeviceHistory;
import app.model.api.envelope.PcsProviderDeviceHistoryList;
import app.parcel.PulseUserObject;
import app.util.TimestampFormatter;


import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import androidx.collection.ArraySet;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@Metadata(d1 = "\0\u0090\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u001d\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u0012\u0006\u0010\t\u001a\u00020\n\u00a2\u0006\u0002\u0010\u000bJ\u0010\u0010#\u001a\u00020\u00022\u0006\u0010$\u001a\u00020\u0003H\u0016J$\u0010%\u001a\u00020\u001f2\f\u0010&\u001a\b\u0012\u0004\u0012\u00020\u00020'2\f\u0010(\u001a\b\u0012\u0004\u0012\u00020\u00030)H\u0016J$\u0010*\u001a\u00020\u001f2\f\u0010&\u001a\b\u0012\u0004\u0012\u00020\u00020'2\f\u0010(\u001a\b\u0012\u0004\u0012\u00020\u00030)H\u0016J$\u0010+\u001a\u00020\u001f2\f\u0010&\u001a\b\u0012\u0004\u0012\u00020\u00020,2\f\u0010(\u001a\b\u0012\u0004\u0012\u00020\u00030-H\u0016J\u001e\u0010.\u001a\u00020\u001f2\u0006\u0010/\u001a\u0002002\f\u0010(\u001a\b\u0012\u0004\u0012\u00020\u00030)H\u0002J\b\u0010\u001c\u001a\u00020\u001fH\u0016R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\u00030\u0011X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0017\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00140\u0013\u00a2\u0006\b\n\0\u001a\u0004\b\u0015\u0010\u0016R\u0016\u0010\u0017\u001a\n \u0019*\u0004\u0018\u00010\u00180\u0018X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u001a\u001a\u00020\u001bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u001c\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u001f0\u001e0\u001dX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010 \u001a\b\u0012\u0004\u0012\u00020\"0!X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u00061", d2 = {"Lcom/pelderix/pulse/detailpages/pelvovik/PelvovikActivityDataSource;",
        "Landroidx/paging/ItemKeyedDataSource;", "", "Lcom/pelderix/icontrol/api2/json/entity/HistoryEventsList;",
        "Lcom/pelderix/pulse/detailpages/RetryDataSource;", "context", "Landroid/content/Context;", "filterSettings",
        "Lcom/pelderix/pulse/detailpages/filter/FilterSettings;", "retryExecutor", "Ljava/util/concurrent/Executor;",
        "(Landroid/content/Context;Lcom/pelderix/pulse/detailpages/filter/FilterSettings;Ljava/util/concurrent/Executor;)V",
        "historyConverter", "Lcom/pelderix/icontrol/api2/util/PcsProviderDeviceHistoryConverter;", "isFinished",
        "Ljava/util/concurrent/atomic/AtomicBoolean;", "loadedPelvovikHistoryEvents", "Landroidx/collection/ArraySet;",
        "networkState", "Landroidx/lifecycle/MutableLiveData;", "Lcom/pelderix/pulse/detailpages/historyevents/State;",
        "getNetworkState", "()Landroidx/lifecycle/MutableLiveData;", "pcsNetworkManager",
        "Lcom/pelderix/pulse/pcs/PcsNetworkManager;", "kotlin.jvm.PlatformType", "pulseUser",
        "Lcom/pelderix/pulse/models/PulseUserObject;", "retry", "Ljava/util/concurrent/atomic/AtomicReference;",
        "Lkotlin/Function0;", "", "pelvovikDevices", "", "Lcom/pelderix/icontrol/api2/json/entity/PcsProviderDevice;",
        "getKey", "item", "loadAfter", "params", "Landroidx/paging/ItemKeyedDataSource$LoadParams;", "callback",
        "Landroidx/paging/ItemKeyedDataSource$LoadCallback;", "loadBefore", "loadInitial",
        "Landroidx/paging/ItemKeyedDataSource$LoadInitialParams;",
        "Landroidx/paging/ItemKeyedDataSource$LoadInitialCallback;", "loadPelvovikDeviceHistory", "requestedLoadSize",
        "", "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class PelvovikHistoryDataSource extends ItemKeyedDataSource<String, HistoryEventsList> implements RetryListener {
    public final FilterSettings filterSettings;
    public final Executor retryExecutor;
    public final MutableLiveData<State> networkState;
    public final AtomicReference<Function0<Unit>> retry;
    public final AtomicBoolean isFinished;
    public final PulseUserObject pulseUser;
    public final PcsNetworkManager pcsNetworkManager;
    public final TimestampFormatter historyConverter;
    public final ArraySet<HistoryEventsList> loadedPelvovikHistoryEvents;
    public final List<PcsProviderDevice> pelvovikDevices;

    public PelvovikHistoryDataSource(Context context, FilterSettings filterSettings, Executor retryExecutor) {
        super();
        List<PcsProviderDevice> devices = null;
        this.filterSettings = filterSettings;
        this.retryExecutor = retryExecutor;
        networkState = new MutableLiveData<>();
        retry = new AtomicReference<>();
        isFinished = new AtomicBoolean(false);
        pulseUser = PulseUserObject.getInstance();
        pcsNetworkManager = PcsNetworkManager.obtain();
        historyConverter = new TimestampFormatter(context, "Pelvovik");
        loadedPelvovikHistoryEvents = new ArraySet<>();
        if (this.filterSettings.selectedDevice != null) {
            // Only the Pelvovik device selected in the filter
            PcsProviderDeviceList deviceList = pulseUser.state.pcsPelvovikDevices;
            if (deviceList != null) {
                List<PcsProviderDevice> allDevices = deviceList.providerDeviceList;
                if (allDevices != null) {
                    devices = new ArrayList<>();
                    for (PcsProviderDevice device : allDevices) {
                        Device selected = this.filterSettings.selectedDevice;
                        if (Intrinsics.areEqual(device.id, selected.id)) {
                            devices.add(device);
                        }
                    }
                }
            }
        } else {
            PcsProviderDeviceList deviceList = pulseUser.state.pcsPelvovikDevices;
            if (deviceList != null) {
                devices = deviceList.providerDeviceList;
            }
        }
        pelvovikDevices = devices == null ? CollectionsKt.<PcsProviderDevice>emptyList() : devices;
    }

    @Override
    public void loadInitial(ItemKeyedDataSource.LoadInitialParams<String> params,
            ItemKeyedDataSource.LoadInitialCallback<HistoryEventsList> callback) {
        networkState.postValue(State.loading);
        retry.set(() -> {
            loadInitial(params, callback);
            return Unit.INSTANCE;
        });
        loadPelvovikDeviceHistory(params.requestedLoadSize, callback);
    }

    @Override
    public void loadAfter(ItemKeyedDataSource.LoadParams<String> params,
            ItemKeyedDataSource.LoadCallback<HistoryEventsList> callback) {
        if (isFinished.get()) {
            return;
        }
        networkState.postValue(State.loading);
        retry.set(() -> {
            loadAfter(params, callback);
            return Unit.INSTANCE;
        });
        loadPelvovikDeviceHistory(params.requestedLoadSize, callback);
    }

    @Override
    public void loadBefore(ItemKeyedDataSource.LoadParams<String> params,
            ItemKeyedDataSource.LoadCallback<HistoryEventsList> callback) {
    }

    @Override
    public String getKey(HistoryEventsList item) {
        return item.ts;
    }

    private final void loadPelvovikDeviceHistory(int requestedLoadSize,
            ItemKeyedDataSource.LoadCallback<HistoryEventsList> callback) {
        if (!pelvovikDevices.isEmpty()) {
            TimePeriod period = filterSettings.timePeriod;
            Function1<PcsProviderDeviceHistoryList, Unit> onSuccess = historyList -> {
                List events;
                if (historyList != null) {
                    Iterable<PcsProviderDeviceHistory> items = historyList.deviceHistoryList;
                    if (items != null) {
                        ArrayList<HistoryEventsList> converted = new ArrayList<>(items instanceof Collection ? ((Collection) items).size() : 10);
                        for (PcsProviderDeviceHistory history : items) {
                            converted.add(historyConverter.buildItem(history));
                        }
                        events = CollectionsKt.minus(converted, loadedPelvovikHistoryEvents);
                        if (events == null) {
                            events = CollectionsKt.emptyList();
                        }
                    } else {
                        events = CollectionsKt.emptyList();
                    }
                } else {
                    events = CollectionsKt.emptyList();
                }
                loadedPelvovikHistoryEvents.addAll(events);
                // A page shorter than requested means there is nothing more to load
                isFinished.set(events.size() < requestedLoadSize);
                retry.set(null);
                callback.onResult(events);
                networkState.postValue(State.loaded);
                return Unit.INSTANCE;
            };
            Function1<Throwable, Unit> onError = error -> {
                networkState.postValue(State.Companion.failure(error, "Can't loadPelvovikDeviceHistory Pelvovik devices"));
                return Unit.INSTANCE;
            };
            ResultCallbacks<PcsProviderDeviceHistoryList> callbacks = new ResultCallbacks<>(onSuccess, onError);
            pcsNetworkManager.loadDeviceHistory("Pelvovik", pelvovikDevices, requestedLoadSize, period.getStartTime(), callbacks);
        } else {
            networkState.postValue(State.Companion.failure(null, "No available Pelvovik devices"));
        }
    }

    @Override
    public void retry() {
        Function0<Unit> action = retry.getAndSet(null);
        if (action != null) {
            retryExecutor.execute(new RetryRunnable(action));
        }
    }
}
