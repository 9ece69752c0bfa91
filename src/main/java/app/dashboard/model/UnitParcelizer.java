/*
 * Moves a SiteDetails through a Parcel. write puts each field down in a fixed sequence of strings,
 * an int, longs and one nullable command list. The CREATOR reads them back in that sequence into
 * locals, then copies them onto a new SiteDetails. No names are stored, so a field added or moved
 * in write must be added or moved at the same place in createFromParcel.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

public final class UnitParcelizer {
  /**
   * ActionCommand entries use ActionCommand.CREATOR, and itemListKey wraps this adapter for the
   * commands list.
   */
  public static final TypeAdapter<ActionCommand> itemKey = new ParcelableAdapter<>(ActionCommand.CREATOR);

  public static final TypeAdapter<List<ActionCommand>> itemListKey = new ListAdapter<>(itemKey);

  public static void write(SiteDetails site,
                           Parcel dest,
                           int flags) {
    // id is the first value in the parcel, so the reader's first readString must stay id.
    dest.writeString(site.id);
    dest.writeString(site.name);
    dest.writeString(site.userName);
    dest.writeString(site.locale);
    dest.writeString(site.serverVersion);
    // isOwner is stored as 1 or 0 and read back as true only for 1.
    dest.writeInt(site.isOwner ? 1 : 0);
    dest.writeString(site.timeZoneIdentifier);
    // The three timestamps are longs, written in timeZoneOffsetMillis, timeZoneLastDSTChangeMillis, timeZoneOffsetPreDSTChangeMillis order.
    dest.writeLong(site.timeZoneOffsetMillis);
    dest.writeLong(site.timeZoneLastDSTChangeMillis);
    dest.writeLong(site.timeZoneOffsetPreDSTChangeMillis);
    dest.writeString(site.gatewayVersion);
    dest.writeString(site.setSite);
    dest.writeString(site.privacyLinkName);
    dest.writeString(site.privacyLinkUrl);
    // This int is paired with readInt; changing its type on only one side would misalign
    // everything after it.
    dest.writeInt(site.clientInactivityTimeoutMins);
    // commands sits between clientInactivityTimeoutMins and currentSiteName. The reader calls the helper at the same position
    // with the same key.
    Utils.writeNullable(site.commands, dest, flags, itemListKey);
    dest.writeString(site.currentSiteName);
    dest.writeString(site.cmsIdLabel);
    dest.writeString(site.cmsId);
    dest.writeString(site.postalCode);
    dest.writeString(site.panelTypeTxt);
    // A null deferredFeatures is written as null, so after a round trip it comes back as null,
    // like the other string fields.
    dest.writeString(site.deferredFeatures);
  }

  /**
   * The object is created empty and filled by field assignment; no constructor arguments decide
   * the order here.
   */
  public static final Parcelable.Creator<SiteDetails> CREATOR = new Parcelable.Creator<SiteDetails>() {
    @Override
    public SiteDetails createFromParcel(Parcel in) {
      // The reads are separate statements that run before any assignment, so their order alone
      // decides which parcel value lands in which local. The assignment block below can be
      // reordered freely.
      final String id = in.readString();
      final String name = in.readString();
      final String userName = in.readString();
      final String locale = in.readString();
      final String serverVersion = in.readString();
      // Any value other than 1 becomes false, which matches the 1 or 0 the writer stores.
      final boolean isOwner = in.readInt() == 1;
      final String timeZoneIdentifier = in.readString();
      // These are read as longs in the same order as the writer's three writeLong calls.
      final long timeZoneOffsetMillis = in.readLong();
      final long timeZoneLastDSTChangeMillis = in.readLong();
      final long timeZoneOffsetPreDSTChangeMillis = in.readLong();
      final String gatewayVersion = in.readString();
      final String setSite = in.readString();
      final String privacyLinkName = in.readString();
      final String privacyLinkUrl = in.readString();
      final int clientInactivityTimeoutMins = in.readInt();
      // readNullable with the same itemListKey is the counterpart of the writer's writeNullable at
      // this position, so a null commands list comes back as null.
      final List<ActionCommand> commands = Utils.readNullable(in, itemListKey);
      final String currentSiteName = in.readString();
      final String cmsIdLabel = in.readString();
      final String cmsId = in.readString();
      final String postalCode = in.readString();
      final String panelTypeTxt = in.readString();
      // deferredFeatures is the last read; anything written after it would have to be read after
      // this line.
      final String deferredFeatures = in.readString();

      SiteDetails details = new SiteDetails();
      details.id = id;
      details.name = name;
      details.userName = userName;
      details.locale = locale;
      details.serverVersion = serverVersion;
      details.isOwner = isOwner;
      details.timeZoneIdentifier = timeZoneIdentifier;
      details.timeZoneOffsetMillis = timeZoneOffsetMillis;
      details.timeZoneLastDSTChangeMillis = timeZoneLastDSTChangeMillis;
      details.timeZoneOffsetPreDSTChangeMillis = timeZoneOffsetPreDSTChangeMillis;
      details.gatewayVersion = gatewayVersion;
      details.setSite = setSite;
      details.privacyLinkName = privacyLinkName;
      details.privacyLinkUrl = privacyLinkUrl;
      details.clientInactivityTimeoutMins = clientInactivityTimeoutMins;
      details.commands = commands;
      details.currentSiteName = currentSiteName;
      details.cmsIdLabel = cmsIdLabel;
      details.cmsId = cmsId;
      details.postalCode = postalCode;
      details.panelTypeTxt = panelTypeTxt;
      details.deferredFeatures = deferredFeatures;
      return details;
    }

    // This only allocates; every slot starts as null.
    @Override
    public SiteDetails[] newArray(int size) {
      return new SiteDetails[size];
    }
  };
}
