/*
 * Pairs a numeric id with a label, and travels between components either as a Parcel through
 * KeyValueParcelHelper or as a serialized Java object.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import java.io.Serializable;

@Builder
@AllArgsConstructor
@Getter
@EqualsAndHashCode
@ToString
public final class Caption implements Parcelable, Serializable {
    public int id;
    /**
     * The generated constructor and the builder throw NullPointerException if label is null.
     */
    @NonNull
    public String label;

    public static final Parcelable.Creator<Caption> CREATOR = KeyValueParcelHelper.CREATOR;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        KeyValueParcelHelper.writeToParcel(this, dest, flags);
    }
}
