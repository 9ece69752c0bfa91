/*
 * Extends PageKey with three fields, label, isDisabled and pendingShiftMode, and passes all the
 * other constructor arguments to PageKey unchanged. equals and hashCode run PageKey's versions
 * first, using the canEqual symmetry check, and then cover the three fields. ShiftBuilder makes a
 * Shift from a handful of values and fills every other PageKey argument with null, false or 0; its
 * toString lists those same defaults. Parcelling goes through PaperParcelShift.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.client.api.model.item.PageKey;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import paperparcel.PaperParcel;

@PaperParcel
public final class Shift extends PageKey implements Parcelable {
  public static final Parcelable.Creator<Shift> CREATOR = PaperParcelShift.CREATOR;

  public final String label;
  public final boolean isDisabled;
  public final String pendingShiftMode;

  /**
   * Of the 46 parameters, only label, isDisabled and pendingShiftMode are kept here. The rest go
   * to the PageKey constructor in its own order, which differs from this list: the three fields
   * are left out and the value-range maps follow liveVideoChannels.
   */
  public Shift(
          String id,
          String deviceIndex,
          String name,
          String tags,
          int zone,
          boolean isTripped,
          boolean isBypassed,
          String icon,
          String statusText,
          int sort,
          String lastEvent,
          long lastEventTimestamp,
          String activityText,
          String activity,
          boolean isOpen,
          String troubleText,
          String detailText,
          String shortUnitText,
          String longUnitText,
          float level,
          String thermostatMode,
          String thermostatFanMode,
          int setPointCooling,
          int setPointHeating,
          boolean isBusy,
          int clipChannel,
          int audioStreamsAvailable,
          boolean isNest,
          boolean hasEcoData,
          boolean hasLeaf,
          boolean isLocked,
          int nestMaxCoolValue,
          int nestMaxHeatValue,
          String structureState,
          boolean isCmdRespPending,
          String cmdPending,
          String cmdPendingText,
          List<ActionCommand> commandList,
          int[] liveVideoChannels,
          String label,
          boolean isDisabled,
          String pendingShiftMode,
          Map<String, Integer> heatValueRange,
          Map<String, Integer> coolValueRange,
          List<QuickRule> quickRules,
          boolean hasQuickRule
  ) {
    super(id, deviceIndex, name, tags, zone, isTripped, isBypassed, icon, statusText, sort, lastEvent, lastEventTimestamp, activityText, activity, isOpen, troubleText, detailText, shortUnitText, longUnitText, level, thermostatMode, thermostatFanMode, setPointCooling, setPointHeating, isBusy, clipChannel, audioStreamsAvailable, isNest, hasEcoData, hasLeaf, isLocked, nestMaxCoolValue, nestMaxHeatValue, structureState, isCmdRespPending, cmdPending, cmdPendingText, commandList, liveVideoChannels, heatValueRange, coolValueRange, quickRules, hasQuickRule);
    this.label = label;
    this.isDisabled = isDisabled;
    this.pendingShiftMode = pendingShiftMode;
  }

  /**
   * Requires a Shift that accepts this one through canEqual and is equal under PageKey.equals,
   * then compares label null-safely, isDisabled with ==, and pendingShiftMode null-safely.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof Shift)) return false;
    final Shift other = (Shift) o;
    if (!other.canEqual((Object) this)) return false;
    if (!super.equals(o)) return false;
    final Object this$label = this.label;
    final Object other$label = other.label;
    if (this$label == null ? other$label != null : !this$label.equals(other$label)) return false;
    if (this.isDisabled != other.isDisabled) return false;
    final Object this$pendingShiftMode = this.pendingShiftMode;
    final Object other$pendingShiftMode = other.pendingShiftMode;
    if (this$pendingShiftMode == null ? other$pendingShiftMode != null : !this$pendingShiftMode.equals(other$pendingShiftMode))
      return false;
    return true;
  }

  @Override
  public boolean canEqual(Object other) {
    return other instanceof Shift;
  }

  /**
   * Starts from PageKey's hash, then folds in label, isDisabled (79 or 97) and pendingShiftMode
   * with multiplier 59 and 43 for null.
   */
  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = super.hashCode();
    final Object $label = this.label;
    result = result * PRIME + ($label == null ? 43 : $label.hashCode());
    result = result * PRIME + (this.isDisabled ? 79 : 97);
    final Object $pendingShiftMode = this.pendingShiftMode;
    result = result * PRIME + ($pendingShiftMode == null ? 43 : $pendingShiftMode.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "Shift(super=" + super.toString() + ", label=" + this.label + ", isDisabled=" + this.isDisabled + ", pendingShiftMode=" + this.pendingShiftMode + ")";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    PaperParcelShift.writeToParcel(this, dest, flags);
  }

  /**
   * Only pendingShiftMode and isBusy have chaining setters; id, name, commandList, label,
   * isDisabled and level must be assigned to the public fields directly.
   */
  public static class ShiftBuilder {
    public String id;
    public String name;
    public List<ActionCommand> commandList;
    public String label;
    public boolean isDisabled;
    public String pendingShiftMode;
    public boolean isBusy;
    public float level;

    public ShiftBuilder setPendingShiftMode(String pendingShiftMode) {
      this.pendingShiftMode = pendingShiftMode;
      return this;
    }

    public ShiftBuilder setBusy(boolean isBusy) {
      this.isBusy = isBusy;
      return this;
    }

    /**
     * Passes the builder's eight fields into their positions and fixed defaults everywhere else:
     * null for objects, the int and array slots, and the maps and quick-rule list, false for
     * flags, and 0 for numbers, including lastEventTimestamp.
     */
    public Shift build() {
      return new Shift(
              this.id,
              null,
              this.name,
              null,
              0,
              false,
              false,
              null,
              null,
              0,
              null,
              0,
              null,
              null,
              false,
              null,
              null,
              null,
              null,
              this.level,
              null,
              null,
              0,
              0,
              this.isBusy,
              0,
              0,
              false,
              false,
              false,
              false,
              0,
              0,
              null,
              false,
              null,
              null,
              this.commandList,
              null,
              this.label,
              this.isDisabled,
              this.pendingShiftMode,
              null,
              null,
              null,
              false
      );
    }

    /**
     * Prints the same defaults that build() passes, so keep both in step when either changes; the
     * null int array prints as "null" through Arrays.toString.
     */
    @Override
    public String toString() {
      return "Shift.ShiftBuilder(id=" + this.id + ", deviceIndex=" + null + ", name=" + this.name + ", tags=" + null + ", zone=" + 0 + ", isTripped=" + false + ", isBypassed=" + false + ", icon=" + null +
              ", statusText=" + null + ", sort=" + 0 + ", lastEvent=" + null + ", lastEventTimestamp=" + 0L + ", activityText=" + null + ", activity=" + null + ", isOpen=" + false + ", troubleText=" + null +
              ", detailText=" + null + ", shortUnitText=" + null + ", longUnitText=" + null + ", level=" + this.level + ", thermostatMode=" + null + ", thermostatFanMode=" + null + ", setPointCooling=" + 0 +
              ", setPointHeating=" + 0 + ", isBusy=" + this.isBusy + ", clipChannel=" + 0 + ", audioStreamsAvailable=" + 0 + ", isNest=" + false + ", hasEcoData=" + false + ", hasLeaf=" + false +
              ", isLocked=" + false + ", nestMaxCoolValue=" + 0 + ", nestMaxHeatValue=" + 0 + ", structureState=" + null + ", isCmdRespPending=" + false + ", cmdPending=" + null + ", cmdPendingText=" + null +
              ", commandList=" + this.commandList + ", liveVideoChannels=" + Arrays.toString((int[]) null) + ", label=" + this.label + ", isDisabled=" + this.isDisabled + ", pendingShiftMode=" + this.pendingShiftMode +
              ", heatValueRange=" + null + ", coolValueRange=" + null + ", quickRules=" + null + ", hasQuickRule=" + false + ")";
    }
  }

}
