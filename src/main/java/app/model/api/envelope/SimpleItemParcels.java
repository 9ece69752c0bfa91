/*
 * Parcels a PcsProviderNestToken as its site id, access token and expiry strings plus an isEmpty
 * flag. The creator passes the three strings in order to the constructor, then sets the flag from
 * an int it reads afterwards, so the flag must stay last in the write order.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

public final class SimpleItemParcels {
    public static void writeSimpleItem(final PcsProviderNestToken simpleItem, final Parcel dest, final int flags) {
        dest.writeString(simpleItem.siteId);
        dest.writeString(simpleItem.accessToken);
        dest.writeString(simpleItem.expires);
        // Written as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(simpleItem.isEmpty ? 1 : 0);
    }

    public static final Parcelable.Creator<PcsProviderNestToken> creator =
            new Parcelable.Creator<PcsProviderNestToken>() {
        @Override
        public PcsProviderNestToken createFromParcel(final Parcel in) {
            final PcsProviderNestToken item = new PcsProviderNestToken(
                    in.readString(),
                    in.readString(),
                    in.readString());
            item.isEmpty = in.readInt() == 1;
            return item;
        }

        @Override
        public PcsProviderNestToken[] newArray(int size) {
            return new PcsProviderNestToken[size];
        }
    };
}
