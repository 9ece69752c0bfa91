/*
 * Holds a command parameter made only of a name and a type string, read from JSON through the Gson
 * key annotations and passed between Android components as a Parcelable. Equality, hashing and
 * text form use just those two fields. Parcel reading and writing are handed to
 * IntegerParameterParcelHelper, whose writer and creator must keep the same field order.
 */
package app.command.parameter;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public final class IntegerCommandParameter extends CommandParameter {

    @SerializedName("name")
    public final String name;
    @SerializedName("type")
    public final String type;

    public IntegerCommandParameter(final String name, final String type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public boolean canEqual(final Object other) {
        return other instanceof IntegerCommandParameter;
    }

    @Override
    public String getType() {
        return this.type;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof IntegerCommandParameter)) return false;
        final IntegerCommandParameter other = (IntegerCommandParameter)o;
        // Asks the other object whether it accepts this type too, so the type test holds in both
        // directions before the parent class's equals is consulted.
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        final Object this$name = this.name;
        final Object other$name = other.name;
        Label_0078: {
            if (this$name == null) {
                if (other$name == null) {
                    break Label_0078;
                }
            }
            else if (this$name.equals(other$name)) {
                break Label_0078;
            }
            return false;
        }
        final Object this$type = this.type;
        final Object other$type = other.type;
        if (this$type == null) {
            if (other$type == null) {
                return true;
            }
        }
        else if (this$type.equals(other$type)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each field in as result * 59 plus its hash, with 43 standing for null, so with
        // both fields null the result is (1*59+43)*59+43 = 6061. Only fields that equals compares
        // are used, so equal objects hash alike.
        int result = 1;
        final Object $name = this.name;
        result = result * 59 + (($name == null) ? 43 : $name.hashCode());
        final Object $type = this.type;
        result = result * 59 + (($type == null) ? 43 : $type.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "IntegerCommandParameter(name=" + this.name + ", type=" + this.type + ")";
    }

    @Override
    public String getName() {
        return this.name;
    }

    public static final Creator<IntegerCommandParameter> CREATOR = IntegerParameterParcelHelper.CREATOR;

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        IntegerParameterParcelHelper.writeToParcel(this, dest, flags);
    }
}
