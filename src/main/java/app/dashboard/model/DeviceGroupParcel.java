package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import n.a;
import n.b.b_2;
import n.b.d;

public final class DeviceGroupParcel {

    /**
     * The list adapter wraps this element adapter, so each item goes through MessagingItem.CREATOR
     * in both directions.
     */
    public static final a<MessagingItem>
            messagingItemAdapter = new d<>(MessagingItem.CREATOR);

    public static final a<List<MessagingItem>> messagingItemListAdapter
            = new b_2<>(messagingItemAdapter);

    public static final Parcelable.Creator<Messaging2> CREATOR
            = new Parcelable.Creator<Messaging2>() {

        @Override
        public Messaging2 createFromParcel(Parcel in) {
            // The id is read before the list, which matches the order writeMessaging writes them.
            String id = in.readString();
            return new Messaging2(id, e.a.a.a.u0.l.j1.a.a(in, messagingItemListAdapter));
        }

        @Override
        public Messaging2[] newArray(int size) {
            return new Messaging2[size];
        }

    };

    /**
     * Writes the id and the item list to the parcel.
     */
    public static void writeMessaging(Messaging2 messaging,
            Parcel dest, int flags) {
        dest.writeString(messaging.id);
        e.a.a.a.u0.l.j1.a.a(messaging.itemList, dest, flags, messagingItemListAdapter);
    }

}
