/*
 * Pairs CREATOR with serialize for AudioInitResponse: serialize writes four strings and a long,
 * and createFromParcel reads them back in the same sequence to rebuild the object. A Parcel
 * carries no field names, so the two sequences must always change together.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ObjectParcelCodec {
    public static final Parcelable.Creator<AudioInitResponse> CREATOR = new Parcelable.Creator<AudioInitResponse>() {
        public AudioInitResponse createFromParcel(final Parcel in) {
            final String upstreamUrl = in.readString();
            final String username = in.readString();
            final String password = in.readString();
            // timeoutSeconds is the only long, the fourth value; reading it with any other typed
            // read would shift audioStreamId onto the wrong bytes.
            final long timeoutSeconds = in.readLong();
            final String audioStreamId = in.readString();
            return new AudioInitResponse(upstreamUrl, username, password, timeoutSeconds, audioStreamId);
        }

        public AudioInitResponse[] newArray(final int size) {
            return new AudioInitResponse[size];
        }
    };

    public static void serialize(final AudioInitResponse response,
                                 final Parcel parcel,
                                 final int flags) {
        parcel.writeString(response.upstreamUrl);
        parcel.writeString(response.username);
        parcel.writeString(response.password);
        parcel.writeLong(response.timeoutSeconds);
        parcel.writeString(response.audioStreamId);
    }
}
