package app.command.parameter;

import android.os.Parcel;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

/**
 * Equality also includes the superclass fields.
 */
@Builder
@EqualsAndHashCode(callSuper = true)
@ToString
@Getter
public final class BooleanCommandParameter extends CommandParameter {
    /**
     * The builder throws NullPointerException when name or type is missing.
     */
    @b.g.c.a0.b_2("name")
    @NonNull
    public String name;
    @b.g.c.a0.b_2("type")
    @NonNull
    public String type;
    @b.g.c.a0.b_2("label")
    public String label;
    @b.g.c.a0.b_2("caption")
    public String caption;

    public static final Creator<BooleanCommandParameter> CREATOR = CommandOptionParcelHelper.CREATOR;

    /**
     * The caption's formatting is left to g.b0.e0.e.
     */
    public String getFormattedCaption() {
        return g.b0.e0.e(caption);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CommandOptionParcelHelper.writeToParcel(this, dest, flags);
    }
}
