/*
 * Flattens an ActionCommandAcknowledgement into a Parcel and rebuilds it. writeCommandResult
 * writes id, timestamp, status and statusTxt, and COMMAND_RESULT_CREATOR reads the same four
 * values back in that order into a new instance.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CommandResultParcels {

    public static void writeCommandResult(ActionCommandAcknowledgement commandResult, Parcel parcel, int pos) {
        parcel.writeString(commandResult.id);
        parcel.writeLong(commandResult.timestamp);
        parcel.writeString(commandResult.status);
        parcel.writeString(commandResult.statusTxt);
    }

    public static final Parcelable.Creator<ActionCommandAcknowledgement> COMMAND_RESULT_CREATOR = new Parcelable.Creator<ActionCommandAcknowledgement>() {
        @Override
        public ActionCommandAcknowledgement createFromParcel(Parcel parcel) {
            // Reads must follow the order of writeCommandResult exactly, because a Parcel has no
            // field names: reordering either side would shift every later value into the wrong
            // field.
            final String id = parcel.readString();
            final long timestamp = parcel.readLong();
            final String status = parcel.readString();
            final String statusTxt = parcel.readString();
            return new ActionCommandAcknowledgement(id, timestamp, status, statusTxt);
        }

        @Override
        public ActionCommandAcknowledgement[] newArray(int size) {
            return new ActionCommandAcknowledgement[size];
        }
    };
}
