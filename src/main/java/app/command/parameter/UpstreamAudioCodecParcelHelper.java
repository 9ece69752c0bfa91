/*
 * Converts ActionCommand objects to and from an Android Parcel, keeping static adapters for its
 * two list fields. The writer and createFromParcel share one fixed sequence of values, so adding
 * or moving a field means changing both in step. Rebuilding uses ActionCommand's no-argument
 * constructor and then assigns every field directly.
 */
package app.command.parameter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

/**
 * Parcels ActionCommand. It writes ten scalar fields, then the infoTexts list, then the parameter
 * list; createFromParcel mirrors that sequence.
 */
public final class UpstreamAudioCodecParcelHelper {

    public static final TypeAdapter<CommandOption> commandOptionKey;
    public static final TypeAdapter<List<CommandOption>> commandOptionListKey;
    public static final TypeAdapter<CommandParameter> optionKey;
    public static final TypeAdapter<List<CommandParameter>> optionListKey;
    public static final Parcelable.Creator<ActionCommand> CREATOR;

    public static void writeToParcel(final ActionCommand target, final Parcel dest, final int flags) {
        dest.writeString(target.name);
        dest.writeInt(target.method);
        dest.writeString(target.action);
        dest.writeString(target.label);
        dest.writeString(target.busyStatusText);
        dest.writeString(target.statusText);
        dest.writeString(target.busyIcon);
        dest.writeString(target.usePlugIn);
        // directResponse travels as an int, 1 for true and 0 for false, and the reader tests for
        // exactly 1.
        dest.writeInt(target.directResponse ? 1 : 0);
        dest.writeInt(target.numberQsRequired);
        // Both lists go through writeNullable with their own list adapter, so either may be null;
        // infoTexts must stay ahead of commandParameterList because the reader takes them in this
        // order.
        Utils.writeNullable(target.infoTexts, dest, flags, UpstreamAudioCodecParcelHelper.commandOptionListKey);
        Utils.writeNullable(target.commandParameterList, dest, flags, UpstreamAudioCodecParcelHelper.optionListKey);
    }

    static {
        // Adapters are created in dependency order: each list adapter reads its element adapter's
        // static field, which would still be null if it were built later.
        commandOptionKey = new ParcelableAdapter<>(CommandOption.CREATOR);
        commandOptionListKey = new ListAdapter<>(UpstreamAudioCodecParcelHelper.commandOptionKey);
        optionKey = new ParcelableAdapter<>(null);
        optionListKey = new ListAdapter<>(UpstreamAudioCodecParcelHelper.optionKey);
        CREATOR = new Parcelable.Creator<ActionCommand>() {
            public ActionCommand[] newArray(final int size) {
                return new ActionCommand[size];
            }

            // Every value is read into a local in write order before the object exists, then
            // copied onto a new ActionCommand; a read out of order would shift every later value.
            public ActionCommand createFromParcel(final Parcel source) {
                final String name = source.readString();
                final int method = source.readInt();
                final String action = source.readString();
                final String label = source.readString();
                final String busyStatusText = source.readString();
                final String statusText = source.readString();
                final String busyIcon = source.readString();
                final String usePlugIn = source.readString();
                // Example: a true flag written as 1 reads back true, while 0, or any value other
                // than 1, reads back false.
                final boolean directResponse = source.readInt() == 1;
                final int numberQsRequired = source.readInt();
                final List<CommandOption> infoTexts = Utils.readNullable(source, UpstreamAudioCodecParcelHelper.commandOptionListKey);
                final List<CommandParameter> commandParameterList = Utils.readNullable(source, UpstreamAudioCodecParcelHelper.optionListKey);
                final ActionCommand target = new ActionCommand();
                target.name = name;
                target.method = method;
                target.action = action;
                target.label = label;
                target.busyStatusText = busyStatusText;
                target.statusText = statusText;
                target.busyIcon = busyIcon;
                target.usePlugIn = usePlugIn;
                target.directResponse = directResponse;
                target.numberQsRequired = numberQsRequired;
                target.infoTexts = infoTexts;
                target.commandParameterList = commandParameterList;
                return target;
            }
        };
    }
}
