/*
 * Parcels a HomeViewSettings as five strings and a boolean through standard adapters, followed by
 * the command list through S.a with COMMAND_LIST_ADAPTER. CREATOR reads the same seven values in
 * the same order and passes them to the all-arguments constructor, so any change to one side needs
 * the matching change on the other.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import e.g.b.a.c.l.S;

import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.TypeAdapter;

import java.util.List;

public final class PaperParcelHomeViewSettings {

  /**
   * Built with ActionCommand.CREATOR so that each list element can be rebuilt, and
   * COMMAND_LIST_ADAPTER wraps this adapter for the whole list.
   */
  public static final TypeAdapter<ActionCommand> ACTION_COMMAND_ADAPTER =
      new ParcelableAdapter<>(ActionCommand.CREATOR);

  public static final TypeAdapter<List<ActionCommand>> COMMAND_LIST_ADAPTER =
      new ListAdapter<>(ACTION_COMMAND_ADAPTER);

  public static void writeToParcel(HomeViewSettings value,
      Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.id, dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.name, dest, flags);
    // The flag is stored as an int, with true written as 1 and false as 0.
    dest.writeInt(value.isEnabled ? 1 : 0);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.floors, dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.labels, dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.devices, dest, flags);
    // Writes the list with a null marker so a missing list survives the round trip
    S.a(value.commandList, dest, flags, COMMAND_LIST_ADAPTER);
  }

  public static final Parcelable.Creator<HomeViewSettings> CREATOR = new Parcelable.Creator<HomeViewSettings>() {
    @Override
    public HomeViewSettings createFromParcel(Parcel in) {
      String id = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
      String name = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
      // Only an exact 1 reads as true, so a written true comes back true, and 0 or any other value
      // gives false.
      boolean isEnabled = in.readInt() == 1;
      String floors = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
      String labels = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
      String devices = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
      // The list is the parcel's last value and is read with the same adapter that wrote it.
      List<ActionCommand> commandList = S.a(in,
          PaperParcelHomeViewSettings.COMMAND_LIST_ADAPTER);
      return new HomeViewSettings(
          id,
          name,
          isEnabled,
          floors,
          labels,
          devices,
          commandList);
    }

    @Override
    public HomeViewSettings[] newArray(int size) {
      return new HomeViewSettings[size];
    }
  };
}
