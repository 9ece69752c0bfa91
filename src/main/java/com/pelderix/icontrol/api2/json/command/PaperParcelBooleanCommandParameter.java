package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import k.b.e_2;

import shared.util.text.convert.StringValues;

/**
 * Reads the four constructor arguments in the order writeToParcel emits them: name, type, label,
 * then caption.
 */
public final class PaperParcelBooleanCommandParameter {

    public static final Parcelable.Creator<BooleanCommandParameter> CREATOR = new Parcelable.Creator<BooleanCommandParameter>() {

        @Override
        public BooleanCommandParameter createFromParcel(final Parcel parcel) {
            return new BooleanCommandParameter(
                    e_2.d.a(parcel),
                    e_2.d.a(parcel),
                    e_2.d.a(parcel),
                    e_2.d.a(parcel)
            );
        }

        @Override
        public BooleanCommandParameter[] newArray(final int size) {
            return new BooleanCommandParameter[size];
        }
    };

    public static void writeToParcel(final BooleanCommandParameter booleanCommandParameterLike, final Parcel parcel, final int flags) {
        e_2.d.a(booleanCommandParameterLike.name, parcel, flags);
        e_2.d.a(booleanCommandParameterLike.type, parcel, flags);
        e_2.d.a(booleanCommandParameterLike.label, parcel, flags);
        // caption is written as StringValues.of(caption), not as the field itself. The creator
        // passes whatever comes back straight to the constructor's fourth argument.
        e_2.d.a(StringValues.of(booleanCommandParameterLike.caption), parcel, flags);
    }
}
