/*
 * Copies a Panel into and out of an Android Parcel as fourteen values in a fixed order. These are
 * a pending-command flag, eight String values, a list of ActionCommand, three flags and a list of
 * QuickRule. Each list goes through a list parceler built from an element parceler declared just
 * above it. The creator reads into locals, then fills a Panel made with the no-argument
 * constructor. writeToParcel must emit exactly the same sequence for the two sides to agree.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelderix.icontrol.api2.json.command.ActionCommand;

import k.b.b_2;
import k.b.d;
import k.b.e_2;

public final class PaperParcelPanel {

  /**
   * The element parceler wraps ActionCommand.CREATOR; the list parceler below is built from it.
   */
  public static final k.a<ActionCommand> actionCommandParceler = new d<>(ActionCommand.CREATOR);

  public static final k.a<java.util.List<ActionCommand>> actionCommandListParceler = new b_2<>(actionCommandParceler);

  /**
   * The QuickRule element parceler is built from null, not from a creator.
   */
  public static final k.a<QuickRule> quickRuleParceler = new d<QuickRule>(null);

  public static final k.a<java.util.List<QuickRule>> quickRuleListParceler = new b_2<>(quickRuleParceler);

  public static final Parcelable.Creator<Panel> panelCreator = new Parcelable.Creator<Panel>() {
    @Override
    public Panel createFromParcel(Parcel source) {
      boolean isCmdRespPending;
      // The flag travels as an int, where 1 means true and any other value means false.
      isCmdRespPending = source.readInt() == 1;

      java.lang.String cmdPending;
      cmdPending = e_2.d.a(source);

      java.lang.String cmdPendingText;
      cmdPendingText = e_2.d.a(source);

      java.lang.String panelId;
      panelId = e_2.d.a(source);

      java.lang.String deviceId;
      deviceId = e_2.d.a(source);

      java.lang.String name;
      name = e_2.d.a(source);

      java.lang.String gatewayVersion;
      gatewayVersion = e_2.d.a(source);

      java.lang.String panelName;
      panelName = e_2.d.a(source);

      java.lang.String panelFirmwareVersion;
      panelFirmwareVersion = e_2.d.a(source);

      // The command list sits between the firmware version and the chime flag, and the write side
      // keeps that same slot.
      java.util.List<ActionCommand> commandList;
      commandList = c.a.a.a.u0.l.j1.a.a(source, actionCommandListParceler);

      boolean isChime;
      isChime = source.readInt() == 1;

      boolean isQuickExit;
      isQuickExit = source.readInt() == 1;

      boolean hasQuickRule;
      hasQuickRule = source.readInt() == 1;

      java.util.List<QuickRule> quickRules;
      quickRules = c.a.a.a.u0.l.j1.a.a(source, quickRuleListParceler);
      // Panel is built empty and its fields are then assigned directly, so those fields must stay
      // assignable from this package.
      Panel target = new Panel();
      target.isCmdRespPending = isCmdRespPending;
      target.cmdPending = cmdPending;
      target.cmdPendingText = cmdPendingText;
      target.panelId = panelId;
      target.deviceId = deviceId;
      target.name = name;
      target.gatewayVersion = gatewayVersion;
      target.panelName = panelName;
      target.panelFirmwareVersion = panelFirmwareVersion;
      target.commandList = commandList;
      target.isChime = isChime;
      target.isQuickExit = isQuickExit;
      target.hasQuickRule = hasQuickRule;
      target.quickRules = quickRules;
      return target;
    }

    @Override
    public Panel[] newArray(int size) {
      return new Panel[size];
    }
  };

  public static void writeToParcel(Panel target, Parcel dest, int flags) {
    // Writes booleans as 1 or 0, e.g. isChime true writes 1, which reads back as true in
    // createFromParcel.
    dest.writeInt((target.isCmdRespPending ? 1 : 0));
    e_2.d.a(target.cmdPending, dest, flags);
    e_2.d.a(target.cmdPendingText, dest, flags);
    e_2.d.a(target.panelId, dest, flags);
    e_2.d.a(target.deviceId, dest, flags);
    e_2.d.a(target.name, dest, flags);
    e_2.d.a(target.gatewayVersion, dest, flags);
    e_2.d.a(target.panelName, dest, flags);
    e_2.d.a(target.panelFirmwareVersion, dest, flags);
    // The list is written with the same parceler used to read it, in the tenth of the fourteen
    // positions.
    c.a.a.a.u0.l.j1.a.a(target.commandList, dest, flags, actionCommandListParceler);
    dest.writeInt((target.isChime ? 1 : 0));
    dest.writeInt((target.isQuickExit ? 1 : 0));
    dest.writeInt((target.hasQuickRule ? 1 : 0));
    c.a.a.a.u0.l.j1.a.a(target.quickRules, dest, flags, quickRuleListParceler);
  }
}
