package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

public final class PairParcels {
    /**
     * text then number. The creator reads them back in this order and passes them straight to the
     * constructor.
     */
    public static void writePair(final StringIntPair pair, final Parcel dest, final int flags) {
        dest.writeString(pair.text);
        dest.writeInt(pair.number);
    }

    public static final Parcelable.Creator<StringIntPair> creator =
            new Parcelable.Creator<StringIntPair>() {
        @Override
        public StringIntPair createFromParcel(final Parcel in) {
            return new StringIntPair(
                    in.readString(),
                    in.readInt());
        }

        @Override
        public StringIntPair[] newArray(int size) {
            return new StringIntPair[size];
        }
    };
}
