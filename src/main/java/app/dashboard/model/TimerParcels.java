package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand2;

import java.util.List;

import n.a;
import n.b.b_2;
import n.b.d;
import n.b.f;

public final class TimerParcels
{
    public static final a<ActionCommand2> itemParceler =
            new d<>(ActionCommand2.CREATOR);

    public static final a<List<ActionCommand2>> itemListParceler =
            new b_2<>(itemParceler);

    /**
     * Writes id, two int retention day counts, the two long start times for today and yesterday,
     * then the command list. CREATOR reads the same sequence, so both must change together.
     */
    public static void writeToParcel(final History history,
                                     final Parcel parcel, final int flags)
    {
        a<String> idAdapter = f.c;
        parcel.writeString(history.id);
        parcel.writeInt(history.retentionUiHistoryDays);
        parcel.writeInt(history.retentionMediaDays);
        parcel.writeLong(history.todayStartMillis);
        parcel.writeLong(history.yesterdayStartMillis);

        // The command list goes last, through the same itemListParceler that CREATOR reads it back
        // with.
        e.a.a.a.u0.l.j1.a.a(history.commandList, parcel, flags, itemListParceler);

    }

    public static final Parcelable.Creator<History> CREATOR = new Parcelable.Creator<History>()
    {
        @Override
        public History createFromParcel(final Parcel parcel)
        {
            a<String> idAdapter = f.c;
            String id = parcel.readString();
            int retentionUiHistoryDays = parcel.readInt();
            int retentionMediaDays = parcel.readInt();
            long todayStartMillis = parcel.readLong();
            long yesterdayStartMillis = parcel.readLong();
            List<ActionCommand2> commandList = e.a.a.a.u0.l.j1.a.a(parcel, itemListParceler);

            return new History(id, retentionUiHistoryDays, retentionMediaDays,
                    todayStartMillis, yesterdayStartMillis, commandList);
        }

        @Override
        public History[] newArray(final int size)
        {
            return new History[size];
        }
    };


}
