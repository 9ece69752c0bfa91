package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.List;

import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;
import paperparcel.TypeAdapter;

public final class ItemListSerializer {

  public static final TypeAdapter<PendingCommand> itemSerializer = new ParcelableAdapter<>(PendingCommand.CREATOR);
  public static final TypeAdapter<List<PendingCommand>> itemListSerializer =
      new ListAdapter<>(itemSerializer);

  /**
   * PendingCommandGroup is created empty and then given the list. The list is read with the same serializer
   * that writeItems writes it with.
   */
  public static final Parcelable.Creator<PendingCommandGroup> itemsCreator = new Parcelable.Creator<PendingCommandGroup>() {
    @Override public PendingCommandGroup createFromParcel(Parcel in) {
      List<PendingCommand> commands = Utils.readNullable(in, itemListSerializer);
      PendingCommandGroup group = new PendingCommandGroup();
      group.commands = commands;
      return group;
    }

    @Override public PendingCommandGroup[] newArray(int size) {
      return new PendingCommandGroup[size];
    }
  };

  /**
   * commands is the only field written. Any other field of PendingCommandGroup is not carried across the parcel.
   */
  public static void writeItems(PendingCommandGroup group, Parcel parcel, int flags) {
    Utils.writeNullable(group.commands, parcel, flags, itemListSerializer);
  }
}
