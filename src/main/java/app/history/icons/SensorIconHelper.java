/*
 * Holds one static tag string, set from this class's simple name when the class is first loaded.
 */
package app.history.icons;

import kotlin.jvm.internal.Intrinsics;

public final class SensorIconHelper {
    public static final SensorIconHelper INSTANCE = null;
    public static final String TAG;

    static {
        String simpleName = SensorIconHelper.class.getSimpleName();
        // Throws if the simple name is null, so TAG is never null.
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "SensorIconHelper::class.java.simpleName");
        TAG = simpleName;
    }
}
