package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import n.a;
import n.b.b_2;
import n.b.d;
import n.b.f;

public final class RuleParcels
{
    public static final a<HistoryEventsList> itemParceler =
            new d<>(HistoryEventsList.CREATOR);

    public static final a<List<HistoryEventsList>> itemListParceler =
            new b_2<>(itemParceler);

    /**
     * Writes eventId, startTs and endTs as strings, then the events list. CREATOR reads the same
     * order, so changes must be mirrored there.
     */
    public static void writeToParcel(final HistoryEvents historyEvents,
                                     final Parcel parcel, final int flags)
    {
        a<String> eventIdAdapter = f.c;
        parcel.writeString(historyEvents.eventId);
        a<String> startTsAdapter = f.c;
        parcel.writeString(historyEvents.startTs);
        a<String> endTsAdapter = f.c;
        parcel.writeString(historyEvents.endTs);

        e.a.a.a.u0.l.j1.a.a(historyEvents.events, parcel, flags, itemListParceler);

    }

    public static final Parcelable.Creator<HistoryEvents> CREATOR = new Parcelable.Creator<HistoryEvents>()
    {
        @Override
        public HistoryEvents createFromParcel(final Parcel parcel)
        {
            a<String> eventIdAdapter = f.c;
            String eventId = parcel.readString();
            a<String> startTsAdapter = f.c;
            String startTs = parcel.readString();
            a<String> endTsAdapter = f.c;
            String endTs = parcel.readString();
            // Uses the same itemListParceler as the writer, so the list encoding matches on both
            // sides.
            List<HistoryEventsList> events = e.a.a.a.u0.l.j1.a.a(parcel, itemListParceler);

            return new HistoryEvents(eventId, startTs, endTs, events);
        }

        @Override
        public HistoryEvents[] newArray(final int size)
        {
            return new HistoryEvents[size];
        }
    };
}
