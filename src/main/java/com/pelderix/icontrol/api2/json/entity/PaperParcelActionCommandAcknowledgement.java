/*
 * Converts ActionCommandAcknowledgement values to and from an Android Parcel, writing id,
 * timestamp, status and status text in a fixed order that the CREATOR reads back in that same
 * order.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

public final class PaperParcelActionCommandAcknowledgement {
  public static final Parcelable.Creator<ActionCommandAcknowledgement> CREATOR = new Parcelable.Creator<ActionCommandAcknowledgement>() {
    @Override public ActionCommandAcknowledgement createFromParcel(Parcel parcel) {
      // Each read takes the next value that writeToParcel wrote, so the constructor arguments must
      // stay in write order: string, long, string, string; swapping two reads would hand one
      // field's data to another.
      return new ActionCommandAcknowledgement(StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      parcel.readLong(),
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel));
    }

    @Override public ActionCommandAcknowledgement[] newArray(int size) {
      return new ActionCommandAcknowledgement[size];
    }
  };

  public static void writeToParcel(ActionCommandAcknowledgement value, Parcel parcel, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.id, parcel, flags);
    parcel.writeLong(value.timestamp);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.status, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.statusTxt, parcel, flags);
  }
}
