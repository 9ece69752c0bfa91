/*
 * Converts a RangeCommandParameter to and from an Android Parcel. write appends its fields in a
 * fixed order, and CREATOR reads them back in that same order to rebuild the object. The label
 * list travels through a list adapter built on LabelValueOption's own CREATOR.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

public final class RangeCommandParameterParcels {
    /**
     * The list adapter below is built from this element adapter. Static fields initialise top to
     * bottom, so this one must stay declared first or the list adapter would capture null.
     */
    public static final TypeAdapter<LabelValueOption> itemAdapter = new ParcelableAdapter<>(LabelValueOption.CREATOR);
    public static final TypeAdapter<List<LabelValueOption>> itemListAdapter = new ListAdapter<>(RangeCommandParameterParcels.itemAdapter);
    public static final Parcelable.Creator<RangeCommandParameter> CREATOR = new Parcelable.Creator<RangeCommandParameter>() {
        @Override
        public RangeCommandParameter createFromParcel(Parcel parcel) {
            String name = parcel.readString();
            String type = parcel.readString();
            // Three ints follow the two strings. For min 0, max 100 and step 5 the parcel holds 0,
            // 100, 5, and reading them in any other order would swap the bounds or the step.
            int min = parcel.readInt();
            int max = parcel.readInt();
            int step = parcel.readInt();
            List<LabelValueOption> labels = Utils.readNullable(parcel, RangeCommandParameterParcels.itemListAdapter);
            RangeCommandParameter value = new RangeCommandParameter();
            value.name = name;
            value.type = type;
            value.min = min;
            value.max = max;
            value.step = step;
            value.labelList = labels;
            return value;
        }

        @Override
        public RangeCommandParameter[] newArray(int size) {
            return new RangeCommandParameter[size];
        }
    };

    public static void write(RangeCommandParameter value, Parcel dest, int flags) {
        dest.writeString(value.name);
        dest.writeString(value.type);
        dest.writeInt(value.min);
        dest.writeInt(value.max);
        dest.writeInt(value.step);
        Utils.writeNullable(value.labelList, dest, flags, itemListAdapter);
    }
}
