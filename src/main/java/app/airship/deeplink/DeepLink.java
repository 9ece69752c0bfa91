/*
 * Holds the fields of one push-notification deep link and makes them Parcelable. Both directions
 * are handed to DeepLinkParcels, so the field order is kept in one place.
 */
package app.airship.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Represents deep link model.
 */
@EqualsAndHashCode
@ToString
public final class DeepLink implements Parcelable {
    /**
     * Creation from a parcel is delegated to DeepLinkParcels, whose read order must match
     * writeDeepLink.
     */
    public static final Parcelable.Creator<DeepLink> CREATOR = DeepLinkParcels.CREATOR;
    public String messageCenterId;
    public String siteId;
    public String deviceIndex;
    public String eventType;
    public String index;
    public String title;
    public String message;
    /**
     * The push timestamp; parseDeepLink sets it to 0 when the PUSH_TS extra is absent.
     */
    public long timestamp;

    public DeepLink(String messageCenterID, String siteID, String deviceIndex, String eventType, String index,
        String title, String message, long ts) {
        this.messageCenterId = messageCenterID;
        this.siteId = siteID;
        this.deviceIndex = deviceIndex;
        this.eventType = eventType;
        this.index = index;
        this.title = title;
        this.message = message;
        this.timestamp = ts;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        DeepLinkParcels.writeDeepLink(this, parcel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
