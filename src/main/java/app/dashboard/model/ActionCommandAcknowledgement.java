package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Value type whose equals and hashCode cover all four fields. Two acknowledgements are equal only
 * when id, timestamp, status and statusTxt all match.
 */
public final class ActionCommandAcknowledgement implements Parcelable {

    @SerializedName("id")
    public final String id;

    @SerializedName("ts")
    public final long timestamp;

    @SerializedName("status")
    public final String status;

    @SerializedName("statusTxt")
    public final String statusTxt;


    public ActionCommandAcknowledgement(String id,
                                         long timestamp,
                                         String status,
                                         String statusTxt) {
        this.id = id;
        this.timestamp = timestamp;
        this.status = status;
        this.statusTxt = statusTxt;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof ActionCommandAcknowledgement) {
            ActionCommandAcknowledgement other = (ActionCommandAcknowledgement) obj;

            if (id == null ? other.id != null : !id.equals(other.id)) {
                return false;
            } else if (timestamp != other.timestamp) {
                return false;
            } else if (status == null ? other.status != null : !status.equals(other.status)) {
                return false;
            } else if (statusTxt == null ? other.statusTxt != null : !statusTxt.equals(other.statusTxt)) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses multiplier 59, with 43 standing in for a null field. For example, a null id makes
        // the first step 1*59+43 = 102.
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + (id == null ? 43 : id.hashCode());
        long $timestamp = timestamp;
        // Folds the long into an int by XORing its high and low halves. For example, 0x100000002
        // gives 2 ^ 1 = 3.
        result = result * PRIME + (int) ($timestamp ^ $timestamp >>> 32);
        result = result * PRIME + (status == null ? 43 : status.hashCode());
        result = result * PRIME + (statusTxt == null ? 43 : statusTxt.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ActionCommandAcknowledgement("
                + "id=" + id + ", timestamp=" + timestamp
                + ", status=" + status
                + ", statusTxt=" + statusTxt + ")";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writer and CREATOR both come from CommandResultParcels, so write and read order are
        // kept together there.
        CommandResultParcels.writeCommandResult(this, dest, flags);
    }

    public static final Creator<ActionCommandAcknowledgement> CREATOR
            = CommandResultParcels.COMMAND_RESULT_CREATOR;
}
