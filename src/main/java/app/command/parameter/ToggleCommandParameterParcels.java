/*
 * Converts a ToggleCommandParameter to and from an Android Parcel: name and type as strings, then
 * the toggle option list through a list adapter built on ToggleOption's CREATOR.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;

public final class ToggleCommandParameterParcels {
    public static final TypeAdapter<ToggleOption> itemAdapter = new ParcelableAdapter<>(ToggleOption.CREATOR);
    public static final TypeAdapter<List<ToggleOption>> itemListAdapter = new ListAdapter<>(ToggleCommandParameterParcels.itemAdapter);
    public static final Parcelable.Creator<ToggleCommandParameter> CREATOR = new Parcelable.Creator<ToggleCommandParameter>() {
        @Override
        public ToggleCommandParameter createFromParcel(Parcel parcel) {
            String name = parcel.readString();
            String type = parcel.readString();
            // Unlike the sibling parameter classes, this list is read and written straight through
            // the adapter with no nullable wrapper. Both sides must stay unwrapped, or every later
            // read shifts.
            List<ToggleOption> options = ToggleCommandParameterParcels.itemListAdapter.readFromParcel(parcel);
            return new ToggleCommandParameter(name, type, options);
        }

        @Override
        public ToggleCommandParameter[] newArray(int size) {
            return new ToggleCommandParameter[size];
        }
    };

    public static void write(ToggleCommandParameter value, Parcel dest, int flags) {
        dest.writeString(value.name);
        dest.writeString(value.type);
        // This writes the toggleOptionList field, which the reader passes to the constructor as
        // its third argument.
        itemListAdapter.writeToParcel(value.toggleOptionList, dest, flags);
    }
}
