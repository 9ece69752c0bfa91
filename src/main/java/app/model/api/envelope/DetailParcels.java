/*
 * Writes a PcsServerObject's six strings to a Parcel and rebuilds the object from them. The
 * creator reads the strings in the order they were written and passes them straight to the
 * constructor by position. The write order of name, description, url, partner, realm and
 * rraVersion therefore decides which constructor argument each value lands in. Reordering one side
 * without the other swaps field values without any error.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

public final class DetailParcels {
    public static void writeDetail(final PcsServerObject detail, final Parcel dest, final int flags) {
        dest.writeString(detail.name);
        dest.writeString(detail.description);
        dest.writeString(detail.url);
        dest.writeString(detail.partner);
        dest.writeString(detail.realm);
        dest.writeString(detail.rraVersion);
    }

    public static final Parcelable.Creator<PcsServerObject> creator =
            new Parcelable.Creator<PcsServerObject>() {
        @Override
        public PcsServerObject createFromParcel(final Parcel in) {
            return new PcsServerObject(
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString());
        }

        @Override
        public PcsServerObject[] newArray(int size) {
            return new PcsServerObject[size];
        }
    };
}
