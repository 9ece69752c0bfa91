/*
 * Writes a MultiSelectCommandParameter to a Parcel as three strings followed by its option list,
 * and reads the same sequence back into the four-argument constructor.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;

public final class MultiSelectParcelHelper {

    public static final TypeAdapter<LabelValueOption> channelOptionKey;
    public static final TypeAdapter<List<LabelValueOption>> channelOptionListKey;
    public static final Parcelable.Creator<MultiSelectCommandParameter> CREATOR;

    public static void writeToParcel(final MultiSelectCommandParameter target, final Parcel dest, final int flags) {
        dest.writeString(target.name);
        dest.writeString(target.type);
        // The raw caption is written. createFromParcel passes that string on unchanged.
        dest.writeString(target.caption);
        // The list goes through the list adapter directly, with no nullable wrapper, so
        // createFromParcel likewise reads it with the adapter alone; both sides must use the same
        // form.
        MultiSelectParcelHelper.channelOptionListKey.writeToParcel(target.options, dest, flags);
    }

    static {
        // The element adapter is built before the list adapter that wraps it, because the list
        // adapter reads this static field by name and would get null if the lines were swapped.
        channelOptionKey = new ParcelableAdapter<>(LabelValueOption.CREATOR);
        channelOptionListKey = new ListAdapter<>(MultiSelectParcelHelper.channelOptionKey);
        CREATOR = new Parcelable.Creator<MultiSelectCommandParameter>() {
            public MultiSelectCommandParameter[] newArray(final int size) {
                return new MultiSelectCommandParameter[size];
            }

            public MultiSelectCommandParameter createFromParcel(final Parcel source) {
                final String name = source.readString();
                final String type = source.readString();
                final String caption = source.readString();
                final List<LabelValueOption> options = MultiSelectParcelHelper.channelOptionListKey.readFromParcel(source);
                return new MultiSelectCommandParameter(name, type, caption, options);
            }
        };
    }
}
