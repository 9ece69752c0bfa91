/*
 * Describes a command parameter whose choices are ToggleOption entries under the JSON key options.
 * Writing to a Parcel and the CREATOR both come from ToggleCommandParameterParcels.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import com.google.gson.annotations.SerializedName;

@Builder
@EqualsAndHashCode(callSuper = true)
@Getter
@ToString
public final class ToggleCommandParameter extends CommandParameter {
    @SerializedName("name")
    public final String name;
    @SerializedName("type")
    public final String type;
    /**
     * The option list is not final, so it can be replaced after building, while name and type stay
     * fixed.
     */
    @SerializedName("options")
    public List<ToggleOption> toggleOptionList;

    public static final Parcelable.Creator<ToggleCommandParameter> CREATOR = ToggleCommandParameterParcels.CREATOR;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ToggleCommandParameterParcels.write(this, dest, flags);
    }

    @Override
    public String getName() {
        return this.name;
    }
}
