/*
 * Holds immutable history settings: retention periods in days for UI history and for media, the
 * start instants of today and yesterday in milliseconds, and a command list. It can be built with
 * a builder or the all-args constructor and is parcelled by PaperParcel.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import paperparcel.PaperParcel;

@PaperParcel
@Builder
@AllArgsConstructor
@EqualsAndHashCode
@ToString
public final class History implements Parcelable {
  public static final Parcelable.Creator<History> CREATOR = PaperParcelHistory.CREATOR;
  public final String id;
  public final int retentionUiHistoryDays;
  public final int retentionMediaDays;
  public final long todayStartMillis;
  public final long yesterdayStartMillis;
  public final List<ActionCommand> commandList;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    PaperParcelHistory.writeToParcel(this, dest, flags);
  }
}
