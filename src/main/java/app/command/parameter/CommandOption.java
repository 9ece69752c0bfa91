package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;

/**
 * One entry of a command's "infoTxt" object; ActionCommandDeserializer copies the entry's key in as the
 * name.
 */
@EqualsAndHashCode
@ToString
public final class CommandOption implements Parcelable, Serializable {
    @SerializedName("name") public String name;

    public static final Parcelable.Creator<CommandOption> CREATOR = new Parcelable.Creator<CommandOption>() {
        @Override
        public CommandOption createFromParcel(Parcel source) {
            CommandOption option = new CommandOption();
            option.name = source.readString();
            return option;
        }

        @Override
        public CommandOption[] newArray(int size) {
            return new CommandOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
