package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A small immutable pair of an action URI and a timestamp. Both fields are final and set only in
 * the constructor.
 */
public final class UpdateData implements Parcelable {

    /**
     * Reading comes from TimedTextParcelCodec, the same class writeToParcel uses, so the two sides
     * have to change together.
     */
    public static final Parcelable.Creator<UpdateData> CREATOR = TimedTextParcelCodec.timedTextCreator;
    public final String actionUri;
    public final long timestamp;

    public UpdateData(String actionUri, long timestamp) {
        this.actionUri = actionUri;
        this.timestamp = timestamp;
    }

    /**
     * A null actionUri matches only another null, and timestamps must be exactly equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UpdateData)) {
            return false;
        }
        UpdateData other = (UpdateData) obj;
        if (actionUri == null) {
            if (other.actionUri != null) {
                return false;
            }
        } else if (!actionUri.equals(other.actionUri)) {
            return false;
        }
        return timestamp == other.timestamp;
    }

    @Override
    public int hashCode() {
        int result = 1;
        int hashCode = (result * 59) + (actionUri == null ? 43 : actionUri.hashCode());
        long time = timestamp;
        // The long is folded as high half XOR low half. For example, 0x1_0000_0002 contributes 3.
        return (hashCode * 59) + ((int) ((time >>> 32) ^ time));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The label text is "UpdateData", not the class's own name.
        sb.append("UpdateData(actionUri=");
        sb.append(actionUri);
        sb.append(", timestamp=");
        sb.append(timestamp);
        sb.append(")");
        return sb.toString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        TimedTextParcelCodec.writeToParcel(this, parcel, flags);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }
}
