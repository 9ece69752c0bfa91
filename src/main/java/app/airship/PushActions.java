/*
 * Checks whether a push event type is one of the fixed action strings in ACTIONS, after removing
 * all whitespace and lower-casing it, so "Motion, Pic" matches "motion,pic".
 */
package app.airship;

import java.util.Arrays;

public class PushActions {
    public static final String[] ACTIONS = {
            "motion",
            "nomotion",
            "pressed",
            "active",
            "motion,pic",
            "motion,clip",
            "open,pic",
            "open,clip"
    };

    public static boolean isKnownAction(String action) {

        // compare without whitespace and in lower case
        if (action != null) {
            action = action.replaceAll("\\s","").toLowerCase();
        }
        // A null action skips normalization and returns false, because ACTIONS holds no null
        // entry.
        return Arrays.asList(ACTIONS).contains(action);
    }
}
