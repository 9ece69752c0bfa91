/*
 * Holds a partner client's id, name and scopes as an immutable parcelable value. Lombok supplies
 * the constructor, builder and accessors, while both writing to and recreating from a Parcel go
 * through ServerObjectParcelHelper.
 */
package app.model.api.envelope;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Builder
@Data
public final class PcsPartnerObject implements Parcelable {

    public final String clientId;

    public final String clientName;
    public final String scopes;

    public static final Creator<PcsPartnerObject> CREATOR = ServerObjectParcelHelper.CREATOR;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ServerObjectParcelHelper.writeToParcel(this, dest, flags);
    }

    public static class PcsPartnerObjectBuilder {
        public String clientId;

        public String clientName;

        public String scopes;
    }
}
