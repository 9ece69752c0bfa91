/*
 * Describes a named device group with an id, icon, trouble count and optional command list,
 * layered on the items held by DeviceItemGroup. It writes itself to a parcel field by field, while
 * reading back is left to ParcelFormats.CREATOR, so the write order here must match what that
 * creator reads.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import paperparcel.internal.Utils;

@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public final class LightingGroup extends DeviceItemGroup implements Serializable {
  public String id;
  public String name;
  public int numTrouble;
  public String icon;
  public List<ActionCommand> commandList;
  @Override public boolean canEqual(Object that) { return that instanceof LightingGroup; }
  public LightingGroup(List<DeviceItem> items, String id, String name, int numTrouble, String icon, List<ActionCommand> commandList){
    super(items);
    this.id = id;
    this.name = name;
    this.numTrouble = numTrouble;
    this.icon = icon;
    this.commandList = commandList;
  }

  /*-[ Parcels ]--------------------------------------------------------------------------------------------------*/
  public static final Parcelable.Creator<LightingGroup> CREATOR = ParcelFormats.CREATOR;
  @Override public void writeToParcel(Parcel out, int flags) {
    // Items go first, through the shared device list codec, ahead of the scalar fields.
    ParcelFormats.DEVICE_LIST_CODEC.writeToParcel(items, out, flags);
    out.writeString(id);
    out.writeString(name);
    out.writeInt(numTrouble);
    out.writeString(icon);
    // commandList may be null; writeNullable keeps that distinct from an empty list, and the
    // reader must call readNullable at this same position.
    Utils.writeNullable(commandList, out, flags, ParcelFormats.COMMAND_LIST_CODEC);
  }
}
