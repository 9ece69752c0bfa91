/*
 * Describes a named command parameter that Gson reads from JSON under the keys given in
 * SerializedName. Writing to a Parcel and the CREATOR are both delegated to
 * CommandOptionParcelHelper.
 */
package app.command.parameter;

import android.os.Parcel;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;
import com.google.gson.annotations.SerializedName;
import app.text.DisplayText;

/**
 * Equality also compares the fields inherited from CommandParameter, not just the four declared
 * here.
 */
@Builder
@EqualsAndHashCode(callSuper = true)
@ToString
@Getter
public final class BooleanCommandParameter extends CommandParameter {
    /**
     * Lombok's NonNull makes the builder's constructor throw NullPointerException when name or
     * type is null.
     */
    @SerializedName("name")
    @NonNull
    public String name;
    @SerializedName("type")
    @NonNull
    public String type;
    @SerializedName("label")
    public String label;
    @SerializedName("caption")
    public String caption;

    public static final Creator<BooleanCommandParameter> CREATOR = CommandOptionParcelHelper.CREATOR;

    /**
     * The caption's formatting is left to DisplayText.format.
     */
    public String getFormattedCaption() {
        return DisplayText.format(caption);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CommandOptionParcelHelper.writeToParcel(this, dest, flags);
    }
}
