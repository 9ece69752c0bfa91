/*
 * Parcels a ChannelOption as an int value, a codec string, three ints for maximum width, height
 * and bitrate, and an audio string, then rebuilds it by creating an empty ChannelOption and
 * assigning each field.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

public final class NumericOptionParcelHelper {

    public static final Parcelable.Creator<ChannelOption> CREATOR;

    public static void writeToParcel(final ChannelOption target, final Parcel dest, final int flags) {
        dest.writeInt(target.value);
        dest.writeString(target.codec);
        dest.writeInt(target.maxWidth);
        dest.writeInt(target.maxHeight);
        dest.writeInt(target.maxBitrateKb);
        dest.writeString(target.audio);
    }

    static {
        CREATOR = new Parcelable.Creator<ChannelOption>() {
            public ChannelOption[] newArray(final int size) {
                return new ChannelOption[size];
            }

            public ChannelOption createFromParcel(final Parcel source) {
                final int value = source.readInt();
                final String codec = source.readString();
                final int maxWidth = source.readInt();
                final int maxHeight = source.readInt();
                final int maxBitrateKb = source.readInt();
                final String audio = source.readString();
                // All six values are read into locals in write order before the object is created;
                // the assignments that follow may come in any order, but the reads may not.
                final ChannelOption target = new ChannelOption();
                target.value = value;
                target.codec = codec;
                target.maxWidth = maxWidth;
                target.maxHeight = maxHeight;
                target.maxBitrateKb = maxBitrateKb;
                target.audio = audio;
                return target;
            }
        };
    }
}
