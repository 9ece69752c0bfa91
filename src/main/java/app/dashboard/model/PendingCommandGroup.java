/*
 * Mutable holder for a list of pending commands. It parcels itself through ItemListSerializer:
 * writeItems writes it and itemsCreator rebuilds it.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Group of pending commands.
 */
@Data
public final class PendingCommandGroup implements Parcelable {

    public static final String TAG
            = PendingCommandGroup.class.getSimpleName();

    /**
     * Starts as an empty ArrayList, so a group built with no arguments, as createEmpty does, holds
     * no commands rather than null.
     */
    public List<PendingCommand> commands = new ArrayList<>();

    /**
     * A group holding no pending commands.
     */
    public static PendingCommandGroup createEmpty() {
        return new PendingCommandGroup();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ItemListSerializer.writeItems(this, dest, flags);
    }

    public static final Parcelable.Creator<PendingCommandGroup> CREATOR =
            ItemListSerializer.itemsCreator;

}
