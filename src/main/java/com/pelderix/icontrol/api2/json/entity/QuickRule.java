/*
 * Holds one quick rule as plain public fields: a name, on/off flags for home, away, armed-stay and
 * armed-away, chime and tone ids, lower-volume and raise-volume settings, and start and end times
 * with offsets and types. Instances come from the 22-argument constructor or from
 * QuickRuleBuilder, whose build() passes its own fields to that constructor in the same order.
 * equals and hashCode walk the same fields in declaration order, and toString prints them all.
 * Parcel reading and writing go through PaperParcelQuickRule, reached from both CREATOR and
 * writeToParcel.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import b.c.c.d0.b_2;

import paperparcel.PaperParcel;

@PaperParcel
public class QuickRule implements Parcelable {
  /**
   * Unparcelling goes through the PaperParcel companion class, the same class writeToParcel uses,
   * so the read and write order are defined in one place.
   */
  public static final Parcelable.Creator<QuickRule> CREATOR = PaperParcelQuickRule.CREATOR;

  /**
   * Each field carries a key string in its annotation; most keys match the field name, but chimeId
   * uses "chimeIds", armedStay uses "armedStayEnabled" and armedAway uses "armedAwayEnabled", so
   * search by the key string, not the field name.
   */
  @b_2("name")
  public String name;
  @b_2("enabled")
  public boolean enabled;
  @b_2("homeEnabled")
  public boolean homeEnabled;
  @b_2("awayEnabled")
  public boolean awayEnabled;
  @b_2("chimeIds")
  public String chimeId;
  @b_2("toneId")
  public String toneId;
  /**
   * The lower-volume settings are an enabled flag, an int level and a time kept as a String;
   * nothing in this class checks the range of the level or the format of the time.
   */
  @b_2("lowerVolumeEnabled")
  public boolean lowerVolumeEnabled;
  @b_2("lowerVolumeLevel")
  public int lowerVolumeLevel;
  @b_2("lowerVolumeTime")
  public String lowerVolumeTime;
  /**
   * The raise-volume settings mirror the lower-volume ones, with the same lack of checks on level
   * or time.
   */
  @b_2("raiseVolumeEnabled")
  public boolean raiseVolumeEnabled;
  @b_2("raiseVolumeLevel")
  public int raiseVolumeLevel;
  @b_2("raiseVolumeTime")
  public String raiseVolumeTime;
  @b_2("armedStayEnabled")
  public boolean armedStay;
  @b_2("armedAwayEnabled")
  public boolean armedAway;
  /**
   * The start and end settings are each an enabled flag plus time, offset and type Strings, stored
   * exactly as given with no parsing here.
   */
  @b_2("startEnabled")
  public boolean startEnabled;
  @b_2("endEnabled")
  public boolean endEnabled;
  @b_2("startTime")
  public String startTime;
  @b_2("endTime")
  public String endTime;
  @b_2("startTimeOffset")
  public String startTimeOffset;
  @b_2("endTimeOffset")
  public String endTimeOffset;
  @b_2("startTimeType")
  public String startTimeType;
  @b_2("endTimeType")
  public String endTimeType;

  /**
   * Assigns the 22 parameters by position, so swapping two arguments of the same type, such as any
   * two of the many Strings or booleans, still compiles but fills the wrong fields.
   */
  public QuickRule(String name, boolean enabled, boolean homeEnabled, boolean awayEnabled, String chimeId, String toneId, boolean lowerVolumeEnabled, int lowerVolumeLevel, String lowerVolumeTime, boolean raiseVolumeEnabled, int raiseVolumeLevel, String raiseVolumeTime, boolean armedStay, boolean armedAway, boolean startEnabled, boolean endEnabled, String startTime, String endTime, String startTimeOffset, String endTimeOffset, String startTimeType, String endTimeType) {
    this.name = name;
    this.enabled = enabled;
    this.homeEnabled = homeEnabled;
    this.awayEnabled = awayEnabled;
    this.chimeId = chimeId;
    this.toneId = toneId;
    this.lowerVolumeEnabled = lowerVolumeEnabled;
    this.lowerVolumeLevel = lowerVolumeLevel;
    this.lowerVolumeTime = lowerVolumeTime;
    this.raiseVolumeEnabled = raiseVolumeEnabled;
    this.raiseVolumeLevel = raiseVolumeLevel;
    this.raiseVolumeTime = raiseVolumeTime;
    this.armedStay = armedStay;
    this.armedAway = armedAway;
    this.startEnabled = startEnabled;
    this.endEnabled = endEnabled;
    this.startTime = startTime;
    this.endTime = endTime;
    this.startTimeOffset = startTimeOffset;
    this.endTimeOffset = endTimeOffset;
    this.startTimeType = startTimeType;
    this.endTimeType = endTimeType;
  }

  /**
   * Returns a fresh builder whose fields all start at null, false or 0.
   */
  public static QuickRuleBuilder builder() {
    return new QuickRuleBuilder();
  }

  /**
   * Compares field by field in declaration order and returns at the first difference; Strings
   * compare null-safely, so two nulls count as equal, and primitives compare with ==. A field
   * added to the class must also be added here and in hashCode, or equal objects could hash
   * differently.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof QuickRule)) return false;
    final QuickRule other = (QuickRule) o;
    final Object this$name = this.name;
    final Object other$name = other.name;
    if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
    if (this.enabled != other.enabled) return false;
    if (this.homeEnabled != other.homeEnabled) return false;
    if (this.awayEnabled != other.awayEnabled) return false;
    final Object this$chimeId = this.chimeId;
    final Object other$chimeId = other.chimeId;
    if (this$chimeId == null ? other$chimeId != null : !this$chimeId.equals(other$chimeId)) return false;
    final Object this$toneId = this.toneId;
    final Object other$toneId = other.toneId;
    if (this$toneId == null ? other$toneId != null : !this$toneId.equals(other$toneId)) return false;
    if (this.lowerVolumeEnabled != other.lowerVolumeEnabled) return false;
    if (this.lowerVolumeLevel != other.lowerVolumeLevel) return false;
    final Object this$lowerVolumeTime = this.lowerVolumeTime;
    final Object other$lowerVolumeTime = other.lowerVolumeTime;
    if (this$lowerVolumeTime == null ? other$lowerVolumeTime != null : !this$lowerVolumeTime.equals(other$lowerVolumeTime)) return false;
    if (this.raiseVolumeEnabled != other.raiseVolumeEnabled) return false;
    if (this.raiseVolumeLevel != other.raiseVolumeLevel) return false;
    final Object this$raiseVolumeTime = this.raiseVolumeTime;
    final Object other$raiseVolumeTime = other.raiseVolumeTime;
    if (this$raiseVolumeTime == null ? other$raiseVolumeTime != null : !this$raiseVolumeTime.equals(other$raiseVolumeTime)) return false;
    if (this.armedStay != other.armedStay) return false;
    if (this.armedAway != other.armedAway) return false;
    if (this.startEnabled != other.startEnabled) return false;
    if (this.endEnabled != other.endEnabled) return false;
    final Object this$startTime = this.startTime;
    final Object other$startTime = other.startTime;
    if (this$startTime == null ? other$startTime != null : !this$startTime.equals(other$startTime)) return false;
    final Object this$endTime = this.endTime;
    final Object other$endTime = other.endTime;
    if (this$endTime == null ? other$endTime != null : !this$endTime.equals(other$endTime)) return false;
    final Object this$startTimeOffset = this.startTimeOffset;
    final Object other$startTimeOffset = other.startTimeOffset;
    if (this$startTimeOffset == null ? other$startTimeOffset != null : !this$startTimeOffset.equals(other$startTimeOffset)) return false;
    final Object this$endTimeOffset = this.endTimeOffset;
    final Object other$endTimeOffset = other.endTimeOffset;
    if (this$endTimeOffset == null ? other$endTimeOffset != null : !this$endTimeOffset.equals(other$endTimeOffset)) return false;
    final Object this$startTimeType = this.startTimeType;
    final Object other$startTimeType = other.startTimeType;
    if (this$startTimeType == null ? other$startTimeType != null : !this$startTimeType.equals(other$startTimeType)) return false;
    final Object this$endTimeType = this.endTimeType;
    final Object other$endTimeType = other.endTimeType;
    if (this$endTimeType == null ? other$endTimeType != null : !this$endTimeType.equals(other$endTimeType)) return false;
    return true;
  }

  /**
   * Folds the fields into result with multiplier 59: a null String adds 43, a boolean adds 79 if
   * true and 97 if false, and an int adds its raw value. For example, with name null and enabled
   * and homeEnabled false: 1*59+43=102, 102*59+97=6115, 6115*59+97=360882. Later steps overflow
   * int and wrap, which Java permits.
   */
  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $name = this.name;
    result = result * PRIME + ($name == null ? 43 : $name.hashCode());
    result = result * PRIME + (this.enabled ? 79 : 97);
    result = result * PRIME + (this.homeEnabled ? 79 : 97);
    result = result * PRIME + (this.awayEnabled ? 79 : 97);
    final Object $chimeId = this.chimeId;
    result = result * PRIME + ($chimeId == null ? 43 : $chimeId.hashCode());
    final Object $toneId = this.toneId;
    result = result * PRIME + ($toneId == null ? 43 : $toneId.hashCode());
    result = result * PRIME + (this.lowerVolumeEnabled ? 79 : 97);
    result = result * PRIME + this.lowerVolumeLevel;
    final Object $lowerVolumeTime = this.lowerVolumeTime;
    result = result * PRIME + ($lowerVolumeTime == null ? 43 : $lowerVolumeTime.hashCode());
    result = result * PRIME + (this.raiseVolumeEnabled ? 79 : 97);
    result = result * PRIME + this.raiseVolumeLevel;
    final Object $raiseVolumeTime = this.raiseVolumeTime;
    result = result * PRIME + ($raiseVolumeTime == null ? 43 : $raiseVolumeTime.hashCode());
    result = result * PRIME + (this.armedStay ? 79 : 97);
    result = result * PRIME + (this.armedAway ? 79 : 97);
    result = result * PRIME + (this.startEnabled ? 79 : 97);
    result = result * PRIME + (this.endEnabled ? 79 : 97);
    final Object $startTime = this.startTime;
    result = result * PRIME + ($startTime == null ? 43 : $startTime.hashCode());
    final Object $endTime = this.endTime;
    result = result * PRIME + ($endTime == null ? 43 : $endTime.hashCode());
    final Object $startTimeOffset = this.startTimeOffset;
    result = result * PRIME + ($startTimeOffset == null ? 43 : $startTimeOffset.hashCode());
    final Object $endTimeOffset = this.endTimeOffset;
    result = result * PRIME + ($endTimeOffset == null ? 43 : $endTimeOffset.hashCode());
    final Object $startTimeType = this.startTimeType;
    result = result * PRIME + ($startTimeType == null ? 43 : $startTimeType.hashCode());
    final Object $endTimeType = this.endTimeType;
    result = result * PRIME + ($endTimeType == null ? 43 : $endTimeType.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "QuickRule(name=" + this.name + ", enabled=" + this.enabled + ", homeEnabled=" + this.homeEnabled + ", awayEnabled=" + this.awayEnabled + ", chimeId=" + this.chimeId + ", toneId=" + this.toneId + ", lowerVolumeEnabled=" + this.lowerVolumeEnabled + ", lowerVolumeLevel=" + this.lowerVolumeLevel + ", lowerVolumeTime=" + this.lowerVolumeTime + ", raiseVolumeEnabled=" + this.raiseVolumeEnabled + ", raiseVolumeLevel=" + this.raiseVolumeLevel + ", raiseVolumeTime=" + this.raiseVolumeTime + ", armedStay=" + this.armedStay + ", armedAway=" + this.armedAway + ", startEnabled=" + this.startEnabled + ", endEnabled=" + this.endEnabled + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", startTimeOffset=" + this.startTimeOffset + ", endTimeOffset=" + this.endTimeOffset + ", startTimeType=" + this.startTimeType + ", endTimeType=" + this.endTimeType + ")";
  }

  /**
   * Delegates to the same companion class that CREATOR comes from, so the field order on the
   * Parcel matches on both sides.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    PaperParcelQuickRule.writeToParcel(this, dest, flags);
  }

  /**
   * Returns 0, declaring that no file descriptors are written to the Parcel.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Mirrors every QuickRule field as a public field, but only name and enabled have chaining
   * setters; the other values must be assigned to the fields directly before build().
   */
  public static class QuickRuleBuilder {
    public String name;
    public boolean enabled;
    public boolean homeEnabled;
    public boolean awayEnabled;
    public String chimeId;
    public String toneId;
    public boolean lowerVolumeEnabled;
    public int lowerVolumeLevel;
    public String lowerVolumeTime;
    public boolean raiseVolumeEnabled;
    public int raiseVolumeLevel;
    public String raiseVolumeTime;
    public boolean armedStay;
    public boolean armedAway;
    public boolean startEnabled;
    public boolean endEnabled;
    public String startTime;
    public String endTime;
    public String startTimeOffset;
    public String endTimeOffset;
    public String startTimeType;
    public String endTimeType;

    public QuickRuleBuilder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * Despite the name, this setter only writes enabled and returns the builder for chaining.
     */
    public QuickRuleBuilder isEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    /**
     * Passes the current field values, so any field never set reaches the QuickRule as null, false
     * or 0. The builder is not reset, so each later call returns a new QuickRule built from the
     * same values.
     */
    public QuickRule build() {
      return new QuickRule(name, enabled, homeEnabled, awayEnabled, chimeId, toneId, lowerVolumeEnabled, lowerVolumeLevel, lowerVolumeTime, raiseVolumeEnabled, raiseVolumeLevel, raiseVolumeTime, armedStay, armedAway, startEnabled, endEnabled, startTime, endTime, startTimeOffset, endTimeOffset, startTimeType, endTimeType);
    }

    @Override
    public String toString() {
      return "QuickRule.QuickRuleBuilder(name=" + this.name + ", enabled=" + this.enabled + ", homeEnabled=" + this.homeEnabled + ", awayEnabled=" + this.awayEnabled + ", chimeId=" + this.chimeId + ", toneId=" + this.toneId + ", lowerVolumeEnabled=" + this.lowerVolumeEnabled + ", lowerVolumeLevel=" + this.lowerVolumeLevel + ", lowerVolumeTime=" + this.lowerVolumeTime + ", raiseVolumeEnabled=" + this.raiseVolumeEnabled + ", raiseVolumeLevel=" + this.raiseVolumeLevel + ", raiseVolumeTime=" + this.raiseVolumeTime + ", armedStay=" + this.armedStay + ", armedAway=" + this.armedAway + ", startEnabled=" + this.startEnabled + ", endEnabled=" + this.endEnabled + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", startTimeOffset=" + this.startTimeOffset + ", endTimeOffset=" + this.endTimeOffset + ", startTimeType=" + this.startTimeType + ", endTimeType=" + this.endTimeType + ")";
    }
  }
}
