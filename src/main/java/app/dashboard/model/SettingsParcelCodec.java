/*
 * Converts a Shift to and from a Parcel: serialize writes every field in one fixed sequence, and
 * CREATOR.createFromParcel reads that same sequence back before calling the Shift constructor.
 * Booleans travel as the ints 1 or 0. Strings and primitives go straight through Parcel. The
 * command list, both range maps and the quick-rule list go through the static PaperParcel adapters
 * with a presence marker. A field that is added or moved must change in serialize and
 * createFromParcel at the same position, or every later read lands on the wrong bytes.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.util.List;
import java.util.Map;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.MapAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

public final class SettingsParcelCodec {
    /**
     * Each ActionCommand is decoded with its own CREATOR; commandListCodec on the next line reuses
     * this adapter for each element.
     */
    public static final TypeAdapter<ActionCommand> commandCodec = new ParcelableAdapter<>(ActionCommand.CREATOR);
    public static final TypeAdapter<List<ActionCommand>> commandListCodec = new ListAdapter<>(commandCodec);
    // Map<String, Integer>: string keys, integer values.
    public static final TypeAdapter<Map<String, Integer>> mapCodec = new MapAdapter<>(
            StaticAdapters.STRING_ADAPTER,
            Utils.nullSafeClone(StaticAdapters.INTEGER_ADAPTER));
    /**
     * QuickRule elements use a ParcelableAdapter built with a null creator; itemListCodec wraps it
     * to carry quickRules.
     */
    public static final TypeAdapter<QuickRule> itemCodec = new ParcelableAdapter<>(null);
    public static final TypeAdapter<List<QuickRule>> itemListCodec = new ListAdapter<>(itemCodec);
    public static final Parcelable.Creator<Shift> CREATOR = new Parcelable.Creator<Shift>() {
        // Values are read into locals strictly in serialize's order, so each read consumes exactly
        // the bytes its matching write produced.
        public Shift createFromParcel(final Parcel in) {
            final String id = in.readString();
            final String deviceIndex = in.readString();
            final String name = in.readString();
            final String tags = in.readString();
            final int zone = in.readInt();
            // A boolean is true only when the stored int is exactly 1. serialize writes 1 or 0, so
            // a stray value such as 2 would read as false.
            final boolean isTripped = in.readInt() == 1;
            final boolean isBypassed = in.readInt() == 1;
            final String icon = in.readString();
            final String statusText = in.readString();
            final int sort = in.readInt();
            final String lastEvent = in.readString();
            // lastEventTimestamp is the only long in the sequence, and level below is the only
            // float; each needs its matching typed read to stay aligned.
            final long lastEventTimestamp = in.readLong();
            final String activityText = in.readString();
            final String activity = in.readString();
            final boolean isOpen = in.readInt() == 1;
            final String troubleText = in.readString();
            final String detailText = in.readString();
            final String shortUnitText = in.readString();
            final String longUnitText = in.readString();
            final float level = in.readFloat();
            final String thermostatMode = in.readString();
            final String thermostatFanMode = in.readString();
            final int setPointCooling = in.readInt();
            final int setPointHeating = in.readInt();
            final boolean isBusy = in.readInt() == 1;
            final int clipChannel = in.readInt();
            final int audioStreamsAvailable = in.readInt();
            final boolean isNest = in.readInt() == 1;
            final boolean hasEcoData = in.readInt() == 1;
            final boolean hasLeaf = in.readInt() == 1;
            final boolean isLocked = in.readInt() == 1;
            final int nestMaxCoolValue = in.readInt();
            final int nestMaxHeatValue = in.readInt();
            final String structureState = in.readString();
            final boolean isCmdRespPending = in.readInt() == 1;
            final String cmdPending = in.readString();
            final String cmdPendingText = in.readString();
            // Collections and maps may be null, so they are read with a presence marker.
            final List<ActionCommand> commandList = Utils.readNullable(in, commandListCodec);
            // createIntArray reads a length and then that many ints, and it returns null when
            // writeIntArray was given null, so this array needs no separate presence marker.
            final int[] liveVideoChannels = in.createIntArray();
            // Both range maps share one codec; heatValueRange comes before coolValueRange, as in
            // serialize.
            final Map<String, Integer> heatValueRange = Utils.readNullable(in, mapCodec);
            final Map<String, Integer> coolValueRange = Utils.readNullable(in, mapCodec);
            // quickRules is read before hasQuickRule; the flag is its own stored field and is not
            // derived from the list.
            final List<QuickRule> quickRules = Utils.readNullable(in, itemListCodec);
            final boolean hasQuickRule = in.readInt() == 1;
            final String label = in.readString();
            final boolean isDisabled = in.readInt() == 1;
            // pendingShiftMode is the last value read, so a field appended in serialize must be
            // read after it.
            final String pendingShiftMode = in.readString();
            // Constructor order differs from parcel order: the two maps and quickRules are read
            // before hasQuickRule but passed near the end. Match arguments by position in
            // the Shift constructor, not by read order.
            return new Shift(
                    id, deviceIndex,
                    name, tags, zone, isTripped,
                    isBypassed, icon, statusText, sort,
                    lastEvent, lastEventTimestamp, activityText, activity,
                    isOpen, troubleText, detailText, shortUnitText,
                    longUnitText, level, thermostatMode, thermostatFanMode,
                    setPointCooling, setPointHeating, isBusy, clipChannel,
                    audioStreamsAvailable, isNest, hasEcoData, hasLeaf,
                    isLocked, nestMaxCoolValue, nestMaxHeatValue, structureState,
                    isCmdRespPending, cmdPending, cmdPendingText, commandList,
                    liveVideoChannels, label, isDisabled, pendingShiftMode,
                    heatValueRange, coolValueRange, quickRules,
                    hasQuickRule
            );
        }

        // Returns an array of nulls of the requested size, which Parcel uses for typed array
        // reads.
        public Shift[] newArray(final int size) {
            return new Shift[size];
        }
    };

    /**
     * flags is not used by the plain Parcel writes; it is only forwarded to each nullable adapter
     * write.
     */
    public static void serialize(final Shift shift, final Parcel parcel, final int flags) {
        parcel.writeString(shift.id);
        parcel.writeString(shift.deviceIndex);
        parcel.writeString(shift.name);
        parcel.writeString(shift.tags);
        parcel.writeInt(shift.zone);
        // true becomes 1 and false becomes 0; for example, isTripped true and isBypassed false
        // write the pair 1, 0.
        parcel.writeInt(shift.isTripped ? 1 : 0);
        parcel.writeInt(shift.isBypassed ? 1 : 0);
        parcel.writeString(shift.icon);
        parcel.writeString(shift.statusText);
        parcel.writeInt(shift.sort);
        parcel.writeString(shift.lastEvent);
        parcel.writeLong(shift.lastEventTimestamp);
        parcel.writeString(shift.activityText);
        parcel.writeString(shift.activity);
        parcel.writeInt(shift.isOpen ? 1 : 0);
        parcel.writeString(shift.troubleText);
        parcel.writeString(shift.detailText);
        parcel.writeString(shift.shortUnitText);
        parcel.writeString(shift.longUnitText);
        parcel.writeFloat(shift.level);
        parcel.writeString(shift.thermostatMode);
        parcel.writeString(shift.thermostatFanMode);
        parcel.writeInt(shift.setPointCooling);
        parcel.writeInt(shift.setPointHeating);
        parcel.writeInt(shift.isBusy ? 1 : 0);
        parcel.writeInt(shift.clipChannel);
        parcel.writeInt(shift.audioStreamsAvailable);
        parcel.writeInt(shift.isNest ? 1 : 0);
        parcel.writeInt(shift.hasEcoData ? 1 : 0);
        parcel.writeInt(shift.hasLeaf ? 1 : 0);
        parcel.writeInt(shift.isLocked ? 1 : 0);
        parcel.writeInt(shift.nestMaxCoolValue);
        parcel.writeInt(shift.nestMaxHeatValue);
        parcel.writeString(shift.structureState);
        parcel.writeInt(shift.isCmdRespPending ? 1 : 0);
        parcel.writeString(shift.cmdPending);
        parcel.writeString(shift.cmdPendingText);
        // writeNullable puts a presence marker before the list so that readNullable can give back
        // null; commandList sits between cmdPendingText and the int array on both sides.
        Utils.writeNullable(shift.commandList, parcel, flags, commandListCodec);
        parcel.writeIntArray(shift.liveVideoChannels);
        // Both maps have the same type and adapter, so swapping these two writes without also
        // swapping the reads would silently exchange heat and cool ranges.
        Utils.writeNullable(shift.heatValueRange, parcel, flags, mapCodec);
        Utils.writeNullable(shift.coolValueRange, parcel, flags, mapCodec);
        Utils.writeNullable(shift.quickRules, parcel, flags, itemListCodec);
        parcel.writeInt(shift.hasQuickRule ? 1 : 0);
        parcel.writeString(shift.label);
        parcel.writeInt(shift.isDisabled ? 1 : 0);
        // This final write matches the final read in createFromParcel.
        parcel.writeString(shift.pendingShiftMode);
    }
}
