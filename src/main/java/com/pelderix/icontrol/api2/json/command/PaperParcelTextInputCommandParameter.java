/*
 * Writes a TextInputCommandParameter into a Parcel and rebuilds it through its no-argument
 * constructor, assigning fields d through k directly. The layout is d, the ints e and f, g through
 * j, then the Caption list k. Both sides pass that list with captionListAdapter through the
 * c.a.a.a.u0.l.j1.a.a wrapper, and each Caption element goes through captionAdapter, which is
 * built on Caption.CREATOR.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import k.a;
import k.b.b_2;
import k.b.d;
import k.b.e_2;

public final class PaperParcelTextInputCommandParameter {

    public final static a<Caption> captionAdapter = new d<>(Caption.CREATOR);
    public final static a<List<Caption>> captionListAdapter = new b_2<>(captionAdapter);

    public static final Parcelable.Creator<TextInputCommandParameter> CREATOR = new Parcelable.Creator<TextInputCommandParameter>() {

        @Override
        public TextInputCommandParameter createFromParcel(final Parcel parcel) {
            final TextInputCommandParameter value = new TextInputCommandParameter();

            value.d = e_2.d.a(parcel);
            // e and f are two ints, and g through j are four e_2.d.a values, each group read back
            // to back. A reorder within either group on one side only goes unnoticed and swaps
            // values between fields.
            value.e = parcel.readInt();
            value.f = parcel.readInt();
            value.g = e_2.d.a(parcel);
            value.h = e_2.d.a(parcel);
            value.i = e_2.d.a(parcel);
            value.j = e_2.d.a(parcel);
            value.k = c.a.a.a.u0.l.j1.a.a(parcel, captionListAdapter);

            return value;
        }

        @Override
        public TextInputCommandParameter[] newArray(final int size) {
            return new TextInputCommandParameter[size];
        }
    };

    public static void writeToParcel(final TextInputCommandParameter textInputCommandParameterLike, final Parcel parcel, final int flags) {
        e_2.d.a(textInputCommandParameterLike.d, parcel, flags);
        parcel.writeInt(textInputCommandParameterLike.e);
        parcel.writeInt(textInputCommandParameterLike.f);
        e_2.d.a(textInputCommandParameterLike.g, parcel, flags);
        e_2.d.a(textInputCommandParameterLike.h, parcel, flags);
        e_2.d.a(textInputCommandParameterLike.i, parcel, flags);
        e_2.d.a(textInputCommandParameterLike.j, parcel, flags);
        c.a.a.a.u0.l.j1.a.a(textInputCommandParameterLike.k, parcel, flags, captionListAdapter);
    }
}
