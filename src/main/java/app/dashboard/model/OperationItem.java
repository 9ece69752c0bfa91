/*
 * Holds one device operation with its status, timestamps, flags and callbacks, and carries it
 * across Android Parcels. The constructors and the Lombok builder fill fields directly and stamp
 * createdTs with the current clock, while the Parcel constructor restores createdTs from the
 * parcel instead. writeToParcel and the Parcel constructor must handle fields in the same order.
 * deviceTag, params and the three callbacks are not written, so they come back null after a round
 * trip. notifyIfFailed runs onFailed when the status reads failed or lost.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.StringUtils;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import rx.functions.Action1;

@Data
@Builder
@AllArgsConstructor
public final class OperationItem implements Parcelable {
    /**
     * Rebuilds items through the Parcel constructor, so it depends on the field order written by
     * writeToParcel.
     */
    public static final Parcelable.Creator<OperationItem> CREATOR = new Parcelable.Creator<OperationItem>() {
        @Override
        public OperationItem createFromParcel(Parcel source) {
            return new OperationItem(source);
        }

        @Override
        public OperationItem[] newArray(int size) {
            return new OperationItem[size];
        }
    };
    public static final String TAG = OperationItem.class.getSimpleName();
    public String id;
    public String ts;
    public String status;
    public String statusTxt;
    public String deviceId;
    public String deviceName;
    public String deviceTag;
    /**
     * Parcelled as its ordinal, so inserting or reordering Category constants changes which
     * constant an already-written parcel maps to.
     */
    public OperationItem.Category category;
    public String pendingTxt;
    public String operation;
    /**
     * Milliseconds from System.currentTimeMillis() at construction, or the value carried in a
     * parcel.
     */
    public long createdTs;
    public boolean isNetworkError;
    public boolean isNoCommand;
    /**
     * Left out of equals and hashCode, so two items differing only in this callback compare equal;
     * onPending and onSuccess are still included.
     */
    @EqualsAndHashCode.Exclude
    public Action1<OperationItem> onFailed;
    public Action1<OperationItem> onPending;
    public Action1<OperationItem> onSuccess;
    public Map<String, String> params;

    /**
     * Only createdTs is set here; every other field keeps its default until set.
     */
    public OperationItem() {
        createdTs = System.currentTimeMillis();
    }

    /**
     * ts arrives as a number and is kept as its decimal text, e.g. 1700 becomes "1700"; both flags
     * stay false and onPending, onSuccess and params stay null.
     */
    public OperationItem(String id,
                         long ts,
                         String status,
                         String statusTxt,
                         Category category,
                         String deviceId,
                         String deviceName,
                         String deviceTag,
                         String pendingTxt,
                         String operation,
                         Action1<OperationItem> onFailed) {
        this.id = id;
        this.ts = Long.toString(ts);
        this.status = status;
        this.statusTxt = statusTxt;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceTag = deviceTag;
        this.category = category;
        this.pendingTxt = pendingTxt;
        this.operation = operation;
        this.onFailed = onFailed;
        createdTs = System.currentTimeMillis();
    }

    /**
     * Same as the shorter constructor, but also sets the network-error and no-command flags.
     */
    public OperationItem(String id,
                         long ts,
                         String status,
                         String statusTxt,
                         Category category,
                         String deviceId,
                         String deviceName,
                         String deviceTag,
                         String pendingTxt,
                         String operation,
                         boolean isNetworkError,
                         boolean isNoCommand,
                         Action1<OperationItem> onFailed) {
        this.id = id;
        this.ts = Long.toString(ts);
        this.status = status;
        this.statusTxt = statusTxt;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceTag = deviceTag;
        this.category = category;
        this.pendingTxt = pendingTxt;
        this.operation = operation;
        this.onFailed = onFailed;
        this.isNetworkError = isNetworkError;
        this.isNoCommand = isNoCommand;
        createdTs = System.currentTimeMillis();
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one must be
     * mirrored in the other, or later values are read from the wrong slots.
     */
    public OperationItem(Parcel in) {
        this.id = in.readString();
        this.ts = in.readString();
        this.status = in.readString();
        this.statusTxt = in.readString();
        this.deviceId = in.readString();
        this.deviceName = in.readString();
        // -1 stands for a null category
        int tmpCategory = in.readInt();
        // Indexes values() by the stored ordinal, e.g. 2 gives SENSOR; an ordinal past the end of
        // the enum throws ArrayIndexOutOfBoundsException.
        this.category = tmpCategory == -1 ? null : Category.values()[tmpCategory];
        this.pendingTxt = in.readString();
        this.operation = in.readString();
        // createdTs is taken from the parcel rather than the clock, so a recreated item keeps its
        // original creation time.
        this.createdTs = in.readLong();
        // Booleans are stored as one byte each; any non-zero byte reads as true.
        this.isNetworkError = in.readByte() != 0;
        this.isNoCommand = in.readByte() != 0;
    }

    public static OperationItemBuilder builder() {
        return new OperationItemBuilder();
    }


    /**
     * Accepts a boxed Long and stores its text; passing null throws NullPointerException on
     * unboxing.
     */
    public void setTs(Long ts) {
        this.ts = Long.toString(ts);
    }

    /**
     * Fires onFailed with this item only when status matches "failed" or "lost" without regard to
     * case; any other status, or a null callback, does nothing.
     */
    public void notifyIfFailed() {
        if (StringUtils.equalsIgnoreCaseNullSafe("failed", this.status) ||
                StringUtils.equalsIgnoreCaseNullSafe("lost", this.status)) {
            if (onFailed != null) {
                onFailed.call(this);
            }
        }
    }

    @Override
    public String toString() {
        // Returns fixed text in place of the Lombok-generated version, so no field values appear
        // in logs.
        return "OperationItem{...}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.ts);
        dest.writeString(this.status);
        dest.writeString(this.statusTxt);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceName);
        // A null category is written as -1, which the Parcel constructor maps back to null;
        // otherwise the ordinal is written, e.g. LOCK as 3.
        dest.writeInt(this.category == null ? -1 : this.category.ordinal());
        dest.writeString(this.pendingTxt);
        dest.writeString(this.operation);
        dest.writeLong(this.createdTs);
        dest.writeByte(this.isNetworkError ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNoCommand ? (byte) 1 : (byte) 0);
    }

    public enum Category {
        FIRST,
        SECURITY,
        SENSOR,
        LOCK,
        THERMO,
        LIGHT,
        CAMERA,
        WEATHER,
        MODE,
        HISTORY,
        SITE,
        PUSH_REGISTER,
        PUSH_UNREGISTER,
        LINKED_DEV,
        USER,
        PANEL,
        LAST
    }

}
