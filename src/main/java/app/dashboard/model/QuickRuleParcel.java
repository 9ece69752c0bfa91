/*
 * Serializes PcsProviderDevice to and from a Parcel as one flat run of primitives, strings and
 * collections. writeDevice emits each field in a fixed order, and deviceCreator reads them back in
 * that order into locals before calling the constructor, whose argument order differs. Collections
 * use the PaperParcel adapters declared at the top: action commands as a list of Parcelables,
 * value ranges as string-to-integer maps and quick rules as a list, each passed through the Utils
 * nullable helpers so a null collection survives the round trip.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;


import java.util.List;
import java.util.Map;

import paperparcel.internal.ListAdapter;
import paperparcel.internal.MapAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;
import paperparcel.TypeAdapter;

public final class QuickRuleParcel {
    /**
     * Each ActionCommand is read through its own CREATOR, and the list adapter applies this
     * element adapter to every entry.
     */
    public static final TypeAdapter<ActionCommand> itemKey = new ParcelableAdapter<>(ActionCommand.CREATOR);
    public static final TypeAdapter<List<ActionCommand>> itemListKey = new ListAdapter<>(itemKey);

    /**
     * Keys use the string adapter; values go through a null-safe wrapper of the integer adapter,
     * so an entry whose value is null can be written and read back.
     */
    public static final TypeAdapter<Map<String, Integer>> mapKey = new MapAdapter<>(StaticAdapters.STRING_ADAPTER, Utils.nullSafeClone(StaticAdapters.INTEGER_ADAPTER));

    /**
     * writeDevice writes quick rule lists with this adapter and deviceCreator reads them with it,
     * at the same position on both sides.
     */
    public static final TypeAdapter<QuickRule> quickRuleKey = new ParcelableAdapter<>(null);
    public static final TypeAdapter<List<QuickRule>> quickRuleListKey = new ListAdapter<>(quickRuleKey);

    /**
     * Reads fields in exactly the order writeDevice writes them. There is no length or version
     * marker, so one field out of step shifts every later read.
     */
    public static final Parcelable.Creator<PcsProviderDevice> deviceCreator = new Parcelable.Creator<PcsProviderDevice>() {
        // Returns an array of the requested size with every slot null, as Parcelable.Creator
        // requires.
        @Override public PcsProviderDevice[] newArray(int size) {
            return new PcsProviderDevice[size];
        }

        @Override public PcsProviderDevice createFromParcel(Parcel in) {
            // Each read takes the next slot in the parcel; a string written as null comes back as
            // null.
            String id = in.readString();
            String deviceIndex = in.readString();
            String name = in.readString();
            String tags = in.readString();
            int zone = in.readInt();
            // Booleans travel as ints and only 1 reads back as true; writeDevice only ever writes 1
            // or 0.
            boolean isTripped = in.readInt() == 1;
            boolean isBypassed = in.readInt() == 1;

            String icon = in.readString();
            String statusText = in.readString();

            int sort = in.readInt();
            String lastEvent = in.readString();
            // The timestamp is a long on both sides; reading it as an int would leave four bytes
            // behind and misalign every later field.
            long lastEventTimestamp = in.readLong();

            String activityText = in.readString();
            String activity = in.readString();
            boolean isOpen = in.readInt() == 1;
            String troubleText = in.readString();
            String detailText = in.readString();

            String shortUnitText = in.readString();
            String longUnitText = in.readString();
            // level is written with writeFloat, so it must be read with readFloat, not readInt.
            float level = in.readFloat();
            String thermostatMode = in.readString();
            String thermostatFanMode = in.readString();

            int setPointCooling = in.readInt();
            int setPointHeating = in.readInt();
            boolean isBusy = in.readInt() == 1;
            int clipChannel = in.readInt();
            int audioStreamsAvailable = in.readInt();

            boolean isNest = in.readInt() == 1;
            boolean hasEcoData = in.readInt() == 1;
            boolean hasLeaf = in.readInt() == 1;
            boolean isLocked = in.readInt() == 1;
            int nestMaxCoolValue = in.readInt();
            int nestMaxHeatValue = in.readInt();
            String structureState = in.readString();

            boolean isCmdRespPending = in.readInt() == 1;

            String cmdPending = in.readString();
            String cmdPendingText = in.readString();

            // Collections sit between cmdPendingText and hasQuickRule, in the same order and with
            // the same keys as writeDevice uses.
            List<ActionCommand> commandList = Utils.readNullable(in, itemListKey);
            // createIntArray returns null when writeIntArray was given null, so this array needs
            // no readNullable wrapper.
            int[] liveVideoChannels = in.createIntArray();
            // Both ranges share mapKey, heat before cool, matching the writer's order.
            Map<String, Integer> heatValueRange = Utils.readNullable(in, mapKey);
            Map<String, Integer> coolValueRange = Utils.readNullable(in, mapKey);
            List<QuickRule> quickRules = Utils.readNullable(in, quickRuleListKey);

            boolean hasQuickRule = in.readInt() == 1;

            // These six trailing fields come after hasQuickRule and must stay last on both sides.
            String actions = in.readString();
            String status = in.readString();
            boolean connected = in.readInt() == 1;
            String providerId = in.readString();
            String type = in.readString();
            String description = in.readString();

            // the constructor takes audioStreamsAvailable and the collections after the trailing
            // strings, not in parcel order
            return new PcsProviderDevice(id, deviceIndex, name, tags, zone, isTripped, isBypassed, icon,
                    statusText, sort, lastEvent, lastEventTimestamp, activityText, activity, isOpen,
                    troubleText, detailText, shortUnitText, longUnitText, level, thermostatMode,
                    thermostatFanMode, setPointCooling, setPointHeating, isBusy, clipChannel, isNest,
                    hasEcoData, hasLeaf, isLocked, nestMaxCoolValue, nestMaxHeatValue, structureState,
                    isCmdRespPending, cmdPending, cmdPendingText, commandList, liveVideoChannels,
                    actions, status, connected, providerId, type, description, audioStreamsAvailable,
                    heatValueRange, coolValueRange, quickRules, hasQuickRule);
        }
    };

    /**
     * Must mirror deviceCreator step for step. A new field goes in at the same position on both
     * sides.
     */
    public static void writeDevice(PcsProviderDevice device, Parcel out, int flags) {
        out.writeString(device.id);
        out.writeString(device.deviceIndex);
        out.writeString(device.name);
        out.writeString(device.tags);
        out.writeInt(device.zone);
        // True is written as 1 and false as 0; the reader's readInt() == 1 turns 1 back into true
        // and 0 into false.
        out.writeInt(device.isTripped ? 1 : 0);
        out.writeInt(device.isBypassed ? 1 : 0);

        out.writeString(device.icon);
        out.writeString(device.statusText);

        out.writeInt(device.sort);
        out.writeString(device.lastEvent);
        // Matches readLong in deviceCreator; a long takes a wider slot than an int.
        out.writeLong(device.lastEventTimestamp);

        out.writeString(device.activityText);
        out.writeString(device.activity);
        out.writeInt(device.isOpen ? 1 : 0);
        out.writeString(device.troubleText);
        out.writeString(device.detailText);

        out.writeString(device.shortUnitText);
        out.writeString(device.longUnitText);
        out.writeFloat(device.level);
        out.writeString(device.thermostatMode);
        out.writeString(device.thermostatFanMode);

        out.writeInt(device.setPointCooling);
        out.writeInt(device.setPointHeating);
        out.writeInt(device.isBusy ? 1 : 0);
        out.writeInt(device.clipChannel);
        // audioStreamsAvailable stays in parcel position here even though the constructor takes it near the end.
        out.writeInt(device.audioStreamsAvailable);

        out.writeInt(device.isNest ? 1 : 0);
        out.writeInt(device.hasEcoData ? 1 : 0);
        out.writeInt(device.hasLeaf ? 1 : 0);
        out.writeInt(device.isLocked ? 1 : 0);
        out.writeInt(device.nestMaxCoolValue);
        out.writeInt(device.nestMaxHeatValue);

        out.writeString(device.structureState);

        out.writeInt(device.isCmdRespPending ? 1 : 0);

        out.writeString(device.cmdPending);
        out.writeString(device.cmdPendingText);

        // writeNullable writes a presence flag before the list, which lets readNullable at the
        // same spot return null for a missing list.
        Utils.writeNullable(device.commandList, out, flags, itemListKey);
        // writeIntArray records a length before the elements and handles a null array on its own,
        // so no nullable wrapper is needed.
        out.writeIntArray(device.liveVideoChannels);
        // Heat is written before cool; swapping these two would swap the ranges on read without
        // any error.
        Utils.writeNullable(device.heatValueRange, out, flags, mapKey);
        Utils.writeNullable(device.coolValueRange, out, flags, mapKey);
        Utils.writeNullable(device.quickRules, out, flags, quickRuleListKey);

        // The flag is written separately from quickRules, so a device can carry one without the
        // other.
        out.writeInt(device.hasQuickRule ? 1 : 0);

        out.writeString(device.actions);
        out.writeString(device.status);
        out.writeInt(device.connected ? 1 : 0);
        out.writeString(device.providerId);
        out.writeString(device.type);
        out.writeString(device.description);
    }
}
