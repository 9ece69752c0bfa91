/*
 * A value object for the response that sets up an audio stream. Gson fills its five public fields
 * from the JSON keys named in SerializedName. equals and hashCode both use all five fields, and
 * Parcel writing and reading both go through ObjectParcelCodec.
 */
package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AudioInitResponse implements Parcelable {

    /**
     * The JSON key is spelled upstreamURL, unlike the field name, and toString prints that same
     * key spelling.
     */
    @SerializedName("upstreamURL")
    public String upstreamUrl;

    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

    /**
     * timeoutSeconds is a primitive long, so it can never be null; when the key is missing it
     * stays at 0.
     */
    @SerializedName("timeoutSeconds")
    public long timeoutSeconds;

    @SerializedName("audioStreamId")
    public String audioStreamId;


    public AudioInitResponse(String upstreamUrl,
                             String username,
                             String password,
                             long timeoutSeconds,
                             String audioStreamId) {
        this.upstreamUrl = upstreamUrl;
        this.username = username;
        this.password = password;
        this.timeoutSeconds = timeoutSeconds;
        this.audioStreamId = audioStreamId;
    }

    /**
     * Strings are compared null-safely, so two objects whose matching fields are both null count
     * as equal; timeoutSeconds is compared by value.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof AudioInitResponse) {
            AudioInitResponse other = (AudioInitResponse) obj;

            if (other == null) {
                throw null;
            } else if (upstreamUrl == null ? other.upstreamUrl != null : !upstreamUrl.equals(other.upstreamUrl)) {
                return false;
            } else if (username == null ? other.username != null : !username.equals(other.username)) {
                return false;
            } else if (password == null ? other.password != null : !password.equals(other.password)) {
                return false;
            } else if (timeoutSeconds != other.timeoutSeconds) {
                return false;
            } else if (audioStreamId == null ? other.audioStreamId != null : !audioStreamId.equals(other.audioStreamId)) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        // The running result is multiplied by 59 at each step, and 43 is added in place of a null
        // field's hash, so a null string still changes the result at its position.
        result = result * PRIME + (upstreamUrl == null ? 43 : upstreamUrl.hashCode());
        result = result * PRIME + (username == null ? 43 : username.hashCode());
        result = result * PRIME + (password == null ? 43 : password.hashCode());
        long $timeoutSeconds = timeoutSeconds;
        // XOR with the value shifted right by 32 folds the high half of the long into an int. For
        // timeoutSeconds 30 the high half is 0, so this term is simply 30.
        result = result * PRIME + (int) ($timeoutSeconds ^ $timeoutSeconds >>> 32);
        result = result * PRIME + (audioStreamId == null ? 43 : audioStreamId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return ("AudioInitResponse("
                + "upstreamURL=" + upstreamUrl + ", username=" + username
                + ", password=" + password + ", timeoutSeconds=" + timeoutSeconds
                + ", audioStreamId=" + audioStreamId + ")");
    }


    /**
     * Returning 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(
            Parcel destination,
            int flags) {
        // Reading back uses ObjectParcelCodec.CREATOR, so any change in what is written here has
        // to be matched by that reader.
        ObjectParcelCodec.serialize(this, destination, flags);
    }

    public static final Creator<AudioInitResponse> CREATOR
            = ObjectParcelCodec.CREATOR;
}
