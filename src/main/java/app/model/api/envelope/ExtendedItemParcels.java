/*
 * Serializes a PcsTokenObject to a Parcel and restores it field by field. writeExtendedItem writes
 * eleven values in a fixed sequence, and the creator reads them back in that same sequence. Parcel
 * reads are positional, so the mix of string, long and int reads must match the writes exactly.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

public final class ExtendedItemParcels {
    public static void writeExtendedItem(final PcsTokenObject item, final Parcel dest, final int flags) {
        dest.writeString(item.token);
        dest.writeString(item.tokenType);
        dest.writeString(item.refresh);
        dest.writeString(item.expiresAt);
        dest.writeString(item.expiresIn);
        // The three numeric expiry values come after the five strings and are read back as long,
        // int, long, in that order.
        dest.writeLong(item.expiresAtMilliseconds);
        dest.writeInt(item.expiresInSeconds);
        dest.writeLong(item.expiresInMilliseconds);
        dest.writeString(item.username);
        dest.writeInt(item.version);
        dest.writeString(item.realm);
    }

    public static final Parcelable.Creator<PcsTokenObject> creator =
            new Parcelable.Creator<PcsTokenObject>() {
        @Override
        public PcsTokenObject createFromParcel(final Parcel in) {
            final PcsTokenObject item = new PcsTokenObject();
            item.token = in.readString();
            item.tokenType = in.readString();
            item.refresh = in.readString();
            item.expiresAt = in.readString();
            item.expiresAtMilliseconds = PcsTokenObject.parseDateMillis(item.expiresAt);
            item.expiresIn = in.readString();
            // Derived from the strings first, then replaced by the parcelled values below.
            int expiresInSeconds;
            try {
                // A null or non-numeric expiresIn throws NumberFormatException and gives 0. For
                // "3600" this gives 3600 seconds and 3,600,000 milliseconds.
                expiresInSeconds = Integer.parseInt(item.expiresIn);
            } catch (NumberFormatException e) {
                e.getMessage();
                expiresInSeconds = 0;
            }
            item.expiresInSeconds = expiresInSeconds;
            item.expiresInMilliseconds = expiresInSeconds * 1000;
            // These reads must stay after the expiresAt and expiresIn string reads, because the
            // parcel holds those two strings before the numbers.
            item.expiresAtMilliseconds = in.readLong();
            item.expiresInSeconds = in.readInt();
            item.expiresInMilliseconds = in.readLong();
            item.username = in.readString();
            item.version = in.readInt();
            item.realm = in.readString();
            return item;
        }

        @Override
        public PcsTokenObject[] newArray(int size) {
            return new PcsTokenObject[size];
        }
    };
}
