/*
 * Shared regex whose match is only the word characters between a fixed prefix and suffix, which
 * lookarounds keep out of the match.
 */
package app.net;

import java.util.regex.Pattern;

public interface ApiHostMatcher {
    Pattern HOST_PATTERN = Pattern.compile("(?<=api-)\\w+(?=\\.adtpulse)");
}
