/*
 * Parcels a Caption as an int id followed by a label string, and builds a new Caption from the
 * same two reads in the same order.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

public final class KeyValueParcelHelper {

    public static final Parcelable.Creator<Caption> CREATOR;

    public static void writeToParcel(final Caption target, final Parcel dest, final int flags) {
        dest.writeInt(target.id);
        dest.writeString(target.label);
    }

    static {
        CREATOR = new Parcelable.Creator<Caption>() {
            public Caption[] newArray(final int size) {
                return new Caption[size];
            }

            public Caption createFromParcel(final Parcel source) {
                // The id is read first because it was written first; a Parcel keeps no field
                // names, so swapping the reads would misread the bytes.
                final int id = source.readInt();
                final String label = source.readString();
                return new Caption(id, label);
            }
        };
    }
}
