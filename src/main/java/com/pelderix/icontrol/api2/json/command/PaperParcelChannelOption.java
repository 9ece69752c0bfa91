/*
 * Writes a ChannelOption into a Parcel and rebuilds it through its no-argument constructor,
 * setting fields d through i directly. The layout is the int d, then e, the ints f, g and h, then
 * i. createFromParcel must read the same kinds of value in the same order as writeToParcel, or
 * every later field shifts.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import k.b.e_2;

public final class PaperParcelChannelOption {

    public static final Parcelable.Creator<ChannelOption> CREATOR = new Parcelable.Creator<ChannelOption>() {

        @Override
        public ChannelOption createFromParcel(final Parcel parcel) {
            final ChannelOption value = new ChannelOption();

            value.d = parcel.readInt();
            value.e = e_2.d.a(parcel);
            value.f = parcel.readInt();
            value.g = parcel.readInt();
            value.h = parcel.readInt();
            value.i = e_2.d.a(parcel);

            return value;
        }

        @Override
        public ChannelOption[] newArray(final int size) {
            return new ChannelOption[size];
        }
    };

    public static void writeToParcel(final ChannelOption channelOptionLike, final Parcel parcel, final int flags) {
        parcel.writeInt(channelOptionLike.d);
        e_2.d.a(channelOptionLike.e, parcel, flags);
        parcel.writeInt(channelOptionLike.f);
        parcel.writeInt(channelOptionLike.g);
        parcel.writeInt(channelOptionLike.h);
        e_2.d.a(channelOptionLike.i, parcel, flags);
    }
}
