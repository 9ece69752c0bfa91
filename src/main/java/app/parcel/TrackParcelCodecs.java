package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.airship.PushRegistration;
import app.dashboard.model.CameraGroup;
import app.dashboard.model.CurrentWeather;
import app.dashboard.model.DoorGroup2;
import app.dashboard.model.EnergyMeterGroup;
import app.dashboard.model.EventList;
import app.dashboard.model.History;
import app.dashboard.model.LightingGroup2;
import app.dashboard.model.Messaging2;
import app.dashboard.model.PcsProviderDeviceList;
import app.dashboard.model.PendingCommandGroup2;
import app.dashboard.model.Panel;
import app.dashboard.model.PushNotification;
import app.dashboard.model.Security2;
import app.dashboard.model.SensorGroup2;
import app.dashboard.model.Shift;
import app.dashboard.model.SiteDetails;
import app.dashboard.model.Summary2;
import app.dashboard.model.ThermostatGroup2;
import app.dashboard.model.User2;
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
import app.security.tile.SecurityTile;
import app.site.detail.SiteDetailFragment;

import java.util.List;

import n.a;
import n.b.b_2;
import n.b.d;
import n.b.f;

/**
 * Pairs a hand-written Creator for PulseUserData2 with a matching static writeToParcel. A Parcel
 * stores no field names or tags, so each value is found only by its position. The reads in
 * createFromParcel and the writes in writeToParcel must list the same fields, of the same kinds,
 * in the same order; one extra or missing entry shifts every value after it.
 */
public final class TrackParcelCodecs {

    /**
     * One static instance per field type. Where several fields share a type, such as site and
     * leavingSite, the same instance serves each of them in turn.
     */
    public static final a<UpdateData2> timedTextCreator =
        new d<>(UpdateData2.CREATOR);

    public static final a<SiteDetails> segmentCreator =
        new d<>(SiteDetails.CREATOR);

    public static final a<Summary2> mediaCreator =
        new d<>(Summary2.CREATOR);

    public static final a<Security2> mediaItemCreator =
        new d<>(Security2.CREATOR);

    public static final a<Shift> cueCreator =
        new d<>(Shift.CREATOR);

    public static final a<Messaging2> chapterCreator =
        new d<>(Messaging2.CREATOR);

    public static final a<ThermostatGroup2> frameCreator =
        new d<>(ThermostatGroup2.CREATOR);

    public static final a<SensorGroup2> sampleCreator =
        new d<>(SensorGroup2.CREATOR);

    public static final a<DoorGroup2> styleCreator =
        new d<>(DoorGroup2.CREATOR);

    public static final a<LightingGroup2> regionCreator =
        new d<>(LightingGroup2.CREATOR);

    public static final a<EnergyMeterGroup> marginCreator =
        new d<>(EnergyMeterGroup.CREATOR);

    public static final a<CameraGroup> colorCreator =
        new d<>(CameraGroup.CREATOR);

    public static final a<History> bitrateCreator =
        new d<>(History.CREATOR);

    public static final a<Panel> rangeCreator =
        new d<>(Panel.CREATOR);

    public static final a<User2> offsetCreator =
        new d<>(User2.CREATOR);

    public static final a<EventList> durationCreator =
        new d<>(EventList.CREATOR);

    public static final a<PendingCommandGroup2> layoutCreator =
        new d<>(PendingCommandGroup2.CREATOR);

    public static final a<PushNotification> pathCreator =
        new d<>(PushNotification.CREATOR);

    public static final a<ClientCredentials> headerCreator =
        new d<>(ClientCredentials.CREATOR);

    public static final a<MinClientVersion> footerCreator =
        new d<>(MinClientVersion.CREATOR);

    public static final a<PcsServerListObject> metadataCreator =
        new d<>(PcsServerListObject.CREATOR);

    public static final a<PcsServerObject> flagCreator =
        new d<>(PcsServerObject.CREATOR);

    public static final a<AppFlipResult> indexCreator =
        new d<>(AppFlipResult.CREATOR);

    public static final a<PcsTokenObject> tagCreator =
        new d<>(PcsTokenObject.CREATOR);

    public static final a<LocationObject> labelCreator =
        new d<>(LocationObject.CREATOR);

    public static final a<PcsServiceProfileObject> urlCreator =
        new d<>(PcsServiceProfileObject.CREATOR);

    public static final a<CurrentWeather> idCreator =
        new d<>(CurrentWeather.CREATOR);

    public static final a<PcsProviderNestToken> nameCreator =
        new d<>(PcsProviderNestToken.CREATOR);

    public static final a<PcsProviderListObject> valueCreator =
        new d<>(PcsProviderListObject.CREATOR);

    public static final a<PcsProviderConnectObject> timeCreator =
        new d<>(PcsProviderConnectObject.CREATOR);

    public static final a<PcsProviderDeviceList> sizeCreator =
        new d<>(PcsProviderDeviceList.CREATOR);

    public static final a<PcsProviderDeviceHistoryList> scaleCreator =
        new d<>(PcsProviderDeviceHistoryList.CREATOR);

    public static final a<PartnerList> extraCreator =
        new d<>(PartnerList.CREATOR);

    public static final a<SecurityTile> stampCreator =
        new d<>(null);

    public static final a<SiteDetailFragment> rateCreator =
        new d<>(SiteDetailFragment.CREATOR);

    public static final a<PushRegistration> optionCreator =
        new d<>(null);

    public static final a<List<String>> stringListType =
        new b_2<>(f.c);

    // Reads the fields in the same order writeToParcel writes them.
    public static final Parcelable.Creator<PulseUserData2> trackCreator =
        new Parcelable.Creator<PulseUserData2>() {
        // Every value is read into a local before any field is set. Because the reads are
        // positional, reordering these locals changes which value lands in which field.
        @Override
        public PulseUserData2 createFromParcel(Parcel parcel) {
            String username = parcel.readString();
            String password = parcel.readString();
            String securityToken = parcel.readString();
            // Booleans travel as ints: true is written as 1 and false as 0. Only an exact 1 reads
            // back as true, so a stored 2 or -1 would yield false.
            boolean loggedIn = (parcel.readInt() == 1);
            UpdateData2 updateData = timedTextCreator.a(parcel);
            SiteDetails site = segmentCreator.a(parcel);
            // site and leavingSite share a type, so swapping these two reads would not fail. It
            // would silently exchange the two values.
            SiteDetails leavingSite = segmentCreator.a(parcel);
            Summary2 summary = mediaCreator.a(parcel);
            Security2 security = mediaItemCreator.a(parcel);
            Shift shift = cueCreator.a(parcel);
            Messaging2 messaging = chapterCreator.a(parcel);
            ThermostatGroup2 thermostatGroup = frameCreator.a(parcel);
            // The three thermostat groups are told apart only by position: plain, then nest, then
            // pulse, matching writeToParcel.
            ThermostatGroup2 nestThermostatGroup = frameCreator.a(parcel);
            ThermostatGroup2 pulseThermostatGroup = frameCreator.a(parcel);
            SensorGroup2 sensorGroup = sampleCreator.a(parcel);
            DoorGroup2 doorGroup = styleCreator.a(parcel);
            LightingGroup2 lightingGroup = regionCreator.a(parcel);
            EnergyMeterGroup energyMeterGroup = marginCreator.a(parcel);
            CameraGroup cameraGroup = colorCreator.a(parcel);
            History history = bitrateCreator.a(parcel);
            Panel panel = rangeCreator.a(parcel);
            User2 user = offsetCreator.a(parcel);
            EventList operationsGroup = durationCreator.a(parcel);
            PendingCommandGroup2 pendingCommandGroup = layoutCreator.a(parcel);
            PushNotification pushNotification = pathCreator.a(parcel);
            boolean isCallbackTriggered = (parcel.readInt() == 1);
            boolean isErrorOccurred = (parcel.readInt() == 1);
            boolean isArmStateApiInProgress = (parcel.readInt() == 1);
            ClientCredentials pcsCredentials = headerCreator.a(parcel);
            MinClientVersion minClientVerObject = footerCreator.a(parcel);
            PcsServerListObject serverListObject = metadataCreator.a(parcel);
            PcsServerObject selectedServerObject = flagCreator.a(parcel);
            AppFlipResult pulseConfigMessage = indexCreator.a(parcel);
            PcsTokenObject pcsToken = tagCreator.a(parcel);
            LocationObject pcsLocation = labelCreator.a(parcel);
            PcsServiceProfileObject pcsServiceProfile = urlCreator.a(parcel);
            CurrentWeather pcsWeather = idCreator.a(parcel);
            PcsProviderNestToken pcsProviderNestToken = nameCreator.a(parcel);
            PcsProviderListObject pcsProviders = valueCreator.a(parcel);
            // Four values of one type are read in the order ring, nest, pelvovik staging, pelvovik.
            // Only that order separates them.
            PcsProviderConnectObject pcsRingConnect = timeCreator.a(parcel);
            PcsProviderConnectObject pcsNestConnect = timeCreator.a(parcel);
            PcsProviderConnectObject pcsPelvovikStagingConnect = timeCreator.a(parcel);
            PcsProviderConnectObject pcsPelvovikConnect = timeCreator.a(parcel);
            // Three device lists share a type and depend on the same ring, pelvovik staging,
            // pelvovik order used when writing.
            PcsProviderDeviceList pcsRingDevices = sizeCreator.a(parcel);
            PcsProviderDeviceList pcsPelvovikStagingDevices = sizeCreator.a(parcel);
            PcsProviderDeviceList pcsPelvovikDevices = sizeCreator.a(parcel);
            PcsProviderDeviceHistoryList pcsRingHistory = scaleCreator.a(parcel);
            PartnerList pcsPartners = extraCreator.a(parcel);
            // This value and deepLinkTag are longs and must be read with readLong. Reading either
            // as an int would take four of its eight bytes and misalign everything after it.
            long lastSyncTimeMillis = parcel.readLong();
            SecurityTile securityManager = stampCreator.a(parcel);
            SiteDetailFragment headerManager = rateCreator.a(parcel);
            PushRegistration pushManager = optionCreator.a(parcel);
            boolean deepLinkHasSwitchedSite = (parcel.readInt() == 1);
            long deepLinkTag = parcel.readLong();
            // The string list is the last value in the stream. A new field placed after it here
            // must also be written after it in writeToParcel.
            List<String> siteLabelList =
                e.a.a.a.u0.l.j1.a.a(parcel, stringListType);

            // Fields are set on an instance from the no-argument constructor. Any default that
            // constructor gives a listed field is overwritten by the parcel's value.
            PulseUserData2 data = new PulseUserData2();

            data.username = username;
            data.password = password;
            data.securityToken = securityToken;
            data.isLoggedIn = loggedIn;
            data.updateData = updateData;
            data.site = site;
            data.leavingSite = leavingSite;
            data.summary = summary;
            data.security = security;
            data.shift = shift;
            data.messaging = messaging;
            data.thermostatGroup = thermostatGroup;
            data.nestThermostatGroup = nestThermostatGroup;
            data.pulseThermostatGroup = pulseThermostatGroup;
            data.sensorGroup = sensorGroup;
            data.doorGroup = doorGroup;
            data.lightingGroup = lightingGroup;
            data.energyMeterGroup = energyMeterGroup;
            data.cameraGroup = cameraGroup;
            data.history = history;
            data.panel = panel;
            data.user = user;
            data.operationsGroup = operationsGroup;
            data.pendingCommandGroup = pendingCommandGroup;
            data.pushNotification = pushNotification;
            data.isCallbackTriggered = isCallbackTriggered;
            data.isErrorOccurred = isErrorOccurred;
            data.isArmStateApiInProgress = isArmStateApiInProgress;
            data.pcsCredentials = pcsCredentials;
            data.minClientVerObject = minClientVerObject;
            data.serverListObject = serverListObject;
            data.selectedServerObject = selectedServerObject;
            data.pulseConfigMessage = pulseConfigMessage;
            data.pcsToken = pcsToken;
            data.pcsLocation = pcsLocation;
            data.pcsServiceProfile = pcsServiceProfile;
            data.pcsWeather = pcsWeather;
            data.pcsProviderNestToken = pcsProviderNestToken;
            data.pcsProviders = pcsProviders;
            data.pcsRingConnect = pcsRingConnect;
            data.pcsNestConnect = pcsNestConnect;
            data.pcsPelvovikStagingConnect = pcsPelvovikStagingConnect;
            data.pcsPelvovikConnect = pcsPelvovikConnect;
            data.pcsRingDevices = pcsRingDevices;
            data.pcsPelvovikStagingDevices = pcsPelvovikStagingDevices;
            data.pcsPelvovikDevices = pcsPelvovikDevices;
            data.pcsRingHistory = pcsRingHistory;
            data.pcsPartners = pcsPartners;
            data.lastSyncTimeMillis = lastSyncTimeMillis;
            data.securityManager = securityManager;
            data.headerManager = headerManager;
            data.pushManager = pushManager;
            data.deepLinkHasSwitchedSite = deepLinkHasSwitchedSite;
            data.deepLinkTag = deepLinkTag;
            data.siteLabelList = siteLabelList;

            return data;
        }

        // An array of the given length with every slot null; for example, size 3 gives three null
        // entries.
        @Override
        public PulseUserData2[] newArray(int size) {
            return new PulseUserData2[size];
        }
    };

    /**
     * Writes PulseUserData2 in exactly the order createFromParcel reads it. flags is passed
     * unchanged to every nested write.
     */
    public static void writeToParcel(PulseUserData2 data, Parcel parcel, int flags) {
        parcel.writeString(data.username);
        parcel.writeString(data.password);
        parcel.writeString(data.securityToken);

        // Mirrors the readInt() == 1 check on the read side: true becomes 1 and false becomes 0.
        parcel.writeInt(data.isLoggedIn ? 1 : 0);
        timedTextCreator.a(data.updateData, parcel, flags);
        segmentCreator.a(data.site, parcel, flags);
        // Must stay directly after site, since the reader takes the first SiteDetails value as
        // site and the second as leavingSite.
        segmentCreator.a(data.leavingSite, parcel, flags);
        mediaCreator.a(data.summary, parcel, flags);
        mediaItemCreator.a(data.security, parcel, flags);
        cueCreator.a(data.shift, parcel, flags);
        chapterCreator.a(data.messaging, parcel, flags);
        frameCreator.a(data.thermostatGroup, parcel, flags);
        // The order plain, nest, pulse must match the three thermostat reads in createFromParcel.
        frameCreator.a(data.nestThermostatGroup, parcel, flags);
        frameCreator.a(data.pulseThermostatGroup, parcel, flags);
        sampleCreator.a(data.sensorGroup, parcel, flags);
        styleCreator.a(data.doorGroup, parcel, flags);
        regionCreator.a(data.lightingGroup, parcel, flags);
        marginCreator.a(data.energyMeterGroup, parcel, flags);
        colorCreator.a(data.cameraGroup, parcel, flags);
        bitrateCreator.a(data.history, parcel, flags);
        rangeCreator.a(data.panel, parcel, flags);
        offsetCreator.a(data.user, parcel, flags);
        durationCreator.a(data.operationsGroup, parcel, flags);
        layoutCreator.a(data.pendingCommandGroup, parcel, flags);
        pathCreator.a(data.pushNotification, parcel, flags);
        parcel.writeInt(data.isCallbackTriggered ? 1 : 0);
        parcel.writeInt(data.isErrorOccurred ? 1 : 0);
        parcel.writeInt(data.isArmStateApiInProgress ? 1 : 0);
        headerCreator.a(data.pcsCredentials, parcel, flags);
        footerCreator.a(data.minClientVerObject, parcel, flags);
        metadataCreator.a(data.serverListObject, parcel, flags);
        flagCreator.a(data.selectedServerObject, parcel, flags);
        indexCreator.a(data.pulseConfigMessage, parcel, flags);
        tagCreator.a(data.pcsToken, parcel, flags);
        labelCreator.a(data.pcsLocation, parcel, flags);
        urlCreator.a(data.pcsServiceProfile, parcel, flags);
        idCreator.a(data.pcsWeather, parcel, flags);
        nameCreator.a(data.pcsProviderNestToken, parcel, flags);
        valueCreator.a(data.pcsProviders, parcel, flags);
        // The order ring, nest, pelvovik staging, pelvovik is what lets the reader tell these four
        // same-typed values apart.
        timeCreator.a(data.pcsRingConnect, parcel, flags);
        timeCreator.a(data.pcsNestConnect, parcel, flags);
        timeCreator.a(data.pcsPelvovikStagingConnect, parcel, flags);
        timeCreator.a(data.pcsPelvovikConnect, parcel, flags);
        sizeCreator.a(data.pcsRingDevices, parcel, flags);
        sizeCreator.a(data.pcsPelvovikStagingDevices, parcel, flags);
        sizeCreator.a(data.pcsPelvovikDevices, parcel, flags);
        scaleCreator.a(data.pcsRingHistory, parcel, flags);
        extraCreator.a(data.pcsPartners, parcel, flags);
        // Written as a long (eight bytes), which the reader consumes with readLong.
        parcel.writeLong(data.lastSyncTimeMillis);
        stampCreator.a(data.securityManager, parcel, flags);
        rateCreator.a(data.headerManager, parcel, flags);
        optionCreator.a(data.pushManager, parcel, flags);
        parcel.writeInt(data.deepLinkHasSwitchedSite ? 1 : 0);
        parcel.writeLong(data.deepLinkTag);
        // Must remain the final write, paired with the final read in createFromParcel.
        e.a.a.a.u0.l.j1.a.a(data.siteLabelList, parcel, flags, stringListType);
    }
}
