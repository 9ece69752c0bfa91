/*
 * Holds the shared ascending and descending history comparators together with the creation-time
 * comparison that both use. The descending one reuses the ascending comparison with its arguments
 * swapped.
 */
package app.util;

import app.device.ui.ComparingFunction;
import app.model.api.envelope.PcsProviderDeviceHistory;

public final class TimeComparators {

    public static final ComparingFunction<PcsProviderDeviceHistory> ascendingComparator = AscendingTimeComparator.INSTANCE;
    public static final ComparingFunction<PcsProviderDeviceHistory> descendingComparator = DescendingTimeComparator.INSTANCE;

    /**
     * A null first entry ranks after the other and a null second entry ranks before it, so nulls
     * end up last in an ascending sort.
     */
    public static int compareTimes(PcsProviderDeviceHistory first, PcsProviderDeviceHistory second) {
        if (first == null) {
            return 1;
        } else if (second == null) {
            return -1;
        } else {
            return Long.compare(first.createdTimeMillis, second.createdTimeMillis);
        }
    }

    public static int compareTimesReversed(PcsProviderDeviceHistory first, PcsProviderDeviceHistory second) {
        return ascendingComparator.compare(second, first);
    }
}
