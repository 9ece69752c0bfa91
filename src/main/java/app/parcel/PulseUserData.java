package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.device.ui.CollectionsKt;
import app.airship.PushRegistration;
import app.security.tile.SecurityTile;
import app.site.detail.SiteDetailFragment;
import app.model.api.envelope.ClientCredentials;
import app.model.api.envelope.LocationObject;
import app.model.api.envelope.MinClientVersion;
import app.model.api.envelope.PartnerList;
import app.model.api.envelope.PcsProviderConnectObject;
import app.model.api.envelope.PcsProviderDeviceHistoryList;
import app.model.api.envelope.PcsProviderListObject;
import app.model.api.envelope.PcsProviderNestToken;
import app.model.api.envelope.PcsServerListObject;
import app.model.api.envelope.PcsServerObject;
import app.model.api.envelope.PcsServiceProfileObject;
import app.model.api.envelope.PcsTokenObject;
import app.dashboard.model.CameraGroup;
import app.dashboard.model.CurrentWeather;
import app.dashboard.model.DoorGroup;
import app.dashboard.model.EnergyMeterGroup;
import app.dashboard.model.EventList;
import app.dashboard.model.History;
import app.dashboard.model.HistoryEvents;
import app.dashboard.model.LightingGroup;
import app.dashboard.model.Messaging;
import app.dashboard.model.Panel;
import app.dashboard.model.PcsProviderDeviceList;
import app.dashboard.model.PendingCommandGroup;
import app.dashboard.model.PushNotification;
import app.dashboard.model.Security;
import app.dashboard.model.SensorGroup;
import app.dashboard.model.Shift;
import app.dashboard.model.SiteDetails;
import app.dashboard.model.Summary;
import app.dashboard.model.ThermostatGroup;
import app.dashboard.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one user's session, site and device state as a single Parcelable. Fields that equals,
 * hashCode and toString use must be kept in step by hand: equals and hashCode cover every
 * non-transient field, and toString also prints the three transient ones.
 */
public final class PulseUserData implements Parcelable {

    /**
     * The reader comes from TrackParcelCodecs, the same class writeToParcel delegates to, so a
     * change to the parcel layout has to be made there on both sides at once.
     */
    public static final Parcelable.Creator<PulseUserData> CREATOR = TrackParcelCodecs.trackCreator;
    public boolean isErrorOccurred;
    public boolean isArmStateApiInProgress;
    public ClientCredentials pcsCredentials;
    public MinClientVersion minClientVerObject;
    public PcsServerListObject serverListObject;
    public PcsServerObject selectedServerObject;
    public AppFlipResult pulseConfigMessage;
    public PcsTokenObject pcsToken;
    public LocationObject pcsLocation;
    public PcsServiceProfileObject pcsServiceProfile;
    public CurrentWeather pcsWeather;
    public PcsProviderNestToken pcsProviderNestToken;
    public PcsProviderListObject pcsProviders;
    public PcsProviderConnectObject pcsRingConnect;
    public PcsProviderConnectObject pcsNestConnect;
    public PcsProviderConnectObject pcsPelvovikStagingConnect;
    public PcsProviderConnectObject pcsPelvovikConnect;
    public PcsProviderDeviceList pcsRingDevices;
    public PcsProviderDeviceList pcsPelvovikStagingDevices;
    public PcsProviderDeviceList pcsPelvovikDevices;

    public PcsProviderDeviceHistoryList pcsRingHistory;
    public PartnerList pcsPartners;
    public long lastSyncTimeMillis;
    public SecurityTile securityManager;
    public SiteDetailFragment headerManager;
    public PushRegistration pushManager;
    public boolean deepLinkHasSwitchedSite;
    public long deepLinkTag;
    /**
     * Starts as an empty list rather than null, but the field is public and may be reassigned to
     * null, which equals and hashCode both allow for.
     */
    public List<String> siteLabelList = new ArrayList<>();
    /**
     * These three fields are marked transient and are left out of equals and hashCode, so two
     * instances that differ only in event pages still compare equal and hash alike.
     */
    public transient HistoryEvents historyEvents;
    public transient HistoryEvents rendaRel;
    public transient boolean isNotableEvent;
    public String username;
    public String password;
    public String securityToken;
    public boolean isLoggedIn;
    public UpdateData updateData;
    public SiteDetails site;
    public SiteDetails leavingSite;
    public Summary summary;
    public Security security;
    public Shift shift;
    public Messaging messaging;
    public ThermostatGroup thermostatGroup;
    public ThermostatGroup nestThermostatGroup;
    public ThermostatGroup pulseThermostatGroup;
    public SensorGroup sensorGroup;
    public DoorGroup doorGroup;
    public LightingGroup lightingGroup;
    public EnergyMeterGroup energyMeterGroup;
    public CameraGroup cameraGroup;
    public History history;
    public Panel panel;
    public User user;
    /**
     * Both start non-null. Like every other reference field they can still be set to null, and
     * equals treats two nulls as equal.
     */
    public EventList operationsGroup = new EventList();
    public PendingCommandGroup pendingCommandGroup = new PendingCommandGroup();
    public PushNotification pushNotification;
    public boolean isCallbackTriggered;

    // Combines two event pages into one spanning both time ranges, keeping the second page's id.
    public static HistoryEvents merge(HistoryEvents existing, HistoryEvents incoming) {
        // The merged page holds the events of both inputs. Passing null for either page throws
        // NullPointerException at this field access.
        List union = CollectionsKt.union(existing.events, incoming.events);
        // The timestamps are decimal strings parsed as long, so a null or non-numeric startTs or
        // endTs throws NumberFormatException. The result takes the earliest start of the two.
        long min = Math.min(Long.parseLong(existing.startTs), Long.parseLong(incoming.startTs));
        // It also takes the latest end, so any gap between the pages is covered. For example,
        // 100–200 merged with 500–600 gives 100–600. The bounds are written back with
        // String.valueOf, so an input of "0100" comes out as "100".
        return new HistoryEvents(incoming.eventId, String.valueOf(min), String.valueOf(Math.max(Long.parseLong(existing.endTs), Long.parseLong(incoming.endTs))), union);
    }

    /**
     * Compares every non-transient field in a fixed order and returns false at the first mismatch.
     * A new field has to be added here and to hashCode, or equal objects could hash differently.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The class is final, so an instanceof check cannot admit a subclass, and the comparison
        // stays symmetric.
        if (!(obj instanceof PulseUserData)) {
            return false;
        }
        PulseUserData other = (PulseUserData) obj;
        // Each reference field follows the same pattern: both null counts as a match, one null
        // counts as a mismatch, and otherwise the field's own equals decides.
        if (username == null) {
            if (other.username != null) {
                return false;
            }
        } else if (!username.equals(other.username)) {
            return false;
        }
        if (password == null) {
            if (other.password != null) {
                return false;
            }
        } else if (!password.equals(other.password)) {
            return false;
        }
        if (securityToken == null) {
            if (other.securityToken != null) {
                return false;
            }
        } else if (!securityToken.equals(other.securityToken)) {
            return false;
        }
        if (isLoggedIn != other.isLoggedIn) {
            return false;
        }
        if (updateData == null) {
            if (other.updateData != null) {
                return false;
            }
        } else if (!updateData.equals(other.updateData)) {
            return false;
        }
        if (site == null) {
            if (other.site != null) {
                return false;
            }
        } else if (!site.equals(other.site)) {
            return false;
        }
        if (leavingSite == null) {
            if (other.leavingSite != null) {
                return false;
            }
        } else if (!leavingSite.equals(other.leavingSite)) {
            return false;
        }
        if (summary == null) {
            if (other.summary != null) {
                return false;
            }
        } else if (!summary.equals(other.summary)) {
            return false;
        }
        if (security == null) {
            if (other.security != null) {
                return false;
            }
        } else if (!security.equals(other.security)) {
            return false;
        }
        if (shift == null) {
            if (other.shift != null) {
                return false;
            }
        } else if (!shift.equals(other.shift)) {
            return false;
        }
        if (messaging == null) {
            if (other.messaging != null) {
                return false;
            }
        } else if (!messaging.equals(other.messaging)) {
            return false;
        }
        if (thermostatGroup == null) {
            if (other.thermostatGroup != null) {
                return false;
            }
        } else if (!thermostatGroup.equals(other.thermostatGroup)) {
            return false;
        }
        if (nestThermostatGroup == null) {
            if (other.nestThermostatGroup != null) {
                return false;
            }
        } else if (!nestThermostatGroup.equals(other.nestThermostatGroup)) {
            return false;
        }
        if (pulseThermostatGroup == null) {
            if (other.pulseThermostatGroup != null) {
                return false;
            }
        } else if (!pulseThermostatGroup.equals(other.pulseThermostatGroup)) {
            return false;
        }
        if (sensorGroup == null) {
            if (other.sensorGroup != null) {
                return false;
            }
        } else if (!sensorGroup.equals(other.sensorGroup)) {
            return false;
        }
        if (doorGroup == null) {
            if (other.doorGroup != null) {
                return false;
            }
        } else if (!doorGroup.equals(other.doorGroup)) {
            return false;
        }
        if (lightingGroup == null) {
            if (other.lightingGroup != null) {
                return false;
            }
        } else if (!lightingGroup.equals(other.lightingGroup)) {
            return false;
        }
        if (energyMeterGroup == null) {
            if (other.energyMeterGroup != null) {
                return false;
            }
        } else if (!energyMeterGroup.equals(other.energyMeterGroup)) {
            return false;
        }
        if (cameraGroup == null) {
            if (other.cameraGroup != null) {
                return false;
            }
        } else if (!cameraGroup.equals(other.cameraGroup)) {
            return false;
        }
        if (history == null) {
            if (other.history != null) {
                return false;
            }
        } else if (!history.equals(other.history)) {
            return false;
        }
        if (panel == null) {
            if (other.panel != null) {
                return false;
            }
        } else if (!panel.equals(other.panel)) {
            return false;
        }
        if (user == null) {
            if (other.user != null) {
                return false;
            }
        } else if (!user.equals(other.user)) {
            return false;
        }
        if (operationsGroup == null) {
            if (other.operationsGroup != null) {
                return false;
            }
        } else if (!operationsGroup.equals(other.operationsGroup)) {
            return false;
        }
        if (pendingCommandGroup == null) {
            if (other.pendingCommandGroup != null) {
                return false;
            }
        } else if (!pendingCommandGroup.equals(other.pendingCommandGroup)) {
            return false;
        }
        if (pushNotification == null) {
            if (other.pushNotification != null) {
                return false;
            }
        } else if (!pushNotification.equals(other.pushNotification)) {
            return false;
        }
        if (isCallbackTriggered != other.isCallbackTriggered) {
            return false;
        }
        if (isErrorOccurred != other.isErrorOccurred) {
            return false;
        }
        if (isArmStateApiInProgress != other.isArmStateApiInProgress) {
            return false;
        }
        if (pcsCredentials == null) {
            if (other.pcsCredentials != null) {
                return false;
            }
        } else if (!pcsCredentials.equals(other.pcsCredentials)) {
            return false;
        }
        if (minClientVerObject == null) {
            if (other.minClientVerObject != null) {
                return false;
            }
        } else if (!minClientVerObject.equals(other.minClientVerObject)) {
            return false;
        }
        if (serverListObject == null) {
            if (other.serverListObject != null) {
                return false;
            }
        } else if (!serverListObject.equals(other.serverListObject)) {
            return false;
        }
        if (selectedServerObject == null) {
            if (other.selectedServerObject != null) {
                return false;
            }
        } else if (!selectedServerObject.equals(other.selectedServerObject)) {
            return false;
        }
        if (pulseConfigMessage == null) {
            if (other.pulseConfigMessage != null) {
                return false;
            }
        } else if (!pulseConfigMessage.equals(other.pulseConfigMessage)) {
            return false;
        }
        if (pcsToken == null) {
            if (other.pcsToken != null) {
                return false;
            }
        } else if (!pcsToken.equals(other.pcsToken)) {
            return false;
        }
        if (pcsLocation == null) {
            if (other.pcsLocation != null) {
                return false;
            }
        } else if (!pcsLocation.equals(other.pcsLocation)) {
            return false;
        }
        if (pcsServiceProfile == null) {
            if (other.pcsServiceProfile != null) {
                return false;
            }
        } else if (!pcsServiceProfile.equals(other.pcsServiceProfile)) {
            return false;
        }
        if (pcsWeather == null) {
            if (other.pcsWeather != null) {
                return false;
            }
        } else if (!pcsWeather.equals(other.pcsWeather)) {
            return false;
        }
        if (pcsProviderNestToken == null) {
            if (other.pcsProviderNestToken != null) {
                return false;
            }
        } else if (!pcsProviderNestToken.equals(other.pcsProviderNestToken)) {
            return false;
        }
        if (pcsProviders == null) {
            if (other.pcsProviders != null) {
                return false;
            }
        } else if (!pcsProviders.equals(other.pcsProviders)) {
            return false;
        }
        if (pcsRingConnect == null) {
            if (other.pcsRingConnect != null) {
                return false;
            }
        } else if (!pcsRingConnect.equals(other.pcsRingConnect)) {
            return false;
        }
        if (pcsNestConnect == null) {
            if (other.pcsNestConnect != null) {
                return false;
            }
        } else if (!pcsNestConnect.equals(other.pcsNestConnect)) {
            return false;
        }
        if (pcsPelvovikStagingConnect == null) {
            if (other.pcsPelvovikStagingConnect != null) {
                return false;
            }
        } else if (!pcsPelvovikStagingConnect.equals(other.pcsPelvovikStagingConnect)) {
            return false;
        }
        if (pcsPelvovikConnect == null) {
            if (other.pcsPelvovikConnect != null) {
                return false;
            }
        } else if (!pcsPelvovikConnect.equals(other.pcsPelvovikConnect)) {
            return false;
        }
        if (pcsRingDevices == null) {
            if (other.pcsRingDevices != null) {
                return false;
            }
        } else if (!pcsRingDevices.equals(other.pcsRingDevices)) {
            return false;
        }
        if (pcsPelvovikStagingDevices == null) {
            if (other.pcsPelvovikStagingDevices != null) {
                return false;
            }
        } else if (!pcsPelvovikStagingDevices.equals(other.pcsPelvovikStagingDevices)) {
            return false;
        }
        if (pcsPelvovikDevices == null) {
            if (other.pcsPelvovikDevices != null) {
                return false;
            }
        } else if (!pcsPelvovikDevices.equals(other.pcsPelvovikDevices)) {
            return false;
        }
        if (pcsRingHistory == null) {
            if (other.pcsRingHistory != null) {
                return false;
            }
        } else if (!pcsRingHistory.equals(other.pcsRingHistory)) {
            return false;
        }
        if (pcsPartners == null) {
            if (other.pcsPartners != null) {
                return false;
            }
        } else if (!pcsPartners.equals(other.pcsPartners)) {
            return false;
        }
        if (lastSyncTimeMillis != other.lastSyncTimeMillis) {
            return false;
        }
        if (securityManager == null) {
            if (other.securityManager != null) {
                return false;
            }
        } else if (!securityManager.equals(other.securityManager)) {
            return false;
        }
        if (headerManager == null) {
            if (other.headerManager != null) {
                return false;
            }
        } else if (!headerManager.equals(other.headerManager)) {
            return false;
        }
        if (pushManager == null) {
            if (other.pushManager != null) {
                return false;
            }
        } else if (!pushManager.equals(other.pushManager)) {
            return false;
        }
        if (deepLinkHasSwitchedSite != other.deepLinkHasSwitchedSite) {
            return false;
        }
        if (deepLinkTag != other.deepLinkTag) {
            return false;
        }
        if (siteLabelList == null) {
            if (other.siteLabelList != null) {
                return false;
            }
        } else if (!siteLabelList.equals(other.siteLabelList)) {
            return false;
        }
        // Reached only when every compared field matched. historyEvents, rendaRel and
        // isNotableEvent are never looked at.
        return true;
    }

    /**
     * Uses the same fields as equals and nothing more, so equal objects always produce equal
     * hashes. Each step multiplies the running value by 59 and adds the field's hash. A null
     * reference adds 43, true adds 79 and false adds 97. Overflow wraps silently, which is
     * expected int arithmetic here.
     */
    @Override
    public int hashCode() {
        int result = 1;
        int scaledStart = result * 59;
        // Worked start: result is 1, times 59 is 59, and a null username adds 43, giving 102.
        // Changing the field order changes the values but not the contract with equals.
        int usernameHash = username == null ? 43 : username.hashCode();
        int hashThroughUsername = scaledStart + usernameHash;
        int hashThroughPassword = (hashThroughUsername * 59) + (password == null ? 43 : password.hashCode());
        int hashThroughSecurityToken = (hashThroughPassword * 59) + (securityToken == null ? 43 : securityToken.hashCode());
        int hashThroughIsLoggedIn = (hashThroughSecurityToken * 59) + (isLoggedIn ? 79 : 97);
        int hashThroughUpdateData = (hashThroughIsLoggedIn * 59) + (updateData == null ? 43 : updateData.hashCode());
        int hashThroughSite = (hashThroughUpdateData * 59) + (site == null ? 43 : site.hashCode());
        int hashThroughLeavingSite = (hashThroughSite * 59) + (leavingSite == null ? 43 : leavingSite.hashCode());
        int hashThroughSummary = (hashThroughLeavingSite * 59) + (summary == null ? 43 : summary.hashCode());
        int hashThroughSecurity = (hashThroughSummary * 59) + (security == null ? 43 : security.hashCode());
        int hashThroughShift = (hashThroughSecurity * 59) + (shift == null ? 43 : shift.hashCode());
        int hashThroughMessaging = (hashThroughShift * 59) + (messaging == null ? 43 : messaging.hashCode());
        int hashThroughThermostatGroup = (hashThroughMessaging * 59) + (thermostatGroup == null ? 43 : thermostatGroup.hashCode());
        int hashThroughNestThermostatGroup = (hashThroughThermostatGroup * 59) + (nestThermostatGroup == null ? 43 : nestThermostatGroup.hashCode());
        int hashThroughPulseThermostatGroup = (hashThroughNestThermostatGroup * 59) + (pulseThermostatGroup == null ? 43 : pulseThermostatGroup.hashCode());
        int hashThroughSensorGroup = (hashThroughPulseThermostatGroup * 59) + (sensorGroup == null ? 43 : sensorGroup.hashCode());
        int hashThroughDoorGroup = (hashThroughSensorGroup * 59) + (doorGroup == null ? 43 : doorGroup.hashCode());
        int hashThroughLightingGroup = (hashThroughDoorGroup * 59) + (lightingGroup == null ? 43 : lightingGroup.hashCode());
        int hashThroughEnergyMeterGroup = (hashThroughLightingGroup * 59) + (energyMeterGroup == null ? 43 : energyMeterGroup.hashCode());
        int hashThroughCameraGroup = (hashThroughEnergyMeterGroup * 59) + (cameraGroup == null ? 43 : cameraGroup.hashCode());
        int hashThroughHistory = (hashThroughCameraGroup * 59) + (history == null ? 43 : history.hashCode());
        int hashThroughPanel = (hashThroughHistory * 59) + (panel == null ? 43 : panel.hashCode());
        int hashThroughUser = (hashThroughPanel * 59) + (user == null ? 43 : user.hashCode());
        int hashThroughOperationsGroup = (hashThroughUser * 59) + (operationsGroup == null ? 43 : operationsGroup.hashCode());
        int hashThroughPendingCommandGroup = (hashThroughOperationsGroup * 59) + (pendingCommandGroup == null ? 43 : pendingCommandGroup.hashCode());
        int pushNotificationHash = pushNotification == null ? 43 : pushNotification.hashCode();
        // This line folds in pushNotification, isCallbackTriggered, isErrorOccurred and
        // isArmStateApiInProgress in that order. The trailing * 59 prepares the running value for
        // pcsCredentials on the next lines.
        int hashThroughIsArmStateApiInProgress = ((((((((hashThroughPendingCommandGroup * 59) + pushNotificationHash) * 59) + (isCallbackTriggered ? 79 : 97)) * 59) + (isErrorOccurred ? 79 : 97)) * 59) + (isArmStateApiInProgress ? 79 : 97)) * 59;
        int pcsCredentialsHash = pcsCredentials == null ? 43 : pcsCredentials.hashCode();
        // From here on, each hashThroughX already carries its * 59. The next field's hash is added to
        // it before the next multiplication.
        int hashThroughPcsCredentials = (hashThroughIsArmStateApiInProgress + pcsCredentialsHash) * 59;
        int minClientVerObjectHash = minClientVerObject == null ? 43 : minClientVerObject.hashCode();
        int hashThroughMinClientVerObject = (hashThroughPcsCredentials + minClientVerObjectHash) * 59;
        int serverListObjectHash = serverListObject == null ? 43 : serverListObject.hashCode();
        int hashThroughServerListObject = (hashThroughMinClientVerObject + serverListObjectHash) * 59;
        int selectedServerObjectHash = selectedServerObject == null ? 43 : selectedServerObject.hashCode();
        int hashThroughSelectedServerObject = (hashThroughServerListObject + selectedServerObjectHash) * 59;
        int pulseConfigMessageHash = pulseConfigMessage == null ? 43 : pulseConfigMessage.hashCode();
        int hashThroughPulseConfigMessage = (hashThroughSelectedServerObject + pulseConfigMessageHash) * 59;
        int pcsTokenHash = pcsToken == null ? 43 : pcsToken.hashCode();
        int hashThroughPcsToken = (hashThroughPulseConfigMessage + pcsTokenHash) * 59;
        int pcsLocationHash = pcsLocation == null ? 43 : pcsLocation.hashCode();
        int hashThroughPcsLocation = (hashThroughPcsToken + pcsLocationHash) * 59;
        int pcsServiceProfileHash = pcsServiceProfile == null ? 43 : pcsServiceProfile.hashCode();
        int hashThroughPcsServiceProfile = (hashThroughPcsLocation + pcsServiceProfileHash) * 59;
        int pcsWeatherHash = pcsWeather == null ? 43 : pcsWeather.hashCode();
        int hashThroughPcsWeather = (hashThroughPcsServiceProfile + pcsWeatherHash) * 59;
        int pcsProviderNestTokenHash = pcsProviderNestToken == null ? 43 : pcsProviderNestToken.hashCode();
        int hashThroughPcsProviderNestToken = (hashThroughPcsWeather + pcsProviderNestTokenHash) * 59;
        int pcsProvidersHash = pcsProviders == null ? 43 : pcsProviders.hashCode();
        int hashThroughPcsProviders = (hashThroughPcsProviderNestToken + pcsProvidersHash) * 59;
        int pcsRingConnectHash = pcsRingConnect == null ? 43 : pcsRingConnect.hashCode();
        int hashThroughPcsRingConnect = (hashThroughPcsProviders + pcsRingConnectHash) * 59;
        int pcsNestConnectHash = pcsNestConnect == null ? 43 : pcsNestConnect.hashCode();
        int hashThroughPcsNestConnect = (hashThroughPcsRingConnect + pcsNestConnectHash) * 59;
        int pcsPelvovikStagingConnectHash = pcsPelvovikStagingConnect == null ? 43 : pcsPelvovikStagingConnect.hashCode();
        int hashThroughPcsPelvovikStagingConnect = (hashThroughPcsNestConnect + pcsPelvovikStagingConnectHash) * 59;
        int pcsPelvovikConnectHash = pcsPelvovikConnect == null ? 43 : pcsPelvovikConnect.hashCode();
        int hashThroughPcsPelvovikConnect = (hashThroughPcsPelvovikStagingConnect + pcsPelvovikConnectHash) * 59;
        int pcsRingDevicesHash = pcsRingDevices == null ? 43 : pcsRingDevices.hashCode();
        int hashThroughPcsRingDevices = (hashThroughPcsPelvovikConnect + pcsRingDevicesHash) * 59;
        int pcsPelvovikStagingDevicesHash = pcsPelvovikStagingDevices == null ? 43 : pcsPelvovikStagingDevices.hashCode();
        int hashThroughPcsPelvovikStagingDevices = (hashThroughPcsRingDevices + pcsPelvovikStagingDevicesHash) * 59;
        int pcsPelvovikDevicesHash = pcsPelvovikDevices == null ? 43 : pcsPelvovikDevices.hashCode();
        int hashThroughPcsPelvovikDevices = (hashThroughPcsPelvovikStagingDevices + pcsPelvovikDevicesHash) * 59;
        int pcsRingHistoryHash = pcsRingHistory == null ? 43 : pcsRingHistory.hashCode();
        int hashThroughPcsRingHistory = (hashThroughPcsPelvovikDevices + pcsRingHistoryHash) * 59;
        int pcsPartnersHash = pcsPartners == null ? 43 : pcsPartners.hashCode();
        long syncMillis = lastSyncTimeMillis;
        // Folds the long into an int by XOR-ing its high and low halves, the same way
        // Long.hashCode does. For example, 0x1_0000_0002 becomes 1 ^ 2 = 3.
        int hashThroughLastSyncTimeMillis = (((hashThroughPcsRingHistory + pcsPartnersHash) * 59) + ((int) ((syncMillis >>> 32) ^ syncMillis))) * 59;
        int securityManagerHash = securityManager == null ? 43 : securityManager.hashCode();
        int hashThroughSecurityManager = (hashThroughLastSyncTimeMillis + securityManagerHash) * 59;
        int headerManagerHash = headerManager == null ? 43 : headerManager.hashCode();
        int hashThroughHeaderManager = (hashThroughSecurityManager + headerManagerHash) * 59;
        int pushManagerHash = pushManager == null ? 43 : pushManager.hashCode();
        int hashThroughPushManager = (hashThroughHeaderManager + pushManagerHash) * 59;
        int hashThroughDeepLinkHasSwitchedSite = (hashThroughPushManager + (deepLinkHasSwitchedSite ? 79 : 97)) * 59;
        long tag = deepLinkTag;
        // deepLinkTag is folded the same way, and siteLabelList is hashed last using the list's
        // own element-wise hash.
        int hash = ((hashThroughDeepLinkHasSwitchedSite + ((int) ((tag >>> 32) ^ tag))) * 59) + (siteLabelList == null ? 43 : siteLabelList.hashCode());
        return hash;
    }

    /**
     * Also prints the transient event fields, so two instances that are equal can still print
     * differently.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The label text is "PulseUserData", not the class's own name.
        sb.append("PulseUserData(username=");
        sb.append(username);
        sb.append(", password=");
        sb.append(password);
        sb.append(", securityToken=");
        sb.append(securityToken);
        sb.append(", isLoggedIn=");
        sb.append(isLoggedIn);
        sb.append(", updateData=");
        sb.append(updateData);
        sb.append(", site=");
        sb.append(site);
        sb.append(", leavingSite=");
        sb.append(leavingSite);
        sb.append(", summary=");
        sb.append(summary);
        sb.append(", security=");
        sb.append(security);
        sb.append(", shift=");
        sb.append(shift);
        sb.append(", messaging=");
        sb.append(messaging);
        sb.append(", thermostatGroup=");
        sb.append(thermostatGroup);
        sb.append(", nestThermostatGroup=");
        sb.append(nestThermostatGroup);
        sb.append(", pulseThermostatGroup=");
        sb.append(pulseThermostatGroup);
        sb.append(", sensorGroup=");
        sb.append(sensorGroup);
        sb.append(", doorGroup=");
        sb.append(doorGroup);
        sb.append(", lightingGroup=");
        sb.append(lightingGroup);
        sb.append(", energyMeterGroup=");
        sb.append(energyMeterGroup);
        sb.append(", cameraGroup=");
        sb.append(cameraGroup);
        sb.append(", history=");
        sb.append(history);
        sb.append(", panel=");
        sb.append(panel);
        sb.append(", user=");
        sb.append(user);
        sb.append(", operationsGroup=");
        sb.append(operationsGroup);
        sb.append(", pendingCommandGroup=");
        sb.append(pendingCommandGroup);
        sb.append(", pushNotification=");
        sb.append(pushNotification);
        sb.append(", isCallbackTriggered=");
        sb.append(isCallbackTriggered);
        sb.append(", isErrorOccurred=");
        sb.append(isErrorOccurred);
        sb.append(", isArmStateApiInProgress=");
        sb.append(isArmStateApiInProgress);
        sb.append(", pcsCredentials=");
        sb.append(pcsCredentials);
        sb.append(", minClientVerObject=");
        sb.append(minClientVerObject);
        sb.append(", serverListObject=");
        sb.append(serverListObject);
        sb.append(", selectedServerObject=");
        sb.append(selectedServerObject);
        sb.append(", pulseConfigMessage=");
        sb.append(pulseConfigMessage);
        sb.append(", pcsToken=");
        sb.append(pcsToken);
        sb.append(", pcsLocation=");
        sb.append(pcsLocation);
        sb.append(", pcsServiceProfile=");
        sb.append(pcsServiceProfile);
        sb.append(", pcsWeather=");
        sb.append(pcsWeather);
        sb.append(", pcsProviderNestToken=");
        sb.append(pcsProviderNestToken);
        sb.append(", pcsProviders=");
        sb.append(pcsProviders);
        sb.append(", pcsRingConnect=");
        sb.append(pcsRingConnect);
        sb.append(", pcsNestConnect=");
        sb.append(pcsNestConnect);
        sb.append(", pcsPelvovikStagingConnect=");
        sb.append(pcsPelvovikStagingConnect);
        sb.append(", pcsPelvovikConnect=");
        sb.append(pcsPelvovikConnect);
        sb.append(", pcsRingDevices=");
        sb.append(pcsRingDevices);
        sb.append(", pcsPelvovikStagingDevices=");
        sb.append(pcsPelvovikStagingDevices);
        sb.append(", pcsPelvovikDevices=");
        sb.append(pcsPelvovikDevices);
        sb.append(", pcsRingHistory=");
        sb.append(pcsRingHistory);
        sb.append(", pcsPartners=");
        sb.append(pcsPartners);
        sb.append(", lastSyncTimeMillis=");
        sb.append(lastSyncTimeMillis);
        sb.append(", securityManager=");
        sb.append(securityManager);
        sb.append(", headerManager=");
        sb.append(headerManager);
        sb.append(", pushManager=");
        sb.append(pushManager);
        sb.append(", deepLinkHasSwitchedSite=");
        sb.append(deepLinkHasSwitchedSite);
        sb.append(", deepLinkTag=");
        sb.append(deepLinkTag);
        sb.append(", siteLabelList=");
        sb.append(siteLabelList);
        sb.append(", historyEvents=");
        sb.append(historyEvents);
        sb.append(", rendaRel=");
        sb.append(rendaRel);
        sb.append(", isNotableEvent=");
        sb.append(isNotableEvent);
        sb.append(")");
        return sb.toString();
    }

    /**
     * The layout lives entirely in TrackParcelCodecs. It must stay the exact mirror of what
     * CREATOR reads, field for field and in the same order.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        TrackParcelCodecs.writeToParcel(this, parcel, flags);
    }

    /**
     * Zero declares that the parcel carries no special objects such as file descriptors.
     */
    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }
}
