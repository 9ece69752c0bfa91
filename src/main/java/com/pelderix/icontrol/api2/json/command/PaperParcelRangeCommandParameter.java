/*
 * Writes a RangeCommandParameter into a Parcel and rebuilds it through its no-argument
 * constructor, assigning fields d through i directly. The layout is d and e, the three ints f, g
 * and h, then the option list i. Both sides pass that list with labelValueListAdapter through the
 * c.a.a.a.u0.l.j1.a.a wrapper.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import k.a;
import k.b.b_2;
import k.b.d;
import k.b.e_2;

public final class PaperParcelRangeCommandParameter {

    public final static a<LabelValueOption> labelValueAdapter = new d<>(LabelValueOption.CREATOR);
    public final static a<List<LabelValueOption>> labelValueListAdapter = new b_2<>(labelValueAdapter);

    public static final Parcelable.Creator<RangeCommandParameter> CREATOR = new Parcelable.Creator<RangeCommandParameter>() {

        @Override
        public RangeCommandParameter createFromParcel(final Parcel parcel) {
            final RangeCommandParameter value = new RangeCommandParameter();

            value.d = e_2.d.a(parcel);
            value.e = e_2.d.a(parcel);
            // f, g and h are three ints read back to back. Swapping two of them on one side only
            // would not fail; it would quietly put the values in the wrong fields.
            value.f = parcel.readInt();
            value.g = parcel.readInt();
            value.h = parcel.readInt();
            value.i = c.a.a.a.u0.l.j1.a.a(parcel, labelValueListAdapter);

            return value;
        }

        @Override
        public RangeCommandParameter[] newArray(final int size) {
            return new RangeCommandParameter[size];
        }
    };

    public static void writeToParcel(final RangeCommandParameter rangeCommandParameterLike, final Parcel parcel, final int flags) {
        e_2.d.a(rangeCommandParameterLike.d, parcel, flags);
        e_2.d.a(rangeCommandParameterLike.e, parcel, flags);
        parcel.writeInt(rangeCommandParameterLike.f);
        parcel.writeInt(rangeCommandParameterLike.g);
        parcel.writeInt(rangeCommandParameterLike.h);
        c.a.a.a.u0.l.j1.a.a(rangeCommandParameterLike.i, parcel, flags, labelValueListAdapter);
    }
}
