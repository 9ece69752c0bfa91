/*
 * Writes a Shift's many fields into a Parcel and reads them back into locals before calling the
 * constructor. Write order and read order must agree field for field. Strings go through e_2.d,
 * and the ints, the long and the float go through Parcel primitives. Booleans are stored as 1 or 0
 * ints, and the int array uses writeIntArray. The command list, both string-to-integer maps and
 * the quick rule list go through c.a.a.a.u0.l.j1.a.a with their adapters. The constructor takes
 * the final fields in a different order from the parcel, so the reader cannot pass its reads
 * inline.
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

public final class PaperParcelShift {

    public static final a<ActionCommand> actionCommandAdapter =
            new d<>(ActionCommand.CREATOR);

    public static final a<List<ActionCommand>> actionCommandListAdapter =
            new b_2<>(actionCommandAdapter);

    /**
     * One map adapter serves both stringIntMap and stringIntMap1, so the two maps share the same
     * encoding and are told apart only by their position.
     */
    public static final a<Map<String, Integer>> stringIntMapAdapter =
            new c_2<>(e_2.d, new f_2(
                    e_2.a));

    public static final a<QuickRule> quickRuleAdapter =
            new d<>(null);

    public static final a<List<QuickRule>> quickRuleListAdapter =
            new b_2<>(quickRuleAdapter);

    public static void writeToParcel(Shift value, Parcel dest, int flags) {
        e_2.d.a(value.id, dest, flags);
        e_2.d.a(value.name, dest, flags);
        e_2.d.a(value.startTime, dest, flags);
        e_2.d.a(value.endTime, dest, flags);
        dest.writeInt(value.duration);
        dest.writeInt(value.armedStay ? 1 : 0);
        dest.writeInt(value.armedAway ? 1 : 0);
        e_2.d.a(value.alarmTone, dest, flags);
        e_2.d.a(value.alarmSound, dest, flags);
        dest.writeInt(value.delayTime);
        e_2.d.a(value.tone, dest, flags);
        // The timestamp takes a long slot and ratio below takes a float slot; reading either with
        // a different width would shift every field after it.
        dest.writeLong(value.timestamp);
        e_2.d.a(value.createdBy, dest, flags);
        e_2.d.a(value.modifiedBy, dest, flags);
        dest.writeInt(value.active ? 1 : 0);
        e_2.d.a(value.note, dest, flags);
        e_2.d.a(value.extra, dest, flags);
        e_2.d.a(value.extra2, dest, flags);
        e_2.d.a(value.code, dest, flags);
        dest.writeFloat(value.ratio);
        e_2.d.a(value.text, dest, flags);
        e_2.d.a(value.text2, dest, flags);
        dest.writeInt(value.int1);
        dest.writeInt(value.int2);
        dest.writeInt(value.flag3 ? 1 : 0);
        dest.writeInt(value.int3);
        dest.writeInt(value.int4);
        dest.writeInt(value.flag4 ? 1 : 0);
        dest.writeInt(value.flag5 ? 1 : 0);
        dest.writeInt(value.flag6 ? 1 : 0);
        dest.writeInt(value.flag7 ? 1 : 0);
        dest.writeInt(value.int6);
        dest.writeInt(value.int7);
        e_2.d.a(value.extraText, dest, flags);
        dest.writeInt(value.flag8 ? 1 : 0);
        e_2.d.a(value.text3, dest, flags);
        e_2.d.a(value.text4, dest, flags);
        c.a.a.a.u0.l.j1.a.a(value.commands, dest, flags, actionCommandListAdapter);
        // writeIntArray stores the length ahead of the elements, or -1 for a null array, and
        // createIntArray reads that length to rebuild an array of the same size or return null.
        dest.writeIntArray(value.ints);
        c.a.a.a.u0.l.j1.a.a(value.stringIntMap, dest, flags, stringIntMapAdapter);
        c.a.a.a.u0.l.j1.a.a(value.stringIntMap1, dest, flags, stringIntMapAdapter);
        c.a.a.a.u0.l.j1.a.a(value.quickRules, dest, flags, quickRuleListAdapter);
        // flagT, label, isDisabled and pendingShiftMode end the parcel. The constructor takes
        // label, isDisabled and pendingShiftMode before the maps and quick rules, and takes flagT
        // last.
        dest.writeInt(value.flagT ? 1 : 0);
        e_2.d.a(value.label, dest, flags);
        dest.writeInt(value.isDisabled ? 1 : 0);
        e_2.d.a(value.pendingShiftMode, dest, flags);
    }

    public static final Parcelable.Creator<Shift> CREATOR = new Parcelable.Creator<Shift>() {
        @Override
        public Shift createFromParcel(Parcel source) {
            // Values are read in parcel order; the constructor takes some of them in another order.
            String id = e_2.d.a(source);
            // Nothing in the parcel marks where one field ends. Inserting or moving a field in
            // writeToParcel without the same change here misreads every value that follows it.
            String name = e_2.d.a(source);
            String startTime = e_2.d.a(source);
            String endTime = e_2.d.a(source);
            int duration = source.readInt();
            // A boolean is true only when the stored int is exactly 1, which matches the 1/0
            // encoding on the write side: armedStay=true is written as 1 and reads back as true.
            boolean armedStay = source.readInt() == 1;
            boolean armedAway = source.readInt() == 1;
            String alarmTone = e_2.d.a(source);
            String alarmSound = e_2.d.a(source);
            int delayTime = source.readInt();
            String tone = e_2.d.a(source);
            long timestamp = source.readLong();
            String createdBy = e_2.d.a(source);
            String modifiedBy = e_2.d.a(source);
            boolean active = source.readInt() == 1;
            String note = e_2.d.a(source);
            String extra = e_2.d.a(source);
            String extra2 = e_2.d.a(source);
            String code = e_2.d.a(source);
            float ratio = source.readFloat();
            String text = e_2.d.a(source);
            String text2 = e_2.d.a(source);
            int int1 = source.readInt();
            int int2 = source.readInt();
            boolean flag3 = source.readInt() == 1;
            int int3 = source.readInt();
            int int4 = source.readInt();
            boolean flag4 = source.readInt() == 1;
            boolean flag5 = source.readInt() == 1;
            boolean flag6 = source.readInt() == 1;
            boolean flag7 = source.readInt() == 1;
            int int6 = source.readInt();
            int int7 = source.readInt();
            String extraText = e_2.d.a(source);
            boolean flag8 = source.readInt() == 1;
            String text3 = e_2.d.a(source);
            String text4 = e_2.d.a(source);
            List<ActionCommand> commands = c.a.a.a.u0.l.j1.a.a(source, actionCommandListAdapter);
            // The int array sits between the command list and the first map, mirroring where
            // writeIntArray put it.
            int[] ints = source.createIntArray();
            Map<String, Integer> stringIntMap = c.a.a.a.u0.l.j1.a.a(source, stringIntMapAdapter);
            Map<String, Integer> stringIntMap1 = c.a.a.a.u0.l.j1.a.a(source, stringIntMapAdapter);
            // quickRules is the last collection read; flagT, label, isDisabled and
            // pendingShiftMode still follow it in the parcel.
            List<QuickRule> quickRules = c.a.a.a.u0.l.j1.a.a(source, quickRuleListAdapter);
            boolean flagT = source.readInt() == 1;
            String label = e_2.d.a(source);
            boolean isDisabled = source.readInt() == 1;
            String pendingShiftMode = e_2.d.a(source);
            // Arguments follow the constructor's order, not the parcel's. Label, isDisabled and
            // pendingShiftMode are passed after ints and before stringIntMap, stringIntMap1 and
            // quickRules, and flagT comes last, which is why every value was first read into a
            // local.
            return new Shift(
                    id,
                    name,
                    startTime,
                    endTime,
                    duration,
                    armedStay,
                    armedAway,
                    alarmTone,
                    alarmSound,
                    delayTime,
                    tone,
                    timestamp,
                    createdBy,
                    modifiedBy,
                    active,
                    note,
                    extra,
                    extra2,
                    code,
                    ratio,
                    text,
                    text2,
                    int1,
                    int2,
                    flag3,
                    int3,
                    int4,
                    flag4,
                    flag5,
                    flag6,
                    flag7,
                    int6,
                    int7,
                    extraText,
                    flag8,
                    text3,
                    text4,
                    commands,
                    ints,
                    label,
                    isDisabled,
                    pendingShiftMode,
                    stringIntMap,
                    stringIntMap1,
                    quickRules,
                    flagT
            );
        }

        @Override
        public Shift[] newArray(int size) {
            // Returns a Shift array of the given size with every slot null.
            return new Shift[size];
        }
    };
}
