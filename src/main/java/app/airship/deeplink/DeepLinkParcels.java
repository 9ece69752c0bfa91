package app.airship.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.StaticAdapters;

/**
 * <code>DeepLink</code> custom parcel serialization/deserialization.
 */
public final class DeepLinkParcels {

    /**
     * Reading must follow the exact order writeDeepLink uses: seven strings, then one long.
     */
    public static final Parcelable.Creator<DeepLink> CREATOR = new Parcelable.Creator<DeepLink>() {
        public DeepLink createFromParcel(Parcel p) {
            TypeAdapter<String> messageCenterIdAdapter = StaticAdapters.STRING_ADAPTER;
            // readString returns null where null was written, so absent fields stay null after a
            // round trip.
            String messageCenterID = p.readString();
            TypeAdapter<String> siteIdAdapter = StaticAdapters.STRING_ADAPTER;
            String siteID = p.readString();
            TypeAdapter<String> deviceIndexAdapter = StaticAdapters.STRING_ADAPTER;
            String deviceIndex = p.readString();
            TypeAdapter<String> eventTypeAdapter = StaticAdapters.STRING_ADAPTER;
            String eventType = p.readString();
            TypeAdapter<String> indexAdapter = StaticAdapters.STRING_ADAPTER;
            String index = p.readString();
            TypeAdapter<String> titleAdapter = StaticAdapters.STRING_ADAPTER;
            String title = p.readString();
            TypeAdapter<String> messageAdapter = StaticAdapters.STRING_ADAPTER;
            String message = p.readString();
            long timestamp = p.readLong();
            return new DeepLink(messageCenterID, siteID, deviceIndex, eventType, index, title, message, timestamp);
        }

        // Returns an array of nulls of the requested size.
        public DeepLink[] newArray(int size) {
            return new DeepLink[size];
        }
    };

    /**
     * Changing this order without matching createFromParcel shifts every later field into the
     * wrong slot.
     */
    public static void writeDeepLink(DeepLink deepLink, Parcel parcel, int flags) {
        TypeAdapter<String> messageCenterIdAdapter = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(deepLink.messageCenterId);
        TypeAdapter<String> siteIdAdapter = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(deepLink.siteId);
        TypeAdapter<String> deviceIndexAdapter = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(deepLink.deviceIndex);
        TypeAdapter<String> eventTypeAdapter = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(deepLink.eventType);
        TypeAdapter<String> indexAdapter = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(deepLink.index);
        TypeAdapter<String> titleAdapter = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(deepLink.title);
        TypeAdapter<String> messageAdapter = StaticAdapters.STRING_ADAPTER;
        parcel.writeString(deepLink.message);
        // The timestamp goes last; reading it before the strings would misread the parcel.
        parcel.writeLong(deepLink.timestamp);
    }
}
