/*
 * Writes a SimpleDeviceItem into a Parcel field by field, and the CREATOR rebuilds it by reading
 * the same values in the same sequence straight into the SimpleDeviceItem constructor. Booleans
 * travel as ints. The nullable command list, the two value-range maps and the quick rule list go
 * through paperparcel's Utils helpers, using the static adapters declared at the top. Parcel
 * values carry no names, so the write order, the read order and the constructor's parameter order
 * must stay aligned.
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

public final class DetailedConditionsParcelizer {

    /**
     * Each ActionCommand is written and read through ActionCommand.CREATOR; itemListKey wraps this
     * adapter for whole lists.
     */
    public static final TypeAdapter<ActionCommand>
            itemKey = new ParcelableAdapter<>(ActionCommand.CREATOR);

    public static final TypeAdapter<List<ActionCommand>>
        itemListKey = new ListAdapter<>(itemKey);

    /**
     * heatValueRange and coolValueRange share this key, and each is read back with it at its own position.
     */
    public static final TypeAdapter<Map<String, Integer>>
            stringMapKey = new MapAdapter<>(StaticAdapters.STRING_ADAPTER, Utils.nullSafeClone(StaticAdapters.INTEGER_ADAPTER));

    public static final TypeAdapter<QuickRule>
            quickRuleKey = new ParcelableAdapter<>(null);

    public static final TypeAdapter<List<QuickRule>>
            quickRuleListKey = new ListAdapter<>(quickRuleKey);

    /**
     * A new field has to be added at the same position here and in createFromParcel. Otherwise
     * every later read takes the bytes of a different field.
     */
    public static void write(SimpleDeviceItem item, Parcel p, int flags) {
        p.writeString(item.id);
        p.writeString(item.deviceIndex);
        p.writeString(item.name);
        p.writeString(item.tags);
        p.writeInt(item.zone);
        // Booleans are written as 1 or 0, and the reader treats only 1 as true.
        p.writeInt(item.isTripped ? 1 : 0);
        p.writeInt(item.isBypassed ? 1 : 0);
        p.writeString(item.icon);
        p.writeString(item.statusText);
        p.writeInt(item.sort);
        p.writeString(item.lastEvent);
        // lastEventTimestamp is the only long in the sequence and is read back with readLong at
        // the matching place; a readInt there would shift every later value.
        p.writeLong(item.lastEventTimestamp);
        p.writeString(item.activityText);
        p.writeString(item.activity);
        p.writeInt(item.isOpen ? 1 : 0);
        p.writeString(item.troubleText);
        p.writeString(item.detailText);
        p.writeString(item.shortUnitText);
        p.writeString(item.longUnitText);
        // level is the only float and is paired with readFloat on the reading side.
        p.writeFloat(item.level);
        p.writeString(item.thermostatMode);
        p.writeString(item.thermostatFanMode);
        p.writeInt(item.setPointCooling);
        p.writeInt(item.setPointHeating);
        p.writeInt(item.isBusy ? 1 : 0);
        p.writeInt(item.clipChannel);
        p.writeInt(item.audioStreamsAvailable);
        p.writeInt(item.isNest ? 1 : 0);
        p.writeInt(item.hasEcoData ? 1 : 0);
        p.writeInt(item.hasLeaf ? 1 : 0);
        p.writeInt(item.isLocked ? 1 : 0);
        p.writeInt(item.nestMaxCoolValue);
        p.writeInt(item.nestMaxHeatValue);
        p.writeString(item.structureState);
        p.writeInt(item.isCmdRespPending ? 1 : 0);
        p.writeString(item.cmdPending);
        p.writeString(item.cmdPendingText);
        // writeNullable here and readNullable in the CREATOR, both with itemListKey, handle a null
        // commandList as a pair at the same position.
        Utils.writeNullable(item.commandList, p, flags, itemListKey);
        // liveVideoChannels is written with writeIntArray, and createIntArray reads it back at the matching
        // position.
        p.writeIntArray(item.liveVideoChannels);
        // heatValueRange is written before coolValueRange, and the reader's two stringMapKey reads
        // follow that order, so swapping one side alone swaps the two ranges.
        Utils.writeNullable(item.heatValueRange, p, flags, stringMapKey);
        Utils.writeNullable(item.coolValueRange, p, flags, stringMapKey);
        Utils.writeNullable(item.quickRules, p, flags, quickRuleListKey);
        // hasQuickRule is the last value written and the last constructor argument read.
        p.writeInt(item.hasQuickRule ? 1 : 0);
    }

    public static final Parcelable.Creator<SimpleDeviceItem> CREATOR =
                                new Parcelable.Creator<SimpleDeviceItem>() {
        @Override
        public SimpleDeviceItem
                createFromParcel(Parcel p) {
            // Arguments are evaluated left to right, so each read takes the next value in the
            // order write produced. The types match write call by call: four strings, one int, the
            // isTripped and isBypassed booleans, and so on.
            return new SimpleDeviceItem(
                p.readString(),
                p.readString(),
                p.readString(),
                p.readString(),
                p.readInt(),
                p.readInt() == 1,
                p.readInt() == 1,
                p.readString(),
                p.readString(),
                p.readInt(),
                p.readString(),
                p.readLong(),
                p.readString(),
                p.readString(),
                p.readInt() == 1,
                p.readString(),
                p.readString(),
                p.readString(),
                p.readString(),
                p.readFloat(),
                p.readString(),
                p.readString(),
                p.readInt(),
                p.readInt(),
                p.readInt() == 1,
                p.readInt(),
                p.readInt(),
                p.readInt() == 1,
                p.readInt() == 1,
                p.readInt() == 1,
                p.readInt() == 1,
                p.readInt(),
                p.readInt(),
                p.readString(),
                p.readInt() == 1,
                p.readString(),
                p.readString(),
                Utils.readNullable(p, itemListKey),
                p.createIntArray(),
                Utils.readNullable(p, stringMapKey),
                Utils.readNullable(p, stringMapKey),
                Utils.readNullable(p, quickRuleListKey),
                p.readInt() == 1);
        }
        // newArray only allocates an array of the given size with null slots; it reads no parcel
        // data.
        @Override public SimpleDeviceItem[] newArray(int size) {
            return new SimpleDeviceItem[size];
        }
    };
}
