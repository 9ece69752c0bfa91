/*
 * Holds one choice with a value, a label and an action label, mapped from JSON keys of the same
 * names and usable both as a Parcelable and through Java serialization. Equality, hashing and text
 * form cover all three fields. Parcel reading and writing are delegated to ToggleOptionParcels.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ToggleOption implements Parcelable, Serializable {

    @SerializedName("value")
    public final String value;
    @SerializedName("label")
    public final String label;
    @SerializedName("actionLabel")
    public final String actionLabel;

    /**
     * No null checks are made, so any field may be null, and equals, hashCode and toString all
     * accept that.
     */
    public ToggleOption(String value, String label, String actionLabel) {
        this.value = value;
        this.label = label;
        this.actionLabel = actionLabel;
    }

    @Override
    public boolean equals(final Object o) {
        // There is no canEqual step because the class is final and extends no parameter base, so
        // the instanceof test alone decides the type.
        if (o == this) return true;
        if (!(o instanceof ToggleOption)) return false;
        final ToggleOption other = (ToggleOption)o;
        final Object this$value = this.value;
        final Object other$value = other.value;
        Label_0065: {
            if (this$value == null) {
                if (other$value == null) {
                    break Label_0065;
                }
            }
            else if (this$value.equals(other$value)) {
                break Label_0065;
            }
            return false;
        }
        final Object this$label = this.label;
        final Object other$label = other.label;
        Label_0102: {
            if (this$label == null) {
                if (other$label == null) {
                    break Label_0102;
                }
            }
            else if (this$label.equals(other$label)) {
                break Label_0102;
            }
            return false;
        }
        final Object this$actionLabel = this.actionLabel;
        final Object other$actionLabel = other.actionLabel;
        // The last field decides directly: two nulls, or equal strings, make the objects equal.
        if (this$actionLabel == null) {
            if (other$actionLabel == null) {
                return true;
            }
        }
        else if (this$actionLabel.equals(other$actionLabel)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Combines value, label and actionLabel as result * 59 plus each hash, with 43 for null;
        // with all three null this gives 102, then 6061, then 357642.
        int result = 1;
        final Object $value = this.value;
        result = result * 59 + (($value == null) ? 43 : $value.hashCode());
        final Object $label = this.label;
        result = result * 59 + (($label == null) ? 43 : $label.hashCode());
        final Object $actionLabel = this.actionLabel;
        result = result * 59 + (($actionLabel == null) ? 43 : $actionLabel.hashCode());
        return result;
    }

    public String toString() {
        return "ToggleOption(value=" + this.value + ", label=" + this.label + ", actionLabel=" + this.actionLabel + ")";
    }

    /**
     * Reading and writing live in ToggleOptionParcels. Its CREATOR must read the fields in
     * the order its write puts them.
     */
    public static final Creator<ToggleOption> CREATOR = ToggleOptionParcels.CREATOR;

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        ToggleOptionParcels.write(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
