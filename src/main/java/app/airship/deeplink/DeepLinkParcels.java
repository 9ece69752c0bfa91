package app.airship.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <code>DeepLink</code> custom parcel serialization/deserialization.
 */
public final class DeepLinkParcels {

    /**
     * Reading must follow the exact order writeDeepLink uses: seven strings, then one long.
     */
    public static final Parcelable.Creator<DeepLink> CREATOR = new Parcelable.Creator<DeepLink>() {
        public DeepLink createFromParcel(Parcel p) {
            n.a<String> messageCenterIdAdapter = n.b.f.c;
            // readString returns null where null was written, so absent fields stay null after a
            // round trip.
            String messageCenterID = p.readString();
            n.a<String> siteIdAdapter = n.b.f.c;
            String siteID = p.readString();
            n.a<String> deviceIndexAdapter = n.b.f.c;
            String deviceIndex = p.readString();
            n.a<String> eventTypeAdapter = n.b.f.c;
            String eventType = p.readString();
            n.a<String> indexAdapter = n.b.f.c;
            String index = p.readString();
            n.a<String> titleAdapter = n.b.f.c;
            String title = p.readString();
            n.a<String> messageAdapter = n.b.f.c;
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
        n.a<String> messageCenterIdAdapter = n.b.f.c;
        parcel.writeString(deepLink.messageCenterID);
        n.a<String> siteIdAdapter = n.b.f.c;
        parcel.writeString(deepLink.siteID);
        n.a<String> deviceIndexAdapter = n.b.f.c;
        parcel.writeString(deepLink.deviceIndex);
        n.a<String> eventTypeAdapter = n.b.f.c;
        parcel.writeString(deepLink.eventType);
        n.a<String> indexAdapter = n.b.f.c;
        parcel.writeString(deepLink.index);
        n.a<String> titleAdapter = n.b.f.c;
        parcel.writeString(deepLink.title);
        n.a<String> messageAdapter = n.b.f.c;
        parcel.writeString(deepLink.message);
        // The timestamp goes last; reading it before the strings would misread the parcel.
        parcel.writeLong(deepLink.ts);
    }
}
