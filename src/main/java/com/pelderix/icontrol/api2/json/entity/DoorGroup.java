/*
 * Holds the door counterpart of the camera group, with the same fields and State parent. It has no
 * builder, so callers must pass all six constructor arguments in order. Parceling is delegated to
 * the generated PaperParcelDoorGroup.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.net.model.group.base.PageKey;
import app.common.net.model.group.base.State;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import paperparcel.PaperParcel;

@EqualsAndHashCode(callSuper = true)
@PaperParcel
@ToString
public final class DoorGroup extends State implements Serializable {
  public static final Parcelable.Creator<DoorGroup> CREATOR = PaperParcelDoorGroup.CREATOR;
  public String id;
  public String name;
  public String icon;
  public int numTrouble;
  public List<ActionCommand> actionCommandList;

  /**
   * itemList comes first and goes straight to State. id, name and icon are all Strings, so
   * swapping any two of them still compiles and silently mislabels the group.
   */
  public DoorGroup(List<PageKey> itemList,
                   String id, String name, String icon, int numTrouble,
                   List<ActionCommand> actionCommandList) {
    super(itemList);
    this.id = id;
    this.name = name;
    this.icon = icon;
    this.numTrouble = numTrouble;
    this.actionCommandList = actionCommandList;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    PaperParcelDoorGroup.writeToParcel(this, dest, flags);
  }
}
