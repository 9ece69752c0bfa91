/*
 * Serialises EnergyMeterGroup objects into an Android Parcel and back. Unlike the other group
 * layouts, a status text string sits between the trouble count and the nullable command list.
 * writeToParcel fixes the order: item list, id, name, icon, trouble count, status text, then
 * commands. The CREATOR reads the same sequence and feeds it to the EnergyMeterGroup constructor
 * by position.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.remote.model.paging.keys.PageKey;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

public final class PaperParcelEnergyMeterGroup {
  public static final TypeAdapter<PageKey> itemAdapter = new ParcelableAdapter<>(null);
  public static final TypeAdapter<List<PageKey>> itemListAdapter = new ListAdapter<>(itemAdapter);
  public static final TypeAdapter<ActionCommand> commandAdapter = new ParcelableAdapter<>(ActionCommand.CREATOR);
  /**
   * Applies ActionCommand.CREATOR to each element, so every command is rebuilt as its own
   * Parcelable.
   */
  public static final TypeAdapter<List<ActionCommand>> commandListAdapter = new ListAdapter<>(commandAdapter);

  public static final Parcelable.Creator<EnergyMeterGroup> CREATOR = new Parcelable.Creator<EnergyMeterGroup>() {
    @Override public EnergyMeterGroup createFromParcel(Parcel parcel) {
      // Seven values are read, the sixth being the status text; dropping that read would make the
      // nullable command list start on the status text's bytes.
      return new EnergyMeterGroup(
      itemListAdapter.readFromParcel(parcel),
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      parcel.readInt(),
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      Utils.readNullable(parcel, commandListAdapter));
    }

    @Override public EnergyMeterGroup[] newArray(int size) {
      return new EnergyMeterGroup[size];
    }
  };

  public static void writeToParcel(EnergyMeterGroup value, Parcel parcel, int flags) {
    itemListAdapter.writeToParcel(value.itemList, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.id, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.name, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.icon, parcel, flags);
    parcel.writeInt(value.numTrouble);
    // This string must stay between the trouble count and the command list to match the sixth
    // constructor argument read above.
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.statusText, parcel, flags);
    // The field written here is commandList, while the camera and door layouts write
    // actionCommandList; the nullable wrapper keeps a null list null.
    Utils.writeNullable(value.commandList, parcel, flags, commandListAdapter);
  }
}
