package app.command.parameter;

import android.os.Parcelable;

import lombok.EqualsAndHashCode;

/**
 * Base for parcelable command parameters. Subclasses supply a name and a type.
 */
@EqualsAndHashCode
public abstract class CommandParameter implements Parcelable {

    public abstract String getName();

    public abstract String getType();

    @Override
    public final int describeContents() {
        return 0;
    }
}
