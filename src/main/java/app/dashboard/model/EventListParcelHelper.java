package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import e.a.a.a.u0.l.j1.a;

import java.util.List;

import n.b.b_2;
import n.b.d;

public final class EventListParcelHelper {

  public static final n.a<OperationItem> itemCreator = new d<>(
      OperationItem.CREATOR);

  public static final n.a<List<OperationItem>> itemListCreator = new b_2<>(
      itemCreator);

  /**
   * Rebuilds an EventList from the item list that writeEvents stores; both sides use
   * itemListCreator, so their formats match.
   */
  public static final Parcelable.Creator<EventList> CREATOR = new Parcelable.Creator<EventList>() {
    @Override public EventList createFromParcel(Parcel source) {
      return new EventList(a.a(source, itemListCreator));
    }

    @Override public EventList[] newArray(int size) {
      return new EventList[size];
    }
  };

  /**
   * Only value.items is written.
   */
  public static void writeEvents(EventList value, Parcel dest, int flags) {
    a.a(value.items, dest, flags, itemListCreator);
  }
}
