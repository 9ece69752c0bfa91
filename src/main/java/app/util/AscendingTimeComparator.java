/*
 * Orders device history entries from oldest to newest by creation time through one shared
 * instance, with null entries placed after all the others.
 */
package app.util;

import app.device.ui.ComparatorHelper;
import app.device.ui.ComparingFunction;
import app.model.api.envelope.PcsProviderDeviceHistory;

public final class AscendingTimeComparator implements ComparingFunction<PcsProviderDeviceHistory> {
    public static final AscendingTimeComparator INSTANCE = new AscendingTimeComparator();
    private AscendingTimeComparator() {
    }
    @Override
    public Integer compareItems(PcsProviderDeviceHistory first, PcsProviderDeviceHistory second) {
        return ComparatorHelper.compare(this, first, second);
    }
    @Override
    public Integer call(PcsProviderDeviceHistory first, PcsProviderDeviceHistory second) {
        return (Integer) ComparatorHelper.apply(this, first, second);
    }

    /**
     * The two adapter methods above route through ComparatorHelper; the ordering itself comes from
     * compareTimes, so 1000 ms against 2000 ms gives a negative result and the older entry sorts
     * first.
     */
    @Override
    public final int compare(PcsProviderDeviceHistory first, PcsProviderDeviceHistory second) {
        return TimeComparators.compareTimes(first, second);
    }
}
