/*
 * Converts a History to and from a Parcel in this order: id, two retention day counts as ints, two
 * day-start times as longs, then a nullable list of ActionCommand entries encoded through
 * ActionCommand.CREATOR. writeToParcel and CREATOR share that order and the list adapter.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

public final class TimerParcels
{
    public static final TypeAdapter<ActionCommand> itemParceler =
            new ParcelableAdapter<>(ActionCommand.CREATOR);

    public static final TypeAdapter<List<ActionCommand>> itemListParceler =
            new ListAdapter<>(itemParceler);

    public static void writeToParcel(final History history,
                                     final Parcel parcel, final int flags)
    {
        parcel.writeString(history.id);
        // The two retention counts are adjacent ints, so swapping them here or in CREATOR
        // exchanges their values without any error.
        parcel.writeInt(history.retentionUiHistoryDays);
        parcel.writeInt(history.retentionMediaDays);
        // todayStartMillis precedes yesterdayStartMillis in both directions; they too are
        // same-typed neighbours.
        parcel.writeLong(history.todayStartMillis);
        parcel.writeLong(history.yesterdayStartMillis);

        Utils.writeNullable(history.commandList, parcel, flags, itemListParceler);

    }

    public static final Parcelable.Creator<History> CREATOR = new Parcelable.Creator<History>()
    {
        @Override
        public History createFromParcel(final Parcel parcel)
        {
            String id = parcel.readString();
            int retentionUiHistoryDays = parcel.readInt();
            int retentionMediaDays = parcel.readInt();
            long todayStartMillis = parcel.readLong();
            long yesterdayStartMillis = parcel.readLong();
            List<ActionCommand> commandList = Utils.readNullable(parcel, itemListParceler);

            // Arguments follow the read order; because the ints and the longs come in pairs, a
            // swapped pair would still compile.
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
