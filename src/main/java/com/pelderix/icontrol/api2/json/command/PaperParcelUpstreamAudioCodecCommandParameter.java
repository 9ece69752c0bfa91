/*
 * Writes an UpstreamAudioCodecCommandParameter into a Parcel and rebuilds it through its
 * three-argument constructor. Both directions pass the options field to the c.a.a.a.u0.l.j1.a.a
 * wrapper with the same adapter, upstreamAudioCodecOptionListAdapter.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import k.a;
import k.b.b_2;
import k.b.d;
import k.b.e_2;

/**
 * Layout is name, type, then the codec option list. The list is read through the wrapper with the
 * list adapter built on UpstreamAudioCodecOption.CREATOR.
 */
public final class PaperParcelUpstreamAudioCodecCommandParameter {

    /**
     * upstreamAudioCodecOptionListAdapter is built from this adapter, so the two declarations must
     * keep this order. A static field declared later is still null when an earlier initializer
     * runs.
     */
    public final static a<UpstreamAudioCodecOption> upstreamAudioCodecOptionAdapter = new d<>(UpstreamAudioCodecOption.CREATOR);
    public final static a<List<UpstreamAudioCodecOption>> upstreamAudioCodecOptionListAdapter = new b_2<>(upstreamAudioCodecOptionAdapter);

    public static final Parcelable.Creator<UpstreamAudioCodecCommandParameter> CREATOR = new Parcelable.Creator<UpstreamAudioCodecCommandParameter>() {

        @Override
        public UpstreamAudioCodecCommandParameter createFromParcel(final Parcel parcel) {
            return new UpstreamAudioCodecCommandParameter(
                    e_2.d.a(parcel),
                    e_2.d.a(parcel),
                    c.a.a.a.u0.l.j1.a.a(parcel, upstreamAudioCodecOptionListAdapter)
            );
        }

        @Override
        public UpstreamAudioCodecCommandParameter[] newArray(final int size) {
            return new UpstreamAudioCodecCommandParameter[size];
        }
    };

    public static void writeToParcel(final UpstreamAudioCodecCommandParameter upstreamAudioCodecCommandParameterLike, final Parcel parcel, final int flags) {
        e_2.d.a(upstreamAudioCodecCommandParameterLike.name, parcel, flags);
        e_2.d.a(upstreamAudioCodecCommandParameterLike.type, parcel, flags);
        // The list is written last to match the creator, which reads it after the two e_2.d.a
        // values for name and type.
        c.a.a.a.u0.l.j1.a.a(upstreamAudioCodecCommandParameterLike.options, parcel, flags, upstreamAudioCodecOptionListAdapter);
    }
}
