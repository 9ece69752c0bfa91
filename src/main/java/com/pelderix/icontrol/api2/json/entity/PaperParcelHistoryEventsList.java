package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

/**
 * Serialises HistoryEventsList entries into an Android Parcel and back. writeToParcel writes
 * fifteen strings, two booleans encoded as ints, then two more strings. Rather than calling a full
 * constructor, the CREATOR makes an empty instance and assigns each field as it reads it, in the
 * same order as the writes.
 */
public final class PaperParcelHistoryEventsList {
  public static final Parcelable.Creator<HistoryEventsList> CREATOR = new Parcelable.Creator<HistoryEventsList>() {
    @Override public HistoryEventsList createFromParcel(Parcel parcel) {
      // Starts from the no-argument constructor and sets fields directly, which relies on those
      // fields being reachable from this package.
      HistoryEventsList value = new HistoryEventsList();
      value.ts = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      value.tags = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      // isWarning is carried as a string, like the text fields around it, not as an int flag.
      value.isWarning = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      value.shortDateTxt = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      value.longDateTxt = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      value.timeTxt = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      value.historyTxt = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      value.hideUntilTs = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      value.mediaUrl = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      value.thumbUrl = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      value.largeThumbUrl = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      value.deviceName = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      value.deviceId = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      value.variable = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      value.value = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      // Only an int of exactly 1 reads as true; a 0, or any other value, reads as false. Example:
      // isActive true is written as 1, and 1 == 1 gives true back.
      value.isActive = parcel.readInt() == 1;
      value.isFailed = parcel.readInt() == 1;
      // units and who follow the two ints, matching their place after the flags in writeToParcel.
      value.units = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      value.who = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      return value;
    }

    @Override public HistoryEventsList[] newArray(int size) {
      return new HistoryEventsList[size];
    }
  };

  /**
   * Order here defines the parcel layout: fifteen strings from ts to value, then isActive and
   * isFailed as ints, then units and who.
   */
  public static void writeToParcel(HistoryEventsList value, Parcel parcel, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.ts, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.tags, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.isWarning, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.shortDateTxt, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.longDateTxt, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.timeTxt, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.historyTxt, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.hideUntilTs, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.mediaUrl, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.thumbUrl, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.largeThumbUrl, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.deviceName, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.deviceId, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.variable, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.value, parcel, flags);
    // Booleans are written as 1 for true and 0 for false, which the reader turns back with an
    // equality test against 1.
    parcel.writeInt(value.isActive ? 1 : 0);
    parcel.writeInt(value.isFailed ? 1 : 0);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.units, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.who, parcel, flags);
  }
}
