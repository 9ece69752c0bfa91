package app.util;

import android.text.TextUtils;

public final class StringUtils {

    public static boolean isNullOrEmpty(CharSequence src) {
        return src == null || src.length() == 0;
    }
    /**
     * Two nulls count as equal, and a single null never matches.
     */
    public static boolean equalsIgnoreCaseNullSafe(String src, String other) {
        if (src != null) {
            return (other != null) && src.equalsIgnoreCase(other);
        } else {
            return (other == null);
        }
    }

    /**
     * Each part is converted with its string value, and parts come out in argument order.
     */
    public static String join(CharSequence separator, Object... parts) {
        return TextUtils.join(separator, parts);
    }

}
