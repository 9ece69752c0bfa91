/*
 * Moves CameraGroup objects across an Android Parcel. writeToParcel lays out the item list, the
 * id, name and icon strings, the trouble count and a nullable action command list. The CREATOR
 * reads them back in that exact sequence and passes them positionally to the CameraGroup
 * constructor. The static adapters are shared by both directions.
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

public final class PaperParcelCameraGroup {
  public static final TypeAdapter<PageKey> itemAdapter = new ParcelableAdapter<>(null);
  public static final TypeAdapter<List<PageKey>> itemListAdapter = new ListAdapter<>(itemAdapter);
  public static final TypeAdapter<ActionCommand> commandAdapter = new ParcelableAdapter<>(ActionCommand.CREATOR);
  /**
   * Action commands are rebuilt through ActionCommand.CREATOR, and the list adapter applies it to
   * each element of the list.
   */
  public static final TypeAdapter<List<ActionCommand>> commandListAdapter = new ListAdapter<>(commandAdapter);

  public static final Parcelable.Creator<CameraGroup> CREATOR = new Parcelable.Creator<CameraGroup>() {
    @Override public CameraGroup createFromParcel(Parcel parcel) {
      // The arguments follow the write order in writeToParcel one for one; moving a read without
      // moving its matching write shifts every later value into the wrong field.
      return new CameraGroup(
      itemListAdapter.readFromParcel(parcel),
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      parcel.readInt(),
      Utils.readNullable(parcel, commandListAdapter));
    }

    @Override public CameraGroup[] newArray(int size) {
      return new CameraGroup[size];
    }
  };

  public static void writeToParcel(CameraGroup value, Parcel parcel, int flags) {
    itemListAdapter.writeToParcel(value.itemList, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.id, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.name, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.icon, parcel, flags);
    parcel.writeInt(value.numTrouble);
    // The nullable wrapper lets a null command list come back as null instead of being passed to
    // the list adapter.
    Utils.writeNullable(value.actionCommandList, parcel, flags, commandListAdapter);
  }
}
