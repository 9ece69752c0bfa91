package app.rendarel;

import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import app.command.parameter.ActionCommand;
import b.a.a.d.analytics.AnalyticsManager;
import app.dashboard.model.History;
import app.dashboard.model.HistoryEvents;
import app.dashboard.model.HistoryEventsList;
import app.dashboard.model.OperationItem;
import app.detail.history.PageKey;
import app.detail.history.State;
import app.filter.time.TimePeriod;
import app.net.AppHolder;
import app.net.ApiClient;
import app.parcel.PulseUserData;
import app.parcel.PulseUserObject;

import app.dashboard.model.OperationFailException;


import kotlin.Metadata;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Single;
import rx.functions.Action1;

@Metadata(d1 = "\0j\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010%\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u0014\u001a\u00020\u00022\u0006\u0010\u0015\u001a\u00020\u0003H\u0016J$\u0010\u0016\u001a\u00020\u00172\f\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u00020\u00192\f\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\u00030\u001bH\u0016J$\u0010\u001c\u001a\u00020\u00172\f\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u00020\u00192\f\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\u00030\u001bH\u0016J$\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020\u000f2\u0012\u0010\u0018\u001a\u000e\u0012\u0004\u0012\u00020\u000f\u0012\u0004\u0012\u00020\u000f0 H\u0002J$\u0010!\u001a\u00020\u00172\f\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u00020\"2\f\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\u00030#H\u0016R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0017\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\b\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u000e\u0010\f\u001a\u00020\rX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u000fX\u0082.\u00a2\u0006\u0002\n\0R\u001a\u0010\u0010\u001a\u000e\u0012\u0004\u0012\u00020\u000f\u0012\u0004\u0012\u00020\u000f0\u0011X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0012\u001a\u0004\u0018\u00010\u0013X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006$", d2 = {"Lcom/pelderix/pulse/rendaRel/RendaRelDataSource;",
        "Landroidx/paging/ItemKeyedDataSource;", "Lcom/pelderix/pulse/detailpages/historyevents/PageKey;",
        "Lcom/pelderix/pulse/rendaRel/NotableEvent;", "()V", "isFinished",
        "Ljava/util/concurrent/atomic/AtomicBoolean;", "networkState", "Landroidx/lifecycle/MutableLiveData;",
        "Lcom/pelderix/pulse/detailpages/historyevents/State;", "getNetworkState", "()Landroidx/lifecycle/MutableLiveData;",
        "pulseUser", "Lcom/pelderix/pulse/models/PulseUserObject;", "queryId", "", "queryParams", "", "rraClient",
        "Lcom/pelderix/icontrol/api2/PulseRraClient;", "getKey", "item", "loadAfter", "", "params",
        "Landroidx/paging/ItemKeyedDataSource$LoadParams;", "callback",
        "Landroidx/paging/ItemKeyedDataSource$LoadCallback;", "loadBefore", "loadData",
        "Lcom/pelderix/icontrol/api2/json/entity/OperationItem;", "cmdName", "", "loadInitial",
        "Landroidx/paging/ItemKeyedDataSource$LoadInitialParams;",
        "Landroidx/paging/ItemKeyedDataSource$LoadInitialCallback;", "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class RendaRelDataSource extends ItemKeyedDataSource {
    public final AtomicBoolean isFinished;
    public final MutableLiveData<State> networkState = new MutableLiveData<>();
    public final ApiClient rraClient;
    public final PulseUserObject pulseUser;
    public final Map<String, String> queryParams;
    public String queryId;

    public RendaRelDataSource() {
        // The service client of the session; null until login configured it.
        this.rraClient = AppHolder.instance.serviceConfig;
        PulseUserObject pulseUserObject = PulseUserObject.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(pulseUserObject, "PulseUserObject.getInstance()");
        this.pulseUser = pulseUserObject;
        this.isFinished = new AtomicBoolean();
        this.queryParams = new ArrayMap<>();
        this.queryParams.put("startTs", String.valueOf(TimePeriod.ONE_MONTH.getStartTime()));
        this.queryParams.put("endTs", String.valueOf(System.currentTimeMillis()));
        this.queryParams.put("minEvents", "0");
        this.queryParams.put("reqType", "rendaRel");
        this.queryParams.put("tags", "ne");
    }

    public static final String getQueryId(RendaRelDataSource source) {
        String queryId = source.queryId;
        if (queryId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("queryId");
            throw null;
        }
        return queryId;
    }

    // events are only appended, nothing is loaded before the first page
    @Override
    public void loadBefore(ItemKeyedDataSource.LoadParams params, ItemKeyedDataSource.LoadCallback callback) {
        if (params == null) {
            Intrinsics.checkParameterIsNotNull(params, "params");
            throw null;
        }
        if (callback == null) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            throw null;
        }
    }

    @Override
    public Object getKey(Object item) {
        NotableEvent notableEvent = (NotableEvent) item;
        if (notableEvent == null) {
            Intrinsics.checkParameterIsNotNull(notableEvent, "item");
            throw null;
        }
        String queryId = this.queryId;
        if (queryId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("queryId");
            throw null;
        }
        long timestamp = notableEvent.timestamp;
        return new PageKey(queryId, timestamp);
    }

    @Override
    public void loadInitial(ItemKeyedDataSource.LoadInitialParams params, ItemKeyedDataSource.LoadInitialCallback callback) {
        if (params == null) {
            Intrinsics.checkParameterIsNotNull(params, "params");
            throw null;
        }
        if (callback == null) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            throw null;
        }
        this.networkState.postValue(State.loading);
        final PulseUserObject.OnSecurityPendingChange listener = new PulseUserObject.OnSecurityPendingChange() {
            @Override
            public void onChanged(HistoryEvents historyEvents) {
                PulseUserObject user = RendaRelDataSource.this.pulseUser;
                PulseUserData state = user.state;
                boolean falseValue = false;
                state.isNotableEvent = false;
                user.rendaRelListeners.remove(this);
                Iterable events;
                List list;
                if (historyEvents != null && (events = historyEvents.events) != null) {
                    ArrayList rendaRel = new ArrayList<>(events instanceof Collection ? ((Collection) events).size() : 10);
                    list = rendaRel;
                    for (HistoryEventsList historyEvent : (Iterable<HistoryEventsList>) events) {
                        Intrinsics.checkExpressionValueIsNotNull(historyEvent, "it");
                        rendaRel.add(((NotableEvent) null).fromHistoryEvent(historyEvent));
                    }
                } else {
                    list = EmptyList.INSTANCE;
                }
                RendaRelDataSource.this.isFinished.set(list.size() < params.requestedLoadSize ? true : falseValue);
                String message = "loadInitial: " + list;
                callback.onResult(list);
                RendaRelDataSource.this.networkState.postValue(State.loaded);
            }
        };
        this.pulseUser.rendaRelListeners.add(listener);
        this.queryParams.put("maxEvents", String.valueOf(params.requestedLoadSize));
        this.pulseUser.state.isNotableEvent = true;
        try {
            final OperationItem operation = loadData("getEvents", this.queryParams);
            String id = operation.id;
            Intrinsics.checkExpressionValueIsNotNull(id, "operation.id");
            this.queryId = id;
            this.queryParams.put("queryId", id);
            if (this.queryId != null) {
                operation.onFailed = new Action1() {
                    @Override
                    public void call(Object value) {
                        OperationItem result = (OperationItem) value;
                        OperationItem failed = operation;
                        failed.onFailed = null;
                        RendaRelDataSource.this.pulseUser.doFailedOperationItem(failed, false);
                        RendaRelDataSource.getQueryId(RendaRelDataSource.this);
                        Intrinsics.checkExpressionValueIsNotNull(result, "it");
                        PulseUserObject user = RendaRelDataSource.this.pulseUser;
                        user.rendaRelListeners.remove(listener);
                        OperationFailException exception = new OperationFailException(operation,
                                new StringBuilder("Operation (id = ").append(RendaRelDataSource.getQueryId(RendaRelDataSource.this))
                                .append(") failed to execute on server").toString());
                        MutableLiveData<State> networkState = RendaRelDataSource.this.networkState;
                        State.Companion companion = State.Companion;
                        String statusTxt = operation.statusTxt;
                        networkState.postValue(companion.failure(exception, statusTxt == null ? "" : statusTxt));
                    }
                };
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("queryId");
                throw null;
            }
        } catch (RuntimeException e) {
            PulseUserObject user = this.pulseUser;
            user.state.isNotableEvent = false;
            user.rendaRelListeners.remove(listener);
            this.networkState.postValue(State.Companion.failure(e, "Failed to load first page"));
            if (e.getMessage() != null) {
                return;
            }
            Throwable cause = e.getCause();
            if (cause != null) {
                cause.getMessage();
            }
        }
    }

    @Override
    public void loadAfter(ItemKeyedDataSource.LoadParams params, ItemKeyedDataSource.LoadCallback callback) {
        if (params == null) {
            Intrinsics.checkParameterIsNotNull(params, "params");
            throw null;
        }
        if (callback == null) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            throw null;
        }
        if (this.isFinished.get()) {
            return;
        }
        this.networkState.postValue(State.loading);
        final PulseUserObject.OnSecurityPendingChange listener = new PulseUserObject.OnSecurityPendingChange() {
            @Override
            public void onChanged(HistoryEvents historyEvents) {
                boolean sameQuery = Intrinsics.areEqual(historyEvents != null ? historyEvents.eventId : null, RendaRelDataSource.getQueryId(RendaRelDataSource.this));
                boolean trueValue = true;
                if (!sameQuery) {
                    return;
                }
                PulseUserObject user = RendaRelDataSource.this.pulseUser;
                user.state.isNotableEvent = false;
                user.rendaRelListeners.remove(this);
                Iterable events = historyEvents.events;
                List list;
                if (events != null) {
                    ArrayList rendaRel = new ArrayList<>(events instanceof Collection ? ((Collection) events).size() : 10);
                    list = rendaRel;
                    for (HistoryEventsList historyEvent : (Iterable<HistoryEventsList>) events) {
                        Intrinsics.checkExpressionValueIsNotNull(historyEvent, "it");
                        rendaRel.add(((NotableEvent) null).fromHistoryEvent(historyEvent));
                    }
                } else {
                    list = EmptyList.INSTANCE;
                }
                RendaRelDataSource.this.isFinished.set(list.size() >= params.requestedLoadSize ? false : trueValue);
                String message = "loadAfter: " + list;
                callback.onResult(list);
                RendaRelDataSource.this.networkState.postValue(State.loaded);
            }
        };
        this.pulseUser.rendaRelListeners.add(listener);
        try {
            this.pulseUser.state.isNotableEvent = true;
            this.queryParams.put("endTs", String.valueOf(((PageKey) params.key).endTs));
            this.queryParams.put("maxEvents", String.valueOf(params.requestedLoadSize));
            final OperationItem operation = loadData("getEvents", this.queryParams);
            if (this.queryId != null) {
                operation.onFailed = new Action1() {
                    @Override
                    public void call(Object value) {
                        OperationItem result = (OperationItem) value;
                        OperationItem failed = operation;
                        failed.onFailed = null;
                        RendaRelDataSource.this.pulseUser.doFailedOperationItem(failed, false);
                        RendaRelDataSource.getQueryId(RendaRelDataSource.this);
                        Intrinsics.checkExpressionValueIsNotNull(result, "it");
                        PulseUserObject user = RendaRelDataSource.this.pulseUser;
                        user.rendaRelListeners.remove(listener);
                        OperationFailException exception = new OperationFailException(operation,
                                new StringBuilder("Operation (id = ").append(RendaRelDataSource.getQueryId(RendaRelDataSource.this))
                                .append(") failed to execute on server").toString());
                        MutableLiveData<State> networkState = RendaRelDataSource.this.networkState;
                        State.Companion companion = State.Companion;
                        String statusTxt = operation.statusTxt;
                        networkState.postValue(companion.failure(exception, statusTxt == null ? "" : statusTxt));
                    }
                };
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("queryId");
                throw null;
            }
        } catch (RuntimeException e) {
            PulseUserObject user = this.pulseUser;
            user.state.isNotableEvent = false;
            user.rendaRelListeners.remove(listener);
            this.networkState.postValue(State.Companion.failure(e, "Failed to load next page"));
            if (e.getMessage() != null) {
                return;
            }
            Throwable cause = e.getCause();
            if (cause != null) {
                cause.getMessage();
            }
        }
    }

    public final OperationItem loadData(String cmdName, Map<String, String> params) {
        PulseUserObject user = PulseUserObject.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(user, "PulseUserObject.getInstance()");
        History history = user.state.history;
        Object actionCommand = null;
        if (history != null) {
            Iterable commandList = history.commandList;
            if (commandList != null) {
                for (Object command : commandList) {
                    Object typed;
                    Object original = typed = command;
                    ActionCommand candidate = (ActionCommand) typed;
                    Intrinsics.checkExpressionValueIsNotNull(candidate, "it");
                    if (Intrinsics.areEqual(cmdName, candidate.name)) {
                        actionCommand = original;
                        break;
                    }
                }
                actionCommand = (ActionCommand) actionCommand;
            }
        }
        if (rraClient == null) {
            throw new RuntimeException("Can't load history. RraClient isn't initialized");
        }
        if (actionCommand == null) {
            AnalyticsManager.getInstance().logEvent("notable_events", "rest_client_no_command", "fetch_notable_events", 1L);
            throw new RuntimeException("Can't load history. Action command is NULL");
        }
        Single observable = history.fetchHistory("rra", cmdName, params, OperationItem.Category.HISTORY).doOnSuccess(new Action1() {
            @Override
            public void call(Object value) {
                OperationItem operation = (OperationItem) value;
                RendaRelDataSource.this.pulseUser.state.operationsGroup.items.add(operation);
            }
        }).onErrorResumeNext(ErrorMapper.INSTANCE);
        Object result = observable.toBlocking().value();
        Intrinsics.checkExpressionValueIsNotNull(result, "history.fetchHistory(Pul\u2026                 .value()");
        return (OperationItem) result;
    }
}
