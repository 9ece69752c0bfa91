/*
 * Serialises LightingGroup objects into an Android Parcel and back. The layout is item list, id,
 * name, trouble count, icon and a nullable command list. Here the trouble count comes before the
 * icon, the reverse of the camera and door layouts. The CREATOR reads the values in that order and
 * passes them to the LightingGroup constructor by position.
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

public final class PaperParcelLightingGroup {
  public static final TypeAdapter<PageKey> itemAdapter = new ParcelableAdapter<>(null);
  public static final TypeAdapter<List<PageKey>> itemListAdapter = new ListAdapter<>(itemAdapter);
  public static final TypeAdapter<ActionCommand> commandAdapter = new ParcelableAdapter<>(ActionCommand.CREATOR);
  /**
   * Rebuilds each command with ActionCommand.CREATOR as the list adapter walks the elements.
   */
  public static final TypeAdapter<List<ActionCommand>> commandListAdapter = new ListAdapter<>(commandAdapter);

  public static final Parcelable.Creator<LightingGroup> CREATOR = new Parcelable.Creator<LightingGroup>() {
    @Override public LightingGroup createFromParcel(Parcel parcel) {
      // The int read comes fourth, before the icon string, so the constructor's parameter order
      // must match this sequence rather than the other group classes.
      return new LightingGroup(
      itemListAdapter.readFromParcel(parcel),
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      parcel.readInt(),
      StaticAdapters.STRING_ADAPTER.readFromParcel(parcel),
      Utils.readNullable(parcel, commandListAdapter));
    }

    @Override public LightingGroup[] newArray(int size) {
      return new LightingGroup[size];
    }
  };

  public static void writeToParcel(LightingGroup value, Parcel parcel, int flags) {
    itemListAdapter.writeToParcel(value.itemList, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.id, parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.name, parcel, flags);
    // The trouble count is written before the icon; swapping these two writes without swapping the
    // reads would corrupt both values.
    parcel.writeInt(value.numTrouble);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.icon, parcel, flags);
    // The nullable helper keeps a missing command list as null after the round trip.
    Utils.writeNullable(value.commandList, parcel, flags, commandListAdapter);
  }
}
