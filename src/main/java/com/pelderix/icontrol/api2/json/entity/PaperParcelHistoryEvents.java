/*
 * Serialises HistoryEvents objects into an Android Parcel and back. An id and the start and end
 * timestamps travel as strings, followed by a nullable list of HistoryEventsList entries. Each
 * entry is written and read through HistoryEventsList.CREATOR, so its own field layout is handled
 * by that class's parceling code.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

public final class PaperParcelHistoryEvents {
  public static final TypeAdapter<HistoryEventsList> eventsListAdapter = new ParcelableAdapter<>(HistoryEventsList.CREATOR);
  /**
   * Applies the per-entry adapter to each element so the whole events list can be parcelled as one
   * value.
   */
  public static final TypeAdapter<List<HistoryEventsList>> eventsListListAdapter = new ListAdapter<>(eventsListAdapter);

  public static final Parcelable.Creator<HistoryEvents> CREATOR = new Parcelable.Creator<HistoryEvents>() {
    @Override public HistoryEvents createFromParcel(Parcel parcel) {
      // Reads follow writeToParcel's order: id, start, end, then the nullable events list.
      return new HistoryEvents(
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      Utils.readNullable(parcel, eventsListListAdapter));
    }

    @Override public HistoryEvents[] newArray(int size) {
      return new HistoryEvents[size];
    }
  };

  public static void writeToParcel(HistoryEvents value, Parcel parcel, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.id, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.startTs, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.endTs, parcel, flags);
    Utils.writeNullable(value.eventsList, parcel, flags, eventsListListAdapter);
  }
}
