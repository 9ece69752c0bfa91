package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.StaticAdapters;

/**
 * Parcel codec for Summary. writeToParcel and CREATOR must stay in step field for field.
 */
public final class PayloadParcels
{
    /**
     * Writes four strings, three ints, two strings, then one long. CREATOR reads them back by
     * position, so any reordered or added field must change there too.
     */
    public static void writeToParcel(final Summary summary2, final Parcel parcel, final int flags)
    {
        TypeAdapter<String> titleAdapter = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(summary2.id);
        TypeAdapter<String> subtitleAdapter = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(summary2.name);
        TypeAdapter<String> descriptionAdapter = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(summary2.armType);
        TypeAdapter<String> stateAdapter = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(summary2.systemIcon);
        // numTrouble, numOpen and numMotion go out as three ints in a row. Swapping two here would silently
        // swap their values on read.
        parcel.writeInt(summary2.numTrouble);
        parcel.writeInt(summary2.numOpen);
        parcel.writeInt(summary2.numMotion);
        TypeAdapter<String> startTextAdapter = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(summary2.statusText);
        TypeAdapter<String> endTextAdapter = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(summary2.sensorStatusText);
        parcel.writeLong(summary2.delayEndTimestamp);
    }

    public static final Parcelable.Creator<Summary> CREATOR = new Parcelable.Creator<Summary>()
    {
        @Override
        public Summary createFromParcel(final Parcel parcel)
        {
            TypeAdapter<String> titleAdapter = StaticAdapters.STRING_ADAPTER;
            String title = parcel.readString();
            TypeAdapter<String> subtitleAdapter = StaticAdapters.STRING_ADAPTER;
            String subtitle = parcel.readString();
            TypeAdapter<String> descriptionAdapter = StaticAdapters.STRING_ADAPTER;
            String description = parcel.readString();
            TypeAdapter<String> stateAdapter = StaticAdapters.STRING_ADAPTER;
            String state = parcel.readString();
            int total = parcel.readInt();
            int active = parcel.readInt();
            int failed = parcel.readInt();
            TypeAdapter<String> startTextAdapter = StaticAdapters.STRING_ADAPTER;
            String startText = parcel.readString();
            TypeAdapter<String> endTextAdapter = StaticAdapters.STRING_ADAPTER;
            String endText = parcel.readString();
            long timestamp = parcel.readLong();

            // Fields are assigned only after every read, so the parcel is fully consumed before
            // the object exists.
            Summary summary2 = new Summary();
            summary2.id = title;
            summary2.name = subtitle;
            summary2.armType = description;
            summary2.systemIcon = state;
            summary2.numTrouble = total;
            summary2.numOpen = active;
            summary2.numMotion = failed;
            summary2.statusText = startText;
            summary2.sensorStatusText = endText;
            summary2.delayEndTimestamp = timestamp;
            return summary2;
        }

        @Override
        public Summary[] newArray(final int size)
        {
            return new Summary[size];
        }
    };
}
