/*
 * Parcels a Panel by hand. writeSettings writes the fields one by one, and SETTINGS_CREATOR reads
 * them back in exactly the same order into a new Panel. Strings go straight to the Parcel and
 * booleans go as ints. The two lists go through nullable list adapters built from per-element
 * Parcelable adapters.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;


import java.util.List;

import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;
import paperparcel.TypeAdapter;

public final class SettingsParcelHelper {

  public static final TypeAdapter<ActionCommand> actionCommandCreator = new ParcelableAdapter<>(ActionCommand.CREATOR);
  public static final TypeAdapter<List<ActionCommand>> actionCommandListCreator = new ListAdapter<>(actionCommandCreator);

  public static final TypeAdapter<QuickRule> quickRuleCreator = new ParcelableAdapter<>(null);
  public static final TypeAdapter<List<QuickRule>> quickRuleListCreator = new ListAdapter<>(quickRuleCreator);

  public static final Parcelable.Creator<Panel> SETTINGS_CREATOR = new Parcelable.Creator<Panel>() {
    @Override
    public Panel createFromParcel(Parcel source) {
      // Reads must mirror writeSettings position for position, because a Parcel carries no field
      // names and a skipped or swapped read shifts every later value. Booleans are read as value
      // == 1, so true written as 1 comes back true and 0 comes back false.
      boolean isCmdRespPending = source.readInt() == 1;
      String cmdPending = source.readString();
      String cmdPendingText = source.readString();
      String id = source.readString();
      String deviceId = source.readString();
      String name = source.readString();
      String gatewayVersion = source.readString();
      String panelName = source.readString();
      String panelFirmwareVersion = source.readString();
      // readNullable first reads the marker that writeNullable wrote, and returns null for an
      // absent list rather than an empty one.
      List<ActionCommand> commandList = Utils.readNullable(source, actionCommandListCreator);
      boolean isChime = source.readInt() == 1;
      boolean isQuickExit = source.readInt() == 1;
      boolean hasQuickRule = source.readInt() == 1;
      List<QuickRule> quickRules = Utils.readNullable(source, quickRuleListCreator);
      // The values are gathered into locals first, then copied onto a Panel made with its no-arg
      // constructor.
      Panel panel = new Panel();
      panel.isCmdRespPending = isCmdRespPending;
      panel.cmdPending = cmdPending;
      panel.cmdPendingText = cmdPendingText;
      panel.id = id;
      panel.deviceId = deviceId;
      panel.name = name;
      panel.gatewayVersion = gatewayVersion;
      panel.panelName = panelName;
      panel.panelFirmwareVersion = panelFirmwareVersion;
      panel.commandList = commandList;
      panel.isChime = isChime;
      panel.isQuickExit = isQuickExit;
      panel.hasQuickRule = hasQuickRule;
      panel.quickRules = quickRules;
      return panel;
    }

    @Override
    public Panel[] newArray(int size) {
      return new Panel[size];
    }
  };

  /**
   * Adding a Panel field means adding it both here and in createFromParcel, at the same position.
   */
  public static void writeSettings(Panel panel, Parcel dest, int flags) {
    dest.writeInt((panel.isCmdRespPending ? 1 : 0));
    dest.writeString(panel.cmdPending);
    dest.writeString(panel.cmdPendingText);
    dest.writeString(panel.id);
    dest.writeString(panel.deviceId);
    dest.writeString(panel.name);
    dest.writeString(panel.gatewayVersion);
    dest.writeString(panel.panelName);
    dest.writeString(panel.panelFirmwareVersion);
    Utils.writeNullable(panel.commandList, dest, flags, actionCommandListCreator);
    dest.writeInt((panel.isChime ? 1 : 0));
    dest.writeInt((panel.isQuickExit ? 1 : 0));
    dest.writeInt((panel.hasQuickRule ? 1 : 0));
    Utils.writeNullable(panel.quickRules, dest, flags, quickRuleListCreator);
  }
}
