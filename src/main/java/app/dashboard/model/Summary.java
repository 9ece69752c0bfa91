package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable summary. Parceling is delegated to PayloadParcels, whose reader and writer must stay
 * in step with the fields here.
 */
public final class Summary implements Parcelable {
    public static final Parcelable.Creator<Summary> CREATOR = PayloadParcels.CREATOR;

    public String id;

    public String name;

    public String armType;

    public String systemIcon;

    public int numTrouble;

    public int numOpen;

    public int numMotion;

    public String statusText;

    public String sensorStatusText;

    public long delayEndTimestamp;

    /**
     * Stores every argument as given, with no checks on the counts or the timestamp.
     */
    public Summary(String id, String name, String armType, String systemIcon, int numTrouble, int numOpen, int numMotion, String statusText, String sensorStatusText, long delayEndTimestamp) {
        this.id = id;
        this.name = name;
        this.armType = armType;
        this.systemIcon = systemIcon;
        this.numTrouble = numTrouble;
        this.numOpen = numOpen;
        this.numMotion = numMotion;
        this.statusText = statusText;
        this.sensorStatusText = sensorStatusText;
        this.delayEndTimestamp = delayEndTimestamp;
    }

    /**
     * Leaves strings null and the counts and timestamp zero.
     */
    public Summary() {
        super();
    }

    /**
     * Compares all ten fields. Keep it in step with hashCode whenever a field is added.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Summary)) return false;
        final Summary other = (Summary) o;
        if (this.id == null ? other.id != null : !this.id.equals(other.id)) return false;
        if (this.name == null ? other.name != null : !this.name.equals(other.name)) return false;
        if (this.armType == null ? other.armType != null : !this.armType.equals(other.armType)) return false;
        if (this.systemIcon == null ? other.systemIcon != null : !this.systemIcon.equals(other.systemIcon)) return false;
        if (this.numTrouble != other.numTrouble) return false;
        if (this.numOpen != other.numOpen) return false;
        if (this.numMotion != other.numMotion) return false;
        if (this.statusText == null ? other.statusText != null : !this.statusText.equals(other.statusText)) return false;
        if (this.sensorStatusText == null ? other.sensorStatusText != null : !this.sensorStatusText.equals(other.sensorStatusText)) return false;
        if (this.delayEndTimestamp != other.delayEndTimestamp) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with multiplier 59, and null strings contribute 43. For example,
        // two summaries that differ only in numOpen, 1 versus 2, differ in hash by 59^4 =
        // 12117361, because four more fields follow numOpen.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.id == null ? 43 : this.id.hashCode());
        result = result * PRIME + (this.name == null ? 43 : this.name.hashCode());
        result = result * PRIME + (this.armType == null ? 43 : this.armType.hashCode());
        result = result * PRIME + (this.systemIcon == null ? 43 : this.systemIcon.hashCode());
        result = result * PRIME + this.numTrouble;
        result = result * PRIME + this.numOpen;
        result = result * PRIME + this.numMotion;
        result = result * PRIME + (this.statusText == null ? 43 : this.statusText.hashCode());
        result = result * PRIME + (this.sensorStatusText == null ? 43 : this.sensorStatusText.hashCode());
        // Folds the high 32 bits into the low 32 bits, so a timestamp that fits in 32 bits
        // contributes its own value.
        result = result * PRIME + (int) (this.delayEndTimestamp >>> 32 ^ this.delayEndTimestamp);
        return result;
    }

    public String toString() {
        return "Summary(id=" + this.id + ", name=" + this.name + ", armType=" + this.armType + ", systemIcon=" + this.systemIcon + ", numTrouble=" + this.numTrouble + ", numOpen=" + this.numOpen + ", numMotion=" + this.numMotion + ", statusText=" + this.statusText + ", sensorStatusText=" + this.sensorStatusText + ", delayEndTimestamp=" + this.delayEndTimestamp + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing goes through PayloadParcels, the same helper whose CREATOR reads it back.
        PayloadParcels.writeToParcel(this, dest, flags);
    }
}
