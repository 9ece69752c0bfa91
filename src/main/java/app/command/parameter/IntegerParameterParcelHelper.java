/*
 * Writes an IntegerCommandParameter to a Parcel as name then type, and rebuilds one by reading
 * those strings back into the constructor, the only place the final fields can be set.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntegerParameterParcelHelper {

    public static final Parcelable.Creator<IntegerCommandParameter> CREATOR;

    public static void writeToParcel(final IntegerCommandParameter target, final Parcel dest, final int flags) {
        dest.writeString(target.name);
        dest.writeString(target.type);
    }

    static {
        // newArray only allocates an empty array of the requested size, while createFromParcel
        // must read exactly the two strings the writer put.
        CREATOR = new Parcelable.Creator<IntegerCommandParameter>() {
            public IntegerCommandParameter[] newArray(final int size) {
                return new IntegerCommandParameter[size];
            }

            public IntegerCommandParameter createFromParcel(final Parcel source) {
                final String name = source.readString();
                final String type = source.readString();
                return new IntegerCommandParameter(name, type);
            }
        };
    }
}
