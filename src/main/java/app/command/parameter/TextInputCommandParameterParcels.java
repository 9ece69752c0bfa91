/*
 * Converts a TextInputCommandParameter to and from an Android Parcel. write puts the pattern and
 * the two length limits first, then four strings, then the caption list. CREATOR reads the same
 * sequence into locals and only then builds the object, so no field is set until the whole record
 * has been read.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

public final class TextInputCommandParameterParcels {
    public static final TypeAdapter<Caption> itemAdapter = new ParcelableAdapter<>(Caption.CREATOR);
    public static final TypeAdapter<List<Caption>> itemListAdapter = new ListAdapter<>(TextInputCommandParameterParcels.itemAdapter);
    public static final Parcelable.Creator<TextInputCommandParameter> CREATOR = new Parcelable.Creator<TextInputCommandParameter>() {
        @Override
        public TextInputCommandParameter createFromParcel(Parcel parcel) {
            String regularExpression = parcel.readString();
            // The two ints sit between the first and second strings. With minChars 1 and maxChars
            // 20, the parcel holds the pattern, 1, 20, and then the default value, so dropping
            // either int would shift every later read.
            int minChars = parcel.readInt();
            int maxChars = parcel.readInt();
            String defaultValue = parcel.readString();
            String type = parcel.readString();
            String name = parcel.readString();
            String label = parcel.readString();
            // Caption entries are read through Caption's own CREATOR inside a nullable wrapper,
            // matching writeNullable in write.
            List<Caption> caption = Utils.readNullable(parcel, TextInputCommandParameterParcels.itemListAdapter);
            TextInputCommandParameter value = new TextInputCommandParameter();
            value.regularExpression = regularExpression;
            value.minChars = minChars;
            value.maxChars = maxChars;
            value.defaultValue = defaultValue;
            value.type = type;
            value.name = name;
            value.label = label;
            value.caption = caption;
            return value;
        }

        @Override
        public TextInputCommandParameter[] newArray(int size) {
            return new TextInputCommandParameter[size];
        }
    };

    public static void write(TextInputCommandParameter value, Parcel dest, int flags) {
        dest.writeString(value.regularExpression);
        dest.writeInt(value.minChars);
        dest.writeInt(value.maxChars);
        dest.writeString(value.defaultValue);
        dest.writeString(value.type);
        dest.writeString(value.name);
        dest.writeString(value.label);
        Utils.writeNullable(value.caption, dest, flags, itemListAdapter);
    }
}
