/*
 * Holds the page state for an energy meter group on top of State, adding a statusText line to the
 * usual id, name, icon and trouble count. It names its command list commandList rather than
 * actionCommandList. Construction goes through the Lombok builder and parceling through
 * PaperParcel's generated class, and equality includes the State fields.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.net.model.group.base.PageKey;
import app.common.net.model.group.base.State;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import java.io.Serializable;
import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import paperparcel.PaperParcel;

@EqualsAndHashCode(callSuper = true)
@PaperParcel
@ToString
public final class EnergyMeterGroup extends State implements Serializable {
  public static final Parcelable.Creator<EnergyMeterGroup> CREATOR = PaperParcelEnergyMeterGroup.CREATOR;
  public String id;
  public String name;
  public String icon;
  public int numTrouble;
  public String statusText;
  public List<ActionCommand> commandList;

  /**
   * Builder setters follow the parameter names, so callers use commandList(...) here, not the
   * actionCommandList(...) used by the camera builder.
   */
  @Builder
  public EnergyMeterGroup(List<PageKey> itemList,
                          String id, String name, String icon, int numTrouble, String statusText,
                          List<ActionCommand> commandList) {
    super(itemList);
    this.id = id;
    this.name = name;
    this.icon = icon;
    this.numTrouble = numTrouble;
    this.statusText = statusText;
    this.commandList = commandList;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    PaperParcelEnergyMeterGroup.writeToParcel(this, dest, flags);
  }
}
