/*
 * Converts PulseUserData to and from an Android Parcel through a shared set of static paperparcel
 * TypeAdapters. Each adapter wraps one model class's CREATOR, so writeToParcel and trackCreator
 * use the same object for a given type. Fields that share a type reuse one adapter. writeToParcel
 * writes strings directly, booleans as 1 or 0 ints and longs as raw longs, and passes each nested
 * object to its adapter. It ends with a string list that may be null. createFromParcel reads the
 * same sequence into locals and only then fills a new PulseUserData.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.airship.PushRegistration;
import app.dashboard.model.CameraGroup;
import app.dashboard.model.CurrentWeather;
import app.dashboard.model.DoorGroup;
import app.dashboard.model.EnergyMeterGroup;
import app.dashboard.model.EventList;
import app.dashboard.model.History;
import app.dashboard.model.LightingGroup;
import app.dashboard.model.Messaging;
import app.dashboard.model.PcsProviderDeviceList;
import app.dashboard.model.PendingCommandGroup;
import app.dashboard.model.Panel;
import app.dashboard.model.PushNotification;
import app.dashboard.model.Security;
import app.dashboard.model.SensorGroup;
import app.dashboard.model.Shift;
import app.dashboard.model.SiteDetails;
import app.dashboard.model.Summary;
import app.dashboard.model.ThermostatGroup;
import app.dashboard.model.User;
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

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

/**
 * Pairs a hand-written Creator for PulseUserData with a matching static writeToParcel. A Parcel
 * stores no field names or tags, so each value is found only by its position. The reads in
 * createFromParcel and the writes in writeToParcel must list the same fields, of the same kinds,
 * in the same order; one extra or missing entry shifts every value after it.
 */
public final class TrackParcelCodecs {

    /**
     * Adapter for the updateData field, built on UpdateData.CREATOR. It is a separate object from
     * the Creator with the same name in TimedTextParcelCodec; unqualified uses inside this class
     * always resolve to this field.
     */
    public static final TypeAdapter<UpdateData> timedTextCreator =
        new ParcelableAdapter<>(UpdateData.CREATOR);

    /**
     * Shared by site and leavingSite. Only their position in the stream tells the two apart.
     */
    public static final TypeAdapter<SiteDetails> segmentCreator =
        new ParcelableAdapter<>(SiteDetails.CREATOR);

    public static final TypeAdapter<Summary> mediaCreator =
        new ParcelableAdapter<>(Summary.CREATOR);

    public static final TypeAdapter<Security> mediaItemCreator =
        new ParcelableAdapter<>(Security.CREATOR);

    public static final TypeAdapter<Shift> cueCreator =
        new ParcelableAdapter<>(Shift.CREATOR);

    public static final TypeAdapter<Messaging> chapterCreator =
        new ParcelableAdapter<>(Messaging.CREATOR);

    /**
     * Used three times in a row, for thermostatGroup, nestThermostatGroup and
     * pulseThermostatGroup.
     */
    public static final TypeAdapter<ThermostatGroup> frameCreator =
        new ParcelableAdapter<>(ThermostatGroup.CREATOR);

    public static final TypeAdapter<SensorGroup> sampleCreator =
        new ParcelableAdapter<>(SensorGroup.CREATOR);

    public static final TypeAdapter<DoorGroup> styleCreator =
        new ParcelableAdapter<>(DoorGroup.CREATOR);

    public static final TypeAdapter<LightingGroup> regionCreator =
        new ParcelableAdapter<>(LightingGroup.CREATOR);

    public static final TypeAdapter<EnergyMeterGroup> marginCreator =
        new ParcelableAdapter<>(EnergyMeterGroup.CREATOR);

    public static final TypeAdapter<CameraGroup> colorCreator =
        new ParcelableAdapter<>(CameraGroup.CREATOR);

    public static final TypeAdapter<History> bitrateCreator =
        new ParcelableAdapter<>(History.CREATOR);

    public static final TypeAdapter<Panel> rangeCreator =
        new ParcelableAdapter<>(Panel.CREATOR);

    public static final TypeAdapter<User> offsetCreator =
        new ParcelableAdapter<>(User.CREATOR);

    public static final TypeAdapter<EventList> durationCreator =
        new ParcelableAdapter<>(EventList.CREATOR);

    public static final TypeAdapter<PendingCommandGroup> layoutCreator =
        new ParcelableAdapter<>(PendingCommandGroup.CREATOR);

    public static final TypeAdapter<PushNotification> pathCreator =
        new ParcelableAdapter<>(PushNotification.CREATOR);

    public static final TypeAdapter<ClientCredentials> headerCreator =
        new ParcelableAdapter<>(ClientCredentials.CREATOR);

    public static final TypeAdapter<MinClientVersion> footerCreator =
        new ParcelableAdapter<>(MinClientVersion.CREATOR);

    public static final TypeAdapter<PcsServerListObject> metadataCreator =
        new ParcelableAdapter<>(PcsServerListObject.CREATOR);

    public static final TypeAdapter<PcsServerObject> flagCreator =
        new ParcelableAdapter<>(PcsServerObject.CREATOR);

    public static final TypeAdapter<AppFlipResult> indexCreator =
        new ParcelableAdapter<>(AppFlipResult.CREATOR);

    public static final TypeAdapter<PcsTokenObject> tagCreator =
        new ParcelableAdapter<>(PcsTokenObject.CREATOR);

    public static final TypeAdapter<LocationObject> labelCreator =
        new ParcelableAdapter<>(LocationObject.CREATOR);

    public static final TypeAdapter<PcsServiceProfileObject> urlCreator =
        new ParcelableAdapter<>(PcsServiceProfileObject.CREATOR);

    public static final TypeAdapter<CurrentWeather> idCreator =
        new ParcelableAdapter<>(CurrentWeather.CREATOR);

    public static final TypeAdapter<PcsProviderNestToken> nameCreator =
        new ParcelableAdapter<>(PcsProviderNestToken.CREATOR);

    public static final TypeAdapter<PcsProviderListObject> valueCreator =
        new ParcelableAdapter<>(PcsProviderListObject.CREATOR);

    /**
     * Serves four consecutive connect values, so their order on both sides is the only thing that
     * keeps them distinct.
     */
    public static final TypeAdapter<PcsProviderConnectObject> timeCreator =
        new ParcelableAdapter<>(PcsProviderConnectObject.CREATOR);

    /**
     * Serves three consecutive device lists, one fewer than the connect values read just before
     * them.
     */
    public static final TypeAdapter<PcsProviderDeviceList> sizeCreator =
        new ParcelableAdapter<>(PcsProviderDeviceList.CREATOR);

    public static final TypeAdapter<PcsProviderDeviceHistoryList> scaleCreator =
        new ParcelableAdapter<>(PcsProviderDeviceHistoryList.CREATOR);

    public static final TypeAdapter<PartnerList> extraCreator =
        new ParcelableAdapter<>(PartnerList.CREATOR);

    public static final TypeAdapter<SecurityTile> stampCreator =
        new ParcelableAdapter<>(null);

    public static final TypeAdapter<SiteDetailFragment> rateCreator =
        new ParcelableAdapter<>(SiteDetailFragment.CREATOR);

    public static final TypeAdapter<PushRegistration> optionCreator =
        new ParcelableAdapter<>(null);

    /**
     * Encodes a List<String> element by element through the paperparcel string adapter. Both sides
     * call it only through Utils.readNullable and Utils.writeNullable, so siteLabelList itself may
     * be null.
     */
    public static final TypeAdapter<List<String>> stringListType =
        new ListAdapter<>(StaticAdapters.STRING_ADAPTER);

    // Reads the fields in the same order writeToParcel writes them.
    public static final Parcelable.Creator<PulseUserData> trackCreator =
        new Parcelable.Creator<PulseUserData>() {
        // Reads every slot strictly in stream order into locals, then copies them into a new
        // PulseUserData. The Parcel's read position must be at the start of this record. Each read
        // advances that position, so a slot read with the wrong kind or skipped misaligns every
        // value after it.
        @Override
        public PulseUserData createFromParcel(Parcel parcel) {
            // readString returns null when the writer stored a null string, so username, password
            // and securityToken may each come back null.
            String username = parcel.readString();
            String password = parcel.readString();
            String securityToken = parcel.readString();
            // The writer stores true as 1 and false as 0. Any other int found here, for example 2,
            // is decoded as false by the == 1 test.
            boolean loggedIn = (parcel.readInt() == 1);
            // Resolves to this class's adapter around UpdateData.CREATOR. The bytes at this slot
            // must therefore be in the layout that CREATOR expects.
            UpdateData updateData = timedTextCreator.readFromParcel(parcel);
            // site comes before leavingSite, as in the writer. Swapping either side would silently
            // exchange the two values, because both decode as SiteDetails.
            SiteDetails site = segmentCreator.readFromParcel(parcel);
            SiteDetails leavingSite = segmentCreator.readFromParcel(parcel);
            Summary summary = mediaCreator.readFromParcel(parcel);
            Security security = mediaItemCreator.readFromParcel(parcel);
            Shift shift = cueCreator.readFromParcel(parcel);
            Messaging messaging = chapterCreator.readFromParcel(parcel);
            // Three ThermostatGroup values in the fixed order thermostatGroup,
            // nestThermostatGroup, pulseThermostatGroup, matching the writer. Only position
            // distinguishes them.
            ThermostatGroup thermostatGroup = frameCreator.readFromParcel(parcel);
            ThermostatGroup nestThermostatGroup = frameCreator.readFromParcel(parcel);
            ThermostatGroup pulseThermostatGroup = frameCreator.readFromParcel(parcel);
            SensorGroup sensorGroup = sampleCreator.readFromParcel(parcel);
            DoorGroup doorGroup = styleCreator.readFromParcel(parcel);
            LightingGroup lightingGroup = regionCreator.readFromParcel(parcel);
            EnergyMeterGroup energyMeterGroup = marginCreator.readFromParcel(parcel);
            CameraGroup cameraGroup = colorCreator.readFromParcel(parcel);
            History history = bitrateCreator.readFromParcel(parcel);
            Panel panel = rangeCreator.readFromParcel(parcel);
            User user = offsetCreator.readFromParcel(parcel);
            EventList operationsGroup = durationCreator.readFromParcel(parcel);
            PendingCommandGroup pendingCommandGroup = layoutCreator.readFromParcel(parcel);
            PushNotification pushNotification = pathCreator.readFromParcel(parcel);
            // Three flags read back to back, one int slot each, in the same order writeToParcel
            // writes them.
            boolean isCallbackTriggered = (parcel.readInt() == 1);
            boolean isErrorOccurred = (parcel.readInt() == 1);
            boolean isArmStateApiInProgress = (parcel.readInt() == 1);
            ClientCredentials pcsCredentials = headerCreator.readFromParcel(parcel);
            MinClientVersion minClientVerObject = footerCreator.readFromParcel(parcel);
            PcsServerListObject serverListObject = metadataCreator.readFromParcel(parcel);
            PcsServerObject selectedServerObject = flagCreator.readFromParcel(parcel);
            AppFlipResult pulseConfigMessage = indexCreator.readFromParcel(parcel);
            PcsTokenObject pcsToken = tagCreator.readFromParcel(parcel);
            LocationObject pcsLocation = labelCreator.readFromParcel(parcel);
            PcsServiceProfileObject pcsServiceProfile = urlCreator.readFromParcel(parcel);
            CurrentWeather pcsWeather = idCreator.readFromParcel(parcel);
            PcsProviderNestToken pcsProviderNestToken = nameCreator.readFromParcel(parcel);
            PcsProviderListObject pcsProviders = valueCreator.readFromParcel(parcel);
            // Four values of one type are read in the order ring, nest, pelvovik staging, pelvovik.
            // Only that order separates them.
            PcsProviderConnectObject pcsRingConnect = timeCreator.readFromParcel(parcel);
            PcsProviderConnectObject pcsNestConnect = timeCreator.readFromParcel(parcel);
            PcsProviderConnectObject pcsPelvovikStagingConnect = timeCreator.readFromParcel(parcel);
            PcsProviderConnectObject pcsPelvovikConnect = timeCreator.readFromParcel(parcel);
            // Three device lists share a type and depend on the same ring, pelvovik staging,
            // pelvovik order used when writing.
            PcsProviderDeviceList pcsRingDevices = sizeCreator.readFromParcel(parcel);
            PcsProviderDeviceList pcsPelvovikStagingDevices = sizeCreator.readFromParcel(parcel);
            PcsProviderDeviceList pcsPelvovikDevices = sizeCreator.readFromParcel(parcel);
            // A single history list for ring comes after the three device lists. It has its own
            // adapter, so it does not depend on the ordering above.
            PcsProviderDeviceHistoryList pcsRingHistory = scaleCreator.readFromParcel(parcel);
            PartnerList pcsPartners = extraCreator.readFromParcel(parcel);
            // Read as a raw long directly from the Parcel rather than through an adapter. It must
            // sit exactly between the partner list and securityManager.
            long lastSyncTimeMillis = parcel.readLong();
            SecurityTile securityManager = stampCreator.readFromParcel(parcel);
            SiteDetailFragment headerManager = rateCreator.readFromParcel(parcel);
            PushRegistration pushManager = optionCreator.readFromParcel(parcel);
            // Another 1-or-0 int, followed immediately by the raw deepLinkTag long.
            boolean deepLinkHasSwitchedSite = (parcel.readInt() == 1);
            long deepLinkTag = parcel.readLong();
            // readNullable returns null when the writer recorded a null list; otherwise it decodes
            // the list with stringListType. This is the last read, because siteLabelList is the
            // last write.
            List<String> siteLabelList =
                Utils.readNullable(parcel, stringListType);

            // All reads are finished at this point, so the assignments below may appear in any
            // order. Adding a field means adding a read at its matching slot above, an assignment
            // here, and a write at the same slot in writeToParcel.
            PulseUserData data = new PulseUserData();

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

        @Override
        public PulseUserData[] newArray(int size) {
            // Returns an array of the requested length filled with nulls, for callers that unpack
            // typed Parcelable arrays.
            return new PulseUserData[size];
        }
    };

    /**
     * Writes PulseUserData in exactly the order createFromParcel reads it. flags is passed
     * unchanged to every nested write.
     */
    public static void writeToParcel(PulseUserData data, Parcel parcel, int flags) {
        // writeString accepts null. The reader's readString then returns null for that slot.
        parcel.writeString(data.username);
        parcel.writeString(data.password);
        parcel.writeString(data.securityToken);

        // isLoggedIn true is written as 1 and read back as true through the == 1 test; false is
        // written as 0.
        parcel.writeInt(data.isLoggedIn ? 1 : 0);
        // Goes through this class's UpdateData adapter, the same object createFromParcel reads
        // with.
        timedTextCreator.writeToParcel(data.updateData, parcel, flags);
        // site first, then leavingSite. Both use segmentCreator, so swapping these two lines would
        // exchange their values on read.
        segmentCreator.writeToParcel(data.site, parcel, flags);
        segmentCreator.writeToParcel(data.leavingSite, parcel, flags);
        mediaCreator.writeToParcel(data.summary, parcel, flags);
        mediaItemCreator.writeToParcel(data.security, parcel, flags);
        cueCreator.writeToParcel(data.shift, parcel, flags);
        chapterCreator.writeToParcel(data.messaging, parcel, flags);
        // Thermostat groups in the order thermostatGroup, nestThermostatGroup,
        // pulseThermostatGroup, mirroring the reader.
        frameCreator.writeToParcel(data.thermostatGroup, parcel, flags);
        frameCreator.writeToParcel(data.nestThermostatGroup, parcel, flags);
        frameCreator.writeToParcel(data.pulseThermostatGroup, parcel, flags);
        sampleCreator.writeToParcel(data.sensorGroup, parcel, flags);
        styleCreator.writeToParcel(data.doorGroup, parcel, flags);
        regionCreator.writeToParcel(data.lightingGroup, parcel, flags);
        marginCreator.writeToParcel(data.energyMeterGroup, parcel, flags);
        colorCreator.writeToParcel(data.cameraGroup, parcel, flags);
        bitrateCreator.writeToParcel(data.history, parcel, flags);
        rangeCreator.writeToParcel(data.panel, parcel, flags);
        offsetCreator.writeToParcel(data.user, parcel, flags);
        durationCreator.writeToParcel(data.operationsGroup, parcel, flags);
        layoutCreator.writeToParcel(data.pendingCommandGroup, parcel, flags);
        pathCreator.writeToParcel(data.pushNotification, parcel, flags);
        // Three boolean flags, one int each, in the order the reader tests them.
        parcel.writeInt(data.isCallbackTriggered ? 1 : 0);
        parcel.writeInt(data.isErrorOccurred ? 1 : 0);
        parcel.writeInt(data.isArmStateApiInProgress ? 1 : 0);
        headerCreator.writeToParcel(data.pcsCredentials, parcel, flags);
        footerCreator.writeToParcel(data.minClientVerObject, parcel, flags);
        metadataCreator.writeToParcel(data.serverListObject, parcel, flags);
        flagCreator.writeToParcel(data.selectedServerObject, parcel, flags);
        indexCreator.writeToParcel(data.pulseConfigMessage, parcel, flags);
        tagCreator.writeToParcel(data.pcsToken, parcel, flags);
        labelCreator.writeToParcel(data.pcsLocation, parcel, flags);
        urlCreator.writeToParcel(data.pcsServiceProfile, parcel, flags);
        idCreator.writeToParcel(data.pcsWeather, parcel, flags);
        nameCreator.writeToParcel(data.pcsProviderNestToken, parcel, flags);
        valueCreator.writeToParcel(data.pcsProviders, parcel, flags);
        // The order ring, nest, pelvovik staging, pelvovik is what lets the reader tell these four
        // same-typed values apart.
        timeCreator.writeToParcel(data.pcsRingConnect, parcel, flags);
        timeCreator.writeToParcel(data.pcsNestConnect, parcel, flags);
        timeCreator.writeToParcel(data.pcsPelvovikStagingConnect, parcel, flags);
        timeCreator.writeToParcel(data.pcsPelvovikConnect, parcel, flags);
        // Three device lists follow, one fewer than the connect values above: pcsRingDevices,
        // pcsPelvovikStagingDevices, pcsPelvovikDevices. These are the same three, in the same
        // order, that the reader takes.
        sizeCreator.writeToParcel(data.pcsRingDevices, parcel, flags);
        sizeCreator.writeToParcel(data.pcsPelvovikStagingDevices, parcel, flags);
        sizeCreator.writeToParcel(data.pcsPelvovikDevices, parcel, flags);
        scaleCreator.writeToParcel(data.pcsRingHistory, parcel, flags);
        extraCreator.writeToParcel(data.pcsPartners, parcel, flags);
        // Written directly as a long rather than through an adapter, immediately after the partner
        // list, which is where the reader expects it.
        parcel.writeLong(data.lastSyncTimeMillis);
        stampCreator.writeToParcel(data.securityManager, parcel, flags);
        rateCreator.writeToParcel(data.headerManager, parcel, flags);
        optionCreator.writeToParcel(data.pushManager, parcel, flags);
        // deepLinkHasSwitchedSite becomes 1 or 0, and deepLinkTag follows as a raw long.
        parcel.writeInt(data.deepLinkHasSwitchedSite ? 1 : 0);
        parcel.writeLong(data.deepLinkTag);
        // This must remain the final write. writeNullable records whether siteLabelList is null
        // before any list content, and readNullable reads that record first to decide whether to
        // decode the list.
        Utils.writeNullable(data.siteLabelList, parcel, flags, stringListType);
    }
}
