package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

public final class PairParcels {
    /**
     * serviceProfile then level. The creator reads them back in this order and passes them straight to the
     * constructor.
     */
    public static void writePair(final PcsServiceProfileObject pair, final Parcel dest, final int flags) {
        dest.writeString(pair.serviceProfile);
        dest.writeInt(pair.level);
    }

    public static final Parcelable.Creator<PcsServiceProfileObject> creator =
            new Parcelable.Creator<PcsServiceProfileObject>() {
        @Override
        public PcsServiceProfileObject createFromParcel(final Parcel in) {
            return new PcsServiceProfileObject(
                    in.readString(),
                    in.readInt());
        }

        @Override
        public PcsServiceProfileObject[] newArray(int size) {
            return new PcsServiceProfileObject[size];
        }
    };
}
