/*
 * Serializes a Security into a Parcel and restores it. The parcel holds three strings, two flags
 * stored as 1 or 0 ints, then a string list and a SecurityItem list, each written through
 * c.a.a.a.u0.l.j1.a.a with its own adapter. Reading creates an empty Security with the no-argument
 * constructor and assigns its fields one by one in write order.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import k.a;
import k.b.b_2;
import k.b.d;
import k.b.e_2;

public final class PaperParcelSecurity {

    public static final a<List<String>> stringListAdapter =
            new b_2<>(e_2.d);

    public static final a<SecurityItem> securityItemAdapter =
            new d<>(SecurityItem.CREATOR);

    public static final a<List<SecurityItem>> securityItemListAdapter =
            new b_2<>(securityItemAdapter);

    public static void writeToParcel(Security value, Parcel dest, int flags) {
        e_2.d.a(value.id, dest, flags);
        e_2.d.a(value.name, dest, flags);
        e_2.d.a(value.label, dest, flags);
        dest.writeInt(value.isDisabled ? 1 : 0);
        dest.writeInt(value.isBusy ? 1 : 0);
        // protestList must come before itemList both here and in the reader, because the same
        // helper reads both and only their position tells them apart.
        c.a.a.a.u0.l.j1.a.a(value.protestList, dest, flags, stringListAdapter);
        c.a.a.a.u0.l.j1.a.a(value.itemList, dest, flags, securityItemListAdapter);
    }

    public static final Parcelable.Creator<Security> CREATOR
            = new Parcelable.Creator<Security>() {
        @Override
        public Security createFromParcel(Parcel source) {
            // The fields are assigned after construction rather than passed in, so the reads below
            // run in statement order, which mirrors writeToParcel.
            Security obj = new Security();
            obj.id = e_2.d.a(source);
            obj.name = e_2.d.a(source);
            obj.label = e_2.d.a(source);
            obj.isDisabled = source.readInt() == 1;
            obj.isBusy = source.readInt() == 1;
            obj.protestList = c.a.a.a.u0.l.j1.a.a(source, stringListAdapter);
            obj.itemList = c.a.a.a.u0.l.j1.a.a(source, securityItemListAdapter);
            return obj;
        }

        @Override
        public Security[] newArray(int size) {
            return new Security[size];
        }
    };
}
