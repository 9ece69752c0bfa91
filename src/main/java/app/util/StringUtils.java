/*
 * Static string helpers for empty checks, case-insensitive comparison that tolerates nulls,
 * joining values with a separator, and joining a base address with a path.
 */
package app.util;

import android.text.TextUtils;

public final class StringUtils {

    public static boolean isNullOrEmpty(CharSequence src) {
        return src == null || src.length() == 0;
    }
    /**
     * Two nulls count as equal, while a null and any string, even an empty one, do not.
     */
    public static boolean equalsIgnoreCaseNullSafe(String src, String other) {
        if (src != null) {
            return (other != null) && src.equalsIgnoreCase(other);
        } else {
            return (other == null);
        }
    }

    /**
     * TextUtils.join turns each part into text, so the parts 1 and "a" with the separator "," give
     * "1,a".
     */
    public static String join(CharSequence separator, Object... parts) {
        return TextUtils.join(separator, parts);
    }

    /**
     * Joins a server address and a resource path with exactly one slash between them. A missing
     * part gives the other one unchanged.
     */
    public static String joinUrl(String base, String path) {
        if (base == null || base.isEmpty()) {
            return path;
        }
        if (path == null || path.isEmpty()) {
            return base;
        }
        boolean slashEnd = base.endsWith("/");
        boolean slashStart = path.startsWith("/");
        // With the base "host/" and the path "/v1", one slash is dropped, giving "host/v1".
        if (slashEnd && slashStart) {
            return base + path.substring(1);
        }
        return slashEnd || slashStart ? base + path : base + "/" + path;
    }

}
