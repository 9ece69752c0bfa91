/*
 * Polls the server for dashboard updates in a loop and passes each kind of data to its own
 * listener. handleMessage drives a state machine on syncState: requestDeltas queues an
 * authenticated GET and sets ACTIVE. The success callback sets FINISHED and applies the updates,
 * while onErrorResponse sets ERROR_RETRY or ERROR, so the loop either requests again after a wait
 * or stops. Each reply's timestamp becomes the next request's since value, and every request after
 * the first adds a linger parameter. pruneStaleItems runs on each reply and on retryable errors,
 * and drops operations older than a minute from the shared user state.
 */
package app.service;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import b.a.a.d.analytics.AnalyticsManager;
import app.command.parameter.ActionCommand;
import app.command.parameter.Caption;
import app.command.parameter.LabelValueOption;
import app.dashboard.model.CameraGroup;
import app.dashboard.model.DashboardObject;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;
import app.dashboard.model.DoorGroup;
import app.dashboard.model.EnergyMeterGroup;
import app.dashboard.model.EventList;
import app.dashboard.model.History;
import app.dashboard.model.HistoryEvents;
import app.dashboard.model.LightingGroup;
import app.dashboard.model.Messaging;
import app.dashboard.model.OperationItem;
import app.dashboard.model.Panel;
import app.dashboard.model.PulseApiError;
import app.dashboard.model.PushNotification;
import app.dashboard.model.SensorGroup;
import app.dashboard.model.Security;
import app.dashboard.model.Shift;
import app.dashboard.model.SiteDetails;
import app.dashboard.model.Summary;
import app.dashboard.model.ThermostatGroup;
import app.dashboard.model.UpdateObject;
import app.dashboard.model.UpdateObjectList;
import app.dashboard.model.User;
import app.net.ApiClient;
import app.net.AppHolder;
import app.net.AuthenticatedJsonRequest;
import app.parcel.PulseUserObject;
import app.parser.UpdateObjectListDeserializer;
import app.parser.UserDeserializer;
import app.parser.json.ActionCommandDeserializer;
import app.parser.json.CaptionDeserializer;
import app.parser.json.LabelValueOptionDeserializer;
import app.util.StringUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Retrieves data from the server (at intervals) via a single HTTP call.
 */

public class DeltaSyncHandler extends Handler implements Response.ErrorListener
{
    /**
     * STOPPED ends the loop in handleMessage and makes requestDeltas and the response callback
     * return early. RUNNING is set whenever a message arrives.
     */
    public enum RunState {
        STOPPED,
        RUNNING
    }

    /**
     * Progress of the current request. IDLE and FINISHED lead to a new request, ACTIVE waits for
     * the reply, ERROR_RETRY requests again after five seconds, and ERROR stops the handler.
     */
    public enum SyncState {
        IDLE,
        ACTIVE,
        FINISHED,
        ERROR_RETRY,
        ERROR
    }

    public static final String TAG = DeltaSyncHandler.class.getSimpleName();

    /**
     * True until the first request has been queued, and true again after stop. Only while it is
     * true is the linger parameter left off the query.
     */
    public boolean initialRequest = true;
    /**
     * Read once, when the handler is built. The base URL, partner, extra query parameters and
     * credentials all come from it.
     */
    public ApiClient session = AppHolder.instance.serviceConfig;
    /**
     * Both states are volatile because the request callbacks write them while the loop in
     * handleMessage reads them.
     */
    public volatile RunState runState = RunState.STOPPED;
    public volatile SyncState syncState = SyncState.IDLE;
    /**
     * Sent as the since parameter. It starts at 0, is replaced by each reply's timestamp, and is
     * not reset by stop.
     */
    public long lastSyncTime =0; // last poll time

    /**
     * One callback per kind of data. A replaceall reply calls every one of them, so none may be
     * null when such a reply arrives.
     */
    public Action1<SiteDetails> siteListener;
    public Action1<Summary> summaryListener;
    public Action1<Security> securityListener;
    public Action1<Shift> shiftListener;
    public Action1<Messaging> messagingListener;
    public Action1<ThermostatGroup> thermostatListener;
    public Action1<SensorGroup> sensorListener;
    public Action1<DoorGroup> doorListener;
    public Action1<LightingGroup> lightingListener;
    public Action1<EnergyMeterGroup> energyMeterListener;
    public Action1<CameraGroup> cameraListener;
    public Action1<History> historyListener;
    public Action1<Panel> panelListener;
    public Action1<DashboardObject> dashboardListener;
    public Action1<HistoryEvents> historyEventsListener;
    public Action1<EventList> operationsListener;
    public Action1<PushNotification> pushNotificationListener;
    public Action1<User> userListener;
    public Action1<String> errorListener;

    /**
     * Runs on the given looper; the listeners are stored as given, with no null checks.
     */
    public DeltaSyncHandler(
            Looper looper,
            Action1<String> errorListener,
            Action1<SiteDetails> siteListener,
            Action1<Summary> summaryListener,
            Action1<Security> securityListener,
            Action1<Shift> shiftListener,
            Action1<Messaging> messagingListener,
            Action1<ThermostatGroup> thermostatListener,
            Action1<SensorGroup> sensorListener,
            Action1<DoorGroup> doorListener,
            Action1<LightingGroup> lightingListener,
            Action1<EnergyMeterGroup> energyMeterListener,
            Action1<CameraGroup> cameraListener,
            Action1<History> historyListener,
            Action1<Panel> panelListener,
            Action1<User> userListener,
            Action1<DashboardObject> dashboardListener,
            Action1<HistoryEvents> historyEventsListener,
            Action1<EventList> operationsListener,
            Action1<PushNotification> pushNotificationListener
        )
    {
        super(looper);
        this.errorListener = errorListener;

        this.siteListener = siteListener;
        this.summaryListener = summaryListener;
        this.securityListener = securityListener;
        this.shiftListener = shiftListener;
        this.messagingListener = messagingListener;
        this.thermostatListener = thermostatListener;
        this.sensorListener = sensorListener;
        this.doorListener = doorListener;
        this.lightingListener = lightingListener;
        this.energyMeterListener = energyMeterListener;
        this.cameraListener = cameraListener;
        this.historyListener = historyListener;
        this.panelListener = panelListener;
        this.userListener = userListener;
        this.dashboardListener = dashboardListener;
        this.historyEventsListener = historyEventsListener;
        this.operationsListener = operationsListener;
        this.pushNotificationListener = pushNotificationListener;
    }

    /**
     * Marks each operation created more than a minute ago as lost, calls its notifyIfFailed, and
     * keeps only the newer ones. Entries with a null id or a createdTs of 0 are neither kept nor
     * marked, so they drop out as well. For example, at a clock of 1,000,000 ms the cutoff is
     * 940,000: an item created at 950,000 stays, and one created at 930,000 becomes lost.
     */
    public final void pruneStaleItems() {
        final PulseUserObject currentUser = PulseUserObject.getInstance();
        EventList operationList = currentUser.state.operationsGroup;
        List<OperationItem> currentItems = operationList.items;
        // Operations older than one minute are reported as lost and dropped
        long cutoff = System.currentTimeMillis() - 60000L;
        if (cutoff > 0L) {
            ArrayList<OperationItem> recentItems = new ArrayList<>();
            try {
                for (OperationItem item : currentItems) {
                    if (item.id != null && item.createdTs != 0L) {
                        if (item.createdTs > cutoff) {
                            recentItems.add(item);
                            continue;
                        }
                        item.status = "lost";
                        item.notifyIfFailed();
                    }
                }
                // The filtered list replaces the old one only if the loop finished; after an
                // exception the original list stays as it was.
                operationList.items = recentItems;
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // Runs whether or not pruning happened, so the operation list is set on the user every
        // time this method runs.
        currentUser.setOperationList(operationList);
    }

    /**
     * Ends polling: the loop in handleMessage sees STOPPED and exits, queued messages and
     * callbacks are removed, and the next request again omits the linger parameter. syncState is
     * left as it is.
     */
    public void stop()
    {
        this.runState = RunState.STOPPED;
        this.removeCallbacksAndMessages(null);
        this.initialRequest = true;
    }

    /**
     * Runs on this handler's looper and keeps that thread inside the loop for as long as runState
     * stays RUNNING, sleeping between checks instead of returning.
     */
    @Override
    public void handleMessage(Message message)
    {
        runState = RunState.RUNNING;
        while (runState == RunState.RUNNING) {
            switch(syncState) {
                case IDLE:
                    requestDeltas();
                    break;
                case ACTIVE:
                    // let request go and return, then go to SyncState.FINISHED
                    try {
                        // ACTIVE changes only when the success or error callback sets a new state,
                        // so the loop checks again every 100 ms.
                        Thread.sleep(100);
                    }
                    catch (InterruptedException ie) { }
                    break;
                case FINISHED:
                    // delta is done, wait and then request again
                    try {
                        Thread.sleep(100);
                    }
                    catch(InterruptedException ie) { }
                    requestDeltas();
                    break;
                case ERROR_RETRY:
                    // 5 secs
                    try {
                        // After a retryable error the next request waits 5000 ms, so a failing
                        // server gets at most one request per five seconds plus the request time.
                        Thread.sleep(5000);
                    }
                    catch(InterruptedException ie) { }
                    requestDeltas();
                    break;
                case ERROR:
                default:
                    // stop sets STOPPED, so the while condition fails and handleMessage returns.
                    stop();
                    break;
            }
        }
    }

    /**
     * Builds the update URL and queues one request. The reply arrives later, through the lambda
     * below or through onErrorResponse.
     */
    public final void requestDeltas()
    {
        // Skipped while STOPPED so that a late call does not restart polling.
        if (this.runState == RunState.STOPPED) {
            return;
        }

        // Set before queueing so the loop waits instead of sending a second request.
        syncState = SyncState.ACTIVE;

        // A null partner falls back to a fixed default string.
        final String partner = this.session.partner == null ? "adt" : this.session.partner;
        // The replacement only touches the literal path, so a baseUrl B and partner p give
        // B/ng/rest/p/ui/updates.
        String urlPath = this.session.baseUrl + "/ng/rest/[partner]/ui/updates".replaceAll("\\[partner\\]", partner);
        String queryString = "?since=" + Long.toString(lastSyncTime);

        // From the second request on, the query asks the server to linger 20000 ms; the 25000 ms
        // timeout below leaves room for that wait.
        if (! initialRequest) {
            queryString += "&linger=20000";
        }

        // Parsing the bare query string gives a relative Uri whose builder can append the
        // session's extra parameters. For example, "?since=0" plus a pair k=v builds to
        // "?since=0&k=v".
        Uri.Builder builder = Uri.parse(queryString).buildUpon();

        Map<String, String> queryParams = this.session.queryParams;
        if (queryParams != null) {
            for (Map.Entry<String, String> q : queryParams.entrySet()) {
                builder.appendQueryParameter(q.getKey(), q.getValue());
            }
        }

        String url = urlPath + builder.build().toString();

        // Runs when the reply has been parsed into an UpdateObjectList. It may receive null, in
        // which case only the bookkeeping before the null check happens.
        Response.Listener<UpdateObjectList> response = updates -> {

            try {
                final AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
                analyticsManager.logEvent("delta", "delta_success", "success", 1L);
            } catch (Exception ex) {
            }

            // Set first, so the loop moves on even if applying the updates below throws.
            syncState = SyncState.FINISHED;

            pruneStaleItems();

            PulseUserObject.getInstance().getCurrentSiteId();

            // stop may have been called while the request was in flight; the reply is then dropped
            // after pruning.
            if (runState == RunState.STOPPED) {
                return;
            }

            final PulseUserObject currentUser = PulseUserObject.getInstance();

            // not logged in?
            if (! currentUser.state.isLoggedIn) {
                // A logged-out user ends polling instead of having the updates applied.
                stop();
            } else if (updates != null) {
                // save timestamp for next update request.
                this.lastSyncTime = updates.timestamp;
                // Stored both in this handler, for the next since value, and in the shared user
                // state.
                currentUser.state.lastSyncTimeMillis = updates.timestamp;

                if (updates.updateObjectList != null) {

                    // Sorting by the updateType string puts "merge" before "replaceall",
                    // "replaceitem" and "replaceobject". Merged operations are therefore handled
                    // before any full or partial replacement in the same reply.
                    Collections.sort(updates.updateObjectList,
                            (first, second) -> first.updateType.compareTo(second.updateType));

                    for (UpdateObject updateObject : updates.updateObjectList) {
                        // Full replacement: every listener is called with the reply's value, even
                        // when that value is null.
                        if ("replaceall".equals(updateObject.updateType)) {
                            siteListener.call(updateObject.site);
                            summaryListener.call(updateObject.summary);
                            securityListener.call(updateObject.security);
                            shiftListener.call(updateObject.shift);
                            messagingListener.call(updateObject.messaging);
                            thermostatListener.call(updateObject.thermostatGroup);
                            sensorListener.call(updateObject.sensorGroup);
                            doorListener.call(updateObject.door);
                            lightingListener.call(updateObject.lightingGroup);
                            energyMeterListener.call(updateObject.energyMeter);
                            cameraListener.call(updateObject.camera);
                            historyListener.call(updateObject.history);
                            panelListener.call(updateObject.panel);
                            userListener.call(updateObject.user);

                            // The dashboard listener gets one combined object built from the same
                            // parts, plus the weather.
                            DashboardObject.DashboardObjectBuilder dashboardBuilder = DashboardObject.builder();
                            dashboardBuilder.thermostatGroup(updateObject.thermostatGroup);
                            dashboardBuilder.sensorGroup(updateObject.sensorGroup);
                            dashboardBuilder.door(updateObject.door);
                            dashboardBuilder.lightingGroup(updateObject.lightingGroup);
                            dashboardBuilder.energyMeter(updateObject.energyMeter);
                            dashboardBuilder.camera(updateObject.camera);
                            dashboardBuilder.summary(updateObject.summary);
                            dashboardBuilder.pcsWeather(updateObject.weather);
                            dashboardListener.call(dashboardBuilder.build());

                            historyEventsListener.call(updateObject.historyEvents);

                            // The operations listener gets an empty EventList rather than null.
                            if (updateObject.operationsGroup != null) {
                                operationsListener.call(updateObject.operationsGroup);
                            } else {
                                operationsListener.call(new EventList());
                            }

                            pushNotificationListener.call(updateObject.pushNotification);
                        } else if ("replaceobject".equals(updateObject.updateType) || "replaceitem".equals(updateObject.updateType)) {

                            // Partial update: only the parts present in the reply are passed on,
                            // and a null part leaves its listener uncalled.
                            if (updateObject.site != null) {
                                siteListener.call(updateObject.site);
                            }

                            if (updateObject.summary != null) {
                                summaryListener.call(updateObject.summary);
                            }

                            if (updateObject.security != null) {
                                securityListener.call(updateObject.security);
                            }

                            if (updateObject.shift != null) {
                                shiftListener.call(updateObject.shift);
                            }

                            if (updateObject.messaging != null) {
                                messagingListener.call(updateObject.messaging);
                            }

                            if (updateObject.thermostatGroup != null) {
                                // For replaceitem, the incoming items are merged one by one into
                                // the group already held in user state, and the whole merged group
                                // is reported. For replaceobject, the incoming group is reported
                                // as it is.
                                if ("replaceitem".equals(updateObject.updateType)) {
                                    DeviceItemGroup thermostatGroup = currentUser.state.thermostatGroup;

                                    // With no group held in user state yet, replaceitem items for
                                    // this group are neither applied nor reported. The held group
                                    // is typed as DeviceItemGroup, so it reaches the listener
                                    // through a raw Action1 call.
                                    if (thermostatGroup != null) {
                                        for(DeviceItem deviceItem : updateObject.thermostatGroup.items) {
                                            thermostatGroup.replaceItem(deviceItem);
                                        }
                                        ((Action1) thermostatListener).call(thermostatGroup);
                                    }
                                } else if ("replaceobject".equals(updateObject.updateType)) {
                                    thermostatListener.call(updateObject.thermostatGroup);
                                }
                            }

                            if (updateObject.sensorGroup != null) {
                                // Same replaceitem or replaceobject handling as for thermostats;
                                // the door, lighting, energy meter and camera groups below follow
                                // it too.
                                if ("replaceitem".equals(updateObject.updateType)) {
                                    DeviceItemGroup sensorGroup = currentUser.state.sensorGroup;

                                    if (sensorGroup != null) {
                                        for(DeviceItem deviceItem : updateObject.sensorGroup.items) {
                                            sensorGroup.replaceItem(deviceItem);
                                        }
                                        ((Action1) sensorListener).call(sensorGroup);
                                    }
                                } else if ("replaceobject".equals(updateObject.updateType)) {
                                    sensorListener.call(updateObject.sensorGroup);
                                }
                            }

                            if (updateObject.door != null) {
                                if ("replaceitem".equals(updateObject.updateType)) {
                                    DeviceItemGroup door = currentUser.state.doorGroup;

                                    if (door != null) {
                                        for(DeviceItem deviceItem : updateObject.door.items) {
                                            door.replaceItem(deviceItem);
                                        }
                                        ((Action1) doorListener).call(door);
                                    }
                                } else if ("replaceobject".equals(updateObject.updateType)) {
                                    doorListener.call(updateObject.door);
                                }
                            }
                            if (updateObject.lightingGroup != null) {
                                if ("replaceitem".equals(updateObject.updateType)) {
                                    DeviceItemGroup lightingGroup = currentUser.state.lightingGroup;

                                    if (lightingGroup != null) {
                                        for(DeviceItem deviceItem : updateObject.lightingGroup.items) {
                                            lightingGroup.replaceItem(deviceItem);
                                        }
                                        ((Action1) lightingListener).call(lightingGroup);
                                    }
                                } else if ("replaceobject".equals(updateObject.updateType)) {
                                    lightingListener.call(updateObject.lightingGroup);
                                }
                            }
                            if (updateObject.energyMeter != null) {
                                if ("replaceitem".equals(updateObject.updateType)) {
                                    DeviceItemGroup energyMeter = currentUser.state.energyMeterGroup;

                                    if (energyMeter != null) {
                                        for(DeviceItem deviceItem : updateObject.energyMeter.items) {
                                            energyMeter.replaceItem(deviceItem);
                                        }
                                        ((Action1) energyMeterListener).call(energyMeter);
                                    }
                                } else if ("replaceobject".equals(updateObject.updateType)) {
                                    energyMeterListener.call(updateObject.energyMeter);
                                }
                            }
                            if (updateObject.camera != null) {
                                if ("replaceitem".equals(updateObject.updateType)) {
                                    DeviceItemGroup camera = currentUser.state.cameraGroup;

                                    if (camera != null) {
                                        for(DeviceItem deviceItem : updateObject.camera.items) {
                                            camera.replaceItem(deviceItem);
                                        }
                                        ((Action1) cameraListener).call(camera);
                                    }
                                } else if ("replaceobject".equals(updateObject.updateType)) {
                                    cameraListener.call(updateObject.camera);
                                }
                            }

                            if (updateObject.history != null) {
                                historyListener.call(updateObject.history);
                            }

                            if (updateObject.panel != null) {
                                panelListener.call(updateObject.panel);
                            }

                            if (updateObject.user != null) {
                                userListener.call(updateObject.user);
                            }

                            // Unlike the replaceall branch, no weather is set here. The dashboard
                            // listener is called even when every part is null.
                            DashboardObject.DashboardObjectBuilder dashboardBuilder = DashboardObject.builder();
                            dashboardBuilder.thermostatGroup(updateObject.thermostatGroup);
                            dashboardBuilder.sensorGroup(updateObject.sensorGroup);
                            dashboardBuilder.door(updateObject.door);
                            dashboardBuilder.lightingGroup(updateObject.lightingGroup);
                            dashboardBuilder.energyMeter(updateObject.energyMeter);
                            dashboardBuilder.camera(updateObject.camera);
                            dashboardBuilder.summary(updateObject.summary);
                            dashboardListener.call(dashboardBuilder.build());

                            if (updateObject.historyEvents != null) {
                                historyEventsListener.call(updateObject.historyEvents);
                            }

                            if (updateObject.pushNotification != null) {
                                pushNotificationListener.call(updateObject.pushNotification);
                            }
                        } else if ("merge".equals(updateObject.updateType)) {
                            // Each incoming operation updates the pending operation with the same
                            // id, fires its pending or success callback (case-insensitive), and is
                            // then removed unless still pending. Unknown ids are ignored.
                            if (updateObject.operationsGroup != null) {
                                // The shared operation list is changed in place and then set back
                                // on the user.
                                EventList currentEventGroup = currentUser.state.operationsGroup;
                                List<OperationItem> operations = updateObject.operationsGroup.items;
                                if (operations != null) {
                                    for(OperationItem operation : operations) {
                                        String operationId = operation.id;
                                        List<OperationItem> currentItems = currentEventGroup.items;
                                        // Placeholder so that myItem is never null when the status
                                        // check below runs; it only matters when found is true.
                                        OperationItem myItem = new OperationItem();
                                        // A failure on one operation is caught here, so the
                                        // remaining operations in the reply are still merged.
                                        try {
                                            boolean found = false;
                                            // Update the matching pending operation and drop it from the list once it is no longer pending
                                            for (OperationItem item : currentItems) {
                                                if (item.id == null || !item.id.equals(operationId)) {
                                                    continue;
                                                }
                                                item.status = operation.status;
                                                item.statusTxt = operation.statusTxt;
                                                item.notifyIfFailed();
                                                if (StringUtils.equalsIgnoreCaseNullSafe("pending", item.status)) {
                                                    Action1<OperationItem> onPending = item.onPending;
                                                    if (onPending != null) {
                                                        onPending.call(item);
                                                    }
                                                }
                                                if (StringUtils.equalsIgnoreCaseNullSafe("success", item.status)) {
                                                    Action1<OperationItem> onSuccess = item.onSuccess;
                                                    if (onSuccess != null) {
                                                        onSuccess.call(item);
                                                    }
                                                }
                                                found = true;
                                                myItem = item;
                                                break;
                                            }
                                            // For example, an incoming status "Success" fires
                                            // onSuccess and then removes the item, while "PENDING"
                                            // fires onPending and leaves it in the list.
                                            if (found && !StringUtils.equalsIgnoreCaseNullSafe("pending", myItem.status)) {
                                                currentEventGroup.items.remove(myItem);
                                            }
                                        } catch (Exception e) {
                                            e.getMessage();
                                        }
                                    }
                                    // Set even when no incoming operation matched a pending one.
                                    currentUser.setOperationList(currentEventGroup);
                                }
                            }
                        }
                    }
                }
            }
        };

        // Each request builds a fresh Gson with the custom deserializers for the reply and its
        // nested types.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(UpdateObjectList.class, new UpdateObjectListDeserializer());
        gsonBuilder.registerTypeAdapter(User.class, new UserDeserializer());
        gsonBuilder.registerTypeAdapter(ActionCommand.class, new ActionCommandDeserializer());
        gsonBuilder.registerTypeAdapter(Caption.class, new CaptionDeserializer());
        gsonBuilder.registerTypeAdapter(LabelValueOption.class, new LabelValueOptionDeserializer());
        Gson gson = gsonBuilder.create();

        // Both flags in the shared user state are reset before each request.
        PulseUserObject.getInstance().state.isErrorOccurred = false;
        PulseUserObject.getInstance().state.isCallbackTriggered = false;

        // This handler is passed as the error listener, so failures reach onErrorResponse. The
        // session supplies the user name and the security token.
        Request<?> request = new AuthenticatedJsonRequest<>(Request.Method.GET, url, UpdateObjectList.class, gson, response, this, this.session.username, null, this.session.securityToken);

        // Client errors (4xx) are not retried.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(25000, 0, 0.2F) {

            // Any response status of 400 or more, 5xx included, is rethrown directly. Other
            // errors, including those without a response, go to the base policy, which allows 0
            // retries and a 25000 ms timeout.
            @Override
            public void retry(VolleyError error) throws VolleyError
            {
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode >= 400) {
                    throw error;
                } else {
                    super.retry(error);
                }
            }
        };
        request.setRetryPolicy(policy);

        this.session.addToRequestQueue(request, "deltas");

        // Cleared only after queueing, so the first request of each run has no linger parameter.
        this.initialRequest = false;
    }

    /**
     * Logs the failure, then picks the next state. If stop was already called the state becomes
     * ERROR; otherwise it becomes ERROR_RETRY, so the loop waits five seconds and requests again
     * with the same since value.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        PulseApiError err = new PulseApiError(error);
        // For example, an errorType of ABC gives the action delta_fail_abc after lowercasing.
        String eventAction = String.format("%s_%s", "delta_fail", err.errorType);
        String errStr = err.formatDetails();
        try {
            final AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
            analyticsManager.logEvent("delta",
                    eventAction.toLowerCase(),
                    errStr,
                    1L);
        } catch (Exception ex) {
        }

        if (this.runState == RunState.STOPPED) {
            syncState = SyncState.ERROR;
        } else {
            syncState = SyncState.ERROR_RETRY;
            // Stale operations are pruned on retryable errors too, so they still expire while
            // requests keep failing.
            pruneStaleItems();
        }
        // The listener gets the formatted details on every error, whether or not polling
        // continues.
        errorListener.call(errStr);
    }
}
