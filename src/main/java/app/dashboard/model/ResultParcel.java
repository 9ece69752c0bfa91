/*
 * Reads and writes a MessagingItem as six parcel fields in a fixed order: type, dismissable, icon,
 * statusText, timeText, dismissAfterSeconds.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultParcel {

    public static final Parcelable.Creator<MessagingItem> CREATOR
            = new Parcelable.Creator<MessagingItem>() {

        @Override
        public MessagingItem createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the reads match the order writeResult
            // writes. The boolean travels as an int, and only 1 reads back as true.
            return new MessagingItem(in.readString(), in.readInt() == 1,
                    in.readString(), in.readString(),
                    in.readString(), in.readInt());
        }

        @Override
        public MessagingItem[] newArray(int size) {
            return new MessagingItem[size];
        }

    };

    /**
     * Writes all fields of the item to the parcel.
     */
    public static void writeResult(MessagingItem item,
            Parcel dest, int flags) {
        dest.writeString(item.type);
        dest.writeInt(item.dismissable ? 1 : 0);
        dest.writeString(item.icon);
        dest.writeString(item.statusText);
        dest.writeString(item.timeText);
        dest.writeInt(item.dismissAfterSeconds);
    }

}
