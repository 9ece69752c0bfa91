/*
 * Gson-mapped list of PcsServerObject entries with a timestamp, parceled through ItemGroupParcels
 * in both directions and compared on both fields.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public final class PcsServerListObject implements Parcelable {
    public static final Creator<PcsServerListObject> CREATOR = ItemGroupParcels.creator;

    /**
     * This field has no SerializedName, so Gson uses the field name serverObjectList as the key.
     */
    public final List<PcsServerObject> serverObjectList;
    /**
     * Gson accepts either timestamp or mTimestamp when reading, and writes timestamp.
     */
    @SerializedName(value = "timestamp", alternate = { "mTimestamp" })
    public final long timestamp;

    public PcsServerListObject(List<PcsServerObject> serverObjectList, long timestamp) {
        this.serverObjectList = serverObjectList;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PcsServerListObject)) {
            return false;
        }
        PcsServerListObject other = (PcsServerListObject) o;
        // Lists compare element by element in order, through each PcsServerObject's equals.
        if (!Objects.equals(this.serverObjectList, other.serverObjectList)) {
            return false;
        }
        return this.timestamp == other.timestamp;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.serverObjectList == null ? 43 : this.serverObjectList.hashCode());
        // The long timestamp is folded to an int by XOR of its upper and lower 32 bits, as
        // Long.hashCode does. A timestamp of 5 contributes 5.
        result = result * PRIME + (int) (this.timestamp >>> 32 ^ this.timestamp);
        return result;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        return "PcsServerListObject(serverObjectList=" + this.serverObjectList + ", timestamp=" + this.timestamp + ")";
    }

    public void writeToParcel(Parcel dest, int flags) {
        ItemGroupParcels.writeItemGroup(this, dest, flags);
    }
}
