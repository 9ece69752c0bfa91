/*
 * Converts an UpstreamAudioCodecOption to and from an Android Parcel as a single string, which is
 * the whole record that write and CREATOR handle.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

public final class UpstreamAudioCodecOptionParcels {
    public static final Parcelable.Creator<UpstreamAudioCodecOption> CREATOR = new Parcelable.Creator<UpstreamAudioCodecOption>() {
        @Override
        public UpstreamAudioCodecOption createFromParcel(Parcel parcel) {
            String value = parcel.readString();
            return new UpstreamAudioCodecOption(value);
        }

        @Override
        public UpstreamAudioCodecOption[] newArray(int size) {
            // Returns an empty typed array of the requested size, which Parcel uses when it reads
            // arrays of options.
            return new UpstreamAudioCodecOption[size];
        }
    };

    public static void write(UpstreamAudioCodecOption value, Parcel dest, int flags) {
        dest.writeString(value.value);
    }
}
