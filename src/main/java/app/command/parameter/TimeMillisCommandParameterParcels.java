/*
 * Converts a TimeMillisCommandParameter to and from an Android Parcel as two strings followed by
 * one long, with CREATOR reading in the same order that write uses.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimeMillisCommandParameterParcels {
    public static final Parcelable.Creator<TimeMillisCommandParameter> CREATOR = new Parcelable.Creator<TimeMillisCommandParameter>() {
        @Override
        public TimeMillisCommandParameter createFromParcel(Parcel parcel) {
            String name = parcel.readString();
            String type = parcel.readString();
            // This must be read with readLong because write uses writeLong; that keeps the full
            // 64-bit millisecond value.
            long defaultValue = parcel.readLong();
            return new TimeMillisCommandParameter(name, type, defaultValue);
        }

        @Override
        public TimeMillisCommandParameter[] newArray(int size) {
            return new TimeMillisCommandParameter[size];
        }
    };

    public static void write(TimeMillisCommandParameter value, Parcel dest, int flags) {
        dest.writeString(value.name);
        dest.writeString(value.type);
        dest.writeLong(value.defaultValue);
    }
}
