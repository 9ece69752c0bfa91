/*
 * Converts a SimpleDeviceItem to and from an Android Parcel one field at a time. writeToParcel
 * appends the fields to the destination, and CREATOR.createFromParcel reads them back in the
 * identical sequence before passing them to the SimpleDeviceItem constructor. Strings and
 * primitives use Parcel methods directly, and booleans travel as 1 or 0 ints. The action list, the
 * two string-to-integer maps and the quick-rule list go through c.a.a.a.u0.l.j1.a.a with the
 * static adapter fields, which both directions share. A Parcel carries no field names, so the two
 * methods must change together.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import java.util.List;
import java.util.Map;

import k.a;
import k.b.b_2;
import k.b.c_2;
import k.b.d;
import k.b.e_2;
import k.b.f_2;

public final class PaperParcelSimpleDeviceItem {

    /**
     * This is the read side of the layout. Inserting, removing or reordering a read here without
     * the same change in writeToParcel shifts every later read onto the wrong value.
     */
    public static final Parcelable.Creator<SimpleDeviceItem> CREATOR
            = new Parcelable.Creator<SimpleDeviceItem>() {
        @Override
        public SimpleDeviceItem createFromParcel(Parcel source) {
            // Values are read into named locals first, so the read sequence stays fixed whatever
            // order the constructor takes its parameters in.
            String id = source.readString();
            String name = source.readString();
            String type = source.readString();
            String status = source.readString();
            int state = source.readInt();
            // Only a stored 1 becomes true; writeToParcel writes 1 or 0.
            boolean enabled = source.readInt() == 1;
            boolean online = source.readInt() == 1;
            String icon = source.readString();
            String location = source.readString();
            int level = source.readInt();
            String label = source.readString();
            long timestamp = source.readLong();
            String model = source.readString();
            String manufacturer = source.readString();
            boolean trouble = source.readInt() == 1;
            String zoneId = source.readString();
            String zoneName = source.readString();
            String firmwareVersion = source.readString();
            String serialNumber = source.readString();
            float value = source.readFloat();
            String unit = source.readString();
            String mode = source.readString();
            int heatSetpoint = source.readInt();
            int coolSetpoint = source.readInt();
            boolean fanOn = source.readInt() == 1;
            int minValue = source.readInt();
            int maxValue = source.readInt();
            boolean locked = source.readInt() == 1;
            boolean bypassed = source.readInt() == 1;
            boolean hidden = source.readInt() == 1;
            boolean favorite = source.readInt() == 1;
            int batteryLevel = source.readInt();
            int signalStrength = source.readInt();
            String groupId = source.readString();
            boolean supported = source.readInt() == 1;
            String partition = source.readString();
            String description = source.readString();
            // Each list or map field must be read with the same adapter that wrote it. stateMap
            // and modeMap share stringIntMapAdapter and are read in the same order they are
            // written.
            List<ActionCommand> actions = c.a.a.a.u0.l.j1.a.a(source, actionCommandListAdapter);
            // createIntArray pairs with writeIntArray, so a null modeValues written on the other
            // side comes back as null rather than an empty array.
            int[] modeValues = source.createIntArray();
            Map<String, Integer> stateMap = c.a.a.a.u0.l.j1.a.a(source, stringIntMapAdapter);
            Map<String, Integer> modeMap = c.a.a.a.u0.l.j1.a.a(source, stringIntMapAdapter);
            List<QuickRule> quickRules = c.a.a.a.u0.l.j1.a.a(source, quickRuleListAdapter);
            boolean pending = source.readInt() == 1;
            return new SimpleDeviceItem(id, name, type, status, state, enabled, online, icon, location, level,
                    label, timestamp, model, manufacturer, trouble, zoneId, zoneName, firmwareVersion,
                    serialNumber, value, unit, mode, heatSetpoint, coolSetpoint, fanOn, minValue, maxValue,
                    locked, bypassed, hidden, favorite, batteryLevel, signalStrength, groupId, supported,
                    partition, description, actions, modeValues, stateMap, modeMap, quickRules, pending);
        }

        @Override
        public SimpleDeviceItem[] newArray(int size) {
            return new SimpleDeviceItem[size];
        }
    };

    /**
     * This element adapter is built from ActionCommand.CREATOR and is wrapped by
     * actionCommandListAdapter for the actions field.
     */
    public static final a<ActionCommand>
            actionCommandAdapter = new d<>(
            ActionCommand.CREATOR);

    public static final a<List<ActionCommand>>
            actionCommandListAdapter = new b_2<>(
            actionCommandAdapter);

    /**
     * A single instance serves both stateMap and modeMap, in both directions.
     */
    public static final a<Map<String, Integer>> stringIntMapAdapter =
            new c_2<>(e_2.d, new f_2(e_2.a));

    public static final a<QuickRule> quickRuleAdapter =
            new d<>(null);

    public static final a<List<QuickRule>> quickRuleListAdapter =
            new b_2<>(quickRuleAdapter);

    /**
     * This write sequence defines the layout that CREATOR reads. flags is passed on only to the
     * adapter-based fields; the direct Parcel writes ignore it.
     */
    public static void writeToParcel(SimpleDeviceItem object, Parcel dest, int flags) {
        dest.writeString(object.id);
        dest.writeString(object.name);
        dest.writeString(object.type);
        dest.writeString(object.status);
        dest.writeInt(object.state);
        // Booleans are encoded as 1 for true and 0 for false, which matches the == 1 test on the
        // read side.
        dest.writeInt(object.enabled ? 1 : 0);
        dest.writeInt(object.online ? 1 : 0);
        dest.writeString(object.icon);
        dest.writeString(object.location);
        dest.writeInt(object.level);
        dest.writeString(object.label);
        dest.writeLong(object.timestamp);
        dest.writeString(object.model);
        dest.writeString(object.manufacturer);
        dest.writeInt(object.trouble ? 1 : 0);
        dest.writeString(object.zoneId);
        dest.writeString(object.zoneName);
        dest.writeString(object.firmwareVersion);
        dest.writeString(object.serialNumber);
        dest.writeFloat(object.value);
        dest.writeString(object.unit);
        dest.writeString(object.mode);
        dest.writeInt(object.heatSetpoint);
        dest.writeInt(object.coolSetpoint);
        dest.writeInt(object.fanOn ? 1 : 0);
        dest.writeInt(object.minValue);
        dest.writeInt(object.maxValue);
        dest.writeInt(object.locked ? 1 : 0);
        dest.writeInt(object.bypassed ? 1 : 0);
        dest.writeInt(object.hidden ? 1 : 0);
        dest.writeInt(object.favorite ? 1 : 0);
        dest.writeInt(object.batteryLevel);
        dest.writeInt(object.signalStrength);
        dest.writeString(object.groupId);
        dest.writeInt(object.supported ? 1 : 0);
        dest.writeString(object.partition);
        dest.writeString(object.description);
        // Each complex field is written with flags through the helper, at the same position where
        // createFromParcel reads it back.
        c.a.a.a.u0.l.j1.a.a(object.actions, dest, flags, actionCommandListAdapter);
        dest.writeIntArray(object.modeValues);
        c.a.a.a.u0.l.j1.a.a(object.stateMap, dest, flags, stringIntMapAdapter);
        c.a.a.a.u0.l.j1.a.a(object.modeMap, dest, flags, stringIntMapAdapter);
        c.a.a.a.u0.l.j1.a.a(object.quickRules, dest, flags, quickRuleListAdapter);
        // pending is the last value in the layout. A field appended after it must also be read
        // after pending in createFromParcel.
        dest.writeInt(object.pending ? 1 : 0);
    }
}
