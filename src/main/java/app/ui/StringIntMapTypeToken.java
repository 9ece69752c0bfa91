package app.ui;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Type token to deserialize a JSON string to integer map
 */
public class StringIntMapTypeToken extends TypeToken<HashMap<String, Integer>> {
    /**
     * Subclassing fixes HashMap<String, Integer> as the captured generic type. The constructor
     * argument is not used.
     */
    public StringIntMapTypeToken(DashboardFragment dashboardFragment) {}
}
