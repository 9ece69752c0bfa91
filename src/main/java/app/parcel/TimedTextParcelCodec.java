/*
 * Converts UpdateData to and from a flat Parcel record. The Creator and the static writer must
 * follow the same field order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * UpdateData travels as its actionUri string followed by its timestamp long.
 */
public final class TimedTextParcelCodec {

    public static final Parcelable.Creator<UpdateData> timedTextCreator =
        new Parcelable.Creator<UpdateData>() {

        @Override
        public UpdateData createFromParcel(Parcel parcel) {
            // Reads must follow writeToParcel's order: first the string, then the long. Reading
            // the long first would take bytes that belong to the string.
            String actionUri = parcel.readString();
            long timestamp = parcel.readLong();
            return new UpdateData(actionUri, timestamp);
        }

        @Override
        public UpdateData[] newArray(int i) {
            // Returns an array of length i filled with nulls. It does not read anything from a
            // Parcel.
            return new UpdateData[i];
        }
    };

    public static void writeToParcel(UpdateData data, Parcel out, int flags) {
        // A null data throws NullPointerException here, before anything is written.
        out.writeString(data.actionUri);
        out.writeLong(data.timestamp);
    }
}
