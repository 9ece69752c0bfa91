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

@kotlin.Metadata(d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010$\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J$\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0012\u0010\f\u001a\u000e\u0012\u0004\u0012\u00020\u000b\u0012\u0004\u0012\u00020\u000b0\rH\u0002J*\u0010\u000e\u001a\u00020\t2\b\u0010\u000f\u001a\u0004\u0018\u00010\u000b2\u0006\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u0015H\u0016J*\u0010\u0016\u001a\u00020\t2\b\u0010\u000f\u001a\u0004\u0018\u00010\u000b2\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u0015H\u0016R\u0016\u0010\u0003\u001a\n \u0005*\u0004\u0018\u00010\u00040\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0019", d2 = {"Lcom/pelderix/pulse/detailpages/historyevents/ActivityFetcher;", "Lcom/pelderix/pulse/detailpages/historyevents/HistoryFetcher;", "()V", "analytics", "Lcom/pelderix/pulse/utils/analytics/AnalyticsManager;", "kotlin.jvm.PlatformType", "rraClient", "Lcom/pelderix/icontrol/api2/PulseRraClient;", "loadData", "Lcom/pelderix/icontrol/api2/json/entity/OperationItem;", "cmdName", "", "params", "", "loadDeviceActivity", "queryId", "device", "Lcom/pelderix/pulse/detailpages/filter/category/data/Device;", "timeInterval", "Lcom/pelderix/pulse/detailpages/historyevents/TimeInterval;", "count", "", "loadDeviceGroupActivity", "deviceGroup", "Lcom/pelderix/pulse/detailpages/filter/category/data/DeviceGroup;", "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class ActivityFetcher implements HistoryFetcher {
    public final ApiClient rraClient;
    public final AnalyticsManager analytics;

    public ActivityFetcher() {
        super();
        AppHolder networkManager = AppHolder.instance;
        rraClient = networkManager.serviceConfig;
        analytics = AnalyticsManager.getInstance();
    }

    @Override
    public OperationItem loadDeviceGroupActivity(String queryId, DeviceGroup deviceGroup, TimeInterval timeInterval, int count) {
        String tags = null;
        Map<String, String> params = new HashMap<>();
        params.put("startTs", String.valueOf(timeInterval.startTime));
        params.put("endTs", String.valueOf(timeInterval.endTime));
        params.put("minEvents", "0");
        params.put("maxEvents", String.valueOf(count));
        params.put("fields", "verbose");
        // Event tags that belong to the group's category
        String category = deviceGroup.groupName;
        if (category != null) {
            switch (category) {
                case "detail_lock":
                    tags = "doorlock,barrier,chime";
                    break;
                case "security_panel":
                    tags = "panel";
                    break;
                case "detail_camera":
                    tags = "ip,camera";
                    break;
                case "detail_light":
                    tags = "lighting";
                    break;
                case "detail_sensor":
                    tags = "sensor";
                    break;
                case "detail_thermostat":
                    tags = "thermostat";
                    break;
                case "detail_camera_clips":
                    tags = "clip,pic";
                    break;
                default:
                    break;
            }
        }
        if (tags != null) {
            params.put("tags", tags);
        }
        if (queryId != null) {
            params.put("queryId", queryId);
        }
        // Request type that belongs to the group's category
        String requestCategory = deviceGroup.groupName;
        String reqType;
        if (requestCategory != null) {
            switch (requestCategory) {
                case "detail_site_access":
                    reqType = "siteAccess";
                    break;
                case "detail_schedules":
                    reqType = "schedules";
                    break;
                case "detail_alerts":
                    reqType = "alerts";
                    break;
                case "detail_system":
                    reqType = "system";
                    break;
                case "detail_notable_events":
                    reqType = "rendaRel";
                    break;
                case "detail_automations":
                    reqType = "automations";
                    break;
                default:
                    reqType = "all";
                    break;
            }
        } else {
            reqType = "all";
        }
        params.put("reqType", reqType);
        return loadData("getEvents", params);
    }

    @Override
    public OperationItem loadDeviceActivity(String queryId, Device device, TimeInterval timeInterval, int count) {
        Map<String, String> params = new HashMap<>();
        params.put("startTs", String.valueOf(timeInterval.startTime));
        params.put("endTs", String.valueOf(timeInterval.endTime));
        params.put("minEvents", "0");
        params.put("maxEvents", String.valueOf(count));
        params.put("deviceId", device.id);
        params.put("fields", "verbose");
        if (queryId != null) {
            params.put("queryId", queryId);
        }
        return loadData("getEventsForDevice", params);
    }

    public final OperationItem loadData(String cmdName, Map<String, String> params) {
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
            analytics.logEvent("history", "rest_client_no_command", "history_get_events_for_device", 1L);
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
