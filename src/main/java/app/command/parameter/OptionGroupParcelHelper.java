/*
 * Writes a ChannelCommandParameter to a Parcel as name, type and caption strings plus a list of
 * ChannelOption that may be null, and reads them back in that order into the four-argument
 * constructor.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

public final class OptionGroupParcelHelper {

    public static final TypeAdapter<ChannelOption> optionKey;
    public static final TypeAdapter<List<ChannelOption>> optionListKey;
    public static final Parcelable.Creator<ChannelCommandParameter> CREATOR;

    public static void writeToParcel(final ChannelCommandParameter target, final Parcel dest, final int flags) {
        dest.writeString(target.name);
        dest.writeString(target.type);
        // The raw caption is written, and the reader passes that string straight to the constructor.
        dest.writeString(target.caption);
        // writeNullable pairs with readNullable in createFromParcel so that a null
        // channelOptionList is rebuilt as null; the two calls must stay matched and use the same
        // list adapter.
        Utils.writeNullable(target.channelOptionList, dest, flags, OptionGroupParcelHelper.optionListKey);
    }

    static {
        // The element adapter wraps ChannelOption.CREATOR and must exist before the list adapter
        // is built from it.
        optionKey = new ParcelableAdapter<>(ChannelOption.CREATOR);
        optionListKey = new ListAdapter<>(OptionGroupParcelHelper.optionKey);
        CREATOR = new Parcelable.Creator<ChannelCommandParameter>() {
            public ChannelCommandParameter[] newArray(final int size) {
                return new ChannelCommandParameter[size];
            }

            public ChannelCommandParameter createFromParcel(final Parcel source) {
                final String name = source.readString();
                final String type = source.readString();
                final String caption = source.readString();
                final List<ChannelOption> options = Utils.readNullable(source, OptionGroupParcelHelper.optionListKey);
                return new ChannelCommandParameter(name, type, caption, options);
            }
        };
    }
}
