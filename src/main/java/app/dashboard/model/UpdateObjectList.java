package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class UpdateObjectList implements Parcelable {
    /**
     * Parceling is delegated to SnapshotParcels, so the field order for reading and writing is
     * defined there.
     */
    public static final Parcelable.Creator<UpdateObjectList> CREATOR = SnapshotParcels.CREATOR;

    public final long timestamp;

    public final int count;

    public final List<UpdateObject> updateObjectList;

    public static class UpdateObjectListBuilder {
        public long timestamp;

        public int count;

        public List<UpdateObject> updateObjectList;

        public UpdateObjectList build() {
            return new UpdateObjectList(timestamp, count, updateObjectList);
        }

        @Override
        public String toString() {
            return "UpdateObjectList.UpdateObjectListBuilder(timestamp=" + timestamp
                    + ", count=" + count
                    + ", updateObjectList="
                    + updateObjectList + ")";
        }
    }

    /**
     * Returns an empty builder whose fields start at 0 and null.
     */
    public static UpdateObjectList.UpdateObjectListBuilder builder() {
        return new UpdateObjectList.UpdateObjectListBuilder();
    }

    /**
     * Compares timestamp, count and list contents; two null lists count as equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UpdateObjectList)) {
            return false;
        }
        final UpdateObjectList other = (UpdateObjectList) o;
        if (this.timestamp != other.timestamp) {
            return false;
        }
        if (this.count != other.count) {
            return false;
        }

        final Object this$updateObjectList = this.updateObjectList;
        final Object other$updateObjectList = other.updateObjectList;
        if (this$updateObjectList == null
                ? other$updateObjectList != null
                : !((List) this$updateObjectList).equals(other$updateObjectList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $timestamp = this.timestamp;
        // Folds the 64-bit timestamp into an int by XORing its high and low halves, so the upper
        // 32 bits still affect the hash.
        result = result * PRIME + (int) ($timestamp ^ $timestamp >>> 32);
        result = result * PRIME + this.count;
        final Object $updateObjectList = this.updateObjectList;
        // A null list adds the constant 43, keeping hashCode consistent with equals, where two
        // null lists match.
        result = result * PRIME + (
                $updateObjectList == null ? 43 : $updateObjectList.hashCode()
        );
        return result;
    }

    @Override
    public String toString() {
        return "UpdateObjectList(timestamp="
                + this.timestamp
                + ", count="
                + this.count
                + ", updateObjectList="
                + this.updateObjectList
                + ")";
    }

    public UpdateObjectList(final long timestamp,
                             final int count,
                             final List<UpdateObject> updateObjectList) {
        this.timestamp = timestamp;
        this.count = count;
        this.updateObjectList = updateObjectList;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        SnapshotParcels.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
