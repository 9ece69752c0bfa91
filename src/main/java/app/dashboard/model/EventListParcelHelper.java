/*
 * Moves an EventList across an Android Parcel. An OperationItem adapter is wrapped in a list
 * adapter, and both CREATOR and writeEvents pass the event list through that one adapter as a
 * single nullable value, so the read and write sides stay in step.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.List;

import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;
import paperparcel.TypeAdapter;

public final class EventListParcelHelper {

  public static final TypeAdapter<OperationItem> itemCreator = new ParcelableAdapter<>(
      OperationItem.CREATOR);

  public static final TypeAdapter<List<OperationItem>> itemListCreator = new ListAdapter<>(
      itemCreator);

  public static final Parcelable.Creator<EventList> CREATOR = new Parcelable.Creator<EventList>() {
    @Override public EventList createFromParcel(Parcel source) {
      // A null items list written by writeEvents comes back as null here, not as an empty list.
      return new EventList(Utils.readNullable(source, itemListCreator));
    }

    @Override public EventList[] newArray(int size) {
      return new EventList[size];
    }
  };

  public static void writeEvents(EventList value, Parcel dest, int flags) {
    Utils.writeNullable(value.items, dest, flags, itemListCreator);
  }
}
