/*
 * Pages history events for the filtered provider devices, using each event's ts string as the item
 * key. loadInitial and loadAfter post a loading state, store a retry closure and call
 * loadRingDeviceHistory. That method checks the device list built in the constructor and sends a
 * request through the network manager, renewing the token first when needed. HistoryLoaded turns
 * the response into events, drops any ts already handed out, updates isFinished, clears the retry
 * and posts loaded. HistoryFailed only posts a failure state, so the stored retry stays in place
 * for retry().
 */
package app.data.store.dispatch;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import com.pelderix.pulse.pcs.PcsNetworkManager;
import app.detail.history.State;
import app.device.detail.RetryListener;
import app.devicegroups.adapter.model.Device;
import app.dashboard.model.PcsProviderDevice;
import app.dashboard.model.HistoryEventsList;
import app.filter.time.TimePeriod;
import app.filters.FilterSettings;
import app.model.api.envelope.PcsProviderDeviceHistory;
import app.model.api.envelope.PcsProviderDeviceHistoryList;
import app.dashboard.model.PcsProviderDeviceList;
import app.model.api.envelope.PcsTokenObject;
import app.net.NetworkClient;
import app.parcel.PulseUserObject;
import app.util.TimestampFormatter;
import app.util.StringUtils;

import com.pelderix.pulse.R;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class RingActivityDataSource extends ItemKeyedDataSource<String, HistoryEventsList> implements RetryListener {
    /**
     * Written after each page arrives; once true, loadAfter returns at once without a request.
     * loadInitial neither reads nor resets it.
     */
    public final AtomicBoolean isFinished;
    /**
     * Receives loading, loaded and failure states through postValue, which may be called from any
     * thread.
     */
    public final MutableLiveData<State> networkState;
    /**
     * Holds the last load to repeat, or null; it is set before each request and cleared only when
     * a page arrives.
     */
    public final AtomicReference<Function0<Unit>> retry;
    public final PulseUserObject pulseUser;
    public final PcsNetworkManager pcsNetworkManager;
    public final TimestampFormatter historyConverter;
    public final FilterSettings filterSettings;
    public final Executor retryExecutor;
    /**
     * Holds every event passed to a paging callback so far; new pages are filtered against the ts
     * of these events.
     */
    public final ArraySet<HistoryEventsList> loadedRingHistoryEvents;
    /**
     * Fixed at construction from the filter: the one matching device, the whole list for a group,
     * or an empty list.
     */
    public final List<PcsProviderDevice> ringDevices;

    /**
     * The key is the ts string built in HistoryLoaded, the creation time plus the zone's raw
     * offset.
     */
    @NonNull
    public String getKey(@NonNull HistoryEventsList item) {
        if (item == null) {
            throw new IllegalArgumentException("item");
        } else {
            return item.ts;
        }
    }

    /**
     * Checks its arguments and loads nothing, so pages only grow forward from the initial load.
     */
    public void loadBefore(@NonNull ItemKeyedDataSource.LoadParams params, @NonNull ItemKeyedDataSource.LoadCallback callback) {
        if (params == null) {
            throw new IllegalArgumentException("params");
        } else if (callback == null) {
            throw new IllegalArgumentException("callback");
        }
    }

    /**
     * getAndSet(null) takes the stored load and clears it in one step, so back-to-back calls
     * replay it at most once. With no pending load nothing runs, and a replay runs on
     * retryExecutor rather than on the calling thread.
     */
    public void retry() {
        final Function0 retry = this.retry.getAndSet(null);
        if (retry != null) {
            this.retryExecutor.execute((Runnable) (new RetryRunnable(retry)));
        }
    }

    public void loadAfter(@NonNull final ItemKeyedDataSource.LoadParams params, @NonNull final ItemKeyedDataSource.LoadCallback callback) {
        if (params == null) {
            throw new IllegalArgumentException("params");
        } else if (callback == null) {
            throw new IllegalArgumentException("callback");
        } else if (!this.isFinished.get()) {
            this.networkState.postValue(State.loading);
            // The retry is stored before the request, so a failure leaves it in place and retry()
            // can repeat this exact call.
            this.retry.set(new AfterRetry(params, callback));
            this.loadRingDeviceHistory(params.requestedLoadSize, callback);
        }
    }

    public void loadInitial(@NonNull final ItemKeyedDataSource.LoadInitialParams params, @NonNull final ItemKeyedDataSource.LoadInitialCallback callback) {
        if (params == null) {
            throw new IllegalArgumentException("params");
        } else if (callback == null) {
            throw new IllegalArgumentException("callback");
        } else {
            this.networkState.postValue(State.loading);
            // Same order as loadAfter; the stored retry replays loadInitial with the original
            // params and callback.
            this.retry.set(new InitialRetry(params, callback));
            this.loadRingDeviceHistory(params.requestedLoadSize, callback);
        }
    }

    /**
     * Builds one ResultCallbacks per request: HistoryLoaded bound to this page size and paging
     * callback, and HistoryFailed for errors. Each call sends the filter's current time span, so
     * every page covers the same span and duplicates are removed later by ts.
     */
    public final void loadRingDeviceHistory(final int requestedLoadSize, ItemKeyedDataSource.LoadCallback callback) {
        // XOR with true negates isEmpty, so this branch runs only when at least one device is
        // known.
        if (this.ringDevices.isEmpty() ^ true) {
            TimePeriod timeSpan = this.filterSettings.timePeriod;
            HistoryFailed onError = new HistoryFailed();
            ResultCallbacks callbacks = new ResultCallbacks(new HistoryLoaded(requestedLoadSize, callback), (Function1) onError);
            PcsNetworkManager manager = this.pcsNetworkManager;
            List<PcsProviderDevice> devices = this.ringDevices;
            int span = timeSpan.getTimeSpan();
            // Without a logged-in user and stored credentials no request is sent; the error goes
            // straight to HistoryFailed through callbacks.fail.
            if (manager.pulseUser.state.isLoggedIn && manager.hasCredentials) {
                if (manager.isTokenValid()) {
                    manager.requestRingDeviceHistory(devices, requestedLoadSize, span, callbacks);
                } else {
                    // the token is renewed first, the request continues in both outcomes
                    PcsTokenObject token = manager.pulseUser.state.pcsToken;
                    NetworkClient client = manager.networkClient;
                    client.refreshToken(token,
                            result -> manager.handleTokenRefresh(devices, requestedLoadSize, span, callbacks, result),
                            result -> manager.handleTokenRefresh(devices, requestedLoadSize, span, callbacks, result));
                }
            } else {
                callbacks.fail(new IllegalAccessException("doPcsGetRingDeviceHistory() No Credentials"));
            }
        } else {
            // The load ends with only a failure state that carries no throwable; no request is
            // made.
            this.networkState.postValue(State.Companion.failure((Throwable) (null), "No available Ring devices"));
        }

    }

    /**
     * The arguments are checked first; the user object and network manager singletons are fetched
     * once here and kept for the life of the source.
     */
    public RingActivityDataSource(@NonNull Context context, @NonNull FilterSettings filterSettings, @NonNull Executor retryExecutor) {
        if (context == null) {
            throw new IllegalArgumentException("context");
        } else if (filterSettings == null) {
            throw new IllegalArgumentException("filterSettings");
        } else if (retryExecutor == null) {
            throw new IllegalArgumentException("retryExecutor");
        } else {
            this.filterSettings = filterSettings;
            this.retryExecutor = retryExecutor;
            this.networkState = new MutableLiveData<>();
            this.retry = new AtomicReference<>();
            this.isFinished = new AtomicBoolean(false);
            PulseUserObject instance = PulseUserObject.getInstance();
            this.pulseUser = instance;
            this.pcsNetworkManager = PcsNetworkManager.obtain();
            this.historyConverter = new TimestampFormatter(context, "Ring");
            this.loadedRingHistoryEvents = new ArraySet<>();

            List ringDevices = null;
            // A selected device wins over a group. Only provider devices whose id equals the
            // selected device's id are kept, in list order; for example, ids a, b and c with b
            // selected give a one-item list.
            if (this.filterSettings.selectedDevice != null) {
                PcsProviderDeviceList pcsProviderDeviceList = this.pulseUser.state.pcsRingDevices;
                if (pcsProviderDeviceList != null) {
                    Iterable providerDevices = pcsProviderDeviceList.providerDeviceList;
                    if (providerDevices != null) {
                        ringDevices = new ArrayList();
                        for (Object item : providerDevices) {
                            PcsProviderDevice it = (PcsProviderDevice) item;
                            String id = it.id;
                            Device device = this.filterSettings.selectedDevice;
                            if (Intrinsics.areEqual(id, device.id)) {
                                ringDevices.add(item);
                            }
                        }
                    }
                }
            } else if (this.filterSettings.selectedDeviceGroup != null) {
                // A group selection takes the provider's whole device list, the same list object,
                // with no filtering by group.
                PcsProviderDeviceList pcsProviderDeviceList = this.pulseUser.state.pcsRingDevices;
                if (pcsProviderDeviceList != null) {
                    ringDevices = pcsProviderDeviceList.providerDeviceList;
                }
            }

            // A missing provider list, a missing device list or no selection at all ends here as
            // an empty list, which loadRingDeviceHistory reports as a failure state.
            if (ringDevices == null) {
                ringDevices = CollectionsKt.emptyList();
            }

            this.ringDevices = ringDevices;
        }
    }

    /**
     * The retry closure for an initial load. Replaying it calls loadInitial again, which posts
     * loading and stores a fresh InitialRetry before the request goes out.
     */
    private final class InitialRetry extends Lambda<Unit> implements Function0<Unit> {
        private final ItemKeyedDataSource.LoadInitialParams params;
        private final ItemKeyedDataSource.LoadInitialCallback callback;

        InitialRetry(ItemKeyedDataSource.LoadInitialParams params, ItemKeyedDataSource.LoadInitialCallback callback) {
            super(0);
            this.params = params;
            this.callback = callback;
        }

        public Unit invoke() {
            RingActivityDataSource.this.loadInitial(params, callback);
            return Unit.INSTANCE;
        }
    }

    /**
     * The retry closure for a later page; replaying it calls loadAfter, so a set isFinished still
     * stops it.
     */
    private final class AfterRetry extends Lambda<Unit> implements Function0<Unit> {
        private final ItemKeyedDataSource.LoadParams params;
        private final ItemKeyedDataSource.LoadCallback callback;

        AfterRetry(ItemKeyedDataSource.LoadParams params, ItemKeyedDataSource.LoadCallback callback) {
            super(0);
            this.params = params;
            this.callback = callback;
        }

        public Unit invoke() {
            RingActivityDataSource.this.loadAfter(params, callback);
            return Unit.INSTANCE;
        }
    }

    /**
     * The error side of ResultCallbacks. It posts a failure state holding the throwable and leaves
     * the stored retry untouched for retry().
     */
    private final class HistoryFailed extends Lambda implements Function1 {
        HistoryFailed() {
            super(1);
        }

        public Object invoke(Object error) {
            this.invoke((Throwable) error);
            return Unit.INSTANCE;
        }

        public Unit invoke(@NonNull Throwable it) {
            if (it == null) {
                throw new IllegalArgumentException("it");
            } else {
                RingActivityDataSource.this.networkState.postValue(State.Companion.failure((Throwable) it, "Can't loadRingDeviceHistory Ring devices"));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * The success side of ResultCallbacks, bound to one page size and one paging callback.
     */
    private final class HistoryLoaded extends Lambda implements Function1 {
        private final int requestedLoadSize;
        private final ItemKeyedDataSource.LoadCallback callback;

        HistoryLoaded(int requestedLoadSize, ItemKeyedDataSource.LoadCallback callback) {
            super(1);
            this.requestedLoadSize = requestedLoadSize;
            this.callback = callback;
        }

        public Object invoke(Object response) {
            this.invoke((PcsProviderDeviceHistoryList) response);
            return Unit.INSTANCE;
        }

        public Unit invoke(@Nullable PcsProviderDeviceHistoryList response) {
            boolean finished = true;
            List ringEvents;
            // A null response or a null history list gives an empty page, which sets isFinished
            // whenever requestedLoadSize is positive.
            if (response != null) {
                Iterable historyList = response.deviceHistoryList;
                if (historyList != null) {
                    // Sized to the collection's size, or to 10 when the history is only an
                    // Iterable.
                    ArrayList eventList = new ArrayList(historyList instanceof java.util.Collection ? ((java.util.Collection) historyList).size() : 10);
                    for (PcsProviderDeviceHistory ringHistory : (Iterable<PcsProviderDeviceHistory>) historyList) {
                        TimestampFormatter converter = RingActivityDataSource.this.historyConverter;
                        HistoryEventsList.HistoryEventsListBuilder builder = HistoryEventsList.builder();
                        builder.tags(converter.sourceName);
                        // The kind "motion" picks the motion strings and any other kind picks the
                        // bell strings; answered then picks answered over missed, and the device
                        // name fills the string. For example, "motion" with answered false gives
                        // the motion-missed text.
                        if (Intrinsics.areEqual(ringHistory.kind, "motion")) {
                            if (ringHistory.answered) {
                                builder.historyTxt(converter.context.getString(R.string.provider_ring_motion_answered, ringHistory.deviceName));
                            } else {
                                builder.historyTxt(converter.context.getString(R.string.provider_ring_motion_missed, ringHistory.deviceName));
                            }
                        } else if (ringHistory.answered) {
                            builder.historyTxt(converter.context.getString(R.string.provider_ring_bell_answered, ringHistory.deviceName));
                        } else {
                            builder.historyTxt(converter.context.getString(R.string.provider_ring_bell_missed, ringHistory.deviceName));
                        }
                        // The formatters belong to the shared converter, so their zone is reset to
                        // the current default before each event is formatted.
                        converter.fullDateFormat.setTimeZone(TimeZone.getDefault());
                        converter.timeFormat.setTimeZone(TimeZone.getDefault());
                        converter.shortDateFormat.setTimeZone(TimeZone.getDefault());
                        builder.longDateTxt(converter.fullDateFormat.format(Long.valueOf(ringHistory.createdTimeMillis)));
                        builder.timeTxt(converter.timeFormat.format(Long.valueOf(ringHistory.createdTimeMillis)));
                        builder.shortDateTxt(converter.shortDateFormat.format(Long.valueOf(ringHistory.createdTimeMillis)));
                        // The key is createdTimeMillis plus the default zone's raw offset, which
                        // leaves out daylight saving, written as a decimal string. For example,
                        // 1000 in a +1 hour zone gives "3601000".
                        builder.ts(Long.toString(ringHistory.createdTimeMillis + TimeZone.getDefault().getRawOffset()));
                        eventList.add(builder.build());
                    }
                    // events loaded before (the same ts, the paging key) are left out, since every
                    // page asks for the same time span again
                    ringEvents = (List) ((List<HistoryEventsList>) eventList).stream()
                            .filter(event -> RingActivityDataSource.this.loadedRingHistoryEvents.stream().noneMatch(loaded -> loaded.ts.equals(event.ts)))
                            .collect(java.util.stream.Collectors.toList());
                    if (ringEvents == null) {
                        ringEvents = CollectionsKt.emptyList();
                    }
                } else {
                    ringEvents = CollectionsKt.emptyList();
                }
            } else {
                ringEvents = CollectionsKt.emptyList();
            }

            // Keeps every event handed out so far. The next page's result is checked against this set.
            CollectionsKt.addAll(RingActivityDataSource.this.loadedRingHistoryEvents, ringEvents);
            // Counts only the events not loaded before. Example: with requestedLoadSize 20,
            // 25 new events let loading go on. A count of 12 would set isFinished.
            RingActivityDataSource.this.isFinished.set(ringEvents.size() >= requestedLoadSize ? false : finished);
            // Clearing retry here means retry() does nothing until the next load stores a new one.
            RingActivityDataSource.this.retry.set(null);
            // onResult runs before loaded is posted, and it receives only the new events, possibly
            // an empty list.
            callback.onResult(ringEvents);
            RingActivityDataSource.this.networkState.postValue(State.loaded);
            return Unit.INSTANCE;
        }
    }
}
