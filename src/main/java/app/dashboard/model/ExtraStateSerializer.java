/*
 * Fixes the parcel layout of PendingCommand. CREATOR rebuilds one from a parcel, and
 * writeExtraState writes one, with both handling seven values in the same order. Four plain
 * strings come first, then params and category go through the shared adapters below inside Utils'
 * nullable helpers, then one more string. Both sides must change together, or every later value is
 * read from the wrong place.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import paperparcel.TypeAdapter;
import paperparcel.internal.MapAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

public final class ExtraStateSerializer {

  /**
   * Both directions use this one instance for params, so the map is encoded the same way when
   * written and when read.
   */
  public static final TypeAdapter<Map<String, String>> extrasMapSerializer =
      new MapAdapter<>(StaticAdapters.STRING_ADAPTER, StaticAdapters.STRING_ADAPTER);

  /**
   * Both directions use this adapter for category.
   */
  public static final TypeAdapter<OperationItem.Category> categorySerializer =
      new paperparcel.internal.EnumAdapter<>(OperationItem.Category.class);

  /**
   * Java evaluates constructor arguments left to right. That makes the reads follow
   * writeExtraState's order: id, name, client, command, params, category, busyStatusText.
   */
  public static final Parcelable.Creator<PendingCommand> CREATOR = new Parcelable.Creator<PendingCommand>() {
    @Override public PendingCommand createFromParcel(Parcel in) {
      return new PendingCommand(in.readString(),
          in.readString(), in.readString(),
          in.readString(), Utils.readNullable(in, extrasMapSerializer),
          Utils.readNullable(in, categorySerializer),
          in.readString());
    }

    @Override public PendingCommand[] newArray(int size) {
      return new PendingCommand[size];
    }
  };

  public static void writeExtraState(PendingCommand command, Parcel parcel, int flags) {
    parcel.writeString(command.id);
    parcel.writeString(command.name);
    parcel.writeString(command.client);
    parcel.writeString(command.command);
    Utils.writeNullable(command.params, parcel, flags, extrasMapSerializer);
    Utils.writeNullable(command.category, parcel, flags, categorySerializer);
    parcel.writeString(command.busyStatusText);
  }
}
