package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import b.g.c.a0.b_2;

import lombok.AllArgsConstructor;
import app.dashboard.model.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@AllArgsConstructor
@Builder(toBuilder = true)
@EqualsAndHashCode
@Getter
@ToString
public class QuickRule implements Parcelable {
  @b_2("name") public String name;
  @b_2("enabled") public boolean enabled;
  @b_2("homeEnabled") public boolean homeEnabled;
  @b_2("awayEnabled") public boolean awayEnabled;
  /**
   * The serialized key is "chimeIds" while the field is chimeId; renaming the field does not
   * change the key.
   */
  @b_2("chimeIds") public String chimeId;
  @b_2("toneId") public String toneId;
  @b_2("lowerVolumeEnabled") public boolean lowerVolumeEnabled;
  @b_2("lowerVolumeLevel") public int lowerVolumeLevel;
  @b_2("lowerVolumeTime") public String lowerVolumeTime;
  @b_2("raiseVolumeEnabled") public boolean raiseVolumeEnabled;
  @b_2("raiseVolumeLevel") public int raiseVolumeLevel;
  @b_2("raiseVolumeTime") public String raiseVolumeTime;
  /**
   * The keys carry an "Enabled" suffix that these two field names do not.
   */
  @b_2("armedStayEnabled") public boolean armedStay;
  @b_2("armedAwayEnabled") public boolean armedAway;
  @b_2("startEnabled") public boolean startEnabled;
  @b_2("endEnabled") public boolean endEnabled;
  @b_2("startTime") public String startTime;
  @b_2("endTime") public String endTime;
  @b_2("startTimeOffset") public String startTimeOffset;
  @b_2("endTimeOffset") public String endTimeOffset;
  @b_2("startTimeType") public String startTimeType;
  @b_2("endTimeType") public String endTimeType;

  /**
   * The creator comes from QuickRuleParcels, which also does the writing, so the two must agree on
   * field order.
   */
  public static final Creator<QuickRule> CREATOR = QuickRuleParcels.QUICK_RULE_CREATOR;

  // parcelable boilerplate
  @Override public int describeContents() { return 0; }
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    QuickRuleParcels.writeQuickRule(this, dest, flags);
  }
}
