package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One immutable update message. Every section is final and may be null; only the sections an
 * update carries are non-null.
 */
public final class UpdateObject implements Parcelable {
	public final String updateType;
	public final long timestamp;
	public final String actionUri;
	public final boolean isComplete;
	public final SiteDetails site;
	public final Summary summary;
	public final CurrentWeather weather;
	public final Security security;
	public final Shift shift;
	public final Messaging messaging;
	public final ThermostatGroup thermostatGroup;
	public final SensorGroup sensorGroup;
	public final DoorGroup door;
	public final LightingGroup lightingGroup;
	public final EnergyMeterGroup energyMeter;
	public final CameraGroup camera;
	public final History history;
	public final Panel panel;
	public final EventList operationsGroup;
	public final HistoryEvents historyEvents;
	public final PushNotification pushNotification;
	public final User user;

	/**
	 * Sections are stored as given, with no null checks or copies, so a mutable section such as
	 * Panel can still change afterwards.
	 */
	public UpdateObject(String updateType, long timestamp, String actionUri, boolean isComplete, SiteDetails site, Summary summary, CurrentWeather weather, Security security, Shift shift, Messaging messaging, ThermostatGroup thermostatGroup, SensorGroup sensorGroup, DoorGroup door, LightingGroup lightingGroup, EnergyMeterGroup energyMeter, CameraGroup camera, History history, Panel panel, EventList operationsGroup, HistoryEvents historyEvents, PushNotification pushNotification, User user) {
		this.updateType = updateType;
		this.timestamp = timestamp;
		this.actionUri = actionUri;
		this.isComplete = isComplete;
		this.site = site;
		this.summary = summary;
		this.weather = weather;
		this.security = security;
		this.shift = shift;
		this.messaging = messaging;
		this.thermostatGroup = thermostatGroup;
		this.sensorGroup = sensorGroup;
		this.door = door;
		this.lightingGroup = lightingGroup;
		this.energyMeter = energyMeter;
		this.camera = camera;
		this.history = history;
		this.panel = panel;
		this.operationsGroup = operationsGroup;
		this.historyEvents = historyEvents;
		this.pushNotification = pushNotification;
		this.user = user;
	}

	/**
	 * Compares every section null-safely through its own equals. Two updates are equal only if all
	 * nested sections match, including a panel's pending-command state.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == this) return true;
		if (!(object instanceof UpdateObject)) return false;
		final UpdateObject other = (UpdateObject) object;
		final Object this$updateType = this.updateType;
		final Object other$updateType = other.updateType;
		if (this$updateType == null ? other$updateType != null : !this$updateType.equals(other$updateType))
			return false;
		// Timestamps must match exactly. Two otherwise identical updates sent at different times
		// are never equal.
		if (this.timestamp != other.timestamp) return false;
		final Object this$actionURI = this.actionUri;
		final Object other$actionURI = other.actionUri;
		if (this$actionURI == null ? other$actionURI != null : !this$actionURI.equals(other$actionURI))
			return false;
		if (this.isComplete != other.isComplete) return false;
		final Object this$site = this.site;
		final Object other$site = other.site;
		if (this$site == null ? other$site != null : !this$site.equals(other$site)) return false;
		final Object this$summary = this.summary;
		final Object other$summary = other.summary;
		if (this$summary == null ? other$summary != null : !this$summary.equals(other$summary))
			return false;
		final Object this$weather = this.weather;
		final Object other$weather = other.weather;
		if (this$weather == null ? other$weather != null : !this$weather.equals(other$weather))
			return false;
		final Object this$security = this.security;
		final Object other$security = other.security;
		if (this$security == null ? other$security != null : !this$security.equals(other$security))
			return false;
		final Object this$shift = this.shift;
		final Object other$shift = other.shift;
		if (this$shift == null ? other$shift != null : !this$shift.equals(other$shift)) return false;
		final Object this$messaging = this.messaging;
		final Object other$messaging = other.messaging;
		if (this$messaging == null ? other$messaging != null : !this$messaging.equals(other$messaging))
			return false;
		final Object this$thermostatGroup = this.thermostatGroup;
		final Object other$thermostatGroup = other.thermostatGroup;
		if (this$thermostatGroup == null ? other$thermostatGroup != null : !this$thermostatGroup.equals(other$thermostatGroup))
			return false;
		final Object this$sensorGroup = this.sensorGroup;
		final Object other$sensorGroup = other.sensorGroup;
		if (this$sensorGroup == null ? other$sensorGroup != null : !this$sensorGroup.equals(other$sensorGroup))
			return false;
		final Object this$door = this.door;
		final Object other$door = other.door;
		if (this$door == null ? other$door != null : !this$door.equals(other$door)) return false;
		final Object this$lightingGroup = this.lightingGroup;
		final Object other$lightingGroup = other.lightingGroup;
		if (this$lightingGroup == null ? other$lightingGroup != null : !this$lightingGroup.equals(other$lightingGroup))
			return false;
		final Object this$energyMeter = this.energyMeter;
		final Object other$energyMeter = other.energyMeter;
		if (this$energyMeter == null ? other$energyMeter != null : !this$energyMeter.equals(other$energyMeter))
			return false;
		final Object this$camera = this.camera;
		final Object other$camera = other.camera;
		if (this$camera == null ? other$camera != null : !this$camera.equals(other$camera))
			return false;
		final Object this$history = this.history;
		final Object other$history = other.history;
		if (this$history == null ? other$history != null : !this$history.equals(other$history))
			return false;
		final Object this$panel = this.panel;
		final Object other$panel = other.panel;
		if (this$panel == null ? other$panel != null : !this$panel.equals(other$panel)) return false;
		final Object this$operationsGroup = this.operationsGroup;
		final Object other$operationsGroup = other.operationsGroup;
		if (this$operationsGroup == null ? other$operationsGroup != null : !this$operationsGroup.equals(other$operationsGroup))
			return false;
		final Object this$historyEvents = this.historyEvents;
		final Object other$historyEvents = other.historyEvents;
		if (this$historyEvents == null ? other$historyEvents != null : !this$historyEvents.equals(other$historyEvents))
			return false;
		final Object this$pushNotification = this.pushNotification;
		final Object other$pushNotification = other.pushNotification;
		if (this$pushNotification == null ? other$pushNotification != null : !this$pushNotification.equals(other$pushNotification))
			return false;
		final Object this$user = this.user;
		final Object other$user = other.user;
		if (this$user == null ? other$user != null : !this$user.equals(other$user)) return false;
		return true;
	}

	/**
	 * Covers the same fields as equals. A null section adds 43 and a boolean adds 79 or 97.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $updateType = this.updateType;
		result = result * PRIME + ($updateType == null ? 43 : $updateType.hashCode());
		final long $timestamp = this.timestamp;
		// Folds the 64-bit timestamp into an int by XOR-ing its high and low halves. For example,
		// 0x100000002 gives 1 ^ 2 = 3.
		result = result * PRIME + (int) ($timestamp ^ ($timestamp >>> 32));
		final Object $actionURI = this.actionUri;
		result = result * PRIME + ($actionURI == null ? 43 : $actionURI.hashCode());
		result = result * PRIME + (this.isComplete ? 79 : 97);
		final Object $site = this.site;
		result = result * PRIME + ($site == null ? 43 : $site.hashCode());
		final Object $summary = this.summary;
		result = result * PRIME + ($summary == null ? 43 : $summary.hashCode());
		final Object $weather = this.weather;
		result = result * PRIME + ($weather == null ? 43 : $weather.hashCode());
		final Object $security = this.security;
		result = result * PRIME + ($security == null ? 43 : $security.hashCode());
		final Object $shift = this.shift;
		result = result * PRIME + ($shift == null ? 43 : $shift.hashCode());
		final Object $messaging = this.messaging;
		result = result * PRIME + ($messaging == null ? 43 : $messaging.hashCode());
		final Object $thermostatGroup = this.thermostatGroup;
		result = result * PRIME + ($thermostatGroup == null ? 43 : $thermostatGroup.hashCode());
		final Object $sensorGroup = this.sensorGroup;
		result = result * PRIME + ($sensorGroup == null ? 43 : $sensorGroup.hashCode());
		final Object $door = this.door;
		result = result * PRIME + ($door == null ? 43 : $door.hashCode());
		final Object $lightingGroup = this.lightingGroup;
		result = result * PRIME + ($lightingGroup == null ? 43 : $lightingGroup.hashCode());
		final Object $energyMeter = this.energyMeter;
		result = result * PRIME + ($energyMeter == null ? 43 : $energyMeter.hashCode());
		final Object $camera = this.camera;
		result = result * PRIME + ($camera == null ? 43 : $camera.hashCode());
		final Object $history = this.history;
		result = result * PRIME + ($history == null ? 43 : $history.hashCode());
		final Object $panel = this.panel;
		result = result * PRIME + ($panel == null ? 43 : $panel.hashCode());
		final Object $operationsGroup = this.operationsGroup;
		result = result * PRIME + ($operationsGroup == null ? 43 : $operationsGroup.hashCode());
		final Object $historyEvents = this.historyEvents;
		result = result * PRIME + ($historyEvents == null ? 43 : $historyEvents.hashCode());
		final Object $pushNotification = this.pushNotification;
		result = result * PRIME + ($pushNotification == null ? 43 : $pushNotification.hashCode());
		final Object $user = this.user;
		result = result * PRIME + ($user == null ? 43 : $user.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// The field is labelled actionURI here, while the member is named actionUri.
		return "UpdateObject(updateType=" + this.updateType + ", timestamp=" + this.timestamp + ", actionURI=" + this.actionUri + ", isComplete=" + this.isComplete + ", site=" + this.site + ", summary=" + this.summary + ", weather=" + this.weather + ", security=" + this.security + ", shift=" + this.shift + ", messaging=" + this.messaging + ", thermostatGroup=" + this.thermostatGroup + ", sensorGroup=" + this.sensorGroup + ", door=" + this.door + ", lightingGroup=" + this.lightingGroup + ", energyMeter=" + this.energyMeter + ", camera=" + this.camera + ", history=" + this.history + ", panel=" + this.panel + ", operationsGroup=" + this.operationsGroup + ", historyEvents=" + this.historyEvents + ", pushNotification=" + this.pushNotification + ", user=" + this.user + ")";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// ResponseParcels defines the field layout. STATE_CREATOR below must read sections back in
		// the same order.
		ResponseParcels.writeToParcel(this, dest, flags);
	}

	public static final Parcelable.Creator<UpdateObject> CREATOR = ResponseParcels.STATE_CREATOR;

	public static UpdateObjectBuilder builder() {
		return new UpdateObjectBuilder();
	}

	/**
	 * Collects the sections of one update; a section never set stays null. The weather is not part
	 * of an update and is always null here.
	 */
	public static final class UpdateObjectBuilder {
		private String updateType;
		private long timestamp;
		private String actionUri;
		private boolean isComplete;
		private SiteDetails site;
		private Summary summary;
		private Security security;
		private Shift shift;
		private Messaging messaging;
		private ThermostatGroup thermostatGroup;
		private SensorGroup sensorGroup;
		private DoorGroup door;
		private LightingGroup lightingGroup;
		private EnergyMeterGroup energyMeter;
		private CameraGroup camera;
		private History history;
		private Panel panel;
		private EventList operationsGroup;
		private HistoryEvents historyEvents;
		private PushNotification pushNotification;
		private User user;

		public UpdateObjectBuilder setType(String updateType) { this.updateType = updateType; return this; }
		public UpdateObjectBuilder setTs(long timestamp) { this.timestamp = timestamp; return this; }
		public UpdateObjectBuilder setActionUri(String actionUri) { this.actionUri = actionUri; return this; }
		public UpdateObjectBuilder setComplete(boolean isComplete) { this.isComplete = isComplete; return this; }
		public UpdateObjectBuilder setSiteObj(SiteDetails site) { this.site = site; return this; }
		public UpdateObjectBuilder setSummaryObj(Summary summary) { this.summary = summary; return this; }
		public UpdateObjectBuilder setSecurityObj(Security security) { this.security = security; return this; }
		public UpdateObjectBuilder setShiftObj(Shift shift) { this.shift = shift; return this; }
		public UpdateObjectBuilder setMessagingObj(Messaging messaging) { this.messaging = messaging; return this; }
		public UpdateObjectBuilder setThermostatObj(ThermostatGroup thermostatGroup) { this.thermostatGroup = thermostatGroup; return this; }
		public UpdateObjectBuilder setSensorObj(SensorGroup sensorGroup) { this.sensorGroup = sensorGroup; return this; }
		public UpdateObjectBuilder setDoorObj(DoorGroup door) { this.door = door; return this; }
		public UpdateObjectBuilder setLightingObj(LightingGroup lightingGroup) { this.lightingGroup = lightingGroup; return this; }
		public UpdateObjectBuilder setEnergyMeterObj(EnergyMeterGroup energyMeter) { this.energyMeter = energyMeter; return this; }
		public UpdateObjectBuilder setCameraObj(CameraGroup camera) { this.camera = camera; return this; }
		public UpdateObjectBuilder setHistoryObj(History history) { this.history = history; return this; }
		public UpdateObjectBuilder setPanelObj(Panel panel) { this.panel = panel; return this; }
		public UpdateObjectBuilder setOperationList(EventList operationsGroup) { this.operationsGroup = operationsGroup; return this; }
		public UpdateObjectBuilder setHistoryEventsObj(HistoryEvents historyEvents) { this.historyEvents = historyEvents; return this; }
		public UpdateObjectBuilder setPushNotificationObj(PushNotification pushNotification) { this.pushNotification = pushNotification; return this; }
		public UpdateObjectBuilder setUserObj(User user) { this.user = user; return this; }

		public UpdateObject build() {
			return new UpdateObject(updateType, timestamp, actionUri, isComplete, site, summary, null, security, shift,
					messaging, thermostatGroup, sensorGroup, door, lightingGroup, energyMeter, camera, history, panel,
					operationsGroup, historyEvents, pushNotification, user);
		}
	}
}
