/*
 * Converts an UpstreamAudioCodecCommandParameter to and from an Android Parcel: the name and type
 * strings, then a nullable option list whose elements each use UpstreamAudioCodecOption's own
 * CREATOR.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

public final class UpstreamAudioCodecCommandParameterParcels {
    /**
     * This is declared before itemListAdapter because static fields initialise top to bottom and
     * the list adapter captures this reference when it is built.
     */
    public static final TypeAdapter<UpstreamAudioCodecOption> itemAdapter = new ParcelableAdapter<>(UpstreamAudioCodecOption.CREATOR);
    public static final TypeAdapter<List<UpstreamAudioCodecOption>> itemListAdapter = new ListAdapter<>(UpstreamAudioCodecCommandParameterParcels.itemAdapter);
    public static final Parcelable.Creator<UpstreamAudioCodecCommandParameter> CREATOR = new Parcelable.Creator<UpstreamAudioCodecCommandParameter>() {
        @Override
        public UpstreamAudioCodecCommandParameter createFromParcel(Parcel parcel) {
            String name = parcel.readString();
            String type = parcel.readString();
            // The list is read with readNullable to match writeNullable in write; a list written
            // bare would not line up with this read.
            List<UpstreamAudioCodecOption> options = Utils.readNullable(parcel, UpstreamAudioCodecCommandParameterParcels.itemListAdapter);
            return new UpstreamAudioCodecCommandParameter(name, type, options);
        }

        @Override
        public UpstreamAudioCodecCommandParameter[] newArray(int size) {
            return new UpstreamAudioCodecCommandParameter[size];
        }
    };

    public static void write(UpstreamAudioCodecCommandParameter value, Parcel dest, int flags) {
        dest.writeString(value.name);
        dest.writeString(value.type);
        Utils.writeNullable(value.options, dest, flags, itemListAdapter);
    }
}
