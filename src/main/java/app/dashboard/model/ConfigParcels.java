/*
 * Writes a QuickRule's fields to a Parcel and rebuilds a QuickRule from one, with writeConfig and
 * CONFIG_CREATOR kept to the same fixed field order. Booleans travel as ints, 1 for true and 0 for
 * false.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConfigParcels {

    /**
     * Reads the values back in exactly the sequence writeConfig writes them, so any change to
     * field order, count or type on one side must be mirrored on the other, or later values are
     * read from the wrong slots.
     */
    public static final Parcelable.Creator<QuickRule> CONFIG_CREATOR = new Parcelable.Creator<QuickRule>() {
        @Override
        public QuickRule createFromParcel(Parcel in) {
            // Each boolean is true only when its int equals 1, so any other stored int, such as 2
            // or -1, reads as false. The values go to QuickRule's constructor in read order, so
            // that constructor's parameter order must match.
            return new QuickRule(in.readString(),
                    (in.readInt() == 1),
                    (in.readInt() == 1),
                    (in.readInt() == 1),
                    in.readString(),
                    in.readString(),
                    (in.readInt() == 1),
                    in.readInt(),
                    in.readString(),
                    (in.readInt() == 1),
                    in.readInt(),
                    in.readString(),
                    (in.readInt() == 1),
                    (in.readInt() == 1),
                    (in.readInt() == 1),
                    (in.readInt() == 1),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString()
            );
        }

        @Override
        public QuickRule[] newArray(int size) {
            return new QuickRule[size];
        }
    };

    /**
     * Writes 22 values: 11 strings and 11 ints. Nine of the ints are boolean flags, and
     * lowerVolumeLevel and raiseVolumeLevel are plain numbers.
     */
    public static void writeConfig(QuickRule rule, Parcel dest, int flags) {
        dest.writeString(rule.name);
        dest.writeInt(rule.enabled ? 1 : 0);
        dest.writeInt(rule.homeEnabled ? 1 : 0);
        dest.writeInt(rule.awayEnabled ? 1 : 0);
        dest.writeString(rule.chimeId);
        dest.writeString(rule.toneId);
        dest.writeInt(rule.lowerVolumeEnabled ? 1 : 0);
        dest.writeInt(rule.lowerVolumeLevel);
        dest.writeString(rule.lowerVolumeTime);
        dest.writeInt(rule.raiseVolumeEnabled ? 1 : 0);
        dest.writeInt(rule.raiseVolumeLevel);
        dest.writeString(rule.raiseVolumeTime);
        dest.writeInt(rule.armedStay ? 1 : 0);
        dest.writeInt(rule.armedAway ? 1 : 0);
        dest.writeInt(rule.startEnabled ? 1 : 0);
        dest.writeInt(rule.endEnabled ? 1 : 0);
        dest.writeString(rule.startTime);
        dest.writeString(rule.endTime);
        dest.writeString(rule.startTimeOffset);
        dest.writeString(rule.endTimeOffset);
        dest.writeString(rule.startTimeType);
        dest.writeString(rule.endTimeType);
    }
}
