/*
 * Holds one quick rule's settings: flags for home, away and armed states, chime and tone ids,
 * volume lowering and raising with a level and time each, and start and end times with their
 * offsets and types. Gson fills the fields from JSON by their SerializedName keys, and Lombok
 * generates the constructor, builder, getters, equality and toString. Parceling in both directions
 * goes through ConfigParcels.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import java.io.Serializable;

@AllArgsConstructor
@Builder(toBuilder = true)
@EqualsAndHashCode
@Getter
@ToString
public class QuickRule implements Parcelable, Serializable {
  @SerializedName("name") public String name;
  @SerializedName("enabled") public boolean enabled;
  @SerializedName("homeEnabled") public boolean homeEnabled;
  @SerializedName("awayEnabled") public boolean awayEnabled;
  /**
   * Gson matches on the key, not the field name, so the field can be renamed in Java but the key
   * must stay as the JSON sends it, here chimeIds for a single String.
   */
  @SerializedName("chimeIds") public String chimeId;
  @SerializedName("toneId") public String toneId;
  @SerializedName("lowerVolumeEnabled") public boolean lowerVolumeEnabled;
  @SerializedName("lowerVolumeLevel") public int lowerVolumeLevel;
  @SerializedName("lowerVolumeTime") public String lowerVolumeTime;
  @SerializedName("raiseVolumeEnabled") public boolean raiseVolumeEnabled;
  @SerializedName("raiseVolumeLevel") public int raiseVolumeLevel;
  @SerializedName("raiseVolumeTime") public String raiseVolumeTime;
  /**
   * This field and the next drop the Enabled suffix that their JSON keys carry.
   */
  @SerializedName("armedStayEnabled") public boolean armedStay;
  @SerializedName("armedAwayEnabled") public boolean armedAway;
  @SerializedName("startEnabled") public boolean startEnabled;
  @SerializedName("endEnabled") public boolean endEnabled;
  @SerializedName("startTime") public String startTime;
  @SerializedName("endTime") public String endTime;
  @SerializedName("startTimeOffset") public String startTimeOffset;
  @SerializedName("endTimeOffset") public String endTimeOffset;
  @SerializedName("startTimeType") public String startTimeType;
  @SerializedName("endTimeType") public String endTimeType;

  /**
   * The creator comes from ConfigParcels, which also does the writing, so the two must agree on
   * field order.
   */
  public static final Creator<QuickRule> CREATOR = ConfigParcels.CONFIG_CREATOR;

  // parcelable boilerplate
  @Override public int describeContents() { return 0; }
  /**
   * Writing delegates to ConfigParcels, so any field added here must also be added there, on both
   * the write and the read side.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    ConfigParcels.writeConfig(this, dest, flags);
  }
}
