/*
 * Moves a HistoryEvents between object and Parcel as three strings followed by a nullable list of
 * HistoryEventsList entries. writeToParcel and CREATOR use the same order and the same list
 * adapter, and each element goes through HistoryEventsList.CREATOR.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

public final class RuleParcels
{
    public static final TypeAdapter<HistoryEventsList> itemParceler =
            new ParcelableAdapter<>(HistoryEventsList.CREATOR);

    public static final TypeAdapter<List<HistoryEventsList>> itemListParceler =
            new ListAdapter<>(itemParceler);

    public static void writeToParcel(final HistoryEvents historyEvents,
                                     final Parcel parcel, final int flags)
    {
        parcel.writeString(historyEvents.eventId);
        parcel.writeString(historyEvents.startTs);
        parcel.writeString(historyEvents.endTs);

        // The events list may be null; writeNullable here and readNullable in CREATOR must stay
        // paired at this final position.
        Utils.writeNullable(historyEvents.events, parcel, flags, itemListParceler);

    }

    public static final Parcelable.Creator<HistoryEvents> CREATOR = new Parcelable.Creator<HistoryEvents>()
    {
        @Override
        public HistoryEvents createFromParcel(final Parcel parcel)
        {
            String eventId = parcel.readString();
            String startTs = parcel.readString();
            String endTs = parcel.readString();
            // Read last, after the id and the two time strings, matching the write side.
            List<HistoryEventsList> events = Utils.readNullable(parcel, itemListParceler);

            return new HistoryEvents(eventId, startTs, endTs, events);
        }

        @Override
        public HistoryEvents[] newArray(final int size)
        {
            return new HistoryEvents[size];
        }
    };
}
