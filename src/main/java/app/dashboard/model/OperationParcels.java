package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.util.List;

import codec.Codec;
import codec.adapters.DefaultCodecs;
import codec.adapters.ListCodec;
import codec.adapters.ValueCodec;
import paperparcel.internal.Utils;

public final class OperationParcels {
    /**
     * Reads and writes each ActionCommand through its own CREATOR.
     */
    public static final Codec<ActionCommand> categoryCreator = new ValueCodec<>(ActionCommand.CREATOR);

    public static final Codec<List<ActionCommand>> categoryList =
            new ListCodec<>(categoryCreator);

    public static final Parcelable.Creator<PushNotification> entryCreator =
            new Parcelable.Creator<PushNotification>() {
                @Override
                public PushNotification createFromParcel(final Parcel src) {
                    // Argument order must match writeEntry: id, then name, then the command list.
                    return new PushNotification(
                            DefaultCodecs.STRING.read(src),
                            DefaultCodecs.STRING.read(src),
                            Utils.readNullable(src, OperationParcels.categoryList)
                    );
                }

                @Override
                public PushNotification[] newArray(int size) {
                    return new PushNotification[size];
                }

            };

    /**
     * Must stay in step with entryCreator, which reads these three values back in this order.
     */
    public static void writeEntry(PushNotification pushNotification, Parcel dest, int flags) {
        DefaultCodecs.STRING.write(pushNotification.id, dest, flags);
        DefaultCodecs.STRING.write(pushNotification.name, dest, flags);
        Utils.writeNullable(pushNotification.actionCommandList, dest, flags, categoryList);
    }
}
