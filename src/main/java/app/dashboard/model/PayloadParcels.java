package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import n.a;
import n.b.f;

/**
 * Parcel codec for Summary2. writeToParcel and CREATOR must stay in step field for field.
 */
public final class PayloadParcels
{
    /**
     * Writes four strings, three ints, two strings, then one long. CREATOR reads them back by
     * position, so any reordered or added field must change there too.
     */
    public static void writeToParcel(final Summary2 summary2, final Parcel parcel, final int flags)
    {
        a<String> titleAdapter = f.c;
        parcel.writeString(summary2.title);
        a<String> subtitleAdapter = f.c;
        parcel.writeString(summary2.subtitle);
        a<String> descriptionAdapter = f.c;
        parcel.writeString(summary2.description);
        a<String> stateAdapter = f.c;
        parcel.writeString(summary2.state);
        // total, active and failed go out as three ints in a row. Swapping two here would silently
        // swap their values on read.
        parcel.writeInt(summary2.total);
        parcel.writeInt(summary2.active);
        parcel.writeInt(summary2.failed);
        a<String> startTextAdapter = f.c;
        parcel.writeString(summary2.startText);
        a<String> endTextAdapter = f.c;
        parcel.writeString(summary2.endText);
        parcel.writeLong(summary2.timestamp);
    }

    public static final Parcelable.Creator<Summary2> CREATOR = new Parcelable.Creator<Summary2>()
    {
        @Override
        public Summary2 createFromParcel(final Parcel parcel)
        {
            a<String> titleAdapter = f.c;
            String title = parcel.readString();
            a<String> subtitleAdapter = f.c;
            String subtitle = parcel.readString();
            a<String> descriptionAdapter = f.c;
            String description = parcel.readString();
            a<String> stateAdapter = f.c;
            String state = parcel.readString();
            int total = parcel.readInt();
            int active = parcel.readInt();
            int failed = parcel.readInt();
            a<String> startTextAdapter = f.c;
            String startText = parcel.readString();
            a<String> endTextAdapter = f.c;
            String endText = parcel.readString();
            long timestamp = parcel.readLong();

            // Fields are assigned only after every read, so the parcel is fully consumed before
            // the object exists.
            Summary2 summary2 = new Summary2();
            summary2.title = title;
            summary2.subtitle = subtitle;
            summary2.description = description;
            summary2.state = state;
            summary2.total = total;
            summary2.active = active;
            summary2.failed = failed;
            summary2.startText = startText;
            summary2.endText = endText;
            summary2.timestamp = timestamp;
            return summary2;
        }

        @Override
        public Summary2[] newArray(final int size)
        {
            return new Summary2[size];
        }
    };
}
