package app.command.parameter;

import android.os.Parcel;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Fields are final, so values are fixed once built, and an unset defaultValue is 0.
 */
@Builder
@EqualsAndHashCode(callSuper = true)
@Getter
@ToString
public final class TimeMillisCommandParameter extends CommandParameter {
    @b.g.c.a0.b_2("name")
    public final String name;
    @b.g.c.a0.b_2("type")
    public final String type;
    @b.g.c.a0.b_2("defaultValue")
    public final long defaultValue;

    public static final Creator<TimeMillisCommandParameter> CREATOR = TimeMillisCommandParameterParcels.CREATOR;

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        TimeMillisCommandParameterParcels.write(this, dest, flags);
    }

    /**
     * Returns this class's own name field, not one from the superclass.
     */
    @Override
    public String getName() {
        return this.name;
    }
}
