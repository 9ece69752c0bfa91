package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import n.a;
import n.b.c;
import n.b.f;

public final class ExtraStateSerializer {

  /**
   * Keys and values of the extras map use the same serializer.
   */
  public static final a<Map<String, String>> extrasMapSerializer =
      new c<>(f.c, f.c);

  public static final a<OperationItem.Category> responseSerializer =
      new n.b.a<>(OperationItem.Category.class);

  /**
   * Java evaluates constructor arguments left to right. That makes the reads follow
   * writeExtraState's order: name, type, value, source, extras, category, detail.
   */
  public static final Parcelable.Creator<ExtraState> CREATOR = new Parcelable.Creator<ExtraState>() {
    @Override public ExtraState createFromParcel(Parcel in) {
      return new ExtraState(in.readString(),
          in.readString(), in.readString(),
          in.readString(), e.a.a.a.u0.l.j1.a.a(in, extrasMapSerializer),
          e.a.a.a.u0.l.j1.a.a(in, responseSerializer),
          in.readString());
    }

    @Override public ExtraState[] newArray(int size) {
      return new ExtraState[size];
    }
  };

  public static void writeExtraState(ExtraState obj, Parcel parcel, int flags) {
    parcel.writeString(obj.name);
    parcel.writeString(obj.type);
    parcel.writeString(obj.value);
    parcel.writeString(obj.source);
    e.a.a.a.u0.l.j1.a.a(obj.extras, parcel, flags, extrasMapSerializer);
    e.a.a.a.u0.l.j1.a.a(obj.category, parcel, flags, responseSerializer);
    parcel.writeString(obj.detail);
  }
}
