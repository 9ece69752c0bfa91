package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand2;

import java.util.List;
import java.util.Map;

import n.a;
import n.b.b_2;
import n.b.c;
import n.b.d;
import n.b.f;
import n.b.g_2;

/**
 * Parcel codec for Shift. createFromParcel and serialize must handle the same fields in the same
 * order; nothing tags the fields, so one mismatch misaligns every value after it.
 */
public final class SettingsParcelCodec {
    public static final a<ActionCommand2> commandCodec = new d<>(ActionCommand2.CREATOR);
    public static final a<List<ActionCommand2>> commandListCodec = new b_2<>(commandCodec);
    // Map<String, Integer>: string keys, integer values.
    public static final a<Map<String, Integer>> mapCodec = new c(
            f.c,
            new g_2(f.a));
    public static final a<QuickRule> itemCodec = new d<>(null);
    public static final a<List<QuickRule>> itemListCodec = new b_2<>(itemCodec);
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
            final List<ActionCommand2> commandList = e.a.a.a.u0.l.j1.a.a(ds, commandListCodec);
            // writeIntArray stores a length before the elements, so createIntArray restores both
            // the contents and a null array.
            final int[] adUnitIds = ds.createIntArray();
            // Both settings maps share one codec; account settings come before notification
            // settings, as in serialize.
            final Map<String, Integer> accountSettings = e.a.a.a.u0.l.j1.a.a(ds, mapCodec);
            final Map<String, Integer> notificationSettings = e.a.a.a.u0.l.j1.a.a(ds, mapCodec);
            final List<QuickRule> quickRules = e.a.a.a.u0.l.j1.a.a(ds, itemListCodec);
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
        parcel.writeString(v.title);
        parcel.writeString(v.clockId);
        parcel.writeString(v.notes);
        parcel.writeInt(v.repeat);
        // true is written as 1 and false as 0, matching the reader's check for 1.
        parcel.writeInt(v.hidden ? 1 : 0);
        parcel.writeInt(v.hasCustomActionCommandList ? 1 : 0);
        parcel.writeString(v.position);
        parcel.writeString(v.color);
        parcel.writeInt(v.min);
        parcel.writeString(v.icon);
        parcel.writeLong(v.dropped);
        parcel.writeString(v.sequenceId);
        parcel.writeString(v.type);
        parcel.writeInt(v.addToPlanningList ? 1 : 0);
        parcel.writeString(v.unit);
        parcel.writeString(v.shiftCode);
        parcel.writeString(v.userId);
        parcel.writeString(v.name);
        parcel.writeFloat(v.value);
        parcel.writeString(v.scheduleId);
        parcel.writeString(v.startDate);
        parcel.writeInt(v.max);
        parcel.writeInt(v.lowTemperatureLimit);
        parcel.writeInt(v.allDay ? 1 : 0);
        parcel.writeInt(v.highTemperatureLimit);
        parcel.writeInt(v.forceVerbatim);
        parcel.writeInt(v.deleted ? 1 : 0);
        parcel.writeInt(v.canceled ? 1 : 0);
        parcel.writeInt(v.hasOutlets ? 1 : 0);
        parcel.writeInt(v.didDropJoules ? 1 : 0);
        parcel.writeInt(v.height);
        parcel.writeInt(v.reminderInterval);
        parcel.writeString(v.endDate);
        parcel.writeInt(v.hasDidDropJoules ? 1 : 0);
        parcel.writeString(v.subject);
        parcel.writeString(v.body);
        // Collections go through a helper that writes a presence marker before the content, so a
        // null list or map comes back as null.
        e.a.a.a.u0.l.j1.a.a(v.commandList, parcel, flags, commandListCodec);
        parcel.writeIntArray(v.adUnitIds);
        e.a.a.a.u0.l.j1.a.a(v.accountSettings, parcel, flags, mapCodec);
        e.a.a.a.u0.l.j1.a.a(v.notificationSettings, parcel, flags, mapCodec);
        e.a.a.a.u0.l.j1.a.a(v.quickRules, parcel, flags, itemListCodec);
        parcel.writeInt(v.didResetDropJoules ? 1 : 0);
        parcel.writeString(v.eventLink);
        parcel.writeInt(v.scheduleSync ? 1 : 0);
        parcel.writeString(v.meetingUrl);
    }
}
