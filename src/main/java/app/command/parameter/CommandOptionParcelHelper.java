package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels BooleanCommandParameter as four strings: name, type, label and caption.
 */
public final class CommandOptionParcelHelper {

    public static final Parcelable.Creator<BooleanCommandParameter> CREATOR;

    public static void writeToParcel(final BooleanCommandParameter target, final Parcel dest, final int flags) {
        dest.writeString(target.name);
        dest.writeString(target.type);
        dest.writeString(target.label);
        // The raw caption is written here, and the reader hands it to the constructor as the
        // caption, so getFormattedCaption() formats it once after a round trip.
        dest.writeString(target.caption);
    }

    static {
        CREATOR = new Parcelable.Creator<BooleanCommandParameter>() {
            public BooleanCommandParameter[] newArray(final int size) {
                return new BooleanCommandParameter[size];
            }

            public BooleanCommandParameter createFromParcel(final Parcel source) {
                final String name = source.readString();
                final String type = source.readString();
                final String label = source.readString();
                final String caption = source.readString();
                return new BooleanCommandParameter(name, type, label, caption);
            }
        };
    }
}
