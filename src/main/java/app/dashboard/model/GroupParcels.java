/*
 * Parcels a User by hand. writeToParcel writes seven plain values and then the command list, and
 * CREATOR reads them back in the same order into a new User. The command list goes through
 * PaperParcel's nullable helpers, wrapped around a list adapter that parcels each ActionCommand
 * through its own CREATOR, so a null list survives the round trip.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

public final class GroupParcels {

    /**
     * The list codec below wraps this element codec, so each list entry is parcelled and rebuilt
     * by ActionCommand.CREATOR.
     */
    public static final TypeAdapter<ActionCommand> COMMAND_CODEC =
            new ParcelableAdapter<>(ActionCommand.CREATOR);
    public static final TypeAdapter<List<ActionCommand>> COMMAND_LIST_CODEC =
            new ListAdapter<>(COMMAND_CODEC);

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            String login = in.readString();
            String displayName = in.readString();
            String locale = in.readString();
            String temperatureUnit = in.readString();
            String emailAddress = in.readString();
            // securityQsSet is stored as 1 or 0; any other int reads as false.
            boolean securityQsSet = in.readInt() == 1;
            String userId = in.readString();
            // the command list may be null
            List<ActionCommand> commandList =
                    Utils.readNullable(in, COMMAND_LIST_CODEC);
            // Values were read into locals first, so the stream order stays fixed whatever order
            // the assignments take.
            User result = new User();
            result.login = login;
            result.displayName = displayName;
            result.locale = locale;
            result.temperatureUnit = temperatureUnit;
            result.emailAddress = emailAddress;
            result.securityQsSet = securityQsSet;
            result.userId = userId;
            result.commandList = commandList;
            return result;
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public static void writeToParcel(User user, Parcel out, int flags) {
        out.writeString(user.login);
        out.writeString(user.displayName);
        out.writeString(user.locale);
        out.writeString(user.temperatureUnit);
        out.writeString(user.emailAddress);
        out.writeInt(user.securityQsSet ? 1 : 0);
        out.writeString(user.userId);
        // This must stay last to match the reader. writeNullable and readNullable are a pair, so
        // replacing one without the other breaks the stream.
        Utils.writeNullable(user.commandList, out, flags, COMMAND_LIST_CODEC);
    }

}
