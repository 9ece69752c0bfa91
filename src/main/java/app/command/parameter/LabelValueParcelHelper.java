/*
 * Parcels a LabelValueOption as three strings (value, label, channelId) and rebuilds it by reading
 * them back in that order into its constructor.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

public final class LabelValueParcelHelper {

    public static final Parcelable.Creator<LabelValueOption> CREATOR;

    public static void writeToParcel(final LabelValueOption target, final Parcel dest, final int flags) {
        dest.writeString(target.value);
        dest.writeString(target.label);
        dest.writeString(target.channelId);
    }

    static {
        CREATOR = new Parcelable.Creator<LabelValueOption>() {
            public LabelValueOption[] newArray(final int size) {
                return new LabelValueOption[size];
            }

            // The three reads must follow the writer's order exactly; a null written by
            // writeString comes back as null, so null fields survive the round trip.
            public LabelValueOption createFromParcel(final Parcel source) {
                final String value = source.readString();
                final String label = source.readString();
                final String channelId = source.readString();
                return new LabelValueOption(value, label, channelId);
            }
        };
    }
}
