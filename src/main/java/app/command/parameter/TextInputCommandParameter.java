/*
 * Describes a free-text command parameter with a pattern, length limits, a default value and a
 * list of Caption entries. Gson reads all of these from JSON, and the object is written to Parcels
 * through TextInputCommandParameterParcels.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import com.google.gson.annotations.SerializedName;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString
@Getter
public final class TextInputCommandParameter extends CommandParameter {
    /**
     * This field is filled from the JSON key regExp, not from the field name, so the Java field
     * can be renamed without breaking parsing.
     */
    @SerializedName("regExp")
    public String regularExpression;
    @SerializedName("minChars")
    public int minChars;
    @SerializedName("maxChars")
    public int maxChars;
    @SerializedName("defaultValue")
    public String defaultValue;
    @SerializedName("type")
    public String type;
    @SerializedName("name")
    public String name;
    @SerializedName("label")
    public String label;
    /**
     * Although the key is singular, caption holds a list of Caption objects, each an id and a
     * label.
     */
    @SerializedName("caption")
    public List<Caption> caption;

    public static final Parcelable.Creator<TextInputCommandParameter> CREATOR = TextInputCommandParameterParcels.CREATOR;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TextInputCommandParameterParcels.write(this, dest, flags);
    }
}
