package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import k.b.e_2;

/**
 * The layout is the single field value. Any added field must go into both methods at the same
 * position.
 */
public final class PaperParcelUpstreamAudioCodecOption {

    public static final Parcelable.Creator<UpstreamAudioCodecOption> CREATOR = new Parcelable.Creator<UpstreamAudioCodecOption>() {

        @Override
        public UpstreamAudioCodecOption createFromParcel(final Parcel parcel) {
            return new UpstreamAudioCodecOption(
                    e_2.d.a(parcel)
            );
        }

        @Override
        public UpstreamAudioCodecOption[] newArray(final int size) {
            return new UpstreamAudioCodecOption[size];
        }
    };

    public static void writeToParcel(final UpstreamAudioCodecOption upstreamAudioCodecOptionLike, final Parcel parcel, final int flags) {
        e_2.d.a(upstreamAudioCodecOptionLike.value, parcel, flags);
    }
}
