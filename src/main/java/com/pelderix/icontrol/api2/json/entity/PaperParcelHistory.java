/*
 * Serialises History objects into an Android Parcel and back. writeToParcel writes an id string,
 * two int day counts, two long millisecond values and a nullable command list. The CREATOR reads
 * the same six values in the same order and passes them to the History constructor by position.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

public final class PaperParcelHistory {
  public static final TypeAdapter<ActionCommand> commandAdapter = new ParcelableAdapter<>(ActionCommand.CREATOR);
  public static final TypeAdapter<List<ActionCommand>> commandListAdapter = new ListAdapter<>(commandAdapter);

  public static final Parcelable.Creator<History> CREATOR = new Parcelable.Creator<History>() {
    @Override public History createFromParcel(Parcel parcel) {
      // The two ints are read before the two longs, matching writeToParcel; reading them in any
      // other order would misread all four numbers.
      return new History(
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      parcel.readInt(),
      parcel.readInt(),
      parcel.readLong(),
      parcel.readLong(),
      Utils.readNullable(parcel, commandListAdapter));
    }

    @Override public History[] newArray(int size) {
      return new History[size];
    }
  };

  public static void writeToParcel(History value, Parcel parcel, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.id, parcel, flags);
    parcel.writeInt(value.retentionUiHistoryDays);
    parcel.writeInt(value.retentionMediaDays);
    parcel.writeLong(value.todayStartMillis);
    parcel.writeLong(value.yesterdayStartMillis);
    // The nullable helper allows a History with no command list to round-trip as null.
    Utils.writeNullable(value.commandList, parcel, flags, commandListAdapter);
  }
}
