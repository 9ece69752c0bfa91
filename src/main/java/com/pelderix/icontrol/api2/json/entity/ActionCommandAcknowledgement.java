/*
 * Holds an acknowledgement for an action command, with an id, timestamp, status and status text,
 * read from JSON through the SerializedName keys and passed between Android components as a
 * Parcelable. PaperParcel generates a companion class that supplies both the CREATOR and the write
 * logic. Lombok adds the all-args constructor, equality over all four fields and toString.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import b.c.c.d0.SerializedName;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import paperparcel.PaperParcel;

@PaperParcel
@AllArgsConstructor
@EqualsAndHashCode
@ToString
public final class ActionCommandAcknowledgement implements Parcelable {
  /**
   * Unparceling goes through the generated creator, which reads fields in the order the generated
   * writeToParcel writes them.
   */
  public static final Parcelable.Creator<ActionCommandAcknowledgement> CREATOR =
      PaperParcelActionCommandAcknowledgement.CREATOR;
  @SerializedName("id")
  public final String id;
  /**
   * The JSON key "ts" differs from the field name, so the field can be renamed safely, but the key
   * string must match the payload.
   */
  @SerializedName("ts")
  public final long timestamp;
  @SerializedName("status")
  public final String status;
  @SerializedName("statusTxt")
  public final String statusTxt;

  @Override
  public int describeContents() {
    // Zero means the parcel holds no special objects such as file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    PaperParcelActionCommandAcknowledgement.writeToParcel(this, dest, flags);
  }
}
