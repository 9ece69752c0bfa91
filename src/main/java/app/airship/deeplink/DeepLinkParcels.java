/*
 * Serializes a DeepLink as seven strings followed by one long, and reads it back in the same fixed
 * order.
 */
package app.airship.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <code>DeepLink</code> custom parcel serialization/deserialization.
 */
public final class DeepLinkParcels {

    /**
     * Reads must follow writeDeepLink's order exactly. Parcel stores no field names, so swapping
     * two reads would silently swap their values, for example siteID and messageCenterID.
     */
    public static final Parcelable.Creator<DeepLink> CREATOR = new Parcelable.Creator<DeepLink>() {
        public DeepLink createFromParcel(Parcel p) {
            String messageCenterID = p.readString();
            String siteID = p.readString();
            String deviceIndex = p.readString();
            String eventType = p.readString();
            String index = p.readString();
            String title = p.readString();
            String message = p.readString();
            long timestamp = p.readLong();
            return new DeepLink(messageCenterID, siteID, deviceIndex, eventType, index, title, message, timestamp);
        }

        public DeepLink[] newArray(int size) {
            return new DeepLink[size];
        }
    };

    /**
     * Parcel.writeString accepts null, so links parsed without some extras round-trip with those
     * fields still null.
     */
    public static void writeDeepLink(DeepLink deepLink, Parcel parcel, int flags) {
        parcel.writeString(deepLink.messageCenterId);
        parcel.writeString(deepLink.siteId);
        parcel.writeString(deepLink.deviceIndex);
        parcel.writeString(deepLink.eventType);
        parcel.writeString(deepLink.index);
        parcel.writeString(deepLink.title);
        parcel.writeString(deepLink.message);
        parcel.writeLong(deepLink.timestamp);
    }
}
