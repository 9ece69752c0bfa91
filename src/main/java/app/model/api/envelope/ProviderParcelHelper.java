/*
 * Parcels a LocationObject as id, description, a current-location flag, site id, username and
 * version. CREATOR reads the fields in exactly the order writeValues writes them.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProviderParcelHelper {

    public static final Parcelable.Creator<LocationObject> CREATOR = new Parcelable.Creator<LocationObject>() {

        @Override
        public LocationObject createFromParcel(Parcel parcel) {
            String id = parcel.readString();
            String description = parcel.readString();
            // The flag travels as an int written as 1 or 0. Any value other than 1 reads back as
            // false.
            boolean currentLocation = parcel.readInt() == 1;

            String pulseSiteId = parcel.readString();
            String username = parcel.readString();
            int version = parcel.readInt();
            // The constructor takes only the first three values, so the remaining three are
            // assigned to the fields afterwards.
            LocationObject locationObject = new LocationObject(id, description, currentLocation);
            locationObject.pulseSiteId = pulseSiteId;
            locationObject.username = username;
            locationObject.version = version;
            return locationObject;
        }

        @Override
        public LocationObject[] newArray(int i) {
            return new LocationObject[i];
        }
    };

    public ProviderParcelHelper() {
    }

    public static void writeValues(LocationObject locationObject, Parcel parcel, int i) {
        parcel.writeString(locationObject.id);
        parcel.writeString(locationObject.description);
        parcel.writeInt(locationObject.currentLocation ? 1 : 0);

        parcel.writeString(locationObject.pulseSiteId);
        parcel.writeString(locationObject.username);
        parcel.writeInt(locationObject.version);
    }
}
