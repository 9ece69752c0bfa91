/*
 * Holds a page of history events for an id, bounded by start and end timestamps. It has public
 * mutable fields, an all-args constructor in field order, and generated parceling.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import paperparcel.PaperParcel;

@PaperParcel
@AllArgsConstructor
@EqualsAndHashCode
@ToString
public final class HistoryEvents implements Parcelable {
  public static final Parcelable.Creator<HistoryEvents> CREATOR = PaperParcelHistoryEvents.CREATOR;
  public String id;
  /**
   * These bounds are Strings, unlike History's long millisecond values, so they must be converted
   * before being compared as instants.
   */
  public String startTs;
  public String endTs;
  public List<HistoryEventsList> eventsList;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    PaperParcelHistoryEvents.writeToParcel(this, dest, flags);
  }
}
