package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * The message of the client config (its detail: first to fourth and flag) as the maintenance
 * screen shows it; canContinue tells whether the user may go on past it. timestamp is when it was
 * received.
 */
@EqualsAndHashCode
@ToString
public final class AppFlipResult implements Parcelable {
    public final String title;
    public final String text;
    public final String type;
    public final String label;
    public final boolean canContinue;
    public final long timestamp;

    public AppFlipResult(String title, String text, String type, String label, boolean canContinue, long timestamp) {
        this.title = title;
        this.text = text;
        this.type = type;
        this.label = label;
        this.canContinue = canContinue;
        this.timestamp = timestamp;
    }

    public static final Parcelable.Creator<AppFlipResult> CREATOR = new Parcelable.Creator<AppFlipResult>() {
        @Override
        public AppFlipResult createFromParcel(Parcel in) {
            return new AppFlipResult(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readInt() == 1, in.readLong());
        }

        @Override
        public AppFlipResult[] newArray(int size) {
            return new AppFlipResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(type);
        dest.writeString(label);
        dest.writeInt(canContinue ? 1 : 0);
        dest.writeLong(timestamp);
    }
}
