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
   * Keys and values of the extras map use the same serializer.
   */
  public static final TypeAdapter<Map<String, String>> extrasMapSerializer =
      new MapAdapter<>(StaticAdapters.STRING_ADAPTER, StaticAdapters.STRING_ADAPTER);

  public static final TypeAdapter<OperationItem.Category> responseSerializer =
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
          Utils.readNullable(in, responseSerializer),
          in.readString());
    }

    @Override public PendingCommand[] newArray(int size) {
      return new PendingCommand[size];
    }
  };

  public static void writeExtraState(PendingCommand obj, Parcel parcel, int flags) {
    parcel.writeString(obj.id);
    parcel.writeString(obj.name);
    parcel.writeString(obj.client);
    parcel.writeString(obj.command);
    Utils.writeNullable(obj.params, parcel, flags, extrasMapSerializer);
    Utils.writeNullable(obj.category, parcel, flags, responseSerializer);
    parcel.writeString(obj.busyStatusText);
  }
}
