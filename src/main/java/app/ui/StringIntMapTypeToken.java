package app.ui;

import b.g.c.c0.a;

import java.util.HashMap;

/**
 * Type token to deserialize a JSON string to integer map
 */
public class StringIntMapTypeToken extends a<HashMap<String, Integer>> {
    /**
     * Subclassing fixes HashMap<String, Integer> as the captured generic type. The constructor
     * argument is not used.
     */
    public StringIntMapTypeToken(DashboardFragment dashboardFragment) {}
}
