/*
 * Choice-style command parameter whose fields Gson fills by serialized name: a final name and
 * type, a caption and a list of labelled options, with parcel writing and the CREATOR delegated to
 * SelectCommandParameterParcels.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Builder(builderClassName = "SelectCommandParameterBuilder")
@EqualsAndHashCode(callSuper = true)
@ToString
@AllArgsConstructor
public final class SelectCommandParameter extends CommandParameter {

    @SerializedName("name") public final String name;
    @SerializedName("type") public final String type;
    @SerializedName("caption") public String caption;
    /**
     * The empty-list default applies only through the builder; the public all-argument constructor
     * stores whatever list it is given, null included.
     */
    @Builder.Default
    @SerializedName("options") public List<LabelValueOption> options = new ArrayList<>();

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
        SelectCommandParameterParcels.write(this, parcel, flags);
    }

    public static final Parcelable.Creator<SelectCommandParameter> CREATOR = SelectCommandParameterParcels.CREATOR;
}
