/*
 * Range-style command parameter whose public fields Gson fills by their serialized names: name,
 * type, integer min, max and step, and a list of labelled values. Lombok adds a builder, a public
 * no-argument constructor and a private all-argument one, and equality includes the superclass.
 * Parcel writing and the CREATOR both come from RangeCommandParameterParcels, which keeps the
 * write and read sides in one class.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Builder
@EqualsAndHashCode(callSuper = true)
@ToString
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public final class RangeCommandParameter extends CommandParameter {

    @SerializedName("name") public String name;
    @SerializedName("type") public String type;
    @SerializedName("min") public int min;
    @SerializedName("max") public int max;
    @SerializedName("step") public int step;
    @SerializedName("labels") public List<LabelValueOption> labelList;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        RangeCommandParameterParcels.write(this, parcel, flags);
    }

    public static final Parcelable.Creator<RangeCommandParameter> CREATOR = RangeCommandParameterParcels.CREATOR;
}
