/*
 * Converts a ToggleOption to and from an Android Parcel as three strings (value, label and action
 * label), read back in the order write emits them.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

public final class ToggleOptionParcels {
    public static final Parcelable.Creator<ToggleOption> CREATOR = new Parcelable.Creator<ToggleOption>() {
        @Override
        public ToggleOption createFromParcel(Parcel parcel) {
            String value = parcel.readString();
            String label = parcel.readString();
            String actionLabel = parcel.readString();
            // All three fields are strings, so a swapped order on one side would not fail. It
            // would silently put, say, the label into the value slot.
            return new ToggleOption(value, label, actionLabel);
        }

        @Override
        public ToggleOption[] newArray(int size) {
            return new ToggleOption[size];
        }
    };

    public static void write(ToggleOption value, Parcel dest, int flags) {
        dest.writeString(value.value);
        dest.writeString(value.label);
        dest.writeString(value.actionLabel);
    }
}
