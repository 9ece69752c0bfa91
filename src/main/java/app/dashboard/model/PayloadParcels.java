/*
 * Converts a Summary to and from a Parcel as four strings, three ints, two strings and a long,
 * with no null markers or version field. The static writeToParcel and CREATOR each walk that
 * sequence once.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel codec for Summary. writeToParcel and CREATOR must stay in step field for field.
 */
public final class PayloadParcels
{
    public static void writeToParcel(final Summary summary, final Parcel parcel, final int flags)
    {
        // summary must be non-null, since its fields are dereferenced directly.
        parcel.writeString(summary.id);
        parcel.writeString(summary.name);
        parcel.writeString(summary.armType);
        parcel.writeString(summary.systemIcon);
        // numTrouble, numOpen and numMotion go out as three ints in a row. Swapping two here would silently
        // swap their values on read.
        parcel.writeInt(summary.numTrouble);
        parcel.writeInt(summary.numOpen);
        parcel.writeInt(summary.numMotion);
        parcel.writeString(summary.statusText);
        parcel.writeString(summary.sensorStatusText);
        // delayEndTimestamp is the only long and closes the record.
        parcel.writeLong(summary.delayEndTimestamp);
    }

    public static final Parcelable.Creator<Summary> CREATOR = new Parcelable.Creator<Summary>()
    {
        @Override
        public Summary createFromParcel(final Parcel parcel)
        {
            // All fields are read into locals in write order before the Summary is built, since
            // Parcel reads are positional and each call advances the read position.
            String id = parcel.readString();
            String name = parcel.readString();
            String armType = parcel.readString();
            String systemIcon = parcel.readString();
            int numTrouble = parcel.readInt();
            int numOpen = parcel.readInt();
            int numMotion = parcel.readInt();
            String statusText = parcel.readString();
            String sensorStatusText = parcel.readString();
            long delayEndTimestamp = parcel.readLong();

            // Summary is created with its no-argument constructor and filled field by field, so it
            // needs that constructor and assignable fields.
            Summary summary = new Summary();
            summary.id = id;
            summary.name = name;
            summary.armType = armType;
            summary.systemIcon = systemIcon;
            summary.numTrouble = numTrouble;
            summary.numOpen = numOpen;
            summary.numMotion = numMotion;
            summary.statusText = statusText;
            summary.sensorStatusText = sensorStatusText;
            summary.delayEndTimestamp = delayEndTimestamp;
            return summary;
        }

        @Override
        public Summary[] newArray(final int size)
        {
            // Only sizes the array; its elements stay null until filled.
            return new Summary[size];
        }
    };
}
