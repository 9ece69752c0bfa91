package app.detail.history;

import app.command.parameter.ActionCommand;
import app.dashboard.model.History;
import app.dashboard.model.OperationItem;
import app.devicegroups.adapter.model.Device;
import app.devicegroups.adapter.model.DeviceGroup;
import app.net.ApiClient;
import app.net.AppHolder;
import app.parcel.PulseUserObject;
import b.a.a.d.analytics.AnalyticsManager;
import rx.Single;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@kotlin.Metadata(d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010$\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J*\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eH\u0016J*\u0010\u000f\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\b2\u0006\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eH\u0016J$\u0010\u0012\u001a\u00020\u00062\u0006\u0010\u0013\u001a\u00020\b2\u0012\u0010\u0014\u001a\u000e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\b0\u0015H\u0002R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016", d2 = {"Lcom/pelderix/pulse/detailpages/historyevents/ClipsFetcher;", "Lcom/pelderix/pulse/detailpages/historyevents/HistoryFetcher;", "()V", "rraClient", "Lcom/pelderix/icontrol/api2/PulseRraClient;", "loadDeviceActivity", "Lcom/pelderix/icontrol/api2/json/entity/OperationItem;", "queryId", "", "device", "Lcom/pelderix/pulse/detailpages/filter/category/data/Device;", "timeInterval", "Lcom/pelderix/pulse/detailpages/historyevents/TimeInterval;", "count", "", "loadDeviceGroupActivity", "deviceGroup", "Lcom/pelderix/pulse/detailpages/filter/category/data/DeviceGroup;", "performCmd", "cmdName", "params", "", "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class ClipsFetcher implements HistoryFetcher {
    public final ApiClient rraClient;

    public ClipsFetcher() {
        super();
        AppHolder networkManager = AppHolder.instance;
        rraClient = networkManager.serviceConfig;
    }

    @Override
    public OperationItem loadDeviceGroupActivity(String queryId, DeviceGroup deviceGroup, TimeInterval timeInterval, int count) {
        Map<String, String> params = new HashMap<>();
        params.put("startTs", String.valueOf(timeInterval.startTime));
        params.put("endTs", String.valueOf(timeInterval.endTime));
        params.put("minEvents", "0");
        params.put("maxEvents", String.valueOf(count));
        params.put("reqType", "all");
        params.put("tags", "clip,pic");
        params.put("fields", "verbose");
        if (queryId != null) {
            params.put("queryId", queryId);
        }
        return performCmd("getEvents", params);
    }

    @Override
    public OperationItem loadDeviceActivity(String queryId, Device device, TimeInterval timeInterval, int count) {
        Map<String, String> params = new HashMap<>();
        params.put("startTs", String.valueOf(timeInterval.startTime));
        params.put("endTs", String.valueOf(timeInterval.endTime));
        params.put("minEvents", "0");
        params.put("maxEvents", String.valueOf(count));
        params.put("deviceId", device.id);
        params.put("tags", "clip,pic");
        if (queryId != null) {
            params.put("queryId", queryId);
        }
        params.put("fields", "verbose");
        return performCmd("getEventsForDevice", params);
    }

    public final OperationItem performCmd(String cmdName, Map<String, String> params) {
        PulseUserObject userObject = PulseUserObject.getInstance();
        History history = userObject.state.history;
        ActionCommand command = null;
        if (history != null) {
            Iterable commands = history.commandList;
            if (commands != null) {
                for (Object item : commands) {
                    ActionCommand candidate = (ActionCommand) item;
                    if (Objects.equals(cmdName, candidate.name)) {
                        command = candidate;
                        break;
                    }
                }
            }
        }
        if (rraClient == null) {
            throw new RuntimeException("Can't load history. RraClient isn't initialized");
        }
        if (command == null) {
            AnalyticsManager.getInstance().logEvent("clips", "rest_client_no_command", "fetch_clips", 1L);
            throw new RuntimeException("Can't load history. Action command is NULL");
        }
        Single request = history.fetchHistory("rra", cmdName, params, OperationItem.Category.HISTORY).doOnSuccess(new StoreResult(userObject)).onErrorResumeNext(ErrorMapper.INSTANCE);
        Object result = request.toBlocking().value();
        return (OperationItem) result;
    }

    // Keeps every loaded history item in the user's data
    public static final class StoreResult implements Action1 {
        public final PulseUserObject userObject;

        @Override
        public void call(Object value) {
            OperationItem item = (OperationItem) value;
            userObject.state.operationsGroup.items.add(item);
        }

        public StoreResult(PulseUserObject userObject) {
            this.userObject = userObject;
        }
    }

    public static final class ErrorMapper implements Func1 {
        public static final ErrorMapper INSTANCE = new ErrorMapper();

        @Override
        public Object call(Object error) {
            return Single.error(new RuntimeException("Can't load history. Operation failed"));
        }
    }
}
