/*
 * Copies an ActionCommand into an Android Parcel and rebuilds it from one, field by field in a
 * fixed order: d, the int e, f through k, the boolean l, the int m, then the lists n and o.
 * CREATOR reads in exactly the order writeToParcel writes, because a Parcel carries no field names
 * and a skipped or swapped read shifts every later field. The four static adapters serve the two
 * list fields in both directions.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.client.core.action.model.ActionParameter;
import app.net.client.core.action.model.ActionValue;

import java.util.List;

import k.a;
import k.b.b_2;
import k.b.d;
import k.b.e_2;

public final class PaperParcelActionCommand {

    /**
     * optionListAdapter is built from optionAdapter, so this field must stay declared first;
     * static fields initialize in textual order, and a later-declared adapter would still be null
     * here.
     */
    public final static a<ActionParameter> optionAdapter = new d<>(ActionParameter.CREATOR);
    public final static a<List<ActionParameter>> optionListAdapter = new b_2<>(optionAdapter);
    // No creator is passed for this element type
    public final static a<ActionValue> valueAdapter = new d<>(null);
    public final static a<List<ActionValue>> valueListAdapter = new b_2<>(valueAdapter);

    public static final Parcelable.Creator<ActionCommand> CREATOR = new Parcelable.Creator<ActionCommand>() {

        @Override
        public ActionCommand createFromParcel(final Parcel parcel) {
            final ActionCommand value = new ActionCommand();

            value.d = e_2.d.a(parcel);
            value.e = parcel.readInt();
            value.f = e_2.d.a(parcel);
            value.g = e_2.d.a(parcel);
            value.h = e_2.d.a(parcel);
            value.i = e_2.d.a(parcel);
            value.j = e_2.d.a(parcel);
            value.k = e_2.d.a(parcel);
            // Only a stored 1 gives true. writeToParcel writes 1 or 0, and any other int would
            // read back as false.
            value.l = parcel.readInt() == 1;
            value.m = parcel.readInt();
            value.n = c.a.a.a.u0.l.j1.a.a(parcel, optionListAdapter);
            value.o = c.a.a.a.u0.l.j1.a.a(parcel, valueListAdapter);

            return value;
        }

        @Override
        public ActionCommand[] newArray(final int size) {
            return new ActionCommand[size];
        }
    };

    public static void writeToParcel(final ActionCommand action, final Parcel parcel, final int flags) {
        e_2.d.a(action.d, parcel, flags);
        parcel.writeInt(action.e);

        e_2.d.a(action.f, parcel, flags);
        e_2.d.a(action.g, parcel, flags);
        e_2.d.a(action.h, parcel, flags);
        e_2.d.a(action.i, parcel, flags);
        e_2.d.a(action.j, parcel, flags);
        e_2.d.a(action.k, parcel, flags);
        parcel.writeInt(action.l ? 1 : 0);
        parcel.writeInt(action.m);
        c.a.a.a.u0.l.j1.a.a(action.n, parcel, flags, optionListAdapter);
        c.a.a.a.u0.l.j1.a.a(action.o, parcel, flags, valueListAdapter);
    }
}
