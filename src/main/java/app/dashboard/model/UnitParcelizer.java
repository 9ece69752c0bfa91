package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

public final class UnitParcelizer {
  public static final TypeAdapter<ActionCommand> itemKey = new ParcelableAdapter<>(ActionCommand.CREATOR);

  public static final TypeAdapter<List<ActionCommand>> itemListKey = new ListAdapter<>(itemKey);

  /**
   * A Parcel holds no field names, so this order must mirror createFromParcel exactly. Adding or
   * moving a field needs the same change on both sides.
   */
  public static void write(SiteDetails obj,
                           Parcel dest,
                           int flags) {
    TypeAdapter<String> key = StaticAdapters.STRING_ADAPTER;
    dest.writeString(obj.id);
    key = StaticAdapters.STRING_ADAPTER;
    dest.writeString(obj.name);
    key = StaticAdapters.STRING_ADAPTER;
    dest.writeString(obj.userName);
    key = StaticAdapters.STRING_ADAPTER;
    dest.writeString(obj.locale);
    key = StaticAdapters.STRING_ADAPTER;
    dest.writeString(obj.serverVersion);
    // isOwner is stored as 1 or 0 and read back as true only for 1.
    dest.writeInt(obj.isOwner ? 1 : 0);
    key = StaticAdapters.STRING_ADAPTER;
    dest.writeString(obj.timeZoneIdentifier);
    // The three timestamps are longs, written in timeZoneOffsetMillis, timeZoneLastDSTChangeMillis, timeZoneOffsetPreDSTChangeMillis order.
    dest.writeLong(obj.timeZoneOffsetMillis);
    dest.writeLong(obj.timeZoneLastDSTChangeMillis);
    dest.writeLong(obj.timeZoneOffsetPreDSTChangeMillis);
    key = StaticAdapters.STRING_ADAPTER;
    dest.writeString(obj.gatewayVersion);
    key = StaticAdapters.STRING_ADAPTER;
    dest.writeString(obj.setSite);
    key = StaticAdapters.STRING_ADAPTER;
    dest.writeString(obj.privacyLinkName);
    key = StaticAdapters.STRING_ADAPTER;
    dest.writeString(obj.privacyLinkUrl);
    dest.writeInt(obj.clientInactivityTimeoutMins);
    // commands sits between clientInactivityTimeoutMins and currentSiteName. The reader calls the helper at the same position
    // with the same key.
    Utils.writeNullable(obj.commands, dest, flags, itemListKey);
    key = StaticAdapters.STRING_ADAPTER;
    dest.writeString(obj.currentSiteName);
    key = StaticAdapters.STRING_ADAPTER;
    dest.writeString(obj.cmsIdLabel);
    key = StaticAdapters.STRING_ADAPTER;
    dest.writeString(obj.cmsId);
    key = StaticAdapters.STRING_ADAPTER;
    dest.writeString(obj.postalCode);
    key = StaticAdapters.STRING_ADAPTER;
    dest.writeString(obj.panelTypeTxt);
    key = StaticAdapters.STRING_ADAPTER;
    String description = obj.deferredFeatures;
    // A null deferredFeatures is written as null, so after a round trip it comes back as null,
    // like the other string fields.
    dest.writeString(description);
  }

  public static final Parcelable.Creator<SiteDetails> CREATOR = new Parcelable.Creator<SiteDetails>() {
    @Override
    public SiteDetails createFromParcel(Parcel dest) {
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
      final List<ActionCommand> items = Utils.readNullable(dest, itemListKey);
      final String zipCode = dest.readString();
      final String latitude = dest.readString();
      final String longitude = dest.readString();
      final String logo = dest.readString();
      final String notes = dest.readString();
      final String description = dest.readString();

      SiteDetails details = new SiteDetails();
      details.id = id;
      details.name = name;
      details.userName = address;
      details.locale = city;
      details.serverVersion = state;
      details.isOwner = enabled;
      details.timeZoneIdentifier = timezone;
      details.timeZoneOffsetMillis = createdAt;
      details.timeZoneLastDSTChangeMillis = updatedAt;
      details.timeZoneOffsetPreDSTChangeMillis = expiresAt;
      details.gatewayVersion = phone;
      details.setSite = email;
      details.privacyLinkName = website;
      details.privacyLinkUrl = country;
      details.clientInactivityTimeoutMins = sortOrder;
      details.commands = items;
      details.currentSiteName = zipCode;
      details.cmsIdLabel = latitude;
      details.cmsId = longitude;
      details.postalCode = logo;
      details.panelTypeTxt = notes;
      details.deferredFeatures = description;
      return details;
    }

    @Override
    public SiteDetails[] newArray(int size) {
      return new SiteDetails[size];
    }
  };
}
