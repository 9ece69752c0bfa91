/*
 * Moves a PendingCommandGroup through an Android Parcel as a single list of PendingCommand. The
 * list parceler is built from an element parceler that wraps PendingCommand.CREATOR. The creator
 * reads the list, then assigns it to a group made with the no-argument constructor.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import c.a.a.a.u0.l.j1.a;

import k.b.b_2;
import k.b.d;

public final class PaperParcelPendingCommandGroup {

  /**
   * Declared before the list parceler because static initialisation runs in textual order and the
   * list parceler needs it.
   */
  public static final k.a<PendingCommand> pendingCommandParceler = new d<>(PendingCommand.CREATOR);

  public static final k.a<java.util.List<PendingCommand>> pendingCommandListParceler = new b_2<>(pendingCommandParceler);

  public static final Parcelable.Creator<PendingCommandGroup> CREATOR = new Parcelable.Creator<PendingCommandGroup>() {
    @Override
    public PendingCommandGroup createFromParcel(Parcel source) {
      java.util.List<PendingCommand> itemList;
      // Here a is the imported class from c.a.a.a.u0.l.j1.
      itemList = a.a(source, pendingCommandListParceler);
      // The group is built empty and itemList is set afterwards, so that field must stay
      // assignable from this package.
      PendingCommandGroup target = new PendingCommandGroup();
      target.itemList = itemList;
      return target;
    }

    @Override
    public PendingCommandGroup[] newArray(int size) {
      return new PendingCommandGroup[size];
    }
  };

  public static void writeToParcel(PendingCommandGroup target, Parcel dest, int flags) {
    // The only value written, matching the single read in createFromParcel.
    a.a(target.itemList, dest, flags, pendingCommandListParceler);
  }
}
