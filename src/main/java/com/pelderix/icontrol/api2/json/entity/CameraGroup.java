/*
 * Holds the page state for a camera group by extending State with its page item keys. It adds the
 * group id, name, icon, a trouble count and the available action commands. Lombok's builder on the
 * constructor handles construction, and PaperParcel's generated class handles parceling. Equality
 * also compares the inherited State part.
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
public final class CameraGroup extends State implements Serializable {
  public static final Parcelable.Creator<CameraGroup> CREATOR = PaperParcelCameraGroup.CREATOR;
  public String id;
  public String name;
  public String icon;
  public int numTrouble;
  public List<ActionCommand> actionCommandList;

  /**
   * The generated builder accepts itemList along with this class's own fields. itemList is passed
   * only to State, and any builder field left unset arrives as null, or as 0 for numTrouble.
   */
  @Builder
  public CameraGroup(List<PageKey> itemList,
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
    // Writing is delegated to the generated class, and the matching read path is the CREATOR
    // above.
    PaperParcelCameraGroup.writeToParcel(this, dest, flags);
  }
}
