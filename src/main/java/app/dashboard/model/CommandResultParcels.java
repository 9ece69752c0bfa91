package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CommandResultParcels {

    /**
     * Writes id, timestamp, status, then statusTxt. The creator reads them back in this order, and
     * the constructor takes them in this order too.
     */
    public static void writeCommandResult(ActionCommandAcknowledgement2 commandResult, Parcel parcel, int pos) {
        parcel.writeString(commandResult.id);
        parcel.writeLong(commandResult.timestamp);
        parcel.writeString(commandResult.status);
        parcel.writeString(commandResult.statusTxt);
    }

    public static final Parcelable.Creator<ActionCommandAcknowledgement2> COMMAND_RESULT_CREATOR = new Parcelable.Creator<ActionCommandAcknowledgement2>() {
        @Override
        public ActionCommandAcknowledgement2 createFromParcel(Parcel parcel) {
            final String id = parcel.readString();
            final long timestamp = parcel.readLong();
            final String status = parcel.readString();
            final String statusTxt = parcel.readString();
            return new ActionCommandAcknowledgement2(id, timestamp, status, statusTxt);
        }

        @Override
        public ActionCommandAcknowledgement2[] newArray(int size) {
            return new ActionCommandAcknowledgement2[size];
        }
    };
}
