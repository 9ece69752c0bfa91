/*
 * Writes a HomeViewData to a Parcel and reads it back. The item list, id, timestamp and
 * fullHvwData go out in a fixed order, and CREATOR reads them in that same order before calling
 * the four-argument constructor.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.data.json.entity.item.ItemListEntity;
import app.common.data.json.entity.item.ListItem;

import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.TypeAdapter;

import java.util.List;

public final class PaperParcelHomeViewData {

  /**
   * Per-element adapter that ITEM_LIST_ADAPTER applies to each ListItem.
   */
  public static final TypeAdapter<ListItem> ITEM_ADAPTER = new ParcelableAdapter<>(null);

  public static final TypeAdapter<List<ListItem>> ITEM_LIST_ADAPTER =
      new ListAdapter<>(ITEM_ADAPTER);

  public static void writeToParcel(HomeViewData value,
      Parcel dest, int flags) {
    // The list comes from the field declared on ItemListEntity, and it must be written first
    // because createFromParcel reads the list first.
    ITEM_LIST_ADAPTER.writeToParcel(((ItemListEntity) value).itemList, dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.id, dest, flags);
    dest.writeLong(value.timestamp);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.fullHvwData, dest, flags);
  }

  public static final Parcelable.Creator<HomeViewData> CREATOR = new Parcelable.Creator<HomeViewData>() {
    @Override
    public HomeViewData createFromParcel(Parcel in) {
      List<ListItem> itemList = PaperParcelHomeViewData.ITEM_LIST_ADAPTER
          .readFromParcel(in);
      String id = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
      // Matches the writeLong above, so moving this read would misalign the string read after it.
      long timestamp = (long) in.readLong();
      String fullHvwData = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
      return new HomeViewData(
          itemList,
          id,
          timestamp,
          fullHvwData);
    }

    @Override
    public HomeViewData[] newArray(int size) {
      return new HomeViewData[size];
    }
  };
}
