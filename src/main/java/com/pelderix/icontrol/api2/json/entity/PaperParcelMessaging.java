/*
 * Moves a Messaging object through an Android Parcel as an id String followed by a list of
 * MessagingItem. Both directions use the same static list parceler, so the list is encoded and
 * decoded in one matching way.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import k.a;
import k.b.b_2;
import k.b.d;
import k.b.e_2;

public final class PaperParcelMessaging {

  /**
   * Wraps MessagingItem.CREATOR so that each list element is handled by the item's own creator.
   */
  public static final a<MessagingItem> messagingItemParceler = new d<>(MessagingItem.CREATOR);

  /**
   * Built from the item parceler above, which is why it has to be declared after it for static
   * initialisation.
   */
  public static final a<List<MessagingItem>> messagingItemListParceler = new b_2<>(messagingItemParceler);

  public static final Parcelable.Creator<Messaging> messagingCreator = new Parcelable.Creator<Messaging>() {
    @Override
    public Messaging createFromParcel(Parcel source) {
      java.lang.String id;
      id = e_2.d.a(source);

      java.util.List<MessagingItem> itemList;
      // The list is read only after the id, matching the write order in writeToParcel.
      itemList = c.a.a.a.u0.l.j1.a.a(source, messagingItemListParceler);
      return new Messaging(id, itemList);
    }

    @Override
    public Messaging[] newArray(int size) {
      return new Messaging[size];
    }
  };

  public static void writeToParcel(Messaging target, Parcel dest, int flags) {
    e_2.d.a(target.id, dest, flags);
    // The same parceler instance as on the read side, so a change to the list encoding affects
    // both directions at once.
    c.a.a.a.u0.l.j1.a.a(target.itemList, dest, flags, messagingItemListParceler);
  }
}
