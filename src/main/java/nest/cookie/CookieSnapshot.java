/*
 * Captures a URI and its cookies in parcelable form, keeping the URI as text and wrapping each
 * HttpCookie in a ParcelableCookie that holds the same cookie object rather than a copy.
 */
package nest.cookie;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class CookieSnapshot implements Parcelable {

    public final String uri;
    public final ArrayList<ParcelableCookie> cookies;

    public CookieSnapshot(URI uri, List<HttpCookie> cookies) {
        // A null uri or cookie list throws NullPointerException here.
        this.uri = uri.toString();
        this.cookies = new ArrayList<>(cookies.size());
        for (HttpCookie cookie : cookies) {
            this.cookies.add(new ParcelableCookie(cookie));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        // Written as a string, then a typed list; the private constructor reads them back in this
        // order.
        dest.writeTypedList(cookies);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CookieSnapshot> CREATOR = new Creator() {
        @Override
        public CookieSnapshot createFromParcel(Parcel parcel) {
            return new CookieSnapshot(parcel);
        }

        @Override
        public CookieSnapshot[] newArray(int size) {
            return new CookieSnapshot[size];
        }
    };

    private CookieSnapshot(Parcel parcel) {
        uri = parcel.readString();
        // Each element is rebuilt through ParcelableCookie.CREATOR, matching writeTypedList above.
        cookies = parcel.createTypedArrayList(ParcelableCookie.CREATOR);
    }
}
