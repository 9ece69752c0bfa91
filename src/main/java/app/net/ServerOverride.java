package app.net;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Points every host the app names at one server when the system property "pulse.server" is set,
 * e.g. "http://127.0.0.1:8080". Scheme and authority of a URL are replaced, path and query stay.
 */
public final class ServerOverride
{
    public static final String PROPERTY = "pulse.server";

    private ServerOverride() {
    }

    public static String rewrite(final String url) {
        final String server = System.getProperty(PROPERTY);
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        final Uri target = Uri.parse(server);
        return Uri.parse(url).buildUpon().scheme(target.getScheme()).encodedAuthority(target.getEncodedAuthority()).build().toString();
    }
}
