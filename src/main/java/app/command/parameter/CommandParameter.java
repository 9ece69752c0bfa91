/*
 * Base for command parameters that can travel as Android parcels or as Java-serialized objects;
 * each subclass supplies its own name and type.
 */
package app.command.parameter;

import android.os.Parcelable;

import lombok.EqualsAndHashCode;

import java.io.Serializable;

@EqualsAndHashCode
public abstract class CommandParameter implements Parcelable, Serializable {

    public abstract String getName();

    public abstract String getType();

    @Override
    public final int describeContents() {
        return 0;
    }
}
