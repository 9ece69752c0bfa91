/*
 * Describes a command parameter with a name, a type and a long default value. Gson reads these
 * from JSON, and the object is written to Parcels through TimeMillisCommandParameterParcels.
 */
package app.command.parameter;

import android.os.Parcel;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import com.google.gson.annotations.SerializedName;

@Builder
@EqualsAndHashCode(callSuper = true)
@Getter
@ToString
public final class TimeMillisCommandParameter extends CommandParameter {
    @SerializedName("name")
    public final String name;
    @SerializedName("type")
    public final String type;
    /**
     * All three fields are final, so a built instance cannot be changed through normal assignment.
     */
    @SerializedName("defaultValue")
    public final long defaultValue;

    public static final Creator<TimeMillisCommandParameter> CREATOR = TimeMillisCommandParameterParcels.CREATOR;

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        TimeMillisCommandParameterParcels.write(this, dest, flags);
    }

    @Override
    public String getName() {
        return this.name;
    }
}
