package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import n.a;
import n.b.d;
import n.b.f;

/**
 * Parcel codec for UpdateObject2: four scalar fields followed by eighteen nested objects, each
 * through its own static parceler.
 */
public final class ResponseParcels
{
    public static final a<SiteDetails> siteParceler =
            new d<>(SiteDetails.CREATOR);

    public static final a<Summary2> summaryParceler =
            new d<>(Summary2.CREATOR);

    public static final a<CurrentWeather> weatherParceler =
            new d<>(CurrentWeather.CREATOR);

    public static final a<Security2> securityParceler =
            new d<>(Security2.CREATOR);

    public static final a<Shift> shiftParceler =
            new d<>(Shift.CREATOR);

    public static final a<Messaging2> messagingParceler =
            new d<>(Messaging2.CREATOR);

    public static final a<ThermostatGroup2> thermostatGroupParceler =
            new d<>(ThermostatGroup2.CREATOR);

    public static final a<SensorGroup2> sensorGroupParceler =
            new d<>(SensorGroup2.CREATOR);

    public static final a<DoorGroup2> doorGroupParceler =
            new d<>(DoorGroup2.CREATOR);

    public static final a<LightingGroup2> lightingGroupParceler =
            new d<>(LightingGroup2.CREATOR);

    public static final a<EnergyMeterGroup> energyMeterGroupParceler =
            new d<>(EnergyMeterGroup.CREATOR);

    public static final a<CameraGroup> cameraGroupParceler =
            new d<>(CameraGroup.CREATOR);

    public static final a<History> historyParceler =
            new d<>(History.CREATOR);

    public static final a<Panel> panelParceler =
            new d<>(Panel.CREATOR);

    public static final a<EventList> eventListParceler =
            new d<>(EventList.CREATOR);

    public static final a<HistoryEvents> historyEventsParceler =
            new d<>(HistoryEvents.CREATOR);

    public static final a<PushNotification> pushNotificationParceler =
            new d<>(PushNotification.CREATOR);

    public static final a<User2> userParceler =
            new d<>(User2.CREATOR);

    /**
     * Layout: updateType, timestamp, actionUri, isComplete, then site through user in a fixed
     * order. STATE_CREATOR reads this exact order, so inserting, removing or reordering one
     * section on either side shifts every later read.
     */
    public static void writeToParcel(final UpdateObject2 updateObject2,
                                     final Parcel parcel, final int flags)
    {
        a<String> updateTypeAdapter = f.c;
        parcel.writeString(updateObject2.updateType);
        parcel.writeLong(updateObject2.timestamp);
        a<String> actionUriAdapter = f.c;
        parcel.writeString(updateObject2.actionUri);
        // The boolean goes out as int 1 or 0. The reader treats only 1 as true, so any other value
        // reads as false.
        parcel.writeInt(updateObject2.isComplete ? 1 : 0);

        siteParceler.a(updateObject2.site, parcel, flags);

        summaryParceler.a(updateObject2.summary, parcel, flags);

        weatherParceler.a(updateObject2.weather, parcel, flags);

        securityParceler.a(updateObject2.security, parcel, flags);

        shiftParceler.a(updateObject2.shift, parcel, flags);

        messagingParceler.a(updateObject2.messaging, parcel, flags);

        thermostatGroupParceler.a(updateObject2.thermostatGroup, parcel, flags);

        sensorGroupParceler.a(updateObject2.sensorGroup, parcel, flags);

        // Some field names differ from their parceler names (door, energyMeter, camera,
        // operationsGroup). The reader relies on position in this sequence, not on names.
        doorGroupParceler.a(updateObject2.door, parcel, flags);

        lightingGroupParceler.a(updateObject2.lightingGroup, parcel, flags);

        energyMeterGroupParceler.a(updateObject2.energyMeter, parcel, flags);

        cameraGroupParceler.a(updateObject2.camera, parcel, flags);

        historyParceler.a(updateObject2.history, parcel, flags);

        panelParceler.a(updateObject2.panel, parcel, flags);

        eventListParceler.a(updateObject2.operationsGroup, parcel, flags);

        historyEventsParceler.a(updateObject2.historyEvents, parcel, flags);

        pushNotificationParceler.a(updateObject2.pushNotification, parcel, flags);

        userParceler.a(updateObject2.user, parcel, flags);
    }

    /**
     * Reads back exactly what writeToParcel wrote, using the same parceler instance for each
     * section in the same order.
     */
    public static final Parcelable.Creator<UpdateObject2> STATE_CREATOR = new Parcelable.Creator<UpdateObject2>()
    {
        @Override
        public UpdateObject2 createFromParcel(final Parcel parcel)
        {
            a<String> updateTypeAdapter = f.c;
            String updateType = parcel.readString();
            long timestamp = parcel.readLong();
            a<String> actionUriAdapter = f.c;
            String actionUri = parcel.readString();
            // Only the value 1 means true.
            boolean isComplete = parcel.readInt() == 1;

            SiteDetails site = siteParceler.a(parcel);

            Summary2 summary2 = summaryParceler.a(parcel);

            CurrentWeather currentWeather = weatherParceler.a(parcel);

            Security2 security2 = securityParceler.a(parcel);

            Shift shift = shiftParceler.a(parcel);

            Messaging2 messaging2 = messagingParceler.a(parcel);

            ThermostatGroup2 thermostatGroup2 = thermostatGroupParceler.a(parcel);

            SensorGroup2 sensorGroup2 = sensorGroupParceler.a(parcel);

            DoorGroup2 door = doorGroupParceler.a(parcel);

            LightingGroup2 lightingGroup2 = lightingGroupParceler.a(parcel);

            EnergyMeterGroup energyMeterGroup = energyMeterGroupParceler.a(parcel);

            CameraGroup cameraGroup = cameraGroupParceler.a(parcel);

            History history = historyParceler.a(parcel);

            Panel panel = panelParceler.a(parcel);

            EventList eventList = eventListParceler.a(parcel);

            HistoryEvents historyEvents = historyEventsParceler.a(parcel);

            PushNotification pushNotification = pushNotificationParceler.a(parcel);

            User2 user2 = userParceler.a(parcel);

            // Constructor arguments follow the read order. eventList here is what was written from
            // operationsGroup.
            return new UpdateObject2(updateType, timestamp, actionUri, isComplete,
                    site, summary2, currentWeather, security2, shift, messaging2,
                    thermostatGroup2, sensorGroup2, door, lightingGroup2,
                    energyMeterGroup, cameraGroup, history, panel, eventList,
                    historyEvents, pushNotification, user2);
        }

        @Override
        public UpdateObject2[] newArray(final int size)
        {
            return new UpdateObject2[size];
        }
    };
}
