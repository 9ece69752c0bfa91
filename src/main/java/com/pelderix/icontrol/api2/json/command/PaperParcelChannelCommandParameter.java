/*
 * Writes a ChannelCommandParameter into a Parcel and rebuilds it through its four-argument
 * constructor. The two static adapters serve the channel option list. Both directions pass that
 * list to the c.a.a.a.u0.l.j1.a.a wrapper together with channelOptionListAdapter, rather than
 * calling the adapter directly.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import k.a;
import k.b.b_2;
import k.b.d;
import k.b.e_2;

import shared.util.text.convert.StringValues;

/**
 * Layout is name, type, StringValues.of(caption), then the option list. createFromParcel passes
 * them to the constructor in that same order.
 */
public final class PaperParcelChannelCommandParameter {

    /**
     * channelOptionListAdapter is built from this field, so the two declarations must keep this
     * order; static fields initialize in textual order.
     */
    public final static a<ChannelOption> channelOptionAdapter = new d<>(ChannelOption.CREATOR);
    public final static a<List<ChannelOption>> channelOptionListAdapter = new b_2<>(PaperParcelChannelCommandParameter.channelOptionAdapter);

    public static final Parcelable.Creator<ChannelCommandParameter> CREATOR = new Parcelable.Creator<ChannelCommandParameter>() {

        @Override
        public ChannelCommandParameter createFromParcel(final Parcel parcel) {
            return new ChannelCommandParameter(
                    e_2.d.a(parcel),
                    e_2.d.a(parcel),
                    e_2.d.a(parcel),
                    c.a.a.a.u0.l.j1.a.a(parcel, channelOptionListAdapter)
            );
        }

        @Override
        public ChannelCommandParameter[] newArray(final int size) {
            return new ChannelCommandParameter[size];
        }
    };

    public static void writeToParcel(final ChannelCommandParameter channelCommandParameterLike, final Parcel parcel, final int flags) {
        e_2.d.a(channelCommandParameterLike.name, parcel, flags);
        e_2.d.a(channelCommandParameterLike.type, parcel, flags);
        // The value written is StringValues.of(caption), not the field itself, while the reader
        // hands the value it reads straight to the constructor as its third argument.
        e_2.d.a(StringValues.of(channelCommandParameterLike.caption), parcel, flags);
        c.a.a.a.u0.l.j1.a.a(channelCommandParameterLike.channelOptionList, parcel, flags, channelOptionListAdapter);
    }
}
