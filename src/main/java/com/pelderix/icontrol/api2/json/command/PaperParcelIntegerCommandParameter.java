package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import k.b.e_2;

/**
 * Both values go through the same e_2.d.a call, so the layout is just name then type. The creator
 * hands them to the constructor in that order.
 */
public final class PaperParcelIntegerCommandParameter {

    public static final Parcelable.Creator<IntegerCommandParameter> CREATOR= new Parcelable.Creator<IntegerCommandParameter>() {

        @Override
        public IntegerCommandParameter createFromParcel(final Parcel parcel) {
            return new IntegerCommandParameter(
                    e_2.d.a(parcel),
                    e_2.d.a(parcel)
            );
        }

        @Override
        public IntegerCommandParameter[] newArray(final int size) {
            return new IntegerCommandParameter[size];
        }
    };

    public static void writeToParcel(final IntegerCommandParameter integerCommandParameterLike, final Parcel parcel, final int flags) {
        e_2.d.a(integerCommandParameterLike.name, parcel, flags);
        e_2.d.a(integerCommandParameterLike.type, parcel, flags);
    }
}
