/*
 * Supplies adapters that move a PushNotification through a Parcel as id, then name, then a
 * nullable list of ActionCommand. entryCreator reads in that order and writeEntry writes in the
 * same order. Both go through categoryList, so the list is encoded the same way on each side.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

public final class OperationParcels {
    /**
     * Reads and writes each ActionCommand through its own CREATOR.
     */
    public static final TypeAdapter<ActionCommand> categoryCreator = new ParcelableAdapter<>(ActionCommand.CREATOR);

    /**
     * Encodes a list by delegating each element to categoryCreator.
     */
    public static final TypeAdapter<List<ActionCommand>> categoryList =
            new ListAdapter<>(categoryCreator);

    public static final Parcelable.Creator<PushNotification> entryCreator =
            new Parcelable.Creator<PushNotification>() {
                @Override
                public PushNotification createFromParcel(final Parcel src) {
                    // Arguments are read in the order writeEntry writes them: id, name, then the
                    // list, which may come back null.
                    return new PushNotification(
                            StaticAdapters.STRING_ADAPTER.readFromParcel(src),
                            StaticAdapters.STRING_ADAPTER.readFromParcel(src),
                            Utils.readNullable(src, OperationParcels.categoryList)
                    );
                }

                @Override
                public PushNotification[] newArray(int size) {
                    return new PushNotification[size];
                }

            };

    /**
     * Field order here must stay in step with entryCreator; flags is passed through unchanged to
     * each adapter.
     */
    public static void writeEntry(PushNotification pushNotification, Parcel dest, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(pushNotification.id, dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(pushNotification.name, dest, flags);
        Utils.writeNullable(pushNotification.actionCommandList, dest, flags, categoryList);
    }
}
