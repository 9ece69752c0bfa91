package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import e.a.a.a.u0.l.j1.a;

import java.util.List;

import n.b.b_2;
import n.b.d;

public final class ItemListSerializer {

  public static final n.a<ExtraState> itemSerializer = new d<>(ExtraState.CREATOR);
  public static final n.a<List<ExtraState>> itemListSerializer =
      new b_2<>(itemSerializer);

  /**
   * ItemList is created empty and then given the list. The list is read with the same serializer
   * that writeItems writes it with.
   */
  public static final Parcelable.Creator<ItemList> itemsCreator = new Parcelable.Creator<ItemList>() {
    @Override public ItemList createFromParcel(Parcel in) {
      List<ExtraState> list = a.a(in, itemListSerializer);
      ItemList items = new ItemList();
      items.items = list;
      return items;
    }

    @Override public ItemList[] newArray(int size) {
      return new ItemList[size];
    }
  };

  /**
   * items is the only field written. Any other field of ItemList is not carried across the parcel.
   */
  public static void writeItems(ItemList obj, Parcel parcel, int flags) {
    a.a(obj.items, parcel, flags, itemListSerializer);
  }
}
