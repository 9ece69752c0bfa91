package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import k.b.e_2;

/**
 * Layout is the int id followed by label. The int must be read first, as writeToParcel writes it
 * first, or both values come back wrong.
 */
public final class PaperParcelCaption {

    public static final Parcelable.Creator<Caption> CREATOR = new Parcelable.Creator<Caption>() {

        @Override
        public Caption createFromParcel(final Parcel parcel) {
            return new Caption(
                    parcel.readInt(),
                    e_2.d.a(parcel)
            );
        }

        @Override
        public Caption[] newArray(final int size) {
            return new Caption[size];
        }
    };

    public static void writeToParcel(final Caption captionLike, final Parcel parcel, final int flags) {
        parcel.writeInt(captionLike.id);
        e_2.d.a(captionLike.label, parcel, flags);
    }
}
