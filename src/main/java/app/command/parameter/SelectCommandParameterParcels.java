/*
 * Converts a SelectCommandParameter to and from an Android Parcel. write and CREATOR walk the same
 * field order so that each read lines up with its write. The option list goes through a nullable
 * list adapter built from LabelValueOption's own CREATOR.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

/**
 * Parcel layout for SelectCommandParameter is name, type, value, then the option list. Changing the order
 * on one side only shifts every later field.
 */
public final class SelectCommandParameterParcels {
    public static final TypeAdapter<LabelValueOption> itemAdapter = new ParcelableAdapter<>(LabelValueOption.CREATOR);
    public static final TypeAdapter<List<LabelValueOption>> itemListAdapter = new ListAdapter<>(SelectCommandParameterParcels.itemAdapter);
    public static final Parcelable.Creator<SelectCommandParameter> CREATOR = new Parcelable.Creator<SelectCommandParameter>() {
        @Override
        public SelectCommandParameter createFromParcel(Parcel parcel) {
            String name = parcel.readString();
            String type = parcel.readString();
            // The third string written comes from the caption field. On read it is passed as the
            // third constructor argument, so the constructor's third parameter decides which field
            // it lands in.
            String value = parcel.readString();
            List<LabelValueOption> options = Utils.readNullable(parcel, SelectCommandParameterParcels.itemListAdapter);
            return new SelectCommandParameter(name, type, value, options);
        }

        @Override
        public SelectCommandParameter[] newArray(int size) {
            return new SelectCommandParameter[size];
        }
    };

    public static void write(SelectCommandParameter value, Parcel dest, int flags) {
        dest.writeString(value.name);
        dest.writeString(value.type);
        dest.writeString(value.caption);
        // Options go last, inside the nullable wrapper that readNullable in CREATOR expects.
        Utils.writeNullable(value.options, dest, flags, itemListAdapter);
    }
}
