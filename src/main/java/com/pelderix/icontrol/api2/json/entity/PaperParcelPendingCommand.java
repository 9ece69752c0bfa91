/*
 * Copies a PendingCommand into and out of an Android Parcel as seven values. These are four
 * Strings, a String-to-String map, an Operation.DefaultValues value and a final String. Two static
 * parcelers handle the map and the DefaultValues value, and both directions use them through
 * c.a.a.a.u0.l.j1.a.a in the same positions. The creator passes the values to the constructor in
 * read order.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.client.api.operations.model.Operation;

import k.b.c_2;
import k.b.e_2;

public final class PaperParcelPendingCommand {

  /**
   * Both the key and the value side use e_2.d, matching the Map<String, String> type of params.
   */
  public static final k.a<java.util.Map<java.lang.String, java.lang.String>> stringMapParceler = new c_2<>(e_2.d, e_2.d);

  /**
   * Built from the Operation.DefaultValues class object rather than from a creator.
   */
  public static final k.a<Operation.DefaultValues> commandStateParceler = new k.b.a<>(Operation.DefaultValues.class);

  public static final Parcelable.Creator<PendingCommand> CREATOR = new Parcelable.Creator<PendingCommand>() {
    @Override
    public PendingCommand createFromParcel(Parcel source) {
      java.lang.String id;
      id = e_2.d.a(source);

      java.lang.String name;
      name = e_2.d.a(source);

      java.lang.String client;
      client = e_2.d.a(source);

      java.lang.String command;
      command = e_2.d.a(source);

      java.util.Map<java.lang.String, java.lang.String> params;
      // params is the fifth value and category the sixth; the write side keeps these slots.
      params = c.a.a.a.u0.l.j1.a.a(source, stringMapParceler);

      Operation.DefaultValues category;
      category = c.a.a.a.u0.l.j1.a.a(source, commandStateParceler);

      java.lang.String busyStatusText;
      busyStatusText = e_2.d.a(source);
      // Constructor arguments follow the exact read order, so the parcel layout and the
      // constructor signature line up one to one.
      return new PendingCommand(id, name, client, command, params, category, busyStatusText);
    }

    @Override
    public PendingCommand[] newArray(int size) {
      return new PendingCommand[size];
    }
  };

  public static void writeToParcel(PendingCommand target, Parcel dest, int flags) {
    e_2.d.a(target.id, dest, flags);
    e_2.d.a(target.name, dest, flags);
    e_2.d.a(target.client, dest, flags);
    e_2.d.a(target.command, dest, flags);
    // Uses the same parcelers as the read side so that the map and category encodings match.
    c.a.a.a.u0.l.j1.a.a(target.params, dest, flags, stringMapParceler);
    c.a.a.a.u0.l.j1.a.a(target.category, dest, flags, commandStateParceler);
    e_2.d.a(target.busyStatusText, dest, flags);
  }
}
