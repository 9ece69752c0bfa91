/*
 * Converts Messaging objects to and from a Parcel. writeMessaging writes the id string and then
 * the item list, and CREATOR reads them back in that same order to build a new Messaging. Each
 * item goes through MessagingItem.CREATOR, wrapped first in a per-item adapter and then in a list
 * adapter.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

public final class DeviceGroupParcel {

    public static final TypeAdapter<MessagingItem>
            messagingItemAdapter = new ParcelableAdapter<>(MessagingItem.CREATOR);

    public static final TypeAdapter<List<MessagingItem>> messagingItemListAdapter
            = new ListAdapter<>(messagingItemAdapter);

    public static final Parcelable.Creator<Messaging> CREATOR
            = new Parcelable.Creator<Messaging>() {

        @Override
        public Messaging createFromParcel(Parcel in) {
            String id = in.readString();
            // Utils.readNullable pairs with Utils.writeNullable in writeMessaging, so an item list
            // written as null is read back as null rather than as an empty list.
            return new Messaging(id, Utils.readNullable(in, messagingItemListAdapter));
        }

        @Override
        public Messaging[] newArray(int size) {
            return new Messaging[size];
        }

    };

    /**
     * Writes the id and the item list to the parcel.
     */
    public static void writeMessaging(Messaging messaging,
            Parcel dest, int flags) {
        dest.writeString(messaging.id);
        Utils.writeNullable(messaging.itemList, dest, flags, messagingItemListAdapter);
    }

}
