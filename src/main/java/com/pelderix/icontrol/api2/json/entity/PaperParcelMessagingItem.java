/*
 * Copies a MessagingItem into and out of an Android Parcel as six values in a fixed order: type,
 * the dismissable flag, icon, status text, time text and the dismiss delay. The creator passes
 * them to the constructor in that same order.
 */
package com.pelderix.icontrol.api2.json.entity;

import android.os.Parcel;
import android.os.Parcelable;

import k.b.e_2;

public final class PaperParcelMessagingItem {

  public static final Parcelable.Creator<MessagingItem> messagingItemCreator = new Parcelable.Creator<MessagingItem>() {
    @Override
    public MessagingItem createFromParcel(Parcel source) {
      java.lang.String type;
      type = e_2.d.a(source);

      boolean isDismissable;
      // The boolean travels as an int: true is written as 1 and false as 0. On reading, only 1
      // gives true, so any other int reads as false.
      isDismissable = source.readInt() == 1;

      java.lang.String icon;
      icon = e_2.d.a(source);

      java.lang.String statusText;
      statusText = e_2.d.a(source);

      java.lang.String timeText;
      timeText = e_2.d.a(source);

      int dismissAfterSeconds;
      // The delay is read as a raw int with no range check, so zero or negative values come back
      // unchanged.
      dismissAfterSeconds = source.readInt();
      return new MessagingItem(type, isDismissable, icon, statusText, timeText, dismissAfterSeconds);
    }

    @Override
    public MessagingItem[] newArray(int size) {
      return new MessagingItem[size];
    }
  };

  public static void writeToParcel(MessagingItem target, Parcel dest, int flags) {
    e_2.d.a(target.type, dest, flags);
    // This int must sit between type and icon so that the reads in createFromParcel line up.
    dest.writeInt((target.isDismissable ? 1 : 0));
    e_2.d.a(target.icon, dest, flags);
    e_2.d.a(target.statusText, dest, flags);
    e_2.d.a(target.timeText, dest, flags);
    dest.writeInt(target.dismissAfterSeconds);
  }
}
