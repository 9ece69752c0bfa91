package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand2;

import java.util.List;

import n.a;
import n.b.b_2;
import n.b.d;
import n.b.f;

public final class UnitParcelizer {
  public static final a<ActionCommand2> itemKey = new d<>(ActionCommand2.CREATOR);

  public static final a<List<ActionCommand2>> itemListKey = new b_2<>(itemKey);

  /**
   * A Parcel holds no field names, so this order must mirror createFromParcel exactly. Adding or
   * moving a field needs the same change on both sides.
   */
  public static void write(UnitDetails obj,
                           Parcel dest,
                           int flags) {
    a<String> key = f.c;
    dest.writeString(obj.id);
    key = f.c;
    dest.writeString(obj.name);
    key = f.c;
    dest.writeString(obj.address);
    key = f.c;
    dest.writeString(obj.city);
    key = f.c;
    dest.writeString(obj.state);
    // enabled is stored as 1 or 0 and read back as true only for 1.
    dest.writeInt(obj.enabled ? 1 : 0);
    key = f.c;
    dest.writeString(obj.timezone);
    // The three timestamps are longs, written in createdAt, updatedAt, expiresAt order.
    dest.writeLong(obj.createdAt);
    dest.writeLong(obj.updatedAt);
    dest.writeLong(obj.expiresAt);
    key = f.c;
    dest.writeString(obj.phone);
    key = f.c;
    dest.writeString(obj.email);
    key = f.c;
    dest.writeString(obj.website);
    key = f.c;
    dest.writeString(obj.country);
    dest.writeInt(obj.sortOrder);
    // items sits between sortOrder and zipCode. The reader calls the helper at the same position
    // with the same key.
    e.a.a.a.u0.l.j1.a.a(obj.items, dest, flags, itemListKey);
    key = f.c;
    dest.writeString(obj.zipCode);
    key = f.c;
    dest.writeString(obj.latitude);
    key = f.c;
    dest.writeString(obj.longitude);
    key = f.c;
    dest.writeString(obj.logo);
    key = f.c;
    dest.writeString(obj.notes);
    key = f.c;
    String description = obj.description;
    // A null description is written as "", so after a round trip it comes back as an empty string,
    // never null. The other string fields keep a null as null.
    dest.writeString(description == null ? "" : description);
  }

  public static final Parcelable.Creator<UnitDetails> CREATOR = new Parcelable.Creator<UnitDetails>() {
    @Override
    public UnitDetails createFromParcel(Parcel dest) {
      // Every field is read into a local first, in write order, and assigned afterwards. This
      // keeps the read sequence aligned with write regardless of assignment order.
      final String id = dest.readString();
      final String name = dest.readString();
      final String address = dest.readString();
      final String city = dest.readString();
      final String state = dest.readString();
      final boolean enabled = dest.readInt() == 1;
      final String timezone = dest.readString();
      final long createdAt = dest.readLong();
      final long updatedAt = dest.readLong();
      final long expiresAt = dest.readLong();
      final String phone = dest.readString();
      final String email = dest.readString();
      final String website = dest.readString();
      final String country = dest.readString();
      final int sortOrder = dest.readInt();
      final List<ActionCommand2> items = e.a.a.a.u0.l.j1.a.a(dest, itemListKey);
      final String zipCode = dest.readString();
      final String latitude = dest.readString();
      final String longitude = dest.readString();
      final String logo = dest.readString();
      final String notes = dest.readString();
      final String description = dest.readString();

      UnitDetails details = new UnitDetails();
      details.id = id;
      details.name = name;
      details.address = address;
      details.city = city;
      details.state = state;
      details.enabled = enabled;
      details.timezone = timezone;
      details.createdAt = createdAt;
      details.updatedAt = updatedAt;
      details.expiresAt = expiresAt;
      details.phone = phone;
      details.email = email;
      details.website = website;
      details.country = country;
      details.sortOrder = sortOrder;
      details.items = items;
      details.zipCode = zipCode;
      details.latitude = latitude;
      details.longitude = longitude;
      details.logo = logo;
      details.notes = notes;
      details.description = description;
      return details;
    }

    @Override
    public UnitDetails[] newArray(int size) {
      return new UnitDetails[size];
    }
  };
}
