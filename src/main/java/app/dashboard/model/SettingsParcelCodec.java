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

/**
 * Parcel codec for Shift. createFromParcel and serialize must handle the same fields in the same
 * order; nothing tags the fields, so one mismatch misaligns every value after it.
 */
public final class SettingsParcelCodec {
    public static final TypeAdapter<ActionCommand> commandCodec = new ParcelableAdapter<>(ActionCommand.CREATOR);
    public static final TypeAdapter<List<ActionCommand>> commandListCodec = new ListAdapter<>(commandCodec);
    // Map<String, Integer>: string keys, integer values.
    public static final TypeAdapter<Map<String, Integer>> mapCodec = new MapAdapter<>(
            StaticAdapters.STRING_ADAPTER,
            Utils.nullSafeClone(StaticAdapters.INTEGER_ADAPTER));
    public static final TypeAdapter<QuickRule> itemCodec = new ParcelableAdapter<>(null);
    public static final TypeAdapter<List<QuickRule>> itemListCodec = new ListAdapter<>(itemCodec);
    public static final Parcelable.Creator<Shift> CREATOR = new Parcelable.Creator<Shift>() {
        public Shift createFromParcel(final Parcel ds) {
            final String id = ds.readString();
            final String title = ds.readString();
            final String clockId = ds.readString();
            final String notes = ds.readString();
            final int repeat = ds.readInt();
            // Booleans travel as ints: only 1 reads as true, any other value as false.
            final boolean hidden = ds.readInt() == 1;
            final boolean hasCustomActionCommandList = ds.readInt() == 1;
            final String position = ds.readString();
            final String color = ds.readString();
            final int min = ds.readInt();
            final String icon = ds.readString();
            final long dropped = ds.readLong();
            final String sequenceId = ds.readString();
            final String type = ds.readString();
            final boolean addToPlanningList = ds.readInt() == 1;
            final String unit = ds.readString();
            final String shiftCode = ds.readString();
            final String userId = ds.readString();
            final String name = ds.readString();
            // Must stay readFloat to match writeFloat in serialize.
            final float value = ds.readFloat();
            final String scheduleId = ds.readString();
            final String startDate = ds.readString();
            final int max = ds.readInt();
            final int lowTemperatureLimit = ds.readInt();
            final boolean allDay = ds.readInt() == 1;
            final int highTemperatureLimit = ds.readInt();
            final int forceVerbatim = ds.readInt();
            final boolean deleted = ds.readInt() == 1;
            final boolean canceled = ds.readInt() == 1;
            final boolean hasOutlets = ds.readInt() == 1;
            final boolean didDropJoules = ds.readInt() == 1;
            final int height = ds.readInt();
            final int reminderInterval = ds.readInt();
            final String endDate = ds.readString();
            final boolean hasDidDropJoules = ds.readInt() == 1;
            final String subject = ds.readString();
            final String body = ds.readString();
            // Collections and maps may be null, so they are read with a presence marker.
            final List<ActionCommand> commandList = Utils.readNullable(ds, commandListCodec);
            // writeIntArray stores a length before the elements, so createIntArray restores both
            // the contents and a null array.
            final int[] adUnitIds = ds.createIntArray();
            // Both settings maps share one codec; account settings come before notification
            // settings, as in serialize.
            final Map<String, Integer> accountSettings = Utils.readNullable(ds, mapCodec);
            final Map<String, Integer> notificationSettings = Utils.readNullable(ds, mapCodec);
            final List<QuickRule> quickRules = Utils.readNullable(ds, itemListCodec);
            final boolean didResetDropJoules = ds.readInt() == 1;
            final String eventLink = ds.readString();
            final boolean scheduleSync = ds.readInt() == 1;
            final String meetingUrl = ds.readString();
            // Constructor order differs from parcel order: the two maps and quickRules are read
            // before didResetDropJoules but passed near the end. Match arguments by position in
            // the Shift constructor, not by read order.
            return new Shift(
                    id, title,
                    clockId, notes, repeat, hidden,
                    hasCustomActionCommandList, position, color, min,
                    icon, dropped, sequenceId, type,
                    addToPlanningList, unit, shiftCode, userId,
                    name, value, scheduleId, startDate,
                    max, lowTemperatureLimit, allDay, highTemperatureLimit,
                    forceVerbatim, deleted, canceled, hasOutlets,
                    didDropJoules, height, reminderInterval, endDate,
                    hasDidDropJoules, subject, body, commandList,
                    adUnitIds, eventLink, scheduleSync, meetingUrl,
                    accountSettings, notificationSettings, quickRules,
                    didResetDropJoules
            );
        }

        public Shift[] newArray(final int size) {
            return new Shift[size];
        }
    };

    /**
     * Writes each field in the order createFromParcel reads it. A new field must go in at the same
     * position in both methods.
     */
    public static void serialize(final Shift v, final Parcel parcel, final int flags) {
        parcel.writeString(v.id);
        parcel.writeString(v.deviceIndex);
        parcel.writeString(v.name);
        parcel.writeString(v.tags);
        parcel.writeInt(v.zone);
        // true is written as 1 and false as 0, matching the reader's check for 1.
        parcel.writeInt(v.isTripped ? 1 : 0);
        parcel.writeInt(v.isBypassed ? 1 : 0);
        parcel.writeString(v.icon);
        parcel.writeString(v.statusText);
        parcel.writeInt(v.sort);
        parcel.writeString(v.lastEvent);
        parcel.writeLong(v.lastEventTimestamp);
        parcel.writeString(v.activityText);
        parcel.writeString(v.activity);
        parcel.writeInt(v.isOpen ? 1 : 0);
        parcel.writeString(v.troubleText);
        parcel.writeString(v.detailText);
        parcel.writeString(v.shortUnitText);
        parcel.writeString(v.longUnitText);
        parcel.writeFloat(v.level);
        parcel.writeString(v.thermostatMode);
        parcel.writeString(v.thermostatFanMode);
        parcel.writeInt(v.setPointCooling);
        parcel.writeInt(v.setPointHeating);
        parcel.writeInt(v.isBusy ? 1 : 0);
        parcel.writeInt(v.clipChannel);
        parcel.writeInt(v.audioStreamsAvailable);
        parcel.writeInt(v.isNest ? 1 : 0);
        parcel.writeInt(v.hasEcoData ? 1 : 0);
        parcel.writeInt(v.hasLeaf ? 1 : 0);
        parcel.writeInt(v.isLocked ? 1 : 0);
        parcel.writeInt(v.nestMaxCoolValue);
        parcel.writeInt(v.nestMaxHeatValue);
        parcel.writeString(v.structureState);
        parcel.writeInt(v.isCmdRespPending ? 1 : 0);
        parcel.writeString(v.cmdPending);
        parcel.writeString(v.cmdPendingText);
        // Collections go through a helper that writes a presence marker before the content, so a
        // null list or map comes back as null.
        Utils.writeNullable(v.commandList, parcel, flags, commandListCodec);
        parcel.writeIntArray(v.liveVideoChannels);
        Utils.writeNullable(v.heatValueRange, parcel, flags, mapCodec);
        Utils.writeNullable(v.coolValueRange, parcel, flags, mapCodec);
        Utils.writeNullable(v.quickRules, parcel, flags, itemListCodec);
        parcel.writeInt(v.hasQuickRule ? 1 : 0);
        parcel.writeString(v.label);
        parcel.writeInt(v.isDisabled ? 1 : 0);
        parcel.writeString(v.pendingShiftMode);
    }
}
