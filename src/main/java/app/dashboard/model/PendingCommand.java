/*
 * Immutable record of a command to send, with its client, parameters, category and busy text.
 * writeToParcel hands the whole object to ExtraStateSerializer, and CREATOR from the same class
 * reads it back.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import lombok.Value;

/**
 * A pending command.
 */
@Value
public class PendingCommand implements Parcelable {

    public final String id;
    public final String name;
    public final String client;
    public final String command;
    public final Map<String, String> params;
    public final OperationItem.Category category;

    public final String busyStatusText;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field layout in the parcel is set by ExtraStateSerializer.
        ExtraStateSerializer.writeExtraState(this, dest, flags);
    }

    public static final Parcelable.Creator<PendingCommand> CREATOR =
            ExtraStateSerializer.CREATOR;

}
