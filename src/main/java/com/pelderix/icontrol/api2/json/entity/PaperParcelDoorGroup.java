/*
 * Serialises DoorGroup objects into an Android Parcel and restores them. The layout is the item
 * list, id, name, icon, trouble count and a nullable action command list, and the CREATOR must
 * read these in the same order writeToParcel writes them. The adapters declared at the top serve
 * both the read and the write path.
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

public final class PaperParcelDoorGroup {
  public static final TypeAdapter<PageKey> itemAdapter = new ParcelableAdapter<>(null);
  public static final TypeAdapter<List<PageKey>> itemListAdapter = new ListAdapter<>(itemAdapter);
  public static final TypeAdapter<ActionCommand> commandAdapter = new ParcelableAdapter<>(ActionCommand.CREATOR);
  /**
   * Wraps the per-element ActionCommand adapter so a whole list of commands can be written and
   * read as one value.
   */
  public static final TypeAdapter<List<ActionCommand>> commandListAdapter = new ListAdapter<>(commandAdapter);

  public static final Parcelable.Creator<DoorGroup> CREATOR = new Parcelable.Creator<DoorGroup>() {
    @Override public DoorGroup createFromParcel(Parcel parcel) {
      // Arguments arrive positionally in write order, so this call and writeToParcel must change
      // together whenever a field is added, removed or moved.
      return new DoorGroup(
      itemListAdapter.readFromParcel(parcel),
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      parcel.readInt(),
      Utils.readNullable(parcel, commandListAdapter));
    }

    @Override public DoorGroup[] newArray(int size) {
      return new DoorGroup[size];
    }
  };

  public static void writeToParcel(DoorGroup value, Parcel parcel, int flags) {
    itemListAdapter.writeToParcel(value.itemList, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.id, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.name, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.icon, parcel, flags);
    parcel.writeInt(value.numTrouble);
    // Written through the nullable helper so that a DoorGroup without a command list reads back
    // with a null list.
    Utils.writeNullable(value.actionCommandList, parcel, flags, commandListAdapter);
  }
}
