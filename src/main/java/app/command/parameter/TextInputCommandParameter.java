package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Unset int limits default to zero through the builder, so minChars and maxChars both read 0.
 */
@Builder
@EqualsAndHashCode(callSuper = true)
@ToString
@Getter
public final class TextInputCommandParameter extends CommandParameter {
    @b.g.c.a0.b_2("regExp")
    public String regularExpression;
    @b.g.c.a0.b_2("minChars")
    public int minChars;
    @b.g.c.a0.b_2("maxChars")
    public int maxChars;
    @b.g.c.a0.b_2("defaultValue")
    public String defaultValue;
    @b.g.c.a0.b_2("type")
    public String type;
    @b.g.c.a0.b_2("name")
    public String name;
    @b.g.c.a0.b_2("label")
    public String label;
    /**
     * Unlike the boolean parameter, the caption here is a list of Caption entries, not one string.
     */
    @b.g.c.a0.b_2("caption")
    public List<Caption> caption;

    public static final Parcelable.Creator<TextInputCommandParameter> CREATOR = TextInputCommandParameterParcels.CREATOR;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing and CREATOR share a helper, so both stay in step.
        TextInputCommandParameterParcels.write(this, dest, flags);
    }
}
