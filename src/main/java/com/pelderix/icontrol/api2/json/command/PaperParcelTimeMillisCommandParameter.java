package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import k.b.e_2;

/**
 * Layout is name, type, then defaultValue as a long. defaultValue must stay on readLong/writeLong
 * because Parcel stores a long in 8 bytes; an int call on either side would misread it.
 */
public final class PaperParcelTimeMillisCommandParameter {

    public static final Parcelable.Creator<TimeMillisCommandParameter> CREATOR = new Parcelable.Creator<TimeMillisCommandParameter>() {

        @Override
        public TimeMillisCommandParameter createFromParcel(final Parcel parcel) {
            return new TimeMillisCommandParameter(
                    e_2.d.a(parcel),
                    e_2.d.a(parcel),
                    parcel.readLong()
            );
        }

        @Override
        public TimeMillisCommandParameter[] newArray(final int size) {
            return new TimeMillisCommandParameter[size];
        }
    };

    public static void writeToParcel(final TimeMillisCommandParameter timeMillisCommandParameterLike, final Parcel parcel, final int flags) {
        e_2.d.a(timeMillisCommandParameterLike.name, parcel, flags);
        e_2.d.a(timeMillisCommandParameterLike.type, parcel, flags);
        parcel.writeLong(timeMillisCommandParameterLike.defaultValue);
    }
}
