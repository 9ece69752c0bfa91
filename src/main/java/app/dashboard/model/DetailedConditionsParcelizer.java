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
 * Parcel layout for SimpleDeviceItem. A Parcel carries no field names, so write and CREATOR must
 * list the fields in exactly the same order and with the same types. One shifted field misreads
 * every field after it.
 */
public final class DetailedConditionsParcelizer {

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
            alertKey = new ParcelableAdapter<>(null);

    public static final TypeAdapter<List<QuickRule>>
            alertListKey = new ListAdapter<>(alertKey);

    public static void write(SimpleDeviceItem obj, Parcel p, int flags) {
        TypeAdapter<String> key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.id);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.deviceIndex);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.name);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.tags);
        // Booleans travel as ints, 1 for true and 0 for false. The reader treats only 1 as true.
        p.writeInt(obj.zone);
        p.writeInt(obj.isTripped ? 1 : 0);
        p.writeInt(obj.isBypassed ? 1 : 0);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.icon);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.statusText);
        p.writeInt(obj.sort);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.lastEvent);
        p.writeLong(obj.lastEventTimestamp);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.activityText);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.activity);
        p.writeInt(obj.isOpen ? 1 : 0);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.troubleText);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.detailText);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.shortUnitText);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.longUnitText);
        p.writeFloat(obj.level);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.thermostatMode);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.thermostatFanMode);
        p.writeInt(obj.setPointCooling);
        p.writeInt(obj.setPointHeating);
        p.writeInt(obj.isBusy ? 1 : 0);
        p.writeInt(obj.clipChannel);
        p.writeInt(obj.audioStreamsAvailable);
        p.writeInt(obj.isNest ? 1 : 0);
        p.writeInt(obj.hasEcoData ? 1 : 0);
        p.writeInt(obj.hasLeaf ? 1 : 0);
        p.writeInt(obj.isLocked ? 1 : 0);
        p.writeInt(obj.nestMaxCoolValue);
        p.writeInt(obj.nestMaxHeatValue);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.structureState);
        p.writeInt(obj.isCmdRespPending ? 1 : 0);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.cmdPending);
        key = StaticAdapters.STRING_ADAPTER;
        p.writeString(obj.cmdPendingText);
        // Lists and maps go through the helper with a matching key. The reader must call the
        // helper with that same key at the same position.
        Utils.writeNullable(obj.commandList, p, flags, itemListKey);
        TypeAdapter<int[]> arrayKey = StaticAdapters.INT_ARRAY_ADAPTER;
        // indexes is written with writeIntArray, and createIntArray reads it back at the matching
        // position.
        p.writeIntArray(obj.liveVideoChannels);
        Utils.writeNullable(obj.heatValueRange, p, flags, stringMapKey);
        Utils.writeNullable(obj.coolValueRange, p, flags, stringMapKey);
        Utils.writeNullable(obj.quickRules, p, flags, alertListKey);
        p.writeInt(obj.hasQuickRule ? 1 : 0);
    }

    public static final Parcelable.Creator<SimpleDeviceItem> CREATOR =
                                new Parcelable.Creator<SimpleDeviceItem>() {
        @Override
        public SimpleDeviceItem
                createFromParcel(Parcel p) {
            // Java evaluates arguments left to right, so these reads run in the order listed. The
            // order matches write above, from id first down to locked last.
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
                Utils.readNullable(p, alertListKey),
                p.readInt() == 1);
        }
        @Override public SimpleDeviceItem[] newArray(int size) {
            return new SimpleDeviceItem[size];
        }
    };
}
