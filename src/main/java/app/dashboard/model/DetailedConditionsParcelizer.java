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
 * Parcel layout for SimpleDeviceItem. A Parcel carries no field names, so write and CREATOR must
 * list the fields in exactly the same order and with the same types. One shifted field misreads
 * every field after it.
 */
public final class DetailedConditionsParcelizer {

    public static final a<ActionCommand2>
            itemKey = new d<>(ActionCommand2.CREATOR);

    public static final a<List<ActionCommand2>>
        itemListKey = new b_2<>(itemKey);

    /**
     * attributes and settings share this key, and each is read back with it at its own position.
     */
    public static final a<Map<String, Integer>>
            stringMapKey = new c<>(f.c, new g_2(f.a));

    public static final a<QuickRule>
            alertKey = new d<>(null);

    public static final a<List<QuickRule>>
            alertListKey = new b_2<>(alertKey);

    public static void write(SimpleDeviceItem obj, Parcel p, int flags) {
        a<String> key = f.c;
        p.writeString(obj.id);
        key = f.c;
        p.writeString(obj.name);
        key = f.c;
        p.writeString(obj.label);
        key = f.c;
        p.writeString(obj.description);
        // Booleans travel as ints, 1 for true and 0 for false. The reader treats only 1 as true.
        p.writeInt(obj.index);
        p.writeInt(obj.enabled ? 1 : 0);
        p.writeInt(obj.hidden ? 1 : 0);
        key = f.c;
        p.writeString(obj.icon);
        key = f.c;
        p.writeString(obj.iconUrl);
        p.writeInt(obj.priority);
        key = f.c;
        p.writeString(obj.key);
        p.writeLong(obj.timestamp);
        key = f.c;
        p.writeString(obj.category);
        key = f.c;
        p.writeString(obj.group);
        p.writeInt(obj.pinned ? 1 : 0);
        key = f.c;
        p.writeString(obj.subtitle);
        key = f.c;
        p.writeString(obj.status);
        key = f.c;
        p.writeString(obj.statusTxt);
        key = f.c;
        p.writeString(obj.detailTxt);
        p.writeFloat(obj.weight);
        key = f.c;
        p.writeString(obj.color);
        key = f.c;
        p.writeString(obj.tag);
        p.writeInt(obj.w);
        p.writeInt(obj.h);
        p.writeInt(obj.visible ? 1 : 0);
        p.writeInt(obj.cols);
        p.writeInt(obj.rows);
        p.writeInt(obj.editable ? 1 : 0);
        p.writeInt(obj.removable ? 1 : 0);
        p.writeInt(obj.selectable ? 1 : 0);
        p.writeInt(obj.expandable ? 1 : 0);
        p.writeInt(obj.min);
        p.writeInt(obj.max);
        key = f.c;
        p.writeString(obj.extra);
        p.writeInt(obj.flag ? 1 : 0);
        key = f.c;
        p.writeString(obj.footer);
        key = f.c;
        p.writeString(obj.header);
        // Lists and maps go through the helper with a matching key. The reader must call the
        // helper with that same key at the same position.
        e.a.a.a.u0.l.j1.a.a(obj.items, p, flags, itemListKey);
        a arrayKey = f.b;
        // indexes is written with writeIntArray, and createIntArray reads it back at the matching
        // position.
        p.writeIntArray(obj.indexes);
        e.a.a.a.u0.l.j1.a.a(obj.attributes, p, flags, stringMapKey);
        e.a.a.a.u0.l.j1.a.a(obj.settings, p, flags, stringMapKey);
        e.a.a.a.u0.l.j1.a.a(obj.actions, p, flags, alertListKey);
        p.writeInt(obj.locked ? 1 : 0);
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
                e.a.a.a.u0.l.j1.a.a(p, itemListKey),
                p.createIntArray(),
                e.a.a.a.u0.l.j1.a.a(p, stringMapKey),
                e.a.a.a.u0.l.j1.a.a(p, stringMapKey),
                e.a.a.a.u0.l.j1.a.a(p, alertListKey),
                p.readInt() == 1);
        }
        @Override public SimpleDeviceItem[] newArray(int size) {
            return new SimpleDeviceItem[size];
        }
    };
}
