/*
 * Moves PulseUserData objects into and out of an Android Parcel as one flat sequence of values.
 * writeToParcel writes plain fields directly and hands each nested entity to one of the static
 * adapter fields. The creator rebuilds the object by passing each read straight into the
 * 24-argument constructor. A Parcel stores no field names, so reads must match writes position for
 * position, and any added, removed or reordered field needs the same edit in both methods.
 */
package com.pelderix.pulse.pulsedata;

import android.os.Parcel;
import android.os.Parcelable;

import app.editshare.DefaultValues;

import com.pelderix.icontrol.api2.json.entity.DoorGroup;
import com.pelderix.icontrol.api2.json.entity.LightingGroup;
import com.pelderix.icontrol.api2.json.entity.Messaging;
import com.pelderix.icontrol.api2.json.entity.OperationsGroup;
import com.pelderix.icontrol.api2.json.entity.PendingCommandGroup;
import com.pelderix.icontrol.api2.json.entity.Security;
import com.pelderix.icontrol.api2.json.entity.SensorGroup;
import com.pelderix.icontrol.api2.json.entity.Site;
import com.pelderix.icontrol.api2.json.entity.Summary;
import com.pelderix.icontrol.api2.json.entity.ThermostatGroup;
import com.pelderix.icontrol.api2.json.entity.User;

import k.a;
import k.b.d;
import k.b.e_2;

public final class PaperParcelPulseUserData {
    /**
     * The adapters through pendingCommandGroupAdapter each wrap their entity's CREATOR. All
     * fourteen are static finals declared before PULSE_USER_DATA_CREATOR and are shared by the
     * read and write paths.
     */
    public static final a<DefaultValues> sessionInfoAdapter = new d(DefaultValues.CREATOR);
    public static final a<Site> siteAdapter = new d(Site.CREATOR);
    public static final a<Summary> summaryAdapter = new d(Summary.CREATOR);
    public static final a<Security> securityAdapter = new d(Security.CREATOR);
    public static final a<LightingGroup> lightingGroupAdapter = new d(LightingGroup.CREATOR);
    public static final a<DoorGroup> doorGroupAdapter = new d(DoorGroup.CREATOR);
    public static final a<SensorGroup> sensorGroupAdapter = new d(SensorGroup.CREATOR);
    public static final a<Messaging> messagingAdapter = new d(Messaging.CREATOR);
    public static final a<User> userAdapter = new d(User.CREATOR);
    public static final a<ThermostatGroup> thermostatGroupAdapter = new d(ThermostatGroup.CREATOR);
    public static final a<OperationsGroup> operationsGroupAdapter = new d(OperationsGroup.CREATOR);
    public static final a<PendingCommandGroup> pendingCommandGroupAdapter = new d(PendingCommandGroup.CREATOR);
    public static final a<UpdateData> updateDataAdapter = new d(null);
    public static final a<ConfigMessage> configMessageAdapter = new d(null);
    public static final Parcelable.Creator<PulseUserData> PULSE_USER_DATA_CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            // Reads run left to right through the argument list: login, displayName, locale,
            // isOwner, thirteen adapter entities, timestamp, isAdmin, isDemo, sessionToken,
            // configMessage, isPinEnabled, isTrial. A stored 1 reads as true and any other int,
            // such as 0 or 2, reads as false.
            return new PulseUserData(in.readString(), in.readString(), in.readString(), in.readInt() == 1, PaperParcelPulseUserData.sessionInfoAdapter.a(in), PaperParcelPulseUserData.siteAdapter.a(in), PaperParcelPulseUserData.summaryAdapter.a(in), PaperParcelPulseUserData.securityAdapter.a(in), PaperParcelPulseUserData.lightingGroupAdapter.a(in), PaperParcelPulseUserData.doorGroupAdapter.a(in), PaperParcelPulseUserData.sensorGroupAdapter.a(in), PaperParcelPulseUserData.messagingAdapter.a(in), PaperParcelPulseUserData.userAdapter.a(in), PaperParcelPulseUserData.thermostatGroupAdapter.a(in), PaperParcelPulseUserData.operationsGroupAdapter.a(in), PaperParcelPulseUserData.pendingCommandGroupAdapter.a(in), PaperParcelPulseUserData.updateDataAdapter.a(in), in.readLong(), in.readInt() == 1, in.readInt() == 1, in.readString(), PaperParcelPulseUserData.configMessageAdapter.a(in), in.readInt() == 1, in.readInt() == 1);
        }

        @Override
        public Object[] newArray(int size) {
            return new PulseUserData[size];
        }
    };

    /**
     * Writes fields in the exact sequence the creator reads them and passes flags unchanged to
     * every adapter call.
     */
    public static void writeToParcel(PulseUserData data, Parcel dest, int flags) {
        a<String> loginAdapter = e_2.d;
        dest.writeString(data.login);
        a<String> displayNameAdapter = e_2.d;
        dest.writeString(data.displayName);
        a<String> localeAdapter = e_2.d;
        dest.writeString(data.locale);
        // Booleans travel as ints: true writes 1 and false writes 0, matching the == 1 test on the
        // read side.
        dest.writeInt(data.isOwner ? 1 : 0);
        // These thirteen adapter calls must keep this order, since the creator reads through the
        // same adapters at the same positions.
        sessionInfoAdapter.a(data.sessionInfo, dest, flags);
        siteAdapter.a(data.site, dest, flags);
        summaryAdapter.a(data.summary, dest, flags);
        securityAdapter.a(data.security, dest, flags);
        lightingGroupAdapter.a(data.lightingGroup, dest, flags);
        doorGroupAdapter.a(data.doorGroup, dest, flags);
        sensorGroupAdapter.a(data.sensorGroup, dest, flags);
        messagingAdapter.a(data.messaging, dest, flags);
        userAdapter.a(data.user, dest, flags);
        thermostatGroupAdapter.a(data.thermostatGroup, dest, flags);
        operationsGroupAdapter.a(data.operationsGroup, dest, flags);
        pendingCommandGroupAdapter.a(data.pendingCommandGroup, dest, flags);
        updateDataAdapter.a(data.updateData, dest, flags);
        dest.writeLong(data.timestamp);
        dest.writeInt(data.isAdmin ? 1 : 0);
        dest.writeInt(data.isDemo ? 1 : 0);
        a<String> sessionTokenAdapter = e_2.d;
        dest.writeString(data.sessionToken);
        // configMessage sits between sessionToken and isPinEnabled on both sides, so moving it in
        // only one method would shift every later read.
        configMessageAdapter.a(data.configMessage, dest, flags);
        dest.writeInt(data.isPinEnabled ? 1 : 0);
        dest.writeInt(data.isTrial ? 1 : 0);
    }
}
