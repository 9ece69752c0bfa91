/*
 * Holds one choice within a toggle: a value string, a label and an action label, all final and set
 * by the constructor or by Gson from the keys shown. It implements Parcelable directly, with the
 * PaperParcel helper doing the writing and creating. Its equals and hashCode are what List.equals
 * and List.hashCode call for each option in ToggleCommandParameter.
 */
package com.pelderix.icontrol.api2.json.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import paperparcel.PaperParcel;

@PaperParcel
public final class ToggleOption implements Parcelable {
    public static final Creator<ToggleOption> CREATOR = PaperParcelToggleOption.CREATOR;
    @SerializedName("value") public final String value;
    @SerializedName("label") public final String label;
    @SerializedName("actionLabel") public final String actionLabel;

    public ToggleOption(String value, String label, String actionLabel) {
        this.value = value;
        this.label = label;
        this.actionLabel = actionLabel;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    /**
     * Only the three strings are compared, with no parent or canEqual step. Two options with the
     * same value but a different label are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ToggleOption)) {
            return false;
        }
        ToggleOption other = (ToggleOption) o;
        final Object this$value = value;
        final Object other$value = other.value;
        if (this$value == null ? other$value != null : !this$value.equals(other$value)) return false;
        final Object this$label = label;
        final Object other$label = other.label;
        if (this$label == null ? other$label != null : !this$label.equals(other$label)) return false;
        final Object this$actionLabel = actionLabel;
        final Object other$actionLabel = other.actionLabel;
        if (this$actionLabel == null ? other$actionLabel != null : !this$actionLabel.equals(other$actionLabel))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // With all three fields null, the hash is ((1*59+43)*59+43)*59+43, which is 357599.
        int PRIME = 59;
        int result = 1;
        final Object $value = value;
        result = result * PRIME + ($value == null ? 43 : $value.hashCode());
        final Object $title = label;
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $actionLabel = actionLabel;
        result = result * PRIME + ($actionLabel == null ? 43 : $actionLabel.hashCode());
        return result;
    }


    @Override
    public String toString() {
        return "ToggleOption(value=" + this.value + ", label=" + this.label + ", actionLabel=" + this.actionLabel + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelToggleOption.writeToParcel(this, dest, flags);
    }
}
