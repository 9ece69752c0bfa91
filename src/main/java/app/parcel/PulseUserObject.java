/*
 * Keeps the signed-in user's cached data in one PulseUserData and fans each update out to listener
 * lists. The Action1 fields built in the constructor, and the set methods, store a payload in
 * state and then call each listener in the matching list; several also rebuild a DashboardObject
 * through notifyHistoryChange. Operation items added through addOperationItemListener get the
 * failed, pending and success handlers, which log analytics, open a UserObjectDialog or toast, and
 * after a failure replay cached state to listeners. getInstance supplies one shared object, init
 * gives the handlers their contexts, and only state crosses a Parcel.
 */
package app.parcel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import app.airship.AirshipHelper;
import app.airship.PushRegistration;
import app.apptentive.WeakBooleanCallback;
import app.command.parameter.CommandParameter;
import app.command.parameter.LabelValueOption;
import app.command.parameter.SelectCommandParameter;
import app.dashboard.model.CameraGroup;
import app.dashboard.model.CurrentWeather;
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
import app.dashboard.model.PcsProviderDeviceList;
import app.dashboard.model.PendingCommand;
import app.dashboard.model.PendingCommandGroup;
import app.dashboard.model.PushNotification;
import app.dashboard.model.Security;
import app.dashboard.model.SensorGroup;
import app.dashboard.model.Shift;
import app.dashboard.model.SiteDetails;
import app.dashboard.model.Summary;
import app.dashboard.model.ThermostatGroup;
import app.dashboard.model.User;
import app.device.ui.AppContextHolder;
import app.device.ui.CollectionsKt;
import app.device.ui.ContextHolder;
import app.device.ui.OperationNotifier;
import b.a.a.d.analytics.AnalyticsManager;
import app.model.api.envelope.LocationObject;
import app.model.api.envelope.PartnerList;
import app.model.api.envelope.PcsProviderConnectObject;
import app.model.api.envelope.PcsProviderListObject;
import app.model.api.envelope.PcsProviderNestToken;
import app.model.api.envelope.PcsServiceProfileObject;
import app.model.api.envelope.PcsTokenObject;
import app.nest.tiles.NestTileProvider;
import app.net.AppHolder;
import app.prefs.SecurePrefs;
import app.security.tile.SecurityTile;
import app.site.detail.SiteDetailFragment;
import app.util.StringUtils;

import com.pelderix.pulse.R;
import com.pelderix.pulse.utils.UserObjectDialog;
import com.apptentive.android.sdk.Apptentive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import rx.functions.Action1;
import rx.Observable;

public final class PulseUserObject implements Parcelable {
    @SuppressLint({"StaticFieldLeak"})
    public static volatile PulseUserObject instance;

    public static final String TAG = PulseUserObject.class.getSimpleName();

    /**
     * Taken only by getInstance while instance is still null; reading an instance that already
     * exists never locks.
     */
    public static final Lock LOCK = new ReentrantLock();

    /**
     * Rebuilds the object through the Parcel constructor. That copy gets its state from the parcel
     * but empty listener lists, null Action1 fields and no context holders, so notifyHistoryChange
     * returns at once on it until those fields are set.
     */
    public static final Creator<PulseUserObject> CREATOR = new Creator<PulseUserObject>() {
        public PulseUserObject createFromParcel(Parcel in) {
            return new PulseUserObject(in);
        }

        public PulseUserObject[] newArray(int size) {
            return new PulseUserObject[size];
        }
    };

    /**
     * Each listener list is matched to its interface by the payload type of onChanged, not by the
     * interface name. For example, OnThermostatChange carries a LightingGroup.
     */
    public interface OnSiteSensorChange {
        void onChanged(Summary summary);
    }

    public interface OnSensorChange {
        void onChanged(Security security);
    }

    public interface OnAlarmChange {
        void onChanged(Shift shift);
    }

    public interface OnSecurityChange {
        void onChanged(Messaging messaging);
    }

    public interface OnSiteLeave {
        /**
         * Called by setSite with the new site, null included, after siteLabelList is rebuilt and
         * before the Tier1 comparison; PushRegistration is one of these listeners.
         */
        void onSiteChanged(SiteDetails site);
    }

    public interface OnRefresh {
        void onRefresh();
    }

    public interface OnPushNotificationChange {
        void onChanged(PushNotification pushNotification);
    }

    public interface OnThermostatChange {
        void onChanged(LightingGroup lightingGroup);
    }

    public interface OnLockChange {
        void onChanged(DoorGroup doorGroup);
    }

    public interface OnCameraChange {
        void onChanged(SensorGroup sensorGroup);
    }

    public interface OnPanelConfigChange {
        /**
         * Gets the combined group built by updateDashboardGroups through thermostatGroupListeners,
         * each time that method runs, even when the group is empty.
         */
        void onChanged(ThermostatGroup thermostatGroup);
    }

    public interface OnPanelStatusChange {
        /**
         * Gets only the group passed to setDashboardState, through nestThermostatListeners, after
         * the combined group has already been rebuilt.
         */
        void onChanged(ThermostatGroup thermostatGroup);
    }

    public interface OnPanelUpdate {
        /**
         * Gets only the group passed to setDashboardSensors, through pulseThermostatListeners,
         * after the combined group has already been rebuilt.
         */
        void onChanged(ThermostatGroup thermostatGroup);
    }

    public interface OnHistoryUpdate {
        void onChanged(CameraGroup cameraGroup);
    }

    public interface OnSecurityCommandChange {
        /**
         * Used by historyEventsListeners when isNotableEvent is false. The argument is the
         * HistoryEvents as received, not the merged object that state keeps.
         */
        void onChanged(HistoryEvents historyEvents);
    }

    public interface OnSecurityPendingChange {
        /**
         * Used by rendaRelListeners when isNotableEvent is true. Like the other history interface
         * it gets the incoming object rather than the merged one, and either list gets null when a
         * HISTORY operation fails.
         */
        void onChanged(HistoryEvents historyEvents);
    }

    public interface OnOperationChange {
        void onChanged(EventList eventList);
    }

    public interface OnPanelChange {
        void onChanged(PcsProviderConnectObject pcsProviderConnectObject);
    }

    public interface OnUserSettingChange {
        void onChanged(User user);
    }

    public interface OnPanelSettingChange {
        void onChanged(Panel panel);
    }

    public interface OnTimeZoneChange {
        void onChanged(PcsTokenObject pcsTokenObject);
    }

    public interface OnPendingChange {
        void onChanged(LocationObject locationObject);
    }

    public interface OnSiteLabelChange {
        void onChanged(PcsServiceProfileObject pcsServiceProfileObject);
    }

    public interface OnSiteChange {
        void onChanged(CurrentWeather currentWeather);
    }

    public interface OnHistoryChange {
        void onChanged(PcsProviderNestToken pcsProviderNestToken);
    }

    public interface OnSensorStateChange {
        void onChanged(PcsProviderListObject pcsProviderListObject);
    }

    public interface OnDashboardUpdate {
        /**
         * Called by setPcsRingDevices with the list it has just stored in state.
         */
        void onRingDevicesChanged(PcsProviderDeviceList pcsProviderDeviceList);
    }

    public interface OnLinkedDeviceChange {
        void onChanged(PcsProviderConnectObject pcsProviderConnectObject);
    }

    public interface OnDashboardSensorChange {
        /**
         * Called by setDashboardGroup with the list it has just stored as pcsPelvovikDevices.
         */
        void onPelvovikDevicesChanged(PcsProviderDeviceList pcsProviderDeviceList);
    }

    public interface OnDashboardGroupChange {
        /**
         * Called by setPcsPelvovikStagingDevices with the list it has just stored.
         */
        void onChanged(PcsProviderDeviceList pcsProviderDeviceList);
    }

    public interface OnDashboardGroupUpdate {
        /**
         * Receives each DashboardObject passed to dashboardChangeListener, whether the full
         * snapshot from notifyHistoryChange or the partial one from doFailedOperationItem; the
         * header fragment is registered here.
         */
        void onChanged(DashboardObject dashboardObject);
    }

    public interface OnFailedUserChange {
        void onChanged(PcsProviderConnectObject pcsProviderConnectObject);
    }

    public interface OnUserChange {
        void onChanged(PcsProviderConnectObject pcsProviderConnectObject);
    }

    public interface OnCommandChange {
        void onChanged(PartnerList partnerList);
    }

    public interface OnStringChange {
        /**
         * Receives strings from stringChangeListener, which keeps nothing in state;
         * PushRegistration is registered here.
         */
        void onChanged(String str);
    }

    /**
     * Set by init. doFailedOperationItem uses its appContext for strings, toasts and the failure
     * dialog, and stops before analytics and the dialog while this is null.
     */
    public AppContextHolder appContextHolder;
    /**
     * Set by init; doPendingOperationItem does nothing at all while this is null.
     */
    public ContextHolder contextHolder;
    /**
     * Set by init; while it is null doSuccessOperationItem skips push bookkeeping, dialog, toast,
     * analytics and the Apptentive query, and only its final user replay can still run.
     */
    public OperationNotifier mOperationNotifier;
    /**
     * Stays null until the first init call, which uses it as the run-once flag.
     */
    public Context appContext = null;
    /**
     * Holds every cached value plus the header fragment, security tile and push helper;
     * writeToParcel sends only this object.
     */
    public PulseUserData state = new PulseUserData();

    public List<OnDashboardGroupUpdate> dashboardGroupListeners;
    public List<OnSiteSensorChange> summaryListeners;
    public List<OnSensorChange> securityListeners;
    public List<OnSecurityChange> messagingListeners;
    public List<OnSiteLeave> siteListeners;
    public List<OnRefresh> refreshListeners;
    public List<OnPushNotificationChange> pushNotificationListeners;
    public List<OnAlarmChange> shiftListeners;
    public List<OnThermostatChange> lightingListeners;
    public List<OnLockChange> doorListeners;
    public List<OnCameraChange> sensorGroupListeners;
    public List<OnPanelConfigChange> thermostatGroupListeners;
    public List<OnPanelStatusChange> nestThermostatListeners;
    public List<OnPanelUpdate> pulseThermostatListeners;
    public List<OnHistoryUpdate> cameraGroupListeners;
    /**
     * These two history lists are copy-on-write, unlike the rest, so a listener can add or remove
     * itself from inside onChanged without the loop in historyEventsListener throwing
     * ConcurrentModificationException.
     */
    public final List<OnSecurityCommandChange> historyEventsListeners;
    public final List<OnSecurityPendingChange> rendaRelListeners;
    public List<OnOperationChange> operationListeners;
    public List<OnPanelSettingChange> panelListeners;
    public List<OnUserSettingChange> userListeners;
    public List<OnTimeZoneChange> pcsTokenListeners;
    public List<OnPendingChange> locationListeners;
    public List<OnSiteLabelChange> serviceProfileListeners;
    public List<OnSiteChange> weatherListeners;
    public List<OnHistoryChange> nestTokenListeners;
    public List<OnSensorStateChange> pcsProvidersListeners;
    public List<OnPanelChange> panelConnectListeners;
    public List<OnLinkedDeviceChange> linkedDeviceListeners;
    public List<OnFailedUserChange> failedUserListeners;
    public List<OnUserChange> userChangeListeners;
    public List<OnDashboardUpdate> ringDeviceListeners;
    public List<OnDashboardGroupChange> stagingDeviceListeners;
    public List<OnDashboardSensorChange> pelvovikDeviceListeners;
    public List<OnCommandChange> partnerListeners;
    public List<OnStringChange> stringListeners;

    /**
     * Each of these is assigned once in the no-argument constructor and stays null in a copy made
     * from a Parcel.
     */
    public Action1<String> errorOccurredListener;
    public Action1<SiteDetails> siteChangeListener;
    public Action1<Summary> summaryChangeListener;
    public Action1<Security> securityChangeListener;
    public Action1<Shift> shiftChangeListener;
    public Action1<Messaging> messagingChangeListener;
    public Action1<ThermostatGroup> thermostatChangeListener;
    public Action1<ThermostatGroup> pulseThermostatChangeListener;
    public Action1<SensorGroup> sensorGroupChangeListener;
    public Action1<DoorGroup> doorChangeListener;
    public Action1<LightingGroup> lightingChangeListener;
    public Action1<EnergyMeterGroup> energyMeterChangeListener;
    public Action1<CameraGroup> cameraChangeListener;
    public Action1<History> historyChangeListener;
    public Action1<Panel> panelUpdateListener;
    public Action1<User> userUpdateListener;
    public Action1<DashboardObject> dashboardChangeListener;
    public Action1<HistoryEvents> historyEventsListener;
    public Action1<EventList> operationListListener;
    public Action1<OperationItem> addOperationItemListener;
    public Action1<OperationItem> failedOperationItemListener;
    public Action1<OperationItem> pendingOperationItemListener;
    public Action1<OperationItem> successOperationItemListener;
    public Action1<PendingCommand> addPendingCommandListener;
    public Action1<PushNotification> pushNotificationListener;
    public Action1<String> stringChangeListener;

    /**
     * Builds the empty listener lists first, because registering the helpers and every lambda
     * below depends on them. The header fragment, security tile and push helper are then created
     * and subscribed. The lambdas read other fields through this at call time, such as
     * failedOperationItemListener inside addOperationItemListener, so assigning a field after the
     * lambda that uses it is harmless.
     */
    public PulseUserObject() {
        AppHolder appHolder = AppHolder.instance;
        this.dashboardGroupListeners = new ArrayList<>();
        this.summaryListeners = new ArrayList<>();
        this.securityListeners = new ArrayList<>();
        this.messagingListeners = new ArrayList<>();
        this.siteListeners = new ArrayList<>();
        this.refreshListeners = new ArrayList<>();
        this.pushNotificationListeners = new ArrayList<>();
        this.shiftListeners = new ArrayList<>();
        this.lightingListeners = new ArrayList<>();
        this.doorListeners = new ArrayList<>();
        this.sensorGroupListeners = new ArrayList<>();
        this.thermostatGroupListeners = new ArrayList<>();
        this.nestThermostatListeners = new ArrayList<>();
        this.pulseThermostatListeners = new ArrayList<>();
        this.cameraGroupListeners = new ArrayList<>();
        this.historyEventsListeners = new CopyOnWriteArrayList<>();
        this.rendaRelListeners = new CopyOnWriteArrayList<>();
        this.operationListeners = new ArrayList<>();
        this.panelListeners = new ArrayList<>();
        this.userListeners = new ArrayList<>();
        this.pcsTokenListeners = new ArrayList<>();
        this.locationListeners = new ArrayList<>();
        this.serviceProfileListeners = new ArrayList<>();
        this.weatherListeners = new ArrayList<>();
        this.nestTokenListeners = new ArrayList<>();
        this.pcsProvidersListeners = new ArrayList<>();
        this.panelConnectListeners = new ArrayList<>();
        this.linkedDeviceListeners = new ArrayList<>();
        this.failedUserListeners = new ArrayList<>();
        this.userChangeListeners = new ArrayList<>();
        this.ringDeviceListeners = new ArrayList<>();
        this.stagingDeviceListeners = new ArrayList<>();
        this.pelvovikDeviceListeners = new ArrayList<>();
        new ArrayList<>();
        this.partnerListeners = new ArrayList<>();
        this.stringListeners = new ArrayList<>();
        // These helpers live in state. resetState later replaces the header fragment; nothing in
        // this class replaces the other two.
        this.state.headerManager = new SiteDetailFragment();
        this.state.securityManager = new SecurityTile();
        this.state.pushManager = new PushRegistration();
        addHeaderManagerListeners(this.state.headerManager);
        SecurityTile securityManager = this.state.securityManager;
        // The security tile gets summary, security, messaging and sensor group updates;
        // siteChangeListener also resets its state directly.
        this.summaryListeners.add(securityManager);
        this.securityListeners.add(securityManager);
        this.messagingListeners.add(securityManager);
        this.sensorGroupListeners.add(securityManager);
        PushRegistration pushManager = this.state.pushManager;
        // The push helper gets forwarded strings, push notification changes and every site change.
        this.stringListeners.add(pushManager);
        this.pushNotificationListeners.add(pushManager);
        this.siteListeners.add(pushManager);

        // Ignores the message and only raises state.isErrorOccurred; nothing in this class lowers
        // it again.
        errorOccurredListener = (str) -> state.isErrorOccurred = true;

        // Order matters here: setSite runs first, and setLeavingSite runs last, so getSiteId still
        // returns the site from the previous call while the ids are compared. For example, if the
        // previous site had id "A" and this one has "B", the ids differ, refresh listeners run and
        // the security tile goes back to state 0. Then leavingSite becomes "B", so a repeat call
        // with "B" takes the else branch. On the first call leavingSite is null, so any non-null
        // site id counts as a change.
        siteChangeListener = (site) -> {
            this.state.isCallbackTriggered = true;
            setSite(site);
            SiteDetailFragment headerManager = this.state.headerManager;
            // populateSites runs only when isViewsReady is true; the new site is already in state
            // at this point either way.
            if (headerManager.isViewsReady()) {
                headerManager.populateSites();
            }
            getCurrentSiteId();
            if (!Objects.equals(getCurrentSiteId(), getSiteId())) {
                getSiteId();
                getCurrentSiteId();
                for (OnRefresh onRefresh : this.refreshListeners) {
                    onRefresh.onRefresh();
                }
                // On a real change the tile's state goes back to 0, resetAndRefresh runs for
                // indexes 0 and 1 in that order, and both shown flags are cleared so they start
                // false for the new site.
                SecurityTile tile = this.state.securityManager;
                tile.state = 0;
                tile.resetAndRefresh(0);
                tile.resetAndRefresh(1);
                tile.alarmOffShown = false;
                tile.disarmUnclearShown = false;
            } else {
                getSiteId();
                getCurrentSiteId();
            }
            setLeavingSite(site);
        };

        summaryChangeListener = (summary) -> {
            // Stored first, so any listener that reads state.summary sees the new value; the
            // security tile and the header fragment are among the listeners.
            this.state.summary = summary;
            for (OnSiteSensorChange onHdvSummaryChanged : summaryListeners) {
                onHdvSummaryChanged.onChanged(summary);
            }
        };

        Action1<CurrentWeather> weatherChangeListener = this::setPanelSettings;

        securityChangeListener = (security) -> {
            this.state.security = security;
            for (OnSensorChange onHdvSecurityChanged : securityListeners) {
                onHdvSecurityChanged.onChanged(security);
            }
        };

        shiftChangeListener = (shift) -> {
            this.state.shift = shift;
            for (OnAlarmChange onShiftChanged : shiftListeners) {
                onShiftChanged.onChanged(shift);
            }
        };

        messagingChangeListener = (messaging) -> {
            this.state.messaging = messaging;
            for (OnSecurityChange onHdvMessagingChanged : messagingListeners) {
                onHdvMessagingChanged.onChanged(messaging);
            }
        };

        // The argument is ignored: the combined group is always rebuilt from
        // state.pulseThermostatGroup and state.nestThermostatGroup. doFailedOperationItem uses
        // this to re-notify thermostat listeners after a THERMO failure.
        thermostatChangeListener = (thermostatGroup) -> updateDashboardGroups();

        Action1<ThermostatGroup> nestThermostatChangeListener = (thermostatGroup) -> setDashboardState(thermostatGroup);

        // Goes through setDashboardSensors, which stores the group, rebuilds the combined group
        // and notifies pulseThermostatListeners; unlike setDashboardState it does not end with
        // notifyHistoryChange.
        pulseThermostatChangeListener = (thermostatGroup) -> setDashboardSensors(thermostatGroup);

        sensorGroupChangeListener = (sensorGroup) -> {
            this.state.sensorGroup = sensorGroup;
            for (OnCameraChange onSensorGroupChanged : sensorGroupListeners) {
                onSensorGroupChanged.onChanged(sensorGroup);
            }
        };

        // Like siteChangeListener, this one sets isCallbackTriggered before storing the group and
        // notifying.
        doorChangeListener = (doorGroup) -> {
            PulseUserData data = this.state;
            data.isCallbackTriggered = true;
            data.doorGroup = doorGroup;
            for (OnLockChange onDoorGroupChanged : doorListeners) {
                onDoorGroupChanged.onChanged(doorGroup);
            }
        };

        lightingChangeListener = (lightingGroup) -> {
            this.state.lightingGroup = lightingGroup;
            for (OnThermostatChange onLightGroupChanged : lightingListeners) {
                onLightGroupChanged.onChanged(lightingGroup);
            }
        };

        // Store only: this class keeps no listener list for energy meters, so the value reaches
        // listeners only inside the DashboardObject built by notifyHistoryChange.
        energyMeterChangeListener = (energyMeterGroup) -> state.energyMeterGroup = energyMeterGroup;

        cameraChangeListener = (cameraGroup) -> {
            state.cameraGroup = cameraGroup;
            for (OnHistoryUpdate onCameraGroupChanged : cameraGroupListeners) {
                onCameraGroupChanged.onChanged(cameraGroup);
            }
        };

        // Store only; no list is notified and notifyHistoryChange does not include this value.
        historyChangeListener = (history) -> state.history = history;

        panelUpdateListener = (panel) -> {
            // Listeners get state.panel after the store, which is the same object as the argument.
            this.state.panel = panel;
            for (OnPanelSettingChange onPanelSettingChanged : panelListeners) {
                onPanelSettingChanged.onChanged(this.state.panel);
            }
        };

        userUpdateListener = (user) -> {
            this.state.user = user;
            for (OnUserSettingChange onUserSettingChanged : userListeners) {
                onUserSettingChanged.onChanged(this.state.user);
            }
        };

        // Nothing is stored; each call passes the object straight to dashboardGroupListeners, the
        // header fragment among them.
        dashboardChangeListener = (dashboardObject) -> {
            for (OnDashboardGroupUpdate onDashboardGroupChanged : dashboardGroupListeners) {
                onDashboardGroupChanged.onChanged(dashboardObject);
            }
        };

        // Picks the slot by isNotableEvent: rendaRel when true, historyEvents when false. An
        // incoming object with the same eventId as the stored one is merged into it; a different
        // id, or null on either side, replaces it. For example, stored E1 plus incoming E1 gives
        // the merge of the two, incoming E2 replaces it with E2, and null clears the slot, which
        // is what a HISTORY failure sends.
        historyEventsListener = (historyEvents) -> {
            PulseUserData data = this.state;
            if (data.isNotableEvent) {
                HistoryEvents rendaRel = data.rendaRel;
                if (rendaRel != null && historyEvents != null) {
                    if (Objects.equals(rendaRel.eventId, historyEvents.eventId)) {
                        this.state.rendaRel = PulseUserData.merge(this.state.rendaRel, historyEvents);
                    } else {
                        this.state.rendaRel = historyEvents;
                    }
                } else {
                    this.state.rendaRel = historyEvents;
                }
                // Listeners get the incoming object, not the merged result; state.rendaRel holds
                // the merged view.
                for (OnSecurityPendingChange onHistoryEventsMerged : rendaRelListeners) {
                    onHistoryEventsMerged.onChanged(historyEvents);
                }
            } else {
                HistoryEvents currentEvents = data.historyEvents;
                if (currentEvents != null && historyEvents != null) {
                    if (Objects.equals(currentEvents.eventId, historyEvents.eventId)) {
                        this.state.historyEvents = PulseUserData.merge(this.state.historyEvents, historyEvents);
                    } else {
                        this.state.historyEvents = historyEvents;
                    }
                } else {
                    this.state.historyEvents = historyEvents;
                }
                // Same rule as the other branch: historyEventsListeners get the incoming object,
                // while state.historyEvents holds the merged one.
                for (OnSecurityCommandChange onHistoryEventsMerged : historyEventsListeners) {
                    onHistoryEventsMerged.onChanged(historyEvents);
                }
            }
        };

        // Replaces the whole operations group through setOperationList, so items queued earlier by
        // addOperationItemListener are gone unless the new list holds them.
        operationListListener = (eventList) -> setOperationList(eventList);

        // Handlers are filled in only where the item has none, so handlers set by the caller are
        // kept. A null item adds nothing, but state.operationsGroup is still read afterwards and
        // must be non-null either way.
        addOperationItemListener = (operationItem) -> {
            String message = "PulseUserObject.mAddOperationItemListener:" + operationItem;
            if (operationItem != null) {
                if (operationItem.onFailed == null) {
                    operationItem.onFailed = failedOperationItemListener;
                }
                if (operationItem.onPending == null) {
                    operationItem.onPending = pendingOperationItemListener;
                }
                if (operationItem.onSuccess == null) {
                    operationItem.onSuccess = successOperationItemListener;
                }
                state.operationsGroup.items.add(operationItem);
            }
            state.operationsGroup.toString();
        };

        // Always asks for the error toast or dialog, unlike a direct doFailedOperationItem call,
        // which may pass false.
        failedOperationItemListener = (operationItem) -> {
            String message = "PulseUserObject.mFailedOperationItemListener:" + operationItem;
            doFailedOperationItem(operationItem, /* showErrorMessage */ true);
        };

        pendingOperationItemListener = (operationItem) -> {
            String message = "PulseUserObject.mPendingOperationItemListener:" + operationItem;
            doPendingOperationItem(operationItem);
        };

        successOperationItemListener = (operationItem) -> {
            String message = "PulseUserObject.mSuccessOperationItemListener:" + operationItem;
            doSuccessOperationItem(operationItem);
        };

        // A command without an id is dropped. Kept commands wait in pendingCommandGroup until
        // updateDashboardGroups finds a thermostat with the same id and no pending operation. The
        // command must be non-null because toString is called on it.
        addPendingCommandListener = (command) -> {
            String message = "PulseUserObject.mAddPendingCommandListener:" + command;
            command.toString();
            PendingCommandGroup group = this.state.pendingCommandGroup;
            if (!TextUtils.isEmpty(command.id)) {
                group.commands.add(command);
            }
        };

        // Goes through setPushNotification, so the value is stored before any listener runs.
        pushNotificationListener = (pushNotification) -> {
            String message = "Received updated PushNotification object " + pushNotification;
            setPushNotification(pushNotification);
        };

        // Forwards only; nothing is kept in state.
        stringChangeListener = (str) -> {
            for (OnStringChange onStringChanged : stringListeners) {
                onStringChanged.onChanged(str);
            }
        };
    }

    /**
     * Double-checked creation: the unlocked check keeps the common path lock-free, and the second
     * check under LOCK stops two threads that both saw null from building two objects.
     */
    public static PulseUserObject getInstance() {
        if (instance == null) {
            LOCK.lock();
            try {
                if (instance == null) {
                    instance = new PulseUserObject();
                }
            } finally {
                LOCK.unlock();
            }
        }
        return instance;
    }

    /**
     * Synchronized, and only the first call does any work because appContext is non-null
     * afterwards. The application context is kept rather than the caller's, so the singleton does
     * not hold an Activity, while the three holders get the context as given. setActive(false)
     * then starts logged out and clears the authorized flags.
     */
    public synchronized void init(Context context) {
        context.getClass().getSimpleName();
        if (this.appContext == null) {
            instance.appContext = context.getApplicationContext();
            this.appContextHolder = new AppContextHolder(context);
            this.contextHolder = new ContextHolder(context);
            this.mOperationNotifier = new OperationNotifier(context);
            setActive(false);
        }
    }

    // True when the active site's features do not include quick rules.
    public boolean isQuickRulesSite() {
        // With no site, or a site with an empty id, the answer is false. A null feature string
        // counts as empty, so such a site returns true.
        if (hasSite()) {
            SiteDetails site = this.state.site;
            if (site != null) {
                String features = site.deferredFeatures;
                if (!(features == null ? "" : features).contains("quickRules")) {
                    return true;
                }
            }
        }
        return false;
    }

    // True when the active site has a service profile other than Tier1.
    public boolean isTier1Site() {
        boolean hasSite = hasSite();
        PcsServiceProfileObject serviceProfileObject = this.state.pcsServiceProfile;
        String serviceProfile;
        boolean isTier1;
        if (serviceProfileObject != null && (serviceProfile = serviceProfileObject.serviceProfile) != null) {
            isTier1 = serviceProfile.equalsIgnoreCase("Tier1");
        } else {
            isTier1 = true;
        }
        return hasSite && !isTier1;
    }

    /**
     * True only when a service profile is loaded and its level is above 1; level 1, level 0 or a
     * missing profile all give false.
     */
    public boolean hasMultipleSites() {
        PcsServiceProfileObject serviceProfileObject = this.state.pcsServiceProfile;
        return serviceProfileObject != null && serviceProfileObject.level > 1;
    }

    /**
     * Same test as hasMultipleSites: a loaded profile with level above 1.
     */
    public boolean hasMultipleSitesCheck() {
        PcsServiceProfileObject serviceProfileObject = this.state.pcsServiceProfile;
        return serviceProfileObject != null && serviceProfileObject.level > 1;
    }

    /**
     * A site without an id counts the same as no site.
     */
    public boolean hasSite() {
        SiteDetails pulseSite = this.state.site;
        return pulseSite != null && !StringUtils.isNullOrEmpty(pulseSite.id);
    }

    /**
     * Same test again: a loaded profile with level above 1, false otherwise.
     */
    public boolean hasMultipleSitesOther() {
        PcsServiceProfileObject serviceProfileObject = this.state.pcsServiceProfile;
        return serviceProfileObject != null && serviceProfileObject.level > 1;
    }

    /**
     * Rebuilds state.thermostatGroup from the pulse items followed by the nest items, skipping
     * null or empty groups, so 2 and 3 items give 5 in that order and neither gives an empty list.
     * Then, if commands are queued, each device with no pending operation has its first queued
     * command with the same id removed and executed. Listeners are notified each time, even when
     * the group is empty.
     */
    public final void updateDashboardGroups() {
        ThermostatGroup.ThermostatGroupBuilder thermostatGroupBuilder = ThermostatGroup.newBuilder();
        ArrayList<DeviceItem> arrayList = new ArrayList<>();
        DeviceItemGroup pulseGroup = this.state.pulseThermostatGroup;
        if (pulseGroup != null && !CollectionsKt.isNullOrEmpty(pulseGroup.items)) {
            arrayList.addAll(pulseGroup.items);
        }
        DeviceItemGroup nestGroup = this.state.nestThermostatGroup;
        if (nestGroup != null && !CollectionsKt.isNullOrEmpty(nestGroup.items)) {
            arrayList.addAll(nestGroup.items);
        }
        thermostatGroupBuilder.itemList = arrayList;
        this.state.thermostatGroup = thermostatGroupBuilder.build();
        List<DeviceItem> list = this.state.thermostatGroup.items;
        if (!list.isEmpty() && !this.state.pendingCommandGroup.commands.isEmpty()) {
            for (DeviceItem deviceItem : list) {
                String locId = deviceItem.id;
                // A device is skipped while findPendingOperation returns an item with a non-empty
                // id, so a queued command does not go out while one is still pending for that
                // device.
                if (StringUtils.isNullOrEmpty(findPendingOperation(locId).id)) {
                    PendingCommandGroup group = this.state.pendingCommandGroup;
                    // All-null placeholder: if no queued command matches, its null id makes the
                    // check below skip execution.
                    PendingCommand pendingCommand = new PendingCommand(null, null, null, null, null, null, null);
                    // Take the first queued command for this device out of the group.
                    if (!group.commands.isEmpty()) {
                        Iterator<PendingCommand> iterator = group.commands.iterator();
                        while (iterator.hasNext()) {
                            PendingCommand candidate = iterator.next();
                            if (Objects.equals(locId, candidate.id)) {
                                // The loop breaks right after the removal, so the iterator is
                                // never advanced over a changed list; only the first match is
                                // taken. For example, queue [t1:heat, t2:cool, t1:off] and device
                                // t1 takes heat, leaving [t2:cool, t1:off].
                                group.commands.remove(candidate);
                                pendingCommand = candidate;
                                break;
                            }
                        }
                    }
                    if (!StringUtils.isNullOrEmpty(pendingCommand.id)) {
                        String command = pendingCommand.command;
                        // executeCmd receives the command's client, params and category together
                        // with this object's queue and failure handlers.
                        deviceItem.executeCmd(pendingCommand.client, command, pendingCommand.params, pendingCommand.category, this.addOperationItemListener, this.failedOperationItemListener);
                    }
                }
            }
        }
        for (OnPanelConfigChange onThermostatGroupChanged : this.thermostatGroupListeners) {
            onThermostatGroupChanged.onChanged(this.state.thermostatGroup);
        }
    }

    /**
     * Only state is written. Listener lists, Action1 fields and the context holders are not, and
     * the Parcel constructor leaves them empty or null.
     */
    public void writeToParcel(Parcel outs, int flags) {
        outs.writeTypedObject(this.state, flags);
    }

    public void setDashboardGroup(PcsProviderDeviceList pcsProviders) {
        // Stores the list as pcsPelvovikDevices and notifies pelvovikDeviceListeners; no dashboard
        // rebuild follows.
        this.state.pcsPelvovikDevices = pcsProviders;
        for (OnDashboardSensorChange onPcsProviderChanged : this.pelvovikDeviceListeners) {
            onPcsProviderChanged.onPelvovikDevicesChanged(this.state.pcsPelvovikDevices);
        }
    }

    public final void setDashboardSensors(ThermostatGroup thermostatGroup) {
        // Order: store, rebuild the combined group, which notifies thermostatGroupListeners, then
        // notify pulseThermostatListeners, so those see the combined group already updated.
        this.state.pulseThermostatGroup = thermostatGroup;
        updateDashboardGroups();
        for (OnPanelUpdate onThermostatGroupChanged : this.pulseThermostatListeners) {
            onThermostatGroupChanged.onChanged(this.state.pulseThermostatGroup);
        }
    }

    public void setLeavingSite(SiteDetails site) {
        String message = "setLeavingSite() " + site;
        // getSiteId reads this value, and siteChangeListener writes it last so its comparison
        // still sees the previous site.
        this.state.leavingSite = site;
    }

    public final void setPushNotification(PushNotification pushNotification) {
        String message = "setPushNotification() " + pushNotification;
        // Listeners include PushRegistration, and each gets the value stored here.
        this.state.pushNotification = pushNotification;
        for (OnPushNotificationChange onPushNotificationReceived : this.pushNotificationListeners) {
            onPushNotificationReceived.onChanged(pushNotification);
        }
    }

    public void setOperationList(EventList operationList) {
        // Replaces the group object itself; addOperationItemListener and findPendingOperation then
        // work on this list, which must not be null.
        this.state.operationsGroup = operationList;
        for (OnOperationChange onEventListChanged : this.operationListeners) {
            onEventListChanged.onChanged(operationList);
        }
    }

    /**
     * Returns the first item whose deviceId equals the given id and whose status is exactly
     * pending; a null or empty id, an empty list or no match gives a new OperationItem instead of
     * null. For example, items [t1 done, t1 pending] with t1 return the second one.
     */
    public OperationItem findPendingOperation(String deviceId) {
        EventList operations = this.state.operationsGroup;
        OperationItem result = new OperationItem();
        if (!StringUtils.isNullOrEmpty(deviceId) && !operations.items.isEmpty()) {
            for (OperationItem operationItem : operations.items) {
                if (deviceId.equals(operationItem.deviceId) && "pending".equals(operationItem.status)) {
                    return operationItem;
                }
            }
        }
        return result;
    }

    /**
     * Returns at once while dashboardChangeListener is null, as in a copy made from a Parcel.
     * Otherwise it bundles the current values of nine state fields, nulls included, into one
     * DashboardObject, so listeners always get a full snapshot from here.
     */
    public void notifyHistoryChange() {
        if (dashboardChangeListener == null) {
            return;
        }
        PulseUserData data = this.state;
        ThermostatGroup thermostatGroup = data.thermostatGroup;
        SensorGroup sensorGroup = data.sensorGroup;
        DoorGroup doorGroup = data.doorGroup;
        LightingGroup lightingGroup = data.lightingGroup;
        EnergyMeterGroup energyMeterGroup = data.energyMeterGroup;
        CameraGroup cameraGroup = data.cameraGroup;
        Summary summary = data.summary;
        CurrentWeather currentWeather = data.pcsWeather;
        PcsProviderListObject pcsProvider = data.pcsProviders;
        DashboardObject.DashboardObjectBuilder builder = DashboardObject.builder();
        builder.thermostatGroup(thermostatGroup);
        builder.sensorGroup(sensorGroup);
        builder.door(doorGroup);
        builder.lightingGroup(lightingGroup);
        builder.energyMeter(energyMeterGroup);
        builder.camera(cameraGroup);
        builder.summary(summary);
        builder.pcsWeather(currentWeather);
        builder.pcsProviders(pcsProvider);
        DashboardObject dashboardObject = builder.build();
        dashboardChangeListener.call(dashboardObject);
    }

    public void setPcsPelvovikStagingDevices(PcsProviderDeviceList pcsProviderDeviceList) {
        // Stores and notifies stagingDeviceListeners only; no dashboard rebuild follows.
        this.state.pcsPelvovikStagingDevices = pcsProviderDeviceList;
        for (OnDashboardGroupChange onStagingDevicesChanged : this.stagingDeviceListeners) {
            onStagingDevicesChanged.onChanged(this.state.pcsPelvovikStagingDevices);
        }
    }

    /**
     * prevTier1 is read before state.site changes, because isTier1Site depends on hasSite. The
     * site label list is cleared only when the first label group has parameters; otherwise the
     * previous list is kept. The first parameter must be a SelectCommandParameter or the cast
     * throws. The current site's own value is left out, and getCurrentSiteId already returns the
     * new site here. For example, options [A, B, C] with new site B give [A, C]. A null site
     * leaves the list unchanged, and site listeners receive null.
     */
    public final void setSite(SiteDetails pulseSite) {
        String message = "setSite() " + pulseSite;
        boolean prevTier1 = isTier1Site();
        this.state.site = pulseSite;
        String labelMessage = "setSiteLabelList() " + pulseSite;
        if (pulseSite != null && CollectionsKt.isNotEmpty(pulseSite.commands)) {
            List<CommandParameter> parameters = pulseSite.commands.get(0).commandParameterList;
            if (CollectionsKt.isNotEmpty(parameters)) {
                CommandParameter parameter = parameters.get(0);
                this.state.siteLabelList.clear();
                List<LabelValueOption> options = ((SelectCommandParameter) parameter).options;
                if (CollectionsKt.isNotEmpty(options)) {
                    for (LabelValueOption labelValueOption : options) {
                        if (!Objects.equals(getCurrentSiteId(), labelValueOption.value)) {
                            this.state.siteLabelList.add(labelValueOption.value);
                        }
                    }
                }
            }
        }
        for (OnSiteLeave onSiteChanged : this.siteListeners) {
            onSiteChanged.onSiteChanged(pulseSite);
        }
        // prevTier1 was read before the site changed. For example, with a Tier2 profile, going
        // from no site to a site with an id flips false to true and calls notifyHistoryChange;
        // switching between two sites with ids leaves it true and sends nothing.
        if (prevTier1 != isTier1Site()) {
            notifyHistoryChange();
        }
    }

    /**
     * These four lists are the ones resetState removes the old fragment from; a list added here
     * needs a matching removal there.
     */
    public final void addHeaderManagerListeners(SiteDetailFragment headerManager) {
        this.summaryListeners.add(headerManager);
        this.messagingListeners.add(headerManager);
        this.sensorGroupListeners.add(headerManager);
        this.dashboardGroupListeners.add(headerManager);
    }

    public void setPcsToken(PcsTokenObject pcsTokenObject) {
        // Stores and notifies pcsTokenListeners; no dashboard rebuild follows.
        this.state.pcsToken = pcsTokenObject;
        for (OnTimeZoneChange onPcsTokenChanged : this.pcsTokenListeners) {
            onPcsTokenChanged.onChanged(this.state.pcsToken);
        }
    }

    /**
     * Creates the same empty lists as the other constructor but registers no helpers and assigns
     * no Action1 fields; state comes entirely from the parcel.
     */
    public PulseUserObject(Parcel ins) {
        AppHolder appHolder = AppHolder.instance;
        this.dashboardGroupListeners = new ArrayList<>();
        this.summaryListeners = new ArrayList<>();
        this.securityListeners = new ArrayList<>();
        this.messagingListeners = new ArrayList<>();
        this.siteListeners = new ArrayList<>();
        this.refreshListeners = new ArrayList<>();
        this.pushNotificationListeners = new ArrayList<>();
        this.shiftListeners = new ArrayList<>();
        this.lightingListeners = new ArrayList<>();
        this.doorListeners = new ArrayList<>();
        this.sensorGroupListeners = new ArrayList<>();
        this.thermostatGroupListeners = new ArrayList<>();
        this.nestThermostatListeners = new ArrayList<>();
        this.pulseThermostatListeners = new ArrayList<>();
        this.cameraGroupListeners = new ArrayList<>();
        this.historyEventsListeners = new CopyOnWriteArrayList<>();
        this.rendaRelListeners = new CopyOnWriteArrayList<>();
        this.operationListeners = new ArrayList<>();
        this.panelListeners = new ArrayList<>();
        this.userListeners = new ArrayList<>();
        this.pcsTokenListeners = new ArrayList<>();
        this.locationListeners = new ArrayList<>();
        this.serviceProfileListeners = new ArrayList<>();
        this.weatherListeners = new ArrayList<>();
        this.nestTokenListeners = new ArrayList<>();
        this.pcsProvidersListeners = new ArrayList<>();
        this.panelConnectListeners = new ArrayList<>();
        this.linkedDeviceListeners = new ArrayList<>();
        this.failedUserListeners = new ArrayList<>();
        this.userChangeListeners = new ArrayList<>();
        this.ringDeviceListeners = new ArrayList<>();
        this.stagingDeviceListeners = new ArrayList<>();
        this.pelvovikDeviceListeners = new ArrayList<>();
        new ArrayList<>();
        this.partnerListeners = new ArrayList<>();
        this.stringListeners = new ArrayList<>();
        this.state = ins.readTypedObject(PulseUserData.CREATOR);
    }

    /**
     * Tier1 status is read before and after the store; listeners run first, and
     * notifyHistoryChange follows only on a flip. For example, with a site loaded, going from no
     * profile to Tier2 flips false to true, Tier2 to tier1 flips back, and Tier2 to Tier3 sends
     * nothing.
     */
    public void setPcsServiceProfile(PcsServiceProfileObject pcsServiceProfileObject) {
        boolean prevTier1 = isTier1Site();
        this.state.pcsServiceProfile = pcsServiceProfileObject;
        boolean currTier1 = isTier1Site();
        for (OnSiteLabelChange onPcsServiceProfileChanged : this.serviceProfileListeners) {
            onPcsServiceProfileChanged.onChanged(this.state.pcsServiceProfile);
        }
        if (prevTier1 != currTier1) {
            notifyHistoryChange();
        }
    }

    /**
     * Returns the id of leavingSite, the site recorded by the last siteChangeListener call, not
     * the active one; getCurrentSiteId reads state.site.
     */
    public String getSiteId() {
        SiteDetails site = this.state.leavingSite;
        return site != null ? site.id : null;
    }

    /**
     * Store, rebuild the combined thermostat group, notify nestThermostatListeners, then rebuild
     * the whole dashboard; setDashboardSensors stops before the last step.
     */
    public void setDashboardState(ThermostatGroup thermostatGroup) {
        this.state.nestThermostatGroup = thermostatGroup;
        updateDashboardGroups();
        for (OnPanelStatusChange nestThermostatChanged : this.nestThermostatListeners) {
            nestThermostatChanged.onChanged(this.state.nestThermostatGroup);
        }
        notifyHistoryChange();
    }

    /**
     * Stores the weather, notifies weatherListeners, then rebuilds the dashboard, which carries
     * the weather as pcsWeather.
     */
    public void setPanelSettings(CurrentWeather currentWeather) {
        this.state.pcsWeather = currentWeather;
        for (OnSiteChange onCurrentWeatherChanged : this.weatherListeners) {
            onCurrentWeatherChanged.onChanged(currentWeather);
        }
        notifyHistoryChange();
    }

    /**
     * Null when no site is set; the id may also be empty, which hasSite treats the same as no
     * site.
     */
    public String getCurrentSiteId() {
        SiteDetails site = this.state.site;
        return site != null ? site.id : null;
    }

    public void setPcsNestToken(PcsProviderNestToken pcsProviderNestToken) {
        // Stores and notifies nestTokenListeners; no dashboard rebuild follows.
        this.state.pcsProviderNestToken = pcsProviderNestToken;
        for (OnHistoryChange onPcsProviderNestTokenChanged : this.nestTokenListeners) {
            onPcsProviderNestTokenChanged.onChanged(this.state.pcsProviderNestToken);
        }
    }

    /**
     * The provider list is also part of the dashboard snapshot, so this setter ends with
     * notifyHistoryChange.
     */
    public void setPcsProviders(PcsProviderListObject pcsProviderListObject) {
        this.state.pcsProviders = pcsProviderListObject;
        for (OnSensorStateChange onPcsProvidersChanged : this.pcsProvidersListeners) {
            onPcsProvidersChanged.onChanged(this.state.pcsProviders);
        }
        notifyHistoryChange();
    }

    public void setPcsRingDevices(PcsProviderDeviceList pcsProviderDeviceList) {
        // Stores and notifies ringDeviceListeners; no dashboard rebuild follows.
        this.state.pcsRingDevices = pcsProviderDeviceList;
        for (OnDashboardUpdate onRingDevicesChanged : this.ringDeviceListeners) {
            onRingDevicesChanged.onRingDevicesChanged(this.state.pcsRingDevices);
        }
    }

    public void setPcsPartners(PartnerList partnerList) {
        // Stores and notifies partnerListeners; no dashboard rebuild follows.
        this.state.pcsPartners = partnerList;
        for (OnCommandChange onPcsPartnerChanged : this.partnerListeners) {
            onPcsPartnerChanged.onChanged(this.state.pcsPartners);
        }
    }

    /**
     * Writes the flag to state, to four authorized flags on AppHolder.instance, which must already
     * exist, and to the push helper's deviceReady. Only true starts push registration and the
     * version migration; false just sets the flags.
     */
    public void setActive(boolean loggedIn) {
        PulseUserData data = this.state;
        data.isLoggedIn = loggedIn;
        AppHolder appHolder = AppHolder.instance;
        appHolder.sessionSettings.authorized = loggedIn;
        appHolder.serviceConfig.authorized = loggedIn;
        appHolder.networkConfig.authorized = loggedIn;
        appHolder.sessionState.authorized = loggedIn;
        PushRegistration pushManager = data.pushManager;
        pushManager.deviceReady = loggedIn;
        if (loggedIn) {
            pushManager.maybeRegisterPush();
            pushManager.migrateAppVersion();
        }
    }

    /**
     * Everything except the final user replay needs mOperationNotifier from init, and a null item
     * does nothing. In order it records push registration changes, opens a USER dialog or the
     * camera snapshot toast, logs rest_operation_success, queries Apptentive, and then, while
     * logged in, replays the user for password and security question changes.
     */
    private void doSuccessOperationItem(OperationItem operationItem) {
        String message = "doSuccessOperationItem() " + operationItem;
        OperationNotifier notifier = mOperationNotifier;
        if (notifier != null && operationItem != null) {
            OperationItem.Category category = operationItem.category;
            PulseUserObject userObject = getInstance();
            int ordinal = category.ordinal();
            // The two ordinals tested here are the ones the analytics switch below names
            // push_register and push_unregister. The current channel id is stored as registered or
            // unregistered, and nothing is stored when it is empty.
            if (ordinal == 11) {
                PushRegistration pushManager = userObject.state.pushManager;
                String channelId = AirshipHelper.getChannelId();
                if (!TextUtils.isEmpty(channelId)) {
                    pushManager.storeEncrypted(channelId, "registered");
                }
            } else if (ordinal == 12) {
                PushRegistration pushManager = userObject.state.pushManager;
                String channelId = AirshipHelper.getChannelId();
                if (!TextUtils.isEmpty(channelId)) {
                    pushManager.storeEncrypted(channelId, "unregistered");
                }
            }
            OperationItem.Category itemCategory = operationItem.category;
            // Every USER item opens a dialog; the three known device ids choose its title, text
            // and icon, and it is never cancelable.
            if (itemCategory == OperationItem.Category.USER) {
                Boolean cancelable = false;
                String itemId = operationItem.id;
                String title;
                String dialogMessage;
                Integer icon;
                if ("USER_CHANGE_DISPLAY_NAME".equals(operationItem.deviceId)) {
                    title = notifier.context.getString(R.string.change_display_name);
                    dialogMessage = notifier.context.getString(R.string.success_displayname);
                    icon = R.drawable.nav_settings;
                } else if ("USER_CHANGE_PASSWORD".equals(operationItem.deviceId)) {
                    SecurePrefs securePrefs = SecurePrefs.getInstance();
                    String password = "";
                    if (!SecurePrefs.storageDisabled) {
                        // The stored value is Base64-decoded and decrypted, then written to state
                        // and stored again through storePassword; when storage is disabled or
                        // nothing is stored, an empty string goes to both.
                        password = securePrefs.prefsStore.preferences.getString("00100110", "");
                        if (!password.isEmpty()) {
                            password = new String(securePrefs.decrypt(Base64.decode(password, 0)));
                        }
                    }
                    getInstance().state.password = password;
                    securePrefs.storePassword(password);
                    title = notifier.context.getString(R.string.change_pwd);
                    dialogMessage = notifier.context.getString(R.string.password_changed);
                    icon = R.drawable.nav_settings;
                } else if ("USER_CHANGE_SEC_QNS".equals(operationItem.deviceId)) {
                    title = notifier.context.getString(R.string.sec_qn);
                    dialogMessage = notifier.context.getString(R.string.sec_qn_save_success);
                    icon = R.drawable.nav_settings;
                } else {
                    // Any other USER device id still opens the dialog, with null title and message
                    // and no icon extra.
                    title = null;
                    dialogMessage = null;
                    icon = null;
                }
                Context context = notifier.context;
                Intent intent = new Intent(context, UserObjectDialog.class);
                intent.putExtra("name", title);
                intent.putExtra("action", (String) null);
                intent.putExtra("message", dialogMessage);
                intent.putExtra("deviceId", itemId);
                intent.putExtra("history_lost", (String) null);
                if (icon != null) {
                    intent.putExtra("icon", icon.intValue());
                }
                if (cancelable != null) {
                    intent.putExtra("cancelable", cancelable.booleanValue());
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notifier.context.startActivity(intent);
            } else if (itemCategory == OperationItem.Category.CAMERA && "captureSnapshot".equals(operationItem.operation) && "captureSnapshot".equals(operationItem.operation)) {
                Toast.makeText(notifier.context, R.string.camera_snapshot_taken, Toast.LENGTH_SHORT).show();
            }
            String eventCategory;
            // Maps the category ordinal to an analytics name; ordinals 0 and 7, and any above 13,
            // log as unknown.
            switch (operationItem.category.ordinal()) {
                case 1:
                    eventCategory = "security";
                    break;
                case 2:
                    eventCategory = "sensors";
                    break;
                case 3:
                    eventCategory = "lock";
                    break;
                case 4:
                    eventCategory = "thermostat";
                    break;
                case 5:
                    eventCategory = "light";
                    break;
                case 6:
                    eventCategory = "camera";
                    break;
                case 8:
                    eventCategory = "mode";
                    break;
                case 9:
                    eventCategory = "history";
                    break;
                case 10:
                    eventCategory = "switch_site";
                    break;
                case 11:
                    eventCategory = "push_register";
                    break;
                case 12:
                    eventCategory = "push_unregister";
                    break;
                case 13:
                    eventCategory = "link_device";
                    break;
                default:
                    eventCategory = "unknown";
                    break;
            }
            String operation = operationItem.operation;
            // The null check comes first, so a SECURITY item with no operation logs set_unknown;
            // otherwise SECURITY logs its device name, which may be null, and the rest log their
            // operation.
            if (operation == null) {
                operation = "set_unknown";
            } else if (operationItem.category == OperationItem.Category.SECURITY) {
                operation = operationItem.deviceName;
            }
            AnalyticsManager.getInstance().logEvent(eventCategory, "rest_operation_success", operation, 1L);
            // A null success message skips both the callback and the query. Otherwise the callback
            // is set on the notifier before Apptentive is asked, and it passes the message and the
            // can-show answer to notifyResult.
            String interactionEvent = notifier.getSuccessMessage(operationItem);
            if (interactionEvent != null) {
                notifier.callback = canShow -> notifier.notifyResult(interactionEvent, canShow);
            }
            String event = notifier.getSuccessMessage(operationItem);
            if (event != null) {
                Apptentive.queryCanShowInteraction(event, new WeakBooleanCallback(notifier.callback));
            }
        }
        // This replay runs even without an OperationNotifier, but only while logged in and only
        // for password and security question changes; listeners get the cached user unchanged.
        if (operationItem != null && state.isLoggedIn) {
            OperationItem.Category category = operationItem.category;
            String deviceId = operationItem.deviceId;
            if (category == OperationItem.Category.USER && ("USER_CHANGE_PASSWORD".equals(deviceId) || "USER_CHANGE_SEC_QNS".equals(deviceId))) {
                User user = state.user;
                Action1<User> listener = userUpdateListener;
                if (listener != null) {
                    listener.call(user);
                }
            }
        }
    }

    /**
     * Needs a non-null item with non-empty statusTxt and a ContextHolder from init; otherwise
     * nothing happens. It picks an icon and analytics name by category, logs
     * rest_operation_pending, and opens a UserObjectDialog with the status text and no cancelable
     * extra.
     */
    private void doPendingOperationItem(OperationItem operationItem) {
        String message = "doPendingOperationItem() " + operationItem;
        if (operationItem != null && !TextUtils.isEmpty(operationItem.statusTxt)) {
            ContextHolder holder = this.contextHolder;
            if (holder != null) {
                String processMessage = "processOpItemPending() " + operationItem;
                String deviceName = operationItem.deviceName;
                OperationItem.Category category = operationItem.category;
                String operation = operationItem.operation;
                if (operation == null) {
                    operation = "set_unknown";
                }
                String statusTxt = operationItem.statusTxt;
                int icon = R.drawable.nav_help;
                String deviceId = operationItem.deviceId;
                AnalyticsManager analytics = AnalyticsManager.getInstance();
                String eventCategory = "switch_site";
                if (category == OperationItem.Category.HISTORY) {
                    icon = R.drawable.tab_activity;
                    eventCategory = "history";
                } else if (category == OperationItem.Category.SITE) {
                    icon = R.drawable.nav_site_location;
                    deviceName = holder.context.getResources().getString(R.string.switch_site);
                    String siteStatus = operationItem.statusTxt;
                    if (siteStatus != null && siteStatus.length() != 0) {
                        operation = siteStatus.toString();
                        icon = R.drawable.nav_site_location;
                        eventCategory = "switch_site";
                    }
                } else if (category == OperationItem.Category.LIGHT) {
                    icon = R.drawable.nav_light;
                    eventCategory = "light";
                } else if (category == OperationItem.Category.LOCK) {
                    icon = R.drawable.nav_lock;
                    eventCategory = "lock";
                } else if (category == OperationItem.Category.CAMERA) {
                    eventCategory = "camera";
                    icon = R.drawable.nav_camera;
                } else if (category == OperationItem.Category.THERMO) {
                    icon = R.drawable.nav_thermo;
                    eventCategory = "thermostat";
                } else if (category == OperationItem.Category.MODE) {
                    icon = R.drawable.nav_mode;
                    eventCategory = "mode";
                } else if (category == OperationItem.Category.PUSH_REGISTER || category == OperationItem.Category.PUSH_UNREGISTER) {
                    eventCategory = category == OperationItem.Category.PUSH_REGISTER ? "push_register" : "push_unregister";
                    deviceName = holder.context.getString(R.string.push_notification_error_title);
                    icon = R.drawable.nav_settings;
                } else if (category == OperationItem.Category.SECURITY) {
                    icon = R.drawable.grey_security_shield;
                    if ("ARM_DISARM_ID".equals(operationItem.deviceId)) {
                        Panel panel = getInstance().state.panel;
                        String panelName;
                        if (panel != null) {
                            panelName = panel.panelName;
                        } else {
                            panelName = "";
                        }
                        analytics.logEvent("security", "arm_disarm_operation_pending", panelName, 1L);
                    }
                    operation = deviceName;
                    eventCategory = "security";
                } else if (category == OperationItem.Category.USER) {
                    eventCategory = "user";
                    icon = R.drawable.nav_settings;
                } else if (category == OperationItem.Category.LINKED_DEV) {
                    eventCategory = "link_device";
                    icon = R.drawable.nav_camera;
                } else {
                    eventCategory = "unknown";
                }
                analytics.logEvent(eventCategory, "rest_operation_pending", operation, 1L);
                String dialogMessage = StringUtils.isNullOrEmpty(statusTxt)
                        ? holder.context.getString(R.string.generic_dialog_command_pending_no_code) : statusTxt;
                Integer iconRes = icon;
                Context context = holder.context;
                Intent intent = new Intent(context, UserObjectDialog.class);
                intent.putExtra("name", deviceName);
                intent.putExtra("action", (String) null);
                intent.putExtra("message", dialogMessage);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("history_lost", (String) null);
                if (iconRes != null) {
                    intent.putExtra("icon", iconRes.intValue());
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                holder.context.startActivity(intent);
            }
        }
    }

    /**
     * Does nothing for a null item or while logged out. It first replays cached state to the
     * failed category's listeners, then for device categories sends a partial DashboardObject,
     * then logs analytics and shows a toast or dialog. A category that neither step recognises
     * returns without analytics or a dialog.
     */
    public void doFailedOperationItem(OperationItem operationItem, boolean errorMessageShow) {
        String message = "doFailedOperationItem() " + operationItem;
        if (operationItem == null) {
            return;
        }
        PulseUserData data = this.state;
        if (!data.isLoggedIn) {
            return;
        }
        OperationItem.Category category = operationItem.category;
        boolean handled = false;
        boolean updateDashboard = false;
        ThermostatGroup thermostatGroup = null;
        CameraGroup cameraGroup = null;
        LightingGroup lightingGroup = null;
        DoorGroup doorGroup = null;
        Summary summary = null;
        if (category == OperationItem.Category.HISTORY) {
            // HISTORY passes null, which clears whichever history slot isNotableEvent selects and
            // sends null to that list.
            this.historyEventsListener.call(null);
            handled = true;
        } else if (category == OperationItem.Category.SITE) {
            // SITE replays the active site; siteChangeListener compares it with leavingSite, so
            // the refresh branch runs only if leavingSite's id differs from it.
            this.siteChangeListener.call(data.site);
            handled = true;
        } else if (category == OperationItem.Category.LIGHT) {
            lightingGroup = data.lightingGroup;
            // Observable.just(x).subscribe(action) with no scheduler calls the action once on this
            // thread before returning, so this is a synchronous replay of the cached group.
            Observable.just(lightingGroup).subscribe(this.lightingChangeListener);
            updateDashboard = true;
        } else if (category == OperationItem.Category.LOCK) {
            doorGroup = data.doorGroup;
            Observable.just(doorGroup).subscribe(this.doorChangeListener);
            updateDashboard = true;
        } else if (category == OperationItem.Category.CAMERA || category == OperationItem.Category.LINKED_DEV) {
            cameraGroup = this.state.cameraGroup;
            Observable.just(cameraGroup).subscribe(this.cameraChangeListener);
            updateDashboard = true;
        } else if (category == OperationItem.Category.THERMO) {
            thermostatGroup = data.thermostatGroup;
            // The thermostat listener ignores its argument and rebuilds from both source groups,
            // so the group read here matters only for the dashboard object below.
            Observable.just(thermostatGroup).subscribe(this.thermostatChangeListener);
            updateDashboard = true;
        } else if (category == OperationItem.Category.MODE) {
            // MODE is only marked handled: nothing is replayed, but analytics and the dialog still
            // follow.
            handled = true;
        } else if (category == OperationItem.Category.SECURITY) {
            // SECURITY replays both security and summary, but asks for no dashboard object.
            Security security = data.security;
            this.securityChangeListener.call(security);
            summary = this.state.summary;
            this.summaryChangeListener.call(summary);
            handled = true;
        } else if (category == OperationItem.Category.PUSH_REGISTER || category == OperationItem.Category.PUSH_UNREGISTER) {
            // Push failures replay the cached notification through pushNotificationListener, which
            // stores it again and notifies the push helper among others.
            PushNotification pushNotification = this.state.pushNotification;
            Action1<PushNotification> listener = this.pushNotificationListener;
            Observable.just(pushNotification).subscribe(listener);
            handled = true;
        } else if (category == OperationItem.Category.USER) {
            // USER and PANEL replay the cached object to their listeners and are marked handled,
            // with no dashboard object.
            User user = data.user;
            Observable.just(user).subscribe(this.userUpdateListener);
            handled = true;
        } else if (category == OperationItem.Category.PANEL) {
            Panel panel = data.panel;
            Observable.just(panel).subscribe(this.panelUpdateListener);
            handled = true;
        }
        SensorGroup sensorGroup;
        // SENSOR is tested outside the chain above; it replays the sensor group and the summary
        // and asks for a dashboard update.
        if (category == OperationItem.Category.SENSOR) {
            sensorGroup = this.state.sensorGroup;
            Observable.just(sensorGroup).subscribe(this.sensorGroupChangeListener);
            summary = this.state.summary;
            Observable.just(summary).subscribe(this.summaryChangeListener);
            updateDashboard = true;
        } else {
            sensorGroup = null;
        }
        // The object holds only the group of the failed category, plus the summary for SENSOR;
        // energy meter, weather and providers are always null here. For example, a LOCK failure
        // sends an object with only the door group set.
        if (updateDashboard) {
            String updateMessage = "doFailedOperationItem() Update dashboard group due to " + category;
            DashboardObject.DashboardObjectBuilder builder = DashboardObject.builder();
            builder.thermostatGroup(thermostatGroup);
            builder.sensorGroup(sensorGroup);
            builder.door(doorGroup);
            builder.lightingGroup(lightingGroup);
            builder.energyMeter(null);
            builder.camera(cameraGroup);
            builder.summary(summary);
            builder.pcsWeather(null);
            builder.pcsProviders(null);
            DashboardObject dashboardObject = builder.build();
            Observable.just(dashboardObject).subscribe(this.dashboardChangeListener);
        } else if (handled) {
            String handledMessage = "doFailedOperationItem() No need to update dashboard group, " + category;
        } else {
            String unhandledMessage = "doFailedOperationItem() unhandled category " + operationItem;
        }
        // A category handled by neither step returns here, before any analytics or dialog.
        if (!updateDashboard && !handled) {
            return;
        }
        AppContextHolder holder = this.appContextHolder;
        // Without init the state replay above has already run, but nothing is logged or shown.
        if (holder == null) {
            return;
        }
        String processMessage = "processOpItemFail() " + operationItem;
        String deviceName = operationItem.deviceName;
        OperationItem.Category itemCategory = operationItem.category;
        String operation = operationItem.operation;
        if (operation == null) {
            operation = "set_unknown";
        }
        String statusTxt = operationItem.statusTxt;
        int icon = R.drawable.nav_help;
        String deviceId = operationItem.deviceId;
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        String eventCategory;
        // Same icon and analytics choices as the pending handler, plus a PANEL branch with the
        // settings icon.
        if (itemCategory == OperationItem.Category.HISTORY) {
            icon = R.drawable.tab_activity;
            eventCategory = "history";
        } else if (itemCategory == OperationItem.Category.SITE) {
            icon = R.drawable.nav_site_location;
            deviceName = holder.appContext.getResources().getString(R.string.switch_site);
            String siteStatus = operationItem.statusTxt;
            if (!StringUtils.isNullOrEmpty(siteStatus)) {
                operation = siteStatus;
            }
            eventCategory = "switch_site";
        } else if (itemCategory == OperationItem.Category.LIGHT) {
            icon = R.drawable.nav_light;
            eventCategory = "light";
        } else if (itemCategory == OperationItem.Category.LOCK) {
            icon = R.drawable.nav_lock;
            eventCategory = "lock";
        } else if (itemCategory == OperationItem.Category.CAMERA) {
            eventCategory = "camera";
            icon = R.drawable.nav_camera;
        } else if (itemCategory == OperationItem.Category.THERMO) {
            icon = R.drawable.nav_thermo;
            eventCategory = "thermostat";
        } else if (itemCategory == OperationItem.Category.MODE) {
            icon = R.drawable.nav_mode;
            eventCategory = "mode";
        } else if (itemCategory == OperationItem.Category.PUSH_REGISTER || itemCategory == OperationItem.Category.PUSH_UNREGISTER) {
            eventCategory = itemCategory == OperationItem.Category.PUSH_REGISTER ? "push_register" : "push_unregister";
            deviceName = holder.appContext.getString(R.string.push_notification_error_title);
            // Push failures without text get the push_register_unexpected message unless the
            // failure was a network error, which is left to the generic text step below.
            if (StringUtils.isNullOrEmpty(statusTxt) && !operationItem.isNetworkError) {
                statusTxt = holder.appContext.getString(R.string.push_register_unexpected);
            }
            icon = R.drawable.nav_settings;
        } else if (itemCategory == OperationItem.Category.SECURITY) {
            icon = R.drawable.grey_security_shield;
            if ("ARM_DISARM_ID".equals(operationItem.deviceId)) {
                Panel panel = getInstance().state.panel;
                analytics.logEvent("security", "arm_disarm_operation_fail", panel != null ? panel.panelName : "", 1L);
            }
            operation = deviceName;
            eventCategory = "security";
        } else if (itemCategory == OperationItem.Category.USER) {
            eventCategory = "user";
            icon = R.drawable.nav_settings;
        } else if (itemCategory == OperationItem.Category.LINKED_DEV) {
            eventCategory = "link_device";
            icon = R.drawable.nav_camera;
        } else if (itemCategory != OperationItem.Category.PANEL) {
            eventCategory = "unknown";
        } else {
            eventCategory = "panel";
            icon = R.drawable.nav_settings;
        }
        // A lost status replaces the text with the command_lost string or, for SECURITY, the
        // still-in-progress string, and logs rest_operation_lost; for SECURITY the label is the
        // device name, which operation already holds.
        if ("lost".equals(operationItem.status)) {
            if (itemCategory == OperationItem.Category.SECURITY) {
                statusTxt = holder.appContext.getResources()
                        .getString(R.string.command_security_still_in_progress, "-999");
                analytics.logEvent(eventCategory, "rest_operation_lost", deviceName, 1L);
            } else {
                statusTxt = holder.appContext.getResources().getString(R.string.command_lost, "-999");
                analytics.logEvent(eventCategory, "rest_operation_lost", operation, 1L);
            }
        } else if (operationItem.isNoCommand) {
            analytics.logEvent(eventCategory, "rest_client_no_command", operation, 1L);
        } else {
            analytics.logEvent(eventCategory, "rest_operation_fail", operation, 1L);
        }
        // Network-error items, and items sent while no network is available, get the literal text.
        // All others get the generic failure string.
        if (StringUtils.isNullOrEmpty(statusTxt)) {
            if (!operationItem.isNetworkError && common.util.CommonUtils.isNetworkAvailable(holder.appContext)) {
                statusTxt = holder.appContext.getResources()
                        .getString(R.string.generic_dialog_command_failed_no_code);
            } else {
                statusTxt = "Not connected to Internet";
            }
        }
        // With errorMessageShow false the analytics above are still logged, but no toast or dialog
        // appears.
        if (errorMessageShow) {
            if (operationItem.category == OperationItem.Category.CAMERA && "captureSnapshot".equals(operationItem.operation)) {
                Toast.makeText(holder.appContext, R.string.camera_snapshot_take_failed, Toast.LENGTH_SHORT).show();
            } else {
                Integer iconRes = icon;
                Boolean cancelable;
                String switchSiteFailed;
                // A failed SITE_CHANGE_ID item replaces the text with the
                // switch_site_fail_lost_logout string, makes the dialog non-cancelable and adds an
                // empty switch_site_failed extra; other items get neither extra.
                if ("SITE_CHANGE_ID".equals(operationItem.deviceId)) {
                    statusTxt = holder.appContext.getResources()
                            .getString(R.string.switch_site_fail_lost_logout);
                    cancelable = false;
                    switchSiteFailed = "";
                } else {
                    cancelable = null;
                    switchSiteFailed = null;
                }
                Context context = holder.appContext;
                Intent intent = new Intent(context, UserObjectDialog.class);
                intent.putExtra("name", deviceName);
                intent.putExtra("action", (String) null);
                intent.putExtra("message", statusTxt);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("history_lost", (String) null);
                if (switchSiteFailed != null) {
                    intent.putExtra("switch_site_failed", switchSiteFailed);
                }
                if (iconRes != null) {
                    intent.putExtra("icon", iconRes.intValue());
                }
                if (cancelable != null) {
                    intent.putExtra("cancelable", cancelable.booleanValue());
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                holder.appContext.startActivity(intent);
            }
        }
    }

    public DeviceItem getPanelState(String itemId) {
        // Looks the id up in the cached door group, which must be non-null.
        return this.state.doorGroup.findItem(itemId);
    }

    /**
     * The old header manager is removed from its four lists before the new one is created;
     * otherwise it would keep receiving updates. Provider objects and the PCS token are replaced
     * with empty instances, not null. Site, user, security, summary and login state are left
     * untouched.
     */
    public void resetState() {
        SiteDetailFragment oldHeaderManager = state.headerManager;
        summaryListeners.remove(oldHeaderManager);
        messagingListeners.remove(oldHeaderManager);
        sensorGroupListeners.remove(oldHeaderManager);
        dashboardGroupListeners.remove(oldHeaderManager);

        state.headerManager = new SiteDetailFragment();

        addHeaderManagerListeners(state.headerManager);

        PulseUserData data = state;
        PendingCommandGroup group = data.pendingCommandGroup;
        group.toString();
        // Emptying the queue leaves updateDashboardGroups no queued commands to execute.
        group.commands.clear();
        data.siteLabelList.clear();
        data.nestThermostatGroup = null;
        data.pcsServiceProfile = new PcsServiceProfileObject();
        data.pcsRingDevices = PcsProviderDeviceList.empty();
        data.pcsPelvovikStagingDevices = PcsProviderDeviceList.empty();
        data.pcsPelvovikDevices = PcsProviderDeviceList.empty();
        data.pcsProviders = new PcsProviderListObject();
        data.pcsProviderNestToken = new PcsProviderNestToken();
        data.pcsToken = new PcsTokenObject();

        // The same EventList is emptied in place and then passed to setOperationList, so operation
        // listeners are told and any other holder of that list sees it empty too.
        EventList eventList = state.operationsGroup;
        eventList.items.clear();
        setOperationList(eventList);

        NestTileProvider.getInstance().shutdown();
    }

    public int describeContents() {
        // No file descriptors are written, so 0 is the standard Parcelable answer.
        return 0;
    }
}
